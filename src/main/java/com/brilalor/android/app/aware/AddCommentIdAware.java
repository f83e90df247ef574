package com.brilalor.android.app.aware;

/**
 * Receives the id the server gave a comment added by AddCommentTask.
 */
public interface AddCommentIdAware {
    void setAddCommentId(int commentId);
}
