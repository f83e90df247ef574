package com.brilalor.android.app.objectives;

/**
 * It has no fields or methods, so it binds no row.
 */
public class CommentViewHolder {
    // just a place holder
}
