package com.brilalor.android.app.aware;

/**
 * Receives the id the server gave a workstream created by CreateWorkStreamTask.
 */
public interface AddWorkStreamIdAware {
    void setWorkStreamId(int workStreamId);
}
