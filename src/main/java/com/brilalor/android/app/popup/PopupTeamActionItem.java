package com.brilalor.android.app.popup;

/**
 * One entry of a PopupTeamAction or PopupBoardColumnAction menu. Screens match the chosen entry by
 * its title or by its position, so the title is also the text shown in the row.
 */
public class PopupTeamActionItem {

    private final String mTitle;

    public PopupTeamActionItem(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
