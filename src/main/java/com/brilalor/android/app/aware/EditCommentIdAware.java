package com.brilalor.android.app.aware;

/**
 * Receives the id of the comment an edit request changed.
 */
public interface EditCommentIdAware {
    void setEditCommentId(int commentId);
}
