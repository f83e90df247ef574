package com.brilalor.android.app.boards;

import android.view.View;

import com.brilalor.android.app.teamwork.PopupBoardColumnAction;

class VisualBoardItemAdapter$1 implements View.OnClickListener {
    final VisualBoardItemAdapter adapter;

    VisualBoardItemAdapter$1(VisualBoardItemAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        PopupBoardColumnAction action = (PopupBoardColumnAction)view.getTag();
        if(action != null) {
            action.show(view);
        }

    }
}
