package com.brilalor.android.app.boards;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.popup.PopupTeamActionItem;
import com.brilalor.android.app.teamwork.PopupBoardColumnAction;
import com.woxthebox.draglistview.DragItemAdapter;
import com.zenry.android.app.R;

import java.util.List;

public class VisualBoardItemAdapter extends DragItemAdapter<Pair<Long, WBBaseEntry>, VisualBoardItemAdapter$ViewHolder> {

    private final Context mContext;
    private final boolean mCanEditBoard;
    int mGrabHandleId;
    boolean mDragOnLongPress;


    VisualBoardItemAdapter$VisualBoardItemClickListener mItemClickListener;

    public VisualBoardItemAdapter(Context context, List<Pair<Long, WBBaseEntry>> list, int grabHandleId, boolean dragOnLongPress,
                                  VisualBoardItemAdapter$VisualBoardItemClickListener listener, boolean canEditBoard) {
        super();
        mContext = context;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        mItemClickListener = listener;
        mCanEditBoard = canEditBoard;
        setItemList(list);
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        Pair pair = mItemList.get(position);
        return (long) pair.first;
    }

    public ImageTextBoardModel getItemAtPosition(int position) {
        Pair pair = mItemList.get(position);
        return (ImageTextBoardModel) pair.second;
    }

    @Override
    public VisualBoardItemAdapter$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.visual_board_detail_item, parent, false);
        return new VisualBoardItemAdapter$ViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(VisualBoardItemAdapter$ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImageTextBoardModel model = (ImageTextBoardModel) (mItemList.get(position)).second;
        holder.mDescriptionText.setTag(model.getDescription());
        holder.mDescriptionText.setHtml(model.getDescription());
        holder.mDescriptionText.setInputEnabled(false);
        if (mCanEditBoard) {
            holder.mEditIcon.setVisibility(View.VISIBLE);
            populateColumnOverFlowMenu(model, holder.mEditIcon);
            holder.mEditIcon.setOnClickListener(new VisualBoardItemAdapter$1(this));
        }else {
            holder.mEditIcon.setVisibility(View.GONE);
        }

        holder.itemView.setTag(mItemList.get(position));
    }

    private void populateColumnOverFlowMenu(final ImageTextBoardModel model, final ImageView editIcon) {

        final PopupBoardColumnAction action = new PopupBoardColumnAction(mContext);
        editIcon.setTag(action);
        // action item 1
        final String editTitle = "Edit";
        PopupTeamActionItem edit = new PopupTeamActionItem(editTitle);
        action.addActionItem(edit);
        // action item 2
        final String deleteTitle = "Delete";
        PopupTeamActionItem delete = new PopupTeamActionItem(deleteTitle);
        action.addActionItem(delete);

        // set listener
        action.setOnActionItemClickListener(new VisualBoardItemAdapter$2(this, action, model));

    }


}
