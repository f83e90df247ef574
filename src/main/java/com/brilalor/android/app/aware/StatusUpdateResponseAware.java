package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.StatusUpdateResponse;

/**
 * Receives the id and new state of an action item whose status UpdateActionItemStatusTask changed.
 */
public interface StatusUpdateResponseAware {
    void setStatusUpdateResponse(StatusUpdateResponse statusUpdateResponse);
}
