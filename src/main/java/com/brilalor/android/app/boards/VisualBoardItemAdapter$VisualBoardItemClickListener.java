package com.brilalor.android.app.boards;

import com.brilalor.android.app.common.WBBaseEntry;

public interface VisualBoardItemAdapter$VisualBoardItemClickListener {
    public abstract void onVisualBoardItemDeleteClick(String objectId);

    public abstract void onVisualBoardItemEditClick(WBBaseEntry entry);
}
