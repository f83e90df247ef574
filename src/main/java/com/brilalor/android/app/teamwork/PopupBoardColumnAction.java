package com.brilalor.android.app.teamwork;

import android.content.Context;

import com.brilalor.android.app.popup.PopupTeamAction;

/**
 * Menu of a board column header (and of a visual board card). It lists PopupTeamActionItem rows
 * and behaves like PopupTeamAction: a tap closes the menu and reports the row's position.
 */
public class PopupBoardColumnAction extends PopupTeamAction {

    public interface OnActionItemClickListener extends PopupTeamAction.OnActionItemClickListener {
    }

    public PopupBoardColumnAction(Context context) {
        super(context);
    }
}
