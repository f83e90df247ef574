/*
 * Turns a list of WBBaseEntry rows into RecyclerView rows, choosing a view holder and layout for
 * each row by its row type. RecyclerView asks getItemViewType for a row's type int and passes it
 * to onCreateViewHolder, which turns it back into a WBBaseEntry.RowType to pick the holder. The
 * binding methods then hand the entry, its position and the click listener to that holder, which
 * does the drawing. The adapter shares its list with the caller: setItems and removeItem change it
 * without notifying RecyclerView, so the caller must send the notify call after each change.
 */
package com.brilalor.android.app.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvozo.corelibrary.view.SuperFragment;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.actionitem.AIAttachmentViewHolder;
import com.brilalor.android.app.actionitem.AICommentViewHolder;
import com.brilalor.android.app.actionitem.AITeamViewHolder;
import com.brilalor.android.app.actionitem.AIWSViewHolder;
import com.brilalor.android.app.actionitem.SubAIViewHolder;
import com.brilalor.android.app.boards.FilterBoardViewHolder;
import com.brilalor.android.app.meeting.MeetingAIViewHolder;
import com.brilalor.android.app.meeting.MeetingEPAViewHolder;
import com.brilalor.android.app.meeting.MeetingGoalViewHolder;
import com.brilalor.android.app.meeting.MeetingListContentViewHolder;
import com.brilalor.android.app.meeting.MeetingListHeaderViewHolder;
import com.brilalor.android.app.meeting.MeetingTopicViewHolder;
import com.brilalor.android.app.meeting.MeetingUserListViewHolder;
import com.brilalor.android.app.meeting.OneOnOneMemberViewHolder;
import com.brilalor.android.app.meeting.ParentViewHolder;
import com.brilalor.android.app.meeting.PriorMeetingViewHolder;
import com.brilalor.android.app.newmeeting.AddMemberViewHolder;
import com.brilalor.android.app.newmeeting.MeetingAgendaNotesViewHolder;
import com.brilalor.android.app.newmeeting.MeetingAttachmentViewHolder;
import com.brilalor.android.app.newmeeting.MeetingDetailHeaderViewHolder;
import com.brilalor.android.app.newmeeting.MeetingKeyResultViewHolder;
import com.brilalor.android.app.newmeeting.MeetingNotesViewHolder;
import com.brilalor.android.app.newmeeting.MeetingWorkstreamViewHolder;
import com.brilalor.android.app.newmeeting.NewMemberViewHolder;
import com.brilalor.android.app.objectives.CommentWorkStreamViewHolder;
import com.brilalor.android.app.objectives.EmptyViewHolder;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.objectives.HeaderViewHolder;
import com.brilalor.android.app.objectives.KRUpdateDefaultAllViewHolder;
import com.brilalor.android.app.objectives.KRUpdateDefaultViewHolder;
import com.brilalor.android.app.objectives.KRUpdateRangeAllViewHolder;
import com.brilalor.android.app.objectives.KRUpdateRangeViewHolder;
import com.brilalor.android.app.objectives.KRUpdateYesNoAllViewHolder;
import com.brilalor.android.app.objectives.KRUpdateYesNoViewHolder;
import com.brilalor.android.app.objectives.KeyResultDataCommentViewHolder;
import com.brilalor.android.app.objectives.KeyResultViewHolder;
import com.brilalor.android.app.objectives.NewCommentViewHolder;
import com.brilalor.android.app.objectives.ObjectiveDetailHeaderViewHolder;
import com.brilalor.android.app.objectives.ObjectivesViewHolder;
import com.brilalor.android.app.objectives.OrgObjectiveViewHolder;
import com.brilalor.android.app.objectives.SearchGoalViewHolder;
import com.brilalor.android.app.objectives.SourceGoalViewHolder;
import com.brilalor.android.app.objectives.SourceMetricViewHolder;
import com.brilalor.android.app.objectives.TeamObjectivesViewHolder;
import com.brilalor.android.app.objectives.WorkStreamViewHolder;
import com.brilalor.android.app.search.GlobalSearchViewHolder;
import com.brilalor.android.app.today.TodayAIViewHolder;
import com.brilalor.android.app.today.TodayMeetingListContentViewHolder;
import com.zenry.android.app.R;

import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so the holders stay typed as RecyclerView.ViewHolder and
 * the binding methods cast them to GenericViewHolder.
 */
