package com.brilalor.android.app.boards;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.woxthebox.draglistview.DragItemAdapter;
import com.zenry.android.app.R;

import jp.wasabeef.richeditor.RichEditor;

class VisualBoardItemAdapter$ViewHolder extends DragItemAdapter.ViewHolder {
    final VisualBoardItemAdapter adapter;
    private final CardView mCardView;
    final RichEditor mDescriptionText;
    final ImageView mEditIcon;

    VisualBoardItemAdapter$ViewHolder(VisualBoardItemAdapter adapter, final View itemView) {
        super(itemView, adapter.mGrabHandleId, adapter.mDragOnLongPress);
        this.adapter = adapter;
        mCardView = (CardView) itemView.findViewById(R.id.card);
        mDescriptionText = (RichEditor) itemView.findViewById(R.id.description);
        mEditIcon = (ImageView) itemView.findViewById(R.id.edit_icon);
        mDescriptionText.setOnLongClickListener(new VisualBoardItemAdapter$ViewHolder$1(this, adapter));
    }

    @Override
    public void onItemClicked(View view) {
        view.getTag();
    }

    @Override
    public boolean onItemLongClicked(View view) {
        return true;
    }

}
