/*
 * Holds the fields of one action-item comment with plain getters and setters and no logic. The
 * edit and delete permissions are int flags that default to 0. The comment mode defaults to an
 * empty string, so a model that never had it set compares unequal to "update_mode" rather than
 * being null.
 */
package com.brilalor.android.app.actionitem;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * Model of a comment on an action item.
 * 
 */
public class AICommentModel extends WBBaseEntry {
    private String comment;
    private String commenter;
    private String ownerId;
    /**
     * The raw date and a separate display string are both kept; the comment row shows dateString.
     */
    private String date;
    private String dateString;
    private String parent;
    /**
     * Both flags stay 0 until the setters are called.
     */
    private int canEdit = 0;
    private int canDelete = 0;
    /**
     * AICommentViewHolder calls equals on this value, so setting it to null would make that
     * comparison throw for parent rows.
     */
    private String commentMode = "";



    public void setComment(String comment){
        this.comment = comment;

    }

    public String getComment(){
        return comment;
    }

    public void setOwnerId(String id){
        this.ownerId = id;
    }

    public String getOwnerId(){
        return ownerId;
    }

    public void setCommenter(String commenter) {
        this.commenter = commenter;

    }

    public String getCommenter(){
        return commenter;
    }

    public void setDate(String date){
        this.date = date;

    }

    public String getDate(){
        return date;
    }

    public void setDateString(String dateString){
        this.dateString = dateString;
    }

    public String getDateString(){
        return dateString;
    }



    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getParent() {
        return parent;
    }

    public void setCanEdit(int canEdit){
        this.canEdit = canEdit;
    }

    public int getCanEdit(){
        return canEdit;
    }

    public void setCanDelete(int canDelete) {
        this.canDelete = canDelete;
    }

    public int getCanDelete() {
        return canDelete;
    }

    public void setCommentMode(String commentMode) {
        this.commentMode = commentMode;
    }

    public String getCommentMode() {
        return commentMode;
    }
}
