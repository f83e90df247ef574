package com.brilalor.android.app.teamwork;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * One row of a PopupBoardAction menu. The view type (a VIEW_TYPE ordinal) picks the row: a plain
 * title, a title with a checkbox showing isChecked, or an editable number whose starting text is
 * the title. The base entry lets a list row's menu carry the entry it acts on.
 */
public class PopupBoardActionItem {

    public enum VIEW_TYPE {
        NORMAL,
        CHECKBOX,
        EDIT
    }

    private final String mTitle;
    private int mViewType = VIEW_TYPE.NORMAL.ordinal();
    private boolean mChecked;
    private WBBaseEntry mBaseEntry;

    public PopupBoardActionItem(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setBaseEntry(WBBaseEntry baseEntry) {
        mBaseEntry = baseEntry;
    }

    /**
     * Returns the entry as the type the caller assigns it to; a different type throws
     * ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    public <T extends WBBaseEntry> T getBaseEntry() {
        return (T) mBaseEntry;
    }
}
