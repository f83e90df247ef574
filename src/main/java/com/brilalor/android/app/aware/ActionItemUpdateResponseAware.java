package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.ActionItemUpdateResponse;

/**
 * Receives the server's answer to an action item update made by UpdateActionItemTask.
 */
public interface ActionItemUpdateResponseAware {
    void setActionItemUpdateResponse(ActionItemUpdateResponse actionItemUpdateResponse);
}