public class RecyclerAdapter extends RecyclerView.Adapter {

    private static final String TAG = "RecyclerAdapter";

    /**
     * Stays null when the listener-only constructor is used, so every holder below that takes
     * mActivityContext then gets null.
     */
    private Activity mActivityContext = null;

    /**
     * Held by reference, never copied: changes the caller makes to this list show up in the
     * adapter, and removeItem changes the caller's list.
     */
    private List<WBBaseEntry> mItems;
    /**
     * Passed to every holder on a full bind; the holder decides when to call it.
     */
    private ItemClickListener mItemClickListener;
    /**
     * Set only by the three-argument constructor and passed only to TodayAIViewHolder; in the
     * other constructors it stays null.
     */
    private SuperFragment mSuperFragment;

    /**
     * Callback the holders use to report a click, with the holder, the row's entry, its adapter
     * position, and the View that was clicked.
     */
    public interface ItemClickListener {
        void onClick(GenericViewHolder view, WBBaseEntry entry, int position, View clickCode);
    }

    /**
     * Leaves mSuperFragment null, so TodayAIViewHolder rows built by this adapter get no fragment.
     */
    public RecyclerAdapter(Activity ctx, ItemClickListener listener) {
        mItemClickListener = listener;
        mActivityContext = ctx;
    }

    /**
     * Only constructor that sets all three fields; use it when the list holds TODAY_ACTION_ITEM
     * rows.
     */
    public RecyclerAdapter(Activity ctx, ItemClickListener listener, SuperFragment superFragment) {
        mItemClickListener = listener;
        mActivityContext = ctx;
        mSuperFragment = superFragment;
    }

