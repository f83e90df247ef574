package com.brilalor.android.app.aware;

/**
 * Receives the id of the comment a delete request removed.
 */
public interface DeleteCommentIdAware {
    void setDeletedCommentId(int commentId);
}
