/*
 * Shows a list of (id, entry) pairs as draggable cards for the drag-list library, each card
 * showing an entry's description as read-only rich text. The Long in each pair is the card's
 * stable id, and the entry is cast to ImageTextBoardModel when the card is bound. When editing is
 * allowed, each card's edit icon holds a popup menu in its tag, and choosing Edit or Delete there
 * is passed to the VisualBoardItemClickListener given at construction. A long press on the
 * description is passed on to the card's grab view.
 */
package com.brilalor.android.app.boards;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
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

import jp.wasabeef.richeditor.RichEditor;

public class VisualBoardItemAdapter extends DragItemAdapter<Pair<Long, WBBaseEntry>, VisualBoardItemAdapter.ViewHolder> {

    private final Context mContext;
    private final boolean mCanEditBoard;
    /**
     * Grab-handle view id and long-press flag that each ViewHolder constructor hands to the drag
     * library, so both must be set before any holder is created.
     */
    int mGrabHandleId;
    boolean mDragOnLongPress;


    /**
     * Dereferenced without a null check when a menu item is chosen, so it must be non-null
     * whenever editing is enabled.
     */
    VisualBoardItemClickListener mItemClickListener;

    public VisualBoardItemAdapter(Context context, List<Pair<Long, WBBaseEntry>> list, int grabHandleId, boolean dragOnLongPress,
                                  VisualBoardItemClickListener listener, boolean canEditBoard) {
        super();
        mContext = context;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        mItemClickListener = listener;
        mCanEditBoard = canEditBoard;
        setItemList(list);
        // Stable ids come from getItemId, which unboxes each pair's first element, so those Longs
        // must be unique and non-null or binding throws.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        Pair pair = mItemList.get(position);
        return (long) pair.first;
    }

    public ImageTextBoardModel getItemAtPosition(int position) {
        Pair pair = mItemList.get(position);
        // Throws ClassCastException if the entry is not an ImageTextBoardModel; onBindViewHolder
        // relies on the same cast.
        return (ImageTextBoardModel) pair.second;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.visual_board_detail_item, parent, false);
        return new ViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Runs again each time a holder is recycled, so every view property set below is set on
        // both branches, including the edit icon's visibility.
        super.onBindViewHolder(holder, position);
        ImageTextBoardModel model = (ImageTextBoardModel) (mItemList.get(position)).second;
        // The raw HTML is also kept as the editor's tag, and input is switched off so the card
        // cannot be edited in place.
        holder.mDescriptionText.setTag(model.getDescription());
        holder.mDescriptionText.setHtml(model.getDescription());
        holder.mDescriptionText.setInputEnabled(false);
        if (mCanEditBoard) {
            holder.mEditIcon.setVisibility(View.VISIBLE);
            // A new popup is built on every bind and stored in the icon's tag for
            // EditIconClickListener, so a recycled holder's menu always refers to the model it now
            // shows.
            populateColumnOverFlowMenu(model, holder.mEditIcon);
            holder.mEditIcon.setOnClickListener(new EditIconClickListener(this));
        }else {
            holder.mEditIcon.setVisibility(View.GONE);
        }

        // The whole (id, entry) pair goes into the card's tag, so code holding only the view can
        // find its item.
        holder.itemView.setTag(mItemList.get(position));
    }

    /**
     * The titles added here are the exact strings ColumnActionItemClickListener compares against,
     * so renaming one side silently stops that choice from being dispatched.
     */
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
        action.setOnActionItemClickListener(new ColumnActionItemClickListener(this, action, model));

    }


    static class ViewHolder extends DragItemAdapter.ViewHolder {
        final VisualBoardItemAdapter adapter;
        private final CardView mCardView;
        final RichEditor mDescriptionText;
        final ImageView mEditIcon;

        ViewHolder(VisualBoardItemAdapter adapter, final View itemView) {
            super(itemView, adapter.mGrabHandleId, adapter.mDragOnLongPress);
            this.adapter = adapter;
            mCardView = (CardView) itemView.findViewById(R.id.card);
            mDescriptionText = (RichEditor) itemView.findViewById(R.id.description);
            mEditIcon = (ImageView) itemView.findViewById(R.id.edit_icon);
            // Long presses on the description go to this listener, which passes them to the grab
            // view.
            mDescriptionText.setOnLongClickListener(new DescriptionLongClickListener(this, adapter));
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

    static class DescriptionLongClickListener implements View.OnLongClickListener {
        final ViewHolder holder;
        final VisualBoardItemAdapter adapter;

        DescriptionLongClickListener(ViewHolder holder,
                                     VisualBoardItemAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        public boolean onLongClick(View view) {
            // mGrabView comes from DragItemAdapter.ViewHolder using the grab-handle id, so a long
            // press anywhere on the description acts like one on the handle; returning true marks
            // the event handled.
            holder.mGrabView.performLongClick();

            return true;
        }

    }

    /**
     * Delete receives only the entry's object id, while edit receives the whole entry.
     */
    public interface VisualBoardItemClickListener {
        public abstract void onVisualBoardItemDeleteClick(String objectId);

        public abstract void onVisualBoardItemEditClick(WBBaseEntry entry);
    }

    static class EditIconClickListener implements View.OnClickListener {
        final VisualBoardItemAdapter adapter;

        EditIconClickListener(VisualBoardItemAdapter adapter) {
            this.adapter = adapter;
        }

        public void onClick(View view) {
            // The tag is set by populateColumnOverFlowMenu during bind; the null check skips icons
            // that were never given a menu.
            PopupBoardColumnAction action = (PopupBoardColumnAction)view.getTag();
            if(action != null) {
                action.show(view);
            }

        }
    }

    static class ColumnActionItemClickListener implements PopupBoardColumnAction.OnActionItemClickListener {
        final VisualBoardItemAdapter adapter;
        final PopupBoardColumnAction action;
        final ImageTextBoardModel model;

        ColumnActionItemClickListener(VisualBoardItemAdapter adapter,
                                      PopupBoardColumnAction action,
                                      ImageTextBoardModel model) {
            this.adapter = adapter;
            this.action = action;
            this.model = model;
        }

        /**
         * Looks up the clicked item's title and dispatches on it. For example, the item titled
         * Delete calls onVisualBoardItemDeleteClick with the model's object id. Any other title
         * does nothing.
         */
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
}
