package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.ActionItem;

/**
 * Receives one action item fetched by ActionItemTask.
 */
public interface ActionItemAware {
    void setActionItem(ActionItem actionItem);
}
