package com.brilalor.android.app.aware;

/**
 * Receives the id the server gave an action item created by CreateActionItemTask.
 */
public interface ActionItemIdAware {
    void setActionItemId(int actionItemId);
}
