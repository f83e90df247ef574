/*
 * Turns an expandable data provider into a two-level list of section headers, group headers and
 * four kinds of child rows, and lets child rows be dragged to new places within their own group.
 * Each row's RowType ordinal is its view type: the view-type methods return it, and the create and
 * bind methods map it back with RowType.values() and switch on it to pick a layout, holder and
 * binder. Every count, id and entry is read from mProvider, and drag moves are handed to it as
 * well. When a child drag ends at a new child position, the children of the source group are
 * gathered in their new order and passed to the drag listener, for group 1 or group 3 only. Clicks
 * on child rows pass the bound entry to the click listener.
 */
package com.brilalor.android.app.boards;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableDraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.expandable.GroupPositionItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.brilalor.android.app.common.ViewUtils;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBBaseEntry.RowType;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;

class BoardListAdapter
        extends AbstractExpandableItemAdapter<BoardListAdapter.MyGroupViewHolder, BoardListAdapter.MyChildViewHolder>
        implements ExpandableDraggableItemAdapter<BoardListAdapter.MyGroupViewHolder, BoardListAdapter.MyChildViewHolder> {
    private static final String TAG = "MyEDWithSectionAdapter";
    /**
     * Source of every count, id, row type and entry used here; read again on each call, so a
     * provider swapped in through setDataProvider takes effect on the next read.
     */
    private AbstractExpandableDataProvider mProvider;
    /**
     * False by default, which keeps both drag-range methods returning a bounded range; when true
     * they return null instead.
     */
    private boolean mAllowItemsMoveAcrossSections;
    /**
     * Receives the bound entry when a team, workstream or visual-board child row is tapped.
     */
    final BoardItemClickListener mListener;
    /**
     * Receives the whole child list of a group, in its new order, after a child drag changes
     * position in group 1 or group 3.
     */
    private final BoardItemDragListener mDragListener;

    /**
     * Empty sub-interfaces give each library constant set its own qualifier, so same-named flags
     * such as STATE_FLAG_IS_UPDATED can be told apart when binding a group header.
     */
    interface Draggable extends DraggableItemConstants {
    }

    interface Expandable extends ExpandableItemConstants {
    }

    /**
     * onBoardListItemDragged is called for group 1 and onTeamListItemDragged for group 3; each
     * gets every child of that group, not only the moved one.
     */
    interface BoardItemDragListener {
        void onBoardListItemDragged(ArrayList<WBBaseEntry> models);

        void onTeamListItemDragged(ArrayList<WBBaseEntry> models);
    }

    interface BoardItemClickListener {
        void onBoardListItemClick(final WBBaseEntry item);
    }

    /**
     * Finds the container, drag handle and text view once per inflated row, and stores the
     * expand-state bits the expandable library writes through setExpandStateFlags.
     */
    public static abstract class MyBaseViewHolder extends
            com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder implements
            ExpandableItemViewHolder {
        public FrameLayout mContainer;
        public View mDragHandle;
        public TextView mTextView;
        /**
         * Bit set of expandable-state flags; onBindItemGroupViewHolder tests it for the updated,
         * expanded and changed bits.
         */
        private int mExpandStateFlags;

        public MyBaseViewHolder(View v) {
            super(v);
            // findViewById returns null when the layout has no such id; the child holder
            // subclasses replace this with their R.id.item_layout frame.
            mContainer = (FrameLayout) v.findViewById(R.id.container);
            mDragHandle = v.findViewById(R.id.drag_handle);
            mTextView = (TextView) v.findViewById(android.R.id.text1);
        }

        @Override
        public int getExpandStateFlags() {
            return mExpandStateFlags;
        }

        @Override
        public void setExpandStateFlags(int flags) {
            mExpandStateFlags = flags;
        }
    }

    public static class MyGroupViewHolder extends MyBaseViewHolder {
        public ExpandableItemIndicator mIndicator;

        public MyGroupViewHolder(View v) {
            super(v);
            // With the handle cleared, onCheckCanExpandOrCollapseGroup returns true before any hit
            // test for an enabled non-section group.
            mDragHandle = null;
            // Read only when binding a BOARD_HEADER group row.
            mIndicator = (ExpandableItemIndicator) v.findViewById(R.id.indicator);
        }
    }

    public static class MyChildViewHolder extends MyBaseViewHolder {

        public MyChildViewHolder(View v) {
            super(v);
            // With the handle cleared, onCheckChildCanStartDrag returns true for a touch anywhere
            // on a child row outside group 2.
            mDragHandle = null;
        }
    }

    public BoardListAdapter(AbstractExpandableDataProvider dataProvider, BoardItemClickListener listener, BoardItemDragListener dragListener) {
        mProvider = dataProvider;
        mListener = listener;
        mDragListener = dragListener;

        // Ids come from each entry's getGroupId and getChildID, so they must be unique and must
        // stay with an entry as it moves.
        setHasStableIds(true);
    }

    public void setDataProvider(AbstractExpandableDataProvider dataProvider) {
        mProvider = dataProvider;
    }

    @Override
    public int getGroupCount() {
        return mProvider.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return mProvider.getChildCount(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mProvider.getGroupItem(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mProvider.getChildItem(groupPosition, childPosition).getChildID();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // The view type is the RowType ordinal as an int; the create and bind methods turn it back
        // with RowType.values()[viewType], so these ints must stay in range of the enum.
        return mProvider.getGroupItem(groupPosition).getRowType();
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return mProvider.getChildItem(groupPosition, childPosition).getRowType();
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // An int outside the enum range throws ArrayIndexOutOfBoundsException here; among group
        // types only BOARD_SECTION and BOARD_HEADER get a layout, and any other type throws below.
        final RowType type = RowType.values()[viewType];
        View v = null;

        switch (type) {
            case BOARD_SECTION:
                v = inflater.inflate(R.layout.list_section_header, parent, false);
                break;

            case BOARD_HEADER:
                v = inflater.inflate(R.layout.list_group_item_draggable, parent, false);
                break;

            default:
                throw new IllegalStateException("Unexpected viewType (= " + type + ")");

        }
        // Both group layouts share one holder type; which fields matter depends on the bind path.
        return new MyGroupViewHolder(v);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Each child RowType gets its own layout and holder subclass, and the bind casts below
        // depend on this pairing; a child type with no case throws.
        RowType type = RowType.values()[viewType];
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        switch (type) {
            case VISUAL_BOARD:
                v = inflater.inflate(R.layout.visual_board_list_item, parent, false);
                return new VisualBoardViewHolder(v);

            case BOARD_WORKSTREAM:
                v = inflater.inflate(R.layout.boards_workstream_list_item, parent, false);
                return new WorkstreamViewHolder(v);

            case HEADER:
                // A HEADER child row uses the empty-message layout and shows the entry's header
                // text.
                v = inflater.inflate(R.layout.board_empty_list_item_message, parent, false);
                return new EmptyBoardViewHolder(v);

            case BOARD_TEAM:
                v = inflater.inflate(R.layout.board_team_list_item, parent, false);
                return new BoardTeamViewHolder(v);

            default:
                throw new IllegalStateException("Unexpected viewType (= " + type + ")");
        }
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType) {
        // Group types other than the two handled here fall through and leave the holder as it was.
        final RowType type = RowType.values()[viewType];
        switch (type) {
            case BOARD_SECTION:
                onbBindSectionHeaderGroupViewHolder(holder, groupPosition);
                break;

            case BOARD_HEADER:
                onBindItemGroupViewHolder(holder, groupPosition);
                break;

            default:
                break;
        }
    }

    /**
     * A section header with empty text is hidden with GONE and returns before any text or listener
     * is set; VISIBLE is set again on the other path because holders are recycled and may still be
     * hidden from an earlier bind.
     */
    private void onbBindSectionHeaderGroupViewHolder(MyGroupViewHolder holder, final int groupPosition) {
        final WBBaseEntry groupItem = mProvider.getGroupItem(groupPosition);
        if (TextUtils.isEmpty(groupItem.getHeaderText())) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mTextView.setText(groupItem.getHeaderText());
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast joins the header text and the group position with no separator, so
                // "Teams" at group 3 shows "Teams3".
                Toast.makeText(view.getContext(), groupItem.getHeaderText() + groupPosition, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onBindItemGroupViewHolder(MyGroupViewHolder holder, int groupPosition) {
        final WBBaseEntry groupItem = mProvider.getGroupItem(groupPosition);
        holder.mTextView.setText(groupItem.getHeaderText());
        //Set color map
        if (!TextUtils.isEmpty(groupItem.getHeaderTextColor())) {
            holder.mTextView.setTextColor(Color.parseColor(groupItem.getHeaderTextColor()));
        } else {
            holder.mTextView.setTextColor(Color.parseColor("#404040"));
        }

        final int dragState = holder.getDragStateFlags();
        final int expandState = holder.getExpandStateFlags();

        // The indicator is touched only when the library flags the drag or expand state as
        // updated; it animates only when the expanded state itself changed, so a plain rebind
        // shows the current state without motion.
        if (((dragState & Draggable.STATE_FLAG_IS_UPDATED) != 0) || ((expandState & Expandable.STATE_FLAG_IS_UPDATED) != 0)) {
            final boolean animate = (expandState & Expandable.STATE_FLAG_HAS_EXPANDED_STATE_CHANGED) != 0;
            final boolean isExpanded = ((expandState & Expandable.STATE_FLAG_IS_EXPANDED) != 0);
            holder.mIndicator.setExpandedState(isExpanded, animate);
        }
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // Child types without a case are not bound; each binder casts the holder to the subclass
        // created for that type.
        RowType type = RowType.values()[viewType];

        switch (type) {
            case VISUAL_BOARD:
                onBindVisualBoardViewHolder(holder, groupPosition, childPosition);
                break;

            case BOARD_WORKSTREAM:
                onBindWorkstreamViewHolder(holder, groupPosition, childPosition);
                break;

            case HEADER:
                onBindEmptyBoardViewHolder(holder, groupPosition, childPosition);
                break;

            case BOARD_TEAM:
                onBindTeamBoardViewHolder(holder, groupPosition, childPosition);
                break;

            default:
                break;
        }


    }

    private void onBindEmptyBoardViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition) {
        // The cast holds because onCreateChildViewHolder builds an EmptyBoardViewHolder for HEADER
        // rows.
        EmptyBoardViewHolder viewHolder = (EmptyBoardViewHolder) holder;

        final WBBaseEntry childItem = mProvider.getChildItem(groupPosition, childPosition);

        viewHolder.emptyText.setText(childItem.getHeaderText());
    }

    private void onBindTeamBoardViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition) {
        // BOARD_TEAM entries must be BoardTeamModel instances, or this cast throws
        // ClassCastException.
        final BoardTeamModel childItem = (BoardTeamModel) mProvider.getChildItem(groupPosition, childPosition);

        BoardTeamViewHolder viewHolder = (BoardTeamViewHolder) holder;

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onBoardListItemClick(childItem);
            }
        });

        viewHolder.teamName.setText(childItem.getName());
        // The workstream badge shows the list size, for example "3" for three entries; for a null
        // or empty list it is made INVISIBLE, which keeps its space in the row.
        if (childItem.getWSList() != null && childItem.getWSList().size() > 0) {
            viewHolder.wsLayout.setVisibility(View.VISIBLE);
            viewHolder.wsCount.setText(childItem.getWSList().size() + "");
        } else
            viewHolder.wsLayout.setVisibility(View.INVISIBLE);

        // The member count is a string shown as given, with "0" in its place when it is null or
        // empty.
        if (!TextUtils.isEmpty(childItem.getMemberCount())) {
            viewHolder.memberCount.setText(childItem.getMemberCount());
        } else {
            viewHolder.memberCount.setText("0");
        }
    }

    private void onBindWorkstreamViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition) {
        // The same entry is fetched twice: the base reference is passed to the click listener and
        // the cast one supplies the workstream fields.
        final WBBaseEntry childItem = mProvider.getChildItem(groupPosition, childPosition);
        final BoardWSModel workstream = (BoardWSModel) mProvider.getChildItem(groupPosition, childPosition);

        WorkstreamViewHolder viewHolder = (WorkstreamViewHolder) holder;

        viewHolder.workStreamName.setText(workstream.getName());

        // The counts are strings, so setText shows them as given.
        viewHolder.riskCount.setText(workstream.getRiskCount());
        viewHolder.lateCount.setText(workstream.getLateCount());
        viewHolder.doingCount.setText(workstream.getDoingCount());

        //Background tint for priority
        if (workstream.getPriority().equals("1")) {
            viewHolder.priority.getBackground().setColorFilter(Color.parseColor("#2a9bc7"), PorterDuff.Mode.SRC_ATOP);
        } else if (workstream.getPriority().equals("2")) {
            viewHolder.priority.getBackground().setColorFilter(Color.parseColor("#56AEC5"), PorterDuff.Mode.SRC_ATOP);
        } else if (workstream.getPriority().equals("3")) {
            viewHolder.priority.getBackground().setColorFilter(Color.parseColor("#6BB8CC"), PorterDuff.Mode.SRC_ATOP);
        } else if (workstream.getPriority().equals("4")) {
            viewHolder.priority.getBackground().setColorFilter(Color.parseColor("#80C2D4"), PorterDuff.Mode.SRC_ATOP);
        } else if (workstream.getPriority().equals("5")) {
            viewHolder.priority.getBackground().setColorFilter(Color.parseColor("#95CCDB"), PorterDuff.Mode.SRC_ATOP);
        }
        viewHolder.priority.setText("P" + workstream.getPriority());

        // Pace "1" shows SLOW in amber and "3" shows FAST in green; any other value, "2" included,
        // shows STEADY in gray. The padding spaces in the first two labels bring them nearer the
        // width of "STEADY".
        if (workstream.getPace().equals("1")) {
            viewHolder.pace.setText("  SLOW  ");
            viewHolder.pace.getBackground().setColorFilter(Color.parseColor("#FFA000"), PorterDuff.Mode.SRC_ATOP);
        } else if (workstream.getPace().equals("3")) {
            viewHolder.pace.setText("  FAST  ");
            viewHolder.pace.getBackground().setColorFilter(Color.parseColor("#51B964"), PorterDuff.Mode.SRC_ATOP);
        } else {
            viewHolder.pace.setText("STEADY");
            viewHolder.pace.getBackground().setColorFilter(Color.parseColor("#979797"), PorterDuff.Mode.SRC_ATOP);
        }

        String finalDate = "";
        // The start date is taken as seconds and multiplied by 1000 to get milliseconds, so "1000"
        // becomes 1000000; an empty value or the literal text "null" leaves the date blank, and
        // other non-numeric text makes Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(workstream.getStartDate()) && !"null".equals(workstream.getStartDate())) {
            long startDate = Long.parseLong(workstream.getStartDate()) * 1000L;
            finalDate = AppUtil.getFormattedDate(startDate, "MMM dd, yyyy");
        }
        viewHolder.dateView.setText(finalDate);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onBoardListItemClick(childItem);
            }
        });
    }

    private void onBindVisualBoardViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition) {
        // Name and owner start empty and are read from the entry as a BoardWSModel or a
        // VisualBoardModel, chosen by its row type; any other type leaves both blank.
        String wsName = "";
        String team = "";
        final WBBaseEntry childItem = mProvider.getChildItem(groupPosition, childPosition);
        if (childItem.getRowType() == RowType.BOARD_WORKSTREAM.ordinal()) {
            final BoardWSModel workstream = (BoardWSModel) mProvider.getChildItem(groupPosition, childPosition);
            wsName = workstream.getName();
            team = workstream.getOwnerName();
        } else if (childItem.getRowType() == RowType.VISUAL_BOARD.ordinal()) {
            final VisualBoardModel visualBoardModel = (VisualBoardModel) mProvider.getChildItem(groupPosition, childPosition);
            wsName = visualBoardModel.getName();
            team = visualBoardModel.getOwnerName();
        }

        VisualBoardViewHolder viewHolder = (VisualBoardViewHolder) holder;

        viewHolder.wsName.setText(wsName);
        viewHolder.wsOwner.setText(team);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onBoardListItemClick(childItem);
            }
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Section rows and disabled rows never expand or collapse; with no drag handle any touch
        // toggles, and with one the touch must miss the handle.
        final int groupItemViewType = mProvider.getGroupItem(groupPosition).getRowType();

        if (groupItemViewType == RowType.BOARD_SECTION.ordinal()) {
            return false;

        }
        if (!holder.itemView.isEnabled()) {
            return false;
        }

        final View containerView = holder.mContainer;
        final View dragHandleView = holder.mDragHandle;

        if (dragHandleView == null) {
            return true;
        }

        // Adding 0.5f before the int cast rounds a positive translation to the nearest pixel: left
        // 10 with translationX 2.6 gives an offset of 13, so a touch at x = 20 is tested as 7
        // inside the container.
        final int offsetX = containerView.getLeft() + (int) (containerView.getTranslationX() + 0.5f);
        final int offsetY = containerView.getTop() + (int) (containerView.getTranslationY() + 0.5f);

        return !ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    @Override
    public boolean onCheckChildCanStartDrag(MyChildViewHolder holder, int groupPosition, int childPosition, int x, int y) {
        // Children of group 2 are never allowed to start a drag.
        if (groupPosition == 2) {
            return false;
        }

        final View containerView = holder.mContainer;
        final View dragHandleView = holder.mDragHandle;

        if (dragHandleView == null) {
            return true;
        }

        final int offsetX = containerView.getLeft() + (int) (containerView.getTranslationX() + 0.5f);
        final int offsetY = containerView.getTop() + (int) (containerView.getTranslationY() + 0.5f);

        // Unlike the group check, a drag starts only when the touch lands on the handle.
        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetGroupItemDraggableRange(MyGroupViewHolder holder, int groupPosition) {
        if (mAllowItemsMoveAcrossSections) {
            return null;
        }

        // The range runs over the non-section groups around this one: for groups [section, A, B,
        // section, C] and position 2 it is 1 to 2. Both helpers throw if this position is itself a
        // section.
        final int start = findFirstSectionItem(groupPosition);
        final int end = findLastSectionItem(groupPosition);

        return new GroupPositionItemDraggableRange(start, end);
    }

    @Override
    public ItemDraggableRange onGetChildItemDraggableRange(MyChildViewHolder holder, int groupPosition, int childPosition) {
        if (mAllowItemsMoveAcrossSections) {
            return null;
        }

        // A child may only be dropped within the group it came from.
        return new GroupPositionItemDraggableRange(groupPosition, groupPosition); // cannot be moved to another group
    }

    @Override
    public boolean onCheckGroupCanDrop(int draggingGroupPosition, int dropGroupPosition) {
        return true;
    }

    @Override
    public boolean onCheckGroupCanStartDrag(MyGroupViewHolder holder, int groupPosition, int x, int y) {
        // Group rows never start a drag.
        return false;
    }

    @Override
    public boolean onCheckChildCanDrop(int draggingGroupPosition, int draggingChildPosition, int dropGroupPosition, int dropChildPosition) {
        // A child may not be dropped into a section group.
        final int groupItemViewType = mProvider.getGroupItem(dropGroupPosition).getRowType();
        return (groupItemViewType != RowType.BOARD_SECTION.ordinal());
    }

    @Override
    public void onMoveGroupItem(int fromGroupPosition, int toGroupPosition) {
        mProvider.moveGroupItem(fromGroupPosition, toGroupPosition);
    }

    @Override
    public void onMoveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
        mProvider.moveChildItem(fromGroupPosition, fromChildPosition, toGroupPosition, toChildPosition);
    }

    @Override
    public void onGroupDragStarted(int groupPosition) {
        // Every drag start and end rebinds the whole list, so the drag and expand flags read while
        // binding are shown on all visible rows.
        notifyDataSetChanged();
    }

    @Override
    public void onChildDragStarted(int groupPosition, int childPosition) {
        notifyDataSetChanged();
    }

    @Override
    public void onGroupDragFinished(int fromGroupPosition, int toGroupPosition, boolean result) {
        notifyDataSetChanged();
    }

    @Override
    public void onChildDragFinished(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition, boolean result) {
        notifyDataSetChanged();

        //to prevent call on same group in Drag & Drop when there is no difference.
        if (fromChildPosition != toChildPosition) {
            ArrayList<WBBaseEntry> models = new ArrayList<>();
            for (int i = 0; i < mProvider.getChildCount(fromGroupPosition); i++) {
                models.add(mProvider.getChildItem(fromGroupPosition, i));
            }

            // Only group 1 and group 3 are reported; drags that end in other groups only refresh
            // the list.
            if (fromGroupPosition == 1) { //workstream / Boards
                mDragListener.onBoardListItemDragged(models);
            } else if (fromGroupPosition == 3) {//teams
                mDragListener.onTeamListItemDragged(models);
            }
        }
    }

    /**
     * Walks back from the given group until the group before it is a section or position 0 is
     * reached; with a section at 2, position 4 returns 3.
     */
    private int findFirstSectionItem(int anotherSectionItemPosition) {
        final int groupItemViewType = mProvider.getGroupItem(anotherSectionItemPosition).getRowType();
        if (groupItemViewType == RowType.BOARD_SECTION.ordinal()) {
            throw new IllegalStateException("section item is expected");
        }

        int pos = anotherSectionItemPosition;

        while (pos > 0) {
            if (mProvider.getGroupItem(pos - 1).getRowType() == RowType.BOARD_SECTION.ordinal()) {
                break;
            }
            pos -= 1;
        }

        return pos;
    }

    /**
     * Walks forward until the next group is a section or the last group is reached; for [section,
     * A, B, section, C] and position 1 it returns 2, and for position 4 it returns 4.
     */
    private int findLastSectionItem(int anotherSectionItemPosition) {
        if (mProvider.getGroupItem(anotherSectionItemPosition).getRowType() == RowType.BOARD_SECTION.ordinal()) {
            throw new IllegalStateException("section item is expected");
        }

        final int lastPosition = getGroupCount() - 1;
        int pos = anotherSectionItemPosition;

        while (pos < lastPosition) {
            if (mProvider.getGroupItem(pos + 1).getRowType() == RowType.BOARD_SECTION.ordinal()) {
                break;
            }
            pos += 1;
        }

        return pos;
    }

    /**
     * Only stores the flag; it is read the next time a drag range is requested, and nothing is
     * notified here.
     */
    public void setAllowItemsMoveAcrossSections(boolean allowItemsMoveAcrossSections) {
        mAllowItemsMoveAcrossSections = allowItemsMoveAcrossSections;
    }


    class WorkstreamViewHolder extends MyChildViewHolder {
        final WBTextView workStreamName;
        final WBTextView dateView;
        final WBTextView riskCount;
        final WBTextView lateCount;
        final WBTextView doingCount;
        final WBTextView priority;
        final WBTextView pace;


        public WorkstreamViewHolder(View itemView) {
            super(itemView);
            // mContainer points at the row's item_layout frame, so the hit-test offsets are
            // measured from it; the cast throws ClassCastException if that view is not a
            // FrameLayout.
            this.mContainer = (FrameLayout) itemView.findViewById(R.id.item_layout);
            workStreamName = (WBTextView) itemView.findViewById(R.id.work_stream_name);
            dateView = (WBTextView) itemView.findViewById(R.id.date_view);
            riskCount = (WBTextView) itemView.findViewById(R.id.redCount);
            lateCount = (WBTextView) itemView.findViewById(R.id.lateCount);
            doingCount = (WBTextView) itemView.findViewById(R.id.doingCount);
            priority = (WBTextView) itemView.findViewById(R.id.priority);
            pace = (WBTextView) itemView.findViewById(R.id.pace);
        }
    }

    /**
     * Holds the single message view of a HEADER placeholder child row.
     */
    public static class EmptyBoardViewHolder extends MyChildViewHolder {
        final WBTextView emptyText;

        public EmptyBoardViewHolder(View itemView) {
            super(itemView);
            this.mContainer = (FrameLayout) itemView.findViewById(R.id.item_layout);
            emptyText = (WBTextView) itemView.findViewById(R.id.empty_text);
        }
    }

    /**
     * Holds the team name, the workstream-count badge with its wrapping layout that gets hidden,
     * and the member count.
     */
    public static class BoardTeamViewHolder extends MyChildViewHolder {
        final WBTextView teamName;
        final WBTextView wsCount;
        final WBTextView memberCount;
        final LinearLayout wsLayout;

        public BoardTeamViewHolder(View itemView) {
            super(itemView);
            this.mContainer = (FrameLayout) itemView.findViewById(R.id.item_layout);
            teamName = (WBTextView) itemView.findViewById(R.id.team_name);
            wsCount = (WBTextView) itemView.findViewById(R.id.ws_count);
            memberCount = (WBTextView) itemView.findViewById(R.id.member_count);
            wsLayout = (LinearLayout) itemView.findViewById(R.id.wsLayout);
        }
    }

    /**
     * Holds the name and owner fields shown for visual-board child rows.
     */
    public static class VisualBoardViewHolder extends MyChildViewHolder {
        final WBTextView wsName;
        final WBTextView wsOwner;

        public VisualBoardViewHolder(View itemView) {
            super(itemView);
            this.mContainer = (FrameLayout) itemView.findViewById(R.id.item_layout);
            wsName = (WBTextView) itemView.findViewById(R.id.ws_name);
            wsOwner = (WBTextView) itemView.findViewById(R.id.ws_owner);

        }
    }
}
