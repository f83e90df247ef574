package com.brilalor.android.app.boards;

import com.brilalor.android.app.teamwork.PopupBoardColumnAction;
import com.brilalor.android.app.teamwork.PopupBoardColumnAction.OnActionItemClickListener;

class VisualBoardItemAdapter$2 implements PopupBoardColumnAction.OnActionItemClickListener {
    final VisualBoardItemAdapter adapter;
    final PopupBoardColumnAction action;
    final ImageTextBoardModel model;

    VisualBoardItemAdapter$2(VisualBoardItemAdapter adapter,
                             PopupBoardColumnAction action,
                             ImageTextBoardModel model) {
        this.adapter = adapter;
        this.action = action;
        this.model = model;
    }

    public void onItemClick(int pos) {
        String linkedinTitle = action.getChildTitleAtPos(pos);
        if (linkedinTitle.equals("Edit")) {
            adapter.mItemClickListener.onVisualBoardItemEditClick(model);
        } else {
            if(linkedinTitle.equals("Delete")) {
                adapter.mItemClickListener.onVisualBoardItemDeleteClick(model.getObjectId());
            }
        }
    }
}