    /**
     * Leaves both the activity and the fragment null, which suits only row types whose holders
     * need no context.
     */
    public RecyclerAdapter(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Builds one holder per row type; several types share a holder, and TEAM_OBJECTIVES reuses the
     * search layout with a different holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The int from getItemViewType is used as an index into RowType.values(), so it must be a
        // RowType ordinal; for example, 0 picks the first declared constant. A value outside the
        // enum's range throws ArrayIndexOutOfBoundsException before the switch runs.
        WBBaseEntry.RowType type = WBBaseEntry.RowType.values()[viewType];
        switch (type) {
            case HEADER:
                return new HeaderViewHolder(BrilaLorApplication
                        .inflateView(R.layout.header_view, parent, false));
            case TODAY_ACTION_ITEM:
                // The only holder that gets the fragment as well as the activity.
                return new TodayAIViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.today_ai_list_item, parent, false), mSuperFragment);
            case TODAY_MEETING_LIST_CONTENT:
                return new TodayMeetingListContentViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.today_meeting_list_content_item, parent, false));
            case CONTENT:
                return new ObjectivesViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.objective_list_item, parent, false));
            case METRIC_CONTENT:
                return new KeyResultViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.metric_list_item, parent, false));
            case COMMENT_CONTENT:
                return new NewCommentViewHolder(BrilaLorApplication
                        .inflateView(R.layout.new_list_item_comments_item, parent, false));
            case SOURCE_METRIC:
                return new SourceMetricViewHolder(BrilaLorApplication
                        .inflateView(R.layout.source_metric_list_item, parent, false));
            case SOURCE_GOAL:
                return new SourceGoalViewHolder(BrilaLorApplication
                        .inflateView(R.layout.source_goal_list_item, parent, false));
            case WORKSTREAM_CONTENT:
                return new WorkStreamViewHolder(BrilaLorApplication
                        .inflateView(R.layout.list_objective_workstream_item, parent, false));
            // The three search types share one holder and one layout, so that holder must handle
            // all three kinds of entry.
            case SEARCH_GOAL:
            case SEARCH_USER:
            case SEARCH_TEAM:
                return new SearchGoalViewHolder(BrilaLorApplication
                        .inflateView(R.layout.search_goal_list_item, parent, false));
            // Inflates the same search_goal_list_item layout as the search cases above, but binds
            // it with TeamObjectivesViewHolder.
            case TEAM_OBJECTIVES:
                return new TeamObjectivesViewHolder(BrilaLorApplication
                        .inflateView(R.layout.search_goal_list_item, parent, false));
            case KR_UPDATE_DEFAULT:
                return new KRUpdateDefaultViewHolder(BrilaLorApplication
                        .inflateView(R.layout.kr_update_default_list_item, parent, false));
            case KR_UPDATE_YES_NO:
                return new KRUpdateYesNoViewHolder(BrilaLorApplication
                        .inflateView(R.layout.kr_update_yes_no_list_item, parent, false));
            case KR_UPDATE_RANGE:
                return new KRUpdateRangeViewHolder(BrilaLorApplication
                        .inflateView(R.layout.kr_update_range_list_item, parent, false));
            case KR_UPDATE_DEFAULT_ALL:
                return new KRUpdateDefaultAllViewHolder(BrilaLorApplication
                        .inflateView(R.layout.kr_update_default_all_list_item, parent, false));
            case KR_UPDATE_YES_NO_ALL:
                return new KRUpdateYesNoAllViewHolder(BrilaLorApplication
                        .inflateView(R.layout.kr_update_yes_no_all_list_item, parent, false));
            case KR_UPDATE_RANGE_ALL:
                return new KRUpdateRangeAllViewHolder(BrilaLorApplication
                        .inflateView(R.layout.kr_update_range_all_list_item, parent, false));
            case METRIC_DATA_COMMENT:
                return new KeyResultDataCommentViewHolder(BrilaLorApplication
                        .inflateView(R.layout.graph_footer_comment_layout, parent, false));
            case COMMENT_WORKSTREAM:
                return new CommentWorkStreamViewHolder(BrilaLorApplication
                        .inflateView(R.layout.comment_workstream_list_item, parent, false));
            case ORG_OBJECTIVES:
                return new OrgObjectiveViewHolder(BrilaLorApplication
                        .inflateView(R.layout.org_objective_list_item, parent, false));
            case OBJECTIVE_DETAIL_HEADER:
                return new ObjectiveDetailHeaderViewHolder(BrilaLorApplication
                        .inflateView(R.layout.objective_detail_header_item, parent, false));
            case MEETING_LIST_CONTENT:
                return new MeetingListContentViewHolder(mActivityContext,
                        BrilaLorApplication.inflateView(R.layout.meeting_list_content_item, parent,
                                false));
            case MEETING_LIST_HEADER:
                return new MeetingListHeaderViewHolder(BrilaLorApplication
                        .inflateView(R.layout.meeting_list_header_item, parent, false));
            case ONE_ON_ONE_MEMBER:
                return new OneOnOneMemberViewHolder(BrilaLorApplication
                        .inflateView(R.layout.one_on_one_meeting_member_item, parent, false));
            case MEETING_MEMBERS:
                return new NewMemberViewHolder(BrilaLorApplication
                        .inflateView(R.layout.meeting_member_item, parent, false));
            case ADD_MEETING_MEMBERS:
                return new AddMemberViewHolder(BrilaLorApplication
                        .inflateView(R.layout.add_member_item, parent, false));
            case MEETING_DETAILS_HEADER:
                return new MeetingDetailHeaderViewHolder(mActivityContext,
                        BrilaLorApplication.inflateView(R.layout.meeting_header_layout, parent,
                                false));
            case MEETING_AGENDA_NOTE_BUTTONS:
                return new MeetingAgendaNotesViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.meeting_agenda_notes_layout, parent, false));
            case MEETING_NOTES:
                return new MeetingNotesViewHolder(mActivityContext,
                        BrilaLorApplication.inflateView(R.layout.notes_list_item, parent, false));
            case MEETING_TOPIC:
                return new MeetingTopicViewHolder(mActivityContext,
                        BrilaLorApplication.inflateView(R.layout.topic_list_item, parent, false));
            case MEETING_GOAL:
                return new MeetingGoalViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.meeting_goal_list_item, parent, false));
            case MEETING_AI:
                return new MeetingAIViewHolder(mActivityContext,
                        BrilaLorApplication.inflateView(R.layout.meeting_ai_list_item,
                                parent, false));
            case MEETING_WORKSTREAM:
                return new MeetingWorkstreamViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.meeting_workstream_list_item, parent, false));
            case MEETING_ATTACHMENT:
                return new MeetingAttachmentViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.meeting_attachment_list_item, parent, false));
            case MEETING_KEY_RESULT:
                return new MeetingKeyResultViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.meeting_key_result_list_item, parent, false));
            case PARENT:
                return new ParentViewHolder(mActivityContext,
                        BrilaLorApplication.inflateView(R.layout.nested_recycler_item_parent, parent, false));
            case MEETING_USER_LIST:
                return new MeetingUserListViewHolder(BrilaLorApplication
                        .inflateView(R.layout.attendess_selected_user_list_item, parent, false));
            case MEETING_EPA:
                return new MeetingEPAViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.meeting_epa_list_item, parent, false));
            case PRIOR_MEETINGS:
                return new PriorMeetingViewHolder(BrilaLorApplication
                        .inflateView(R.layout.prior_meeting_list_item, parent, false));
            case GLOBAL_SEARCH:
                return new GlobalSearchViewHolder(BrilaLorApplication
                        .inflateView(R.layout.global_search_list_item, parent, false));
            // Parent and child comments share one holder and the parent comment layout, so any
            // difference between them must come from the holder's bind.
            case AI_PARENT_COMMENT:
            case AI_CHILD_COMMENT:
                return new AICommentViewHolder(mActivityContext,
                        BrilaLorApplication.inflateView(R.layout.ai_parent_comment_list_item,
                                parent, false));
            case AI_SUB_AI:
                return new SubAIViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.sub_ai_item, parent, false));
            case AI_LOOPED_USER:
                return new AILoopedUserViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.looped_user_row_item, parent, false));
            case AI_ATTACHMENT:
                return new AIAttachmentViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.list_item_attachments_item, parent, false));
            case AI_TEAM:
                return new AITeamViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.drawer_list_group, parent, false));
            case AI_WORKSTREAM:
                return new AIWSViewHolder(mActivityContext, BrilaLorApplication
                        .inflateView(R.layout.drawer_list_group_second, parent, false));
            // Both board types go to FilterBoardViewHolder with the filter_board_view layout.
            case VISUAL_BOARD:
            case BOARD_WORKSTREAM:
                return new FilterBoardViewHolder(BrilaLorApplication.
                        inflateView(R.layout.filter_board_view, parent, false));

            // Any row type without its own case gets an EmptyViewHolder. Unlike every other case,
            // the layout here is inflated with null instead of parent.
            default:
                View view = BrilaLorApplication
                        .inflateView(R.layout.empty_view, null, false);
                return new EmptyViewHolder(view);
        }

    }

    /**
     * Full bind: fetches the entry at this position and hands it, the position and the listener to
     * the holder's bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding when no list has been set or the position is past the end of the list, for
        // example position 5 in a list of 5 items. This can happen when the list shrank and
        // RecyclerView has not been told yet.
        if (mItems == null || position >= mItems.size()) {
            return;
        }
        // The cast below needs every holder returned by onCreateViewHolder to be a
        // GenericViewHolder; any other holder type throws ClassCastException here.
        WBBaseEntry entry = mItems.get(position);
        ((GenericViewHolder) holder).bind(position, entry, mItemClickListener);

    }

    /**
     * Partial bind: with no payloads it falls back to the full bind above. With payloads it passes
     * the whole payload list to the holder's applyPayloadToItem, which then updates the row
     * without a full rebind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ((GenericViewHolder) holder).applyPayloadToItem(holder, position, payloads);
        }
    }

    /**
     * Returns 0 while no list is set, so RecyclerView asks for no rows and the other methods never
     * touch a null list.
     */
    @Override
    public int getItemCount() {
        return (mItems != null) ? mItems.size() : 0;

    }

    /**
     * Only swaps the reference and sends no notify call, so the caller must notify RecyclerView
     * (for example with notifyDataSetChanged) or it keeps showing the old rows. Passing null
     * empties the adapter, because getItemCount then returns 0.
     */
    public void setItems(List<WBBaseEntry> item) {
        mItems = item;
    }

    /**
     * Has no null or range check; it relies on RecyclerView asking only for positions below
     * getItemCount. The value returned must be an index into RowType.values(), as
     * onCreateViewHolder expects.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getRowType();
    }

    /**
     * Reads straight from the shared list, so a position outside it throws
     * IndexOutOfBoundsException and a null list throws NullPointerException.
     */
    public WBBaseEntry getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Removes the row from the caller's list and sends no notify call, so the caller must follow
     * with notifyItemRemoved(position) or a similar call. Otherwise RecyclerView's item count and
     * its rows fall out of step. An out-of-range position throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        mItems.remove(position);
    }
}
