/*
 * Binds one meeting row built from a MeetingTopicAndTakeModel that wraps a workstream item. The
 * row shows a description, an owner line, a progress percentage and an attachment count, plus an
 * inline list of child takeaways and an inline list of file names. bind decides visibility by
 * whether the row is in topic-details mode, then rebuilds both inline containers, because the
 * holder is reused for other rows. Clicks go through small static listener classes; the take-away,
 * convert and delete actions only act when the host activity is NewMeetingDetailsActivity or
 * New1On1MeetingDetailsActivity. The overflow menu is rebuilt on each bind and stored as the menu
 * icon's tag, where OverflowIconClickListener reads it back.
 */
package com.brilalor.android.app.newmeeting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilalor.android.app.activity.AttachmentsActivity;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBBaseEntry.RowType;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.meeting.MeetingTopicAndTakeModel;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.teamwork.PopupBoardAction;
import com.brilalor.android.app.teamwork.PopupBoardActionItem;
import com.brilalor.android.app.teamwork.PopupBoardActionItem.VIEW_TYPE;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;

public class MeetingWorkstreamViewHolder extends GenericViewHolder implements View.OnClickListener {
    /**
     * Inflater from the activity, used to create the child views added to both inline containers.
     */
    private LayoutInflater mInflater;
    private final LinearLayout mFileListContainer;
    private final ImageView mOptMenuImageView;
    private final ImageView mStateImage;
    private final WBTextView mDescription;
    private final WBTextView mAttachmentCount;
    private final WBTextView mUserName;
    private final WBTextView mGoalPercentage;
    /**
     * Holds one inflated child view per takeaway; it is emptied and refilled on every bind.
     */
    private final LinearLayout mTopicTakeContainer;
    /**
     * Tapping this layout asks the host activity to add a takeaway under this row's object id; it
     * is shown only outside topic-details mode.
     */
    private final View mAddTakeAwayLabelLayout;
    private final ImageView mAttachmentIcon;

    /**
     * Looks up every child view once, so the passed layout must contain all these ids; a missing
     * id leaves its field null and bind fails when it first touches it.
     */
    public MeetingWorkstreamViewHolder(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        mFileListContainer = (LinearLayout) itemView.findViewById(R.id.file_list_container);
        mOptMenuImageView = (ImageView) itemView.findViewById(R.id.opt_menu);
        mStateImage = (ImageView) itemView.findViewById(R.id.state_image);
        mDescription = (WBTextView) itemView.findViewById(R.id.takeaway_description);
        mAttachmentCount = (WBTextView) itemView.findViewById(R.id.attachment_count);
        mUserName = (WBTextView) itemView.findViewById(R.id.user_name);
        mGoalPercentage = (WBTextView) itemView.findViewById(R.id.goal_percentage);
        mTopicTakeContainer = (LinearLayout) itemView.findViewById(R.id.topic_take_container);
        mAddTakeAwayLabelLayout = itemView.findViewById(R.id.add_takeaway_label_layout);
        mAttachmentIcon = (ImageView) itemView.findViewById(R.id.attachment_icon);
        mInflater = LayoutInflater.from(activityContext);
    }

