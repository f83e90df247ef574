/*
 * Result of one comments fetch: the parsed comment rows plus the comments array length, with the
 * goal id and the current user's picture held in the base-class fields.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

class CommentsModel extends WBBaseEntry {
    private ArrayList<WBBaseEntry> commentList;
    /**
     * Defaults to 0 when the response had no comments array.
     */
    private int commentsCount;

    public void setCommentList(ArrayList<WBBaseEntry> commentList) {
        this.commentList = commentList;
    }

    public ArrayList<WBBaseEntry> getCommentList() {
        return commentList;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }
}