    /**
     * A null entry returns early and leaves the views showing the previous row. Any other entry is
     * cast to MeetingTopicAndTakeModel without a check, so it must be of that type.
     */
    @Override
    public void bind(int position, WBBaseEntry dataProvider, RecyclerAdapter.ItemClickListener itemClickListener) {
        if(dataProvider == null) {
            return;
        }

        // Created up front so that this position and entry are captured; the listener is attached
        // to the whole row near the end of bind.
        final View.OnClickListener onClickListener = new RowClickListener(this,
                itemClickListener, dataProvider, position);

        MeetingTopicAndTakeModel meetingTopicAndTakeModel = (MeetingTopicAndTakeModel) dataProvider;

        // Topic-details mode shows the owner line and hides the add-takeaway label and overflow
        // icon; the other mode does the reverse. Both branches set all three views because a
        // reused holder may still be in the other mode.
        if(meetingTopicAndTakeModel.isTopicDetails()) {
            mAddTakeAwayLabelLayout.setVisibility(View.GONE);
            mOptMenuImageView.setVisibility(View.GONE);
            mUserName.setVisibility(View.VISIBLE);
        }
        else {
            mAddTakeAwayLabelLayout.setVisibility(View.VISIBLE);
            mOptMenuImageView.setVisibility(View.VISIBLE);
            mUserName.setVisibility(View.GONE);
        }

        // Count badge: for example, a list of 3 attachments shows "3" beside the icon, while a
        // null or empty list hides both the badge and the icon.
        if(meetingTopicAndTakeModel.getFileList() != null && meetingTopicAndTakeModel.getFileList().size() > 0 ) {
            mAttachmentCount.setVisibility(View.VISIBLE);
            mAttachmentIcon.setVisibility(View.VISIBLE);
            mAttachmentCount.setText("" + meetingTopicAndTakeModel.getFileList().size());
        }
        else {
            mAttachmentCount.setVisibility(View.GONE);
            mAttachmentIcon.setVisibility(View.GONE);
        }

        // The takeaway list appears only outside topic-details mode and only when at least one
        // child exists.
        if(meetingTopicAndTakeModel.getMeetingTopicTakeawayList() != null &&
                meetingTopicAndTakeModel.getMeetingTopicTakeawayList().size() > 0
                && !meetingTopicAndTakeModel.isTopicDetails()) {
            mTopicTakeContainer.setVisibility(View.VISIBLE);
            // A tap anywhere on the list triggers the same add-takeaway action as the label, keyed
            // by the parent's object id.
            mTopicTakeContainer.setOnClickListener(new TakeAwayListClickListener(this, meetingTopicAndTakeModel));
            // Cleared first because a recycled holder still carries the child views of the row it
            // showed before.
            mTopicTakeContainer.removeAllViews();
            for(int index =0; index <  meetingTopicAndTakeModel.getMeetingTopicTakeawayList().size(); index++) {
                // Each child is cast to MeetingTopicAndTakeModel, so the list must hold only that
                // type.
                MeetingTopicAndTakeModel takeAwayModel =  (MeetingTopicAndTakeModel) meetingTopicAndTakeModel.getMeetingTopicTakeawayList().get(index);
                // Inflated without a parent, so the container supplies default layout params when
                // the view is added.
                View takeListItemView = mInflater.inflate(R.layout.meeting_agenda_take_list_item, null, false);
                // Child rows reuse the takeaway layout but never show their own overflow icon.
                takeListItemView.findViewById(R.id.opt_menu).setVisibility(View.GONE);
                WBTextView takeDescription = (WBTextView) takeListItemView.findViewById(R.id.takeaway_description);
                takeDescription.setText(takeAwayModel.getDescription());
                ImageView stateImage = (ImageView) takeListItemView.findViewById(R.id.state_image);
                // Children of row type MEETING_AI take their icon from their WoboModel: a rag
                // equal to "2" takes precedence over state, and otherwise state selects the doing,
                // pause, next or done icon. A state matching none of these keeps the layout's
                // default image. getWoboModel and its rag must be non-null for these children,
                // since both are dereferenced directly.
                if(takeAwayModel.getRowType() == WBBaseEntry.RowType.MEETING_AI.ordinal()) {
                    if (takeAwayModel.getWoboModel().getRag().equals("2")) {
                        stateImage.setImageResource(R.drawable.red_new);
                    }
                    else {
                        int state = takeAwayModel.getWoboModel().getState();
                        if (state == StateType.DOING.getValue()) {
                            stateImage.setImageResource(R.drawable.doing_meeting);
                        } else if (state == StateType.PAUSE.getValue()) {
                            stateImage.setImageResource(R.drawable.pause_meeting);
                        } else if (state == StateType.NEXT.getValue()) {
                            stateImage.setImageResource(R.drawable.next_meeting);
                        } else if (state == StateType.DONE.getValue()) {
                            stateImage.setImageResource(R.drawable.done_meeting);
                        }
                    }
                }
                else {
                    // Other row types pick their icon from the tag string through getTakeawayTag.
                    stateImage.setImageResource(getTakeawayTag(takeAwayModel));
                }

                mTopicTakeContainer.addView(takeListItemView);
            }
        }
        else {
            mTopicTakeContainer.setVisibility(View.GONE);
        }

        // File names are listed only in topic-details mode, so in the other mode the count badge
        // is the only sign of attachments.
        if(meetingTopicAndTakeModel.getFileList() != null && meetingTopicAndTakeModel.getFileList().size() > 0
                && meetingTopicAndTakeModel.isTopicDetails()) {
            mFileListContainer.setVisibility(View.VISIBLE);
            // The list itself becomes the tag, so onClick can hand it to AttachmentsActivity
            // without needing the model.
            mFileListContainer.setTag(meetingTopicAndTakeModel.getFileList());
            mFileListContainer.setOnClickListener(this);
            // Cleared for the same reason as the takeaway container, so a recycled row does not
            // stack names from earlier binds.
            mFileListContainer.removeAllViews();
            for(int index =0; index <  meetingTopicAndTakeModel.getFileList().size(); index++) {
                Attachment attachment =  meetingTopicAndTakeModel.getFileList().get(index);
                View noteList = mInflater.inflate(R.layout.topic_note_file_list_item, null, false);
                WBTextView attachmentDescription = (WBTextView) noteList.findViewById(R.id.file_name);
                attachmentDescription.setText(attachment.getFileName());
                mFileListContainer.addView(noteList);
            }
        }
        else {
            mFileListContainer.setVisibility(View.GONE);
        }

        // Attached in both modes, although in topic-details mode the label is hidden and cannot be
        // tapped.
        mAddTakeAwayLabelLayout.setOnClickListener(new AddTakeAwayClickListener(this, meetingTopicAndTakeModel));

        // The row's own icon is fixed, unlike child icons, which depend on row type, rag, state or
        // tag.
        mStateImage.setImageResource(R.drawable.workstream_blue);

        // Without a WoboModel, the description, owner line and percentage are not touched, so they
        // keep whatever text this holder last displayed.
        if(meetingTopicAndTakeModel.getWoboModel() != null) {
            mDescription.setText(meetingTopicAndTakeModel.getWoboModel().getDescription());
            // Produces text such as "Added by " followed by the owner name; it is only visible in
            // topic-details mode.
            mUserName.setText("Added by " + meetingTopicAndTakeModel.getWoboModel().getOwnerName());

            // Percentage text and colour are set only when progress is non-empty, e.g. "40" shows
            // "40%"; otherwise the text is cleared. The colour must then be a string that
            // Color.parseColor accepts, such as "#RRGGBB".
            if(!TextUtils.isEmpty(meetingTopicAndTakeModel.getWoboModel().getProgress())) {
                mGoalPercentage.setText(meetingTopicAndTakeModel.getWoboModel().getProgress() + "%");
                mGoalPercentage.setTextColor(Color.parseColor(meetingTopicAndTakeModel.getWoboModel().getColor()));
            }
            else {
                mGoalPercentage.setText("");
            }
        }
        // A tap on the whole row goes to the adapter's listener through RowClickListener.
        itemView.setOnClickListener(onClickListener);

        // Read mode hides the overflow icon even outside topic-details mode, overriding the
        // earlier choice. Otherwise a new popup is built on every bind.
        if(!meetingTopicAndTakeModel.isReadMode()) {
            populateOverFlowMenu(meetingTopicAndTakeModel);

            mOptMenuImageView.setOnClickListener(new OverflowIconClickListener(this));
        }
        else {
            mOptMenuImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the model's tag string to a drawable. "0", "1", "2", "5", "8" and "9" each have their
     * own icon, and any other value, such as "3", gets grey_bullet. The tag must be non-null
     * because equals is called on it.
     */
    private int getTopicTag(MeetingTopicAndTakeModel meetingTopicAndTakeModel) {
        if(meetingTopicAndTakeModel.getTag().equals("0")) {
            return R.drawable.bullet;
        }
        else if(meetingTopicAndTakeModel.getTag().equals("1")) {
            return R.drawable.ai_blue;
        }
        else if(meetingTopicAndTakeModel.getTag().equals("2")) {
            return R.drawable.idea;
        }
        else if(meetingTopicAndTakeModel.getTag().equals("5")) {
            return R.drawable.green_new;
        }
        else if(meetingTopicAndTakeModel.getTag().equals("8")) {
            return R.drawable.red_new;
        }
        else if(meetingTopicAndTakeModel.getTag().equals("9")) {
            return R.drawable.amber_new;
        }
        else {
            return R.drawable.grey_bullet;
        }
    }

    /**
     * Maps a takeaway's tag to its icon. "0", "1", "2", "3", "4" and "6" have icons, and anything
     * else, such as "5" or "9", gets the plain bullet, the same as "0". The tag must be non-null.
     */
    private int getTakeawayTag(MeetingTopicAndTakeModel meetingTopicAndTakeModel) {
        if(meetingTopicAndTakeModel.getTag().equals("0")) {
            return R.drawable.bullet;
        }
        else if(meetingTopicAndTakeModel.getTag().equals("1")) {
            return R.drawable.ai_blue;
        }
        else if(meetingTopicAndTakeModel.getTag().equals("2")) {
            return R.drawable.idea;
        }
        else if(meetingTopicAndTakeModel.getTag().equals("3")) {
            return R.drawable.decision;
        }
        else if(meetingTopicAndTakeModel.getTag().equals("4")) {
            return R.drawable.note;
        }
        else if(meetingTopicAndTakeModel.getTag().equals("6")) {
            return R.drawable.discussion;
        }
        else {
            return R.drawable.bullet;
        }
    }

    /**
     * Builds a fresh popup and stores it as the icon's tag, replacing the popup from any earlier
     * bind, so the icon always opens the menu of the current row. A Delete item is added only when
     * the model allows deletion; otherwise the popup has no items.
     */
    private void populateOverFlowMenu(final MeetingTopicAndTakeModel meetingTopicAndTakeModel) {
        final PopupBoardAction popupBoardAction = new PopupBoardAction(getActivityContext());
        mOptMenuImageView.setTag(popupBoardAction);

        if(meetingTopicAndTakeModel.isCanDelete()) {
            // The title also serves as the action key: OverflowMenuItemClickListener matches the
            // exact string "Delete".
            PopupBoardActionItem deleteItem = new PopupBoardActionItem("Delete");
            deleteItem.setViewType(PopupBoardActionItem.VIEW_TYPE.NORMAL.ordinal());
            // The item carries the model so the click handler can read its object id.
            deleteItem.setBaseEntry(meetingTopicAndTakeModel);
            popupBoardAction.addActionItem(deleteItem);
        }

        popupBoardAction.setOnActionItemClickListener(new OverflowMenuItemClickListener(this, popupBoardAction));
    }

    /**
     * Acts only on taps on the file list container, the one view bind registers this holder on. It
     * opens AttachmentsActivity with the list kept in the container's tag.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.file_list_container){
            ArrayList<Attachment> fileList = (ArrayList<Attachment>) v.getTag();
            Intent intent = new Intent(getActivityContext(), AttachmentsActivity.class);
            // The host activity must be a WBSuperActivity, because it is cast to read its index
            // for the extra.
            intent.putExtra("from_index", ((WBSuperActivity)getActivityContext()).getIndex());
            intent.putExtra("launch_from_meeting", true);
            intent.putExtra("attachment_file_list", fileList);
            getActivityContext().startActivity(intent);
        }
    }

    /**
     * Keeps the holder, entry and position from bind and forwards every tap, with the tapped view,
     * to the adapter's ItemClickListener.
     */
    static class RowClickListener implements android.view.View.OnClickListener {

        final MeetingWorkstreamViewHolder holder;
        final RecyclerAdapter.ItemClickListener listener;
        final WBBaseEntry entry;
        final int position;

        RowClickListener(
          final MeetingWorkstreamViewHolder meetingWorkstreamViewHolder,
          RecyclerAdapter.ItemClickListener itemClickListener,
          WBBaseEntry baseEntry,
          int n) {
            this.holder = meetingWorkstreamViewHolder;
            this.listener = itemClickListener;
            this.entry = baseEntry;
            this.position = n;
        }

        @Override
        public void onClick(View v) {
            this.listener.onClick(
              this.holder,
              this.entry,
              this.position,
              v);
        }
    }

    /**
     * Sends the parent model's object id to addTakeAwayClick on the host activity; with any other
     * host type, a tap does nothing.
     */
    static class TakeAwayListClickListener implements android.view.View.OnClickListener {

        TakeAwayListClickListener(
                final MeetingWorkstreamViewHolder meetingWorkstreamViewHolder,
                MeetingTopicAndTakeModel meetingTopicAndTakeModel) {
            this.holder = meetingWorkstreamViewHolder;
            this.model = meetingTopicAndTakeModel;
        }

        @Override
        public void onClick(View v) {
            if(this.holder.getActivityContext() instanceof NewMeetingDetailsActivity) {
                ((NewMeetingDetailsActivity)this.holder.getActivityContext()).addTakeAwayClick(this.model.getObjectId());
            }
            else if(this.holder.getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                ((New1On1MeetingDetailsActivity)this.holder.getActivityContext()).addTakeAwayClick(this.model.getObjectId());
            }
        }

        MeetingWorkstreamViewHolder holder;
        MeetingTopicAndTakeModel model;
    }

    /**
     * Same dispatch as TakeAwayListClickListener, attached to the add-takeaway label instead of
     * the list.
     */
    static class AddTakeAwayClickListener implements android.view.View.OnClickListener {

        AddTakeAwayClickListener(
                final MeetingWorkstreamViewHolder meetingWorkstreamViewHolder,
                final MeetingTopicAndTakeModel meetingTopicAndTakeModel) {
            this.holder = meetingWorkstreamViewHolder;
            this.model = meetingTopicAndTakeModel;
        }

        @Override
        public void onClick(View v) {
            if(this.holder.getActivityContext() instanceof NewMeetingDetailsActivity) {
                ((NewMeetingDetailsActivity)this.holder.getActivityContext()).addTakeAwayClick(this.model.getObjectId());
            }
            else if(this.holder.getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                ((New1On1MeetingDetailsActivity)this.holder.getActivityContext()).addTakeAwayClick(this.model.getObjectId());
            }
        }

        MeetingWorkstreamViewHolder holder;
        MeetingTopicAndTakeModel model;
    }

    /**
     * Opens the popup stored as the tapped view's tag by populateOverFlowMenu; a view without that
     * tag ignores the tap.
     */
    static class OverflowIconClickListener implements android.view.View.OnClickListener {

        OverflowIconClickListener(
                final MeetingWorkstreamViewHolder meetingWorkstreamViewHolder) {
            this.holder = meetingWorkstreamViewHolder;
        }

        @Override
        public void onClick(View v) {
            PopupBoardAction popupBoardAction = (PopupBoardAction) v.getTag();
            if(popupBoardAction != null) {
                popupBoardAction.show(v);
            }
        }

        final MeetingWorkstreamViewHolder holder;
    }

    /**
     * Chooses the action from the title at the clicked position and sends the object id of the
     * model stored on the item to the host activity. A title other than the two matched strings,
     * or any other host type, results in no action.
     */
    static class OverflowMenuItemClickListener implements PopupBoardAction.OnActionItemClickListener {

        OverflowMenuItemClickListener(
                final MeetingWorkstreamViewHolder meetingWorkstreamViewHolder,
                final PopupBoardAction popupBoardAction) {
            this.holder = meetingWorkstreamViewHolder;
            this.action = popupBoardAction;
        }

        @Override
        public void onItemClick(int position, View view, boolean isParentClick) {
            // Relies on the tapped view's tag being the PopupBoardActionItem, since the model and
            // its object id are read from it.
            PopupBoardActionItem actionItem = (PopupBoardActionItem) view.getTag();
            MeetingTopicAndTakeModel entry = actionItem.getBaseEntry();
            String title = this.action.getChildTitleAtPos(position);
            if (title.equals("Convert to AI")) {
                if(this.holder.getActivityContext() instanceof NewMeetingDetailsActivity) {
                    ((NewMeetingDetailsActivity)this.holder.getActivityContext()).convertToAI(entry.getObjectId());
                }
                else if(this.holder.getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                    ((New1On1MeetingDetailsActivity)this.holder.getActivityContext()).convertToAI(entry.getObjectId());
                }
            } else if (title.equals("Delete")) {
                if(this.holder.getActivityContext() instanceof NewMeetingDetailsActivity) {
                    ((NewMeetingDetailsActivity)this.holder.getActivityContext()).deleteTopicOrTakeaway(entry.getObjectId());
                }
                else if(this.holder.getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                    ((New1On1MeetingDetailsActivity)this.holder.getActivityContext()).deleteTopicOrTakeaway(entry.getObjectId());
                }
            }
        }

        MeetingWorkstreamViewHolder holder;
        PopupBoardAction action;
    }
}
