/*
 * Renders one meeting topic or takeaway row from a MeetingTopicAndTakeModel and sends its taps
 * back to the meeting screen that hosts it. The model's topic-details flag picks between two
 * layouts of the same row. In detail mode the row shows the owner line and the attached file
 * names. Otherwise it shows the add-takeaway label, the menu icon and a nested list of child
 * takeaways. Taps on the add-takeaway label, the nested list and the overflow menu go to whichever
 * of the two meeting detail activities hosts the row. A tap on the file list is handled by this
 * holder's own onClick, which opens the attachments screen.
 */
package com.brilalor.android.app.meeting;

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
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.newmeeting.New1On1MeetingDetailsActivity;
import com.brilalor.android.app.newmeeting.NewMeetingDetailsActivity;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.teamwork.PopupBoardAction;
import com.brilalor.android.app.teamwork.PopupBoardActionItem;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;

public class MeetingGoalViewHolder extends GenericViewHolder implements View.OnClickListener{

    private final ImageView mStateImage;
    private final WBTextView mDescription;
    private final WBTextView mAttachmentCount;
    private final WBTextView mDateText;
    private final WBTextView mUserName;
    private final WBTextView mGoalPercentage;
    private final View mUserNameLayout;
    private final View mAddTakeAwayLabelLayout;
    private final ImageView mAttachmentIcon;
    private final LinearLayout mFileListContainer;
    private final ImageView mOptMenuImageView;
    private final LinearLayout mTopicTakeContainer;

    /**
     * Created once from the hosting activity in the constructor and reused for every child row
     * that bind inflates.
     */
    private LayoutInflater mInflater;

    /**
     * Looks up every child view once, so that bind only updates them each time the holder is
     * reused.
     */
    public MeetingGoalViewHolder(Activity context, View v) {
        super(context, v);
        mFileListContainer = (LinearLayout) v.findViewById(R.id.file_list_container);
        mOptMenuImageView = (ImageView)v.findViewById(R.id.opt_menu);
        mStateImage = (ImageView)v.findViewById(R.id.state_image);
        mDescription = (WBTextView)v.findViewById(R.id.takeaway_description);
        mAttachmentCount = (WBTextView)v.findViewById(R.id.attachment_count);
        mDateText = (WBTextView)v.findViewById(R.id.date_text);
        mUserName = (WBTextView)v.findViewById(R.id.user_name);
        mGoalPercentage = (WBTextView)v.findViewById(R.id.goal_percentage);
        mTopicTakeContainer = (LinearLayout)v.findViewById(R.id.topic_take_container);
        mUserNameLayout = v.findViewById(R.id.user_name_layout);
        mAddTakeAwayLabelLayout = v.findViewById(R.id.add_takeaway_label_layout);
        mAttachmentIcon = (ImageView)v.findViewById(R.id.attachment_icon);

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void bind(final int pos, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {

        // A null entry returns before any view is touched, so the row keeps whatever the previous
        // bind left in it.
        if (null == entry) return;

        // Each bind builds a fresh listener that captures this position and entry, so a tap on the
        // whole row reports the row's current data rather than what the holder showed earlier.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(MeetingGoalViewHolder.this,entry,pos,v);
            }
        };

        // The cast assumes this holder is only given MeetingTopicAndTakeModel entries; any other
        // WBBaseEntry subtype throws ClassCastException here.
        final MeetingTopicAndTakeModel model = (MeetingTopicAndTakeModel)entry;

        // Each branch sets all three views, because the holder is reused and a row of the other
        // kind may have left them in the opposite state.
        if(model.isTopicDetails()){
            mAddTakeAwayLabelLayout.setVisibility(View.GONE);
            mOptMenuImageView.setVisibility(View.GONE);
            mUserNameLayout.setVisibility(View.VISIBLE);
        }else{
            mAddTakeAwayLabelLayout.setVisibility(View.VISIBLE);
            mOptMenuImageView.setVisibility(View.VISIBLE);
            mUserNameLayout.setVisibility(View.GONE);
        }

        // The count shows the list size as text, so three files give "3"; an empty or null list
        // hides both the count and the attachment icon.
        if(null != model.getFileList() && model.getFileList().size() > 0) {
            mAttachmentCount.setVisibility(View.VISIBLE);
            mAttachmentIcon.setVisibility(View.VISIBLE);
            mAttachmentCount.setText("" + model.getFileList().size());
        }else{
            mAttachmentCount.setVisibility(View.GONE);
            mAttachmentIcon.setVisibility(View.GONE);
        }


        // Only the two meeting detail activities receive the click; under any other host the tap
        // does nothing.
        mAddTakeAwayLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivityContext() instanceof NewMeetingDetailsActivity){
                    ((NewMeetingDetailsActivity)getActivityContext()).addTakeAwayClick(model.getObjectId());
                }else if(getActivityContext() instanceof New1On1MeetingDetailsActivity){
                    ((New1On1MeetingDetailsActivity)getActivityContext()).addTakeAwayClick(model.getObjectId());
                }
            }
        });


        // The nested takeaway list appears only outside topic-details mode, and only when the
        // model has at least one child takeaway.
        if(model.getMeetingTopicTakeawayList() != null && model.getMeetingTopicTakeawayList().size() > 0 && !model.isTopicDetails()){
            mTopicTakeContainer.setVisibility(View.VISIBLE);
            mTopicTakeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivityContext() instanceof NewMeetingDetailsActivity){
                        ((NewMeetingDetailsActivity)getActivityContext()).addTakeAwayClick(model.getObjectId());
                    }else if(getActivityContext() instanceof New1On1MeetingDetailsActivity){
                        ((New1On1MeetingDetailsActivity)getActivityContext()).addTakeAwayClick(model.getObjectId());
                    }
                }
            });

            // Clearing first is needed because the loop appends child rows; without it a reused
            // holder would stack the previous row's takeaways above the new ones.
            mTopicTakeContainer.removeAllViews();
            for(int i = 0; i < model.getMeetingTopicTakeawayList().size(); i++){
                MeetingTopicAndTakeModel takeawayModel = (MeetingTopicAndTakeModel) model.getMeetingTopicTakeawayList().get(i);
                // Each child row is inflated without a parent, and its menu icon is hidden at once
                // because child rows get no overflow menu.
                View view = mInflater.inflate(R.layout.meeting_agenda_take_list_item, null, false);
                view.findViewById(R.id.opt_menu).setVisibility(View.GONE);
                // These locals shadow the holder's mDescription and mStateImage fields; they point
                // to views inside the child row, not the holder's own.
                WBTextView mDescription = (WBTextView)view.findViewById(R.id.takeaway_description);
                mDescription.setText(takeawayModel.getDescription());
                ImageView mStateImage = (ImageView) view.findViewById(R.id.state_image);
                // For MEETING_AI rows the icon comes from the wobo model. A rag of "2" takes
                // priority over the state. Otherwise the state selects one of four icons, and a
                // state that matches none leaves the layout's default image. Other row types use
                // the tag mapping.
                if (takeawayModel.getRowType() == WBBaseEntry.RowType.MEETING_AI.ordinal()) {
                    String rag = takeawayModel.getWoboModel().getRag();
                    if(rag.equals("2")){
                        mStateImage.setImageResource(R.drawable.red_new);
                    } else {
                        int state = takeawayModel.getWoboModel().getState();
                        if(state == StateType.DOING.getValue()){
                            mStateImage.setImageResource(R.drawable.doing_meeting);
                        }else if(state == StateType.PAUSE.getValue()){
                            mStateImage.setImageResource(R.drawable.pause_meeting);
                        }else if(state == StateType.NEXT.getValue()){
                            mStateImage.setImageResource(R.drawable.next_meeting);
                        }else if(state == StateType.DONE.getValue()){
                            mStateImage.setImageResource(R.drawable.done_meeting);
                        }
                    }
                } else {
                    mStateImage.setImageResource(getTakeawayTag(takeawayModel));
                }
                mTopicTakeContainer.addView(view);
            }

        }else{
            mTopicTakeContainer.setVisibility(View.GONE);
        }

        // File names are listed only in topic-details mode. The list is stored as the container's
        // tag so that onClick can read it back when the container is tapped.
        if(model.getFileList() != null && model.getFileList().size() > 0 && model.isTopicDetails()){
            mFileListContainer.setVisibility(View.VISIBLE);
            mFileListContainer.setTag(model.getFileList());
            mFileListContainer.setOnClickListener(this);

            mFileListContainer.removeAllViews();
            for(int i = 0; i < model.getFileList().size(); i++){
                Attachment attachment = (Attachment) model.getFileList().get(i);
                View view = mInflater.inflate(R.layout.topic_note_file_list_item, null, false);
                WBTextView mFileNameTitle = (WBTextView)view.findViewById(R.id.file_name);
                mFileNameTitle.setText(attachment.getFileName());

                mFileListContainer.addView(view);
            }
        }else{
            mFileListContainer.setVisibility(View.GONE);
        }

        // The holder's own state icon is set to the same drawable on every bind, whatever the
        // model holds.
        mStateImage.setImageResource(R.drawable.okr_blue);

        // Without a wobo model the description, date, owner and percentage views are cleared.
        if(null != model.getWoboModel()){
            mDescription.setText(model.getWoboModel().getDescription());
            mDateText.setText(model.getWoboModel().getFormatAcheiveBy());
            mUserName.setText("Added by " + model.getWoboModel().getOwnerName());
            // An empty percentage clears the view. Both "-1" and "--" display "--", and any other
            // value gets a percent sign, so "75" shows as "75%". The text colour is then parsed
            // from the model's colour string, and Color.parseColor throws IllegalArgumentException
            // if that string is not a valid colour.
            if(!TextUtils.isEmpty(model.getWoboModel().getGoalPercentage())) {

                if(TextUtils.equals(model.getWoboModel().getGoalPercentage(),"-1")){
                    mGoalPercentage.setText("--");
                } else if(TextUtils.equals(model.getWoboModel().getGoalPercentage(),"--")){
                    mGoalPercentage.setText(model.getWoboModel().getGoalPercentage());
                } else {
                    mGoalPercentage.setText(model.getWoboModel().getGoalPercentage() + "%");
                }
                mGoalPercentage.setTextColor(Color.parseColor(model.getWoboModel().getColor()));
            } else {
                mGoalPercentage.setText("");
            }
        } else {
            mDescription.setText("");
            mDateText.setText("");
            mUserName.setText("");
            mGoalPercentage.setText("");
        }

        itemView.setOnClickListener(clickListener);

        // This check runs after the visibility set at the start of bind, so read mode hides the
        // menu icon even on a row that is not in topic-details mode. In other modes a new popup is
        // built and attached.
        if (!model.isReadMode()) {
            populateOverFlowMenu(model);

            mOptMenuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupBoardAction action = (PopupBoardAction) v.getTag();
                    if (action != null) {
                        action.show(v);
                    }
                }
            });
        }else{
            mOptMenuImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the model's tag string to a drawable. The values "0" through "4" and "6" each have a
     * case, and any other value, "5" included, falls back to the bullet that "0" also uses.
     */
    private int getTakeawayTag(MeetingTopicAndTakeModel model) {

        if(model.getTag().equals("0")){
            return R.drawable.bullet;
        }else if(model.getTag().equals("1")){
            return R.drawable.ai_blue;
        }else if(model.getTag().equals("2")){
            return R.drawable.idea;
        }else if(model.getTag().equals("3")){
            return R.drawable.decision;
        }else if(model.getTag().equals("4")){
            return R.drawable.note;
        }else if(model.getTag().equals("6")){
            return R.drawable.discussion;
        }else{
            return R.drawable.bullet;
        }

    }
    /**
     * Builds a fresh popup on each bind and stores it as the menu icon's tag, which the icon's
     * click listener in bind reads back to show it. A Delete item carrying this model is added
     * only when the model allows deletion; otherwise the popup has no items.
     */
    private void populateOverFlowMenu(final MeetingTopicAndTakeModel model) {

        final PopupBoardAction action = new PopupBoardAction(getActivityContext());
        mOptMenuImageView.setTag(action);

        if(model.isCanDelete()){
            PopupBoardActionItem item = new PopupBoardActionItem("Delete");
            item.setViewType(PopupBoardActionItem.VIEW_TYPE.NORMAL.ordinal());
            item.setBaseEntry(model);
            action.addActionItem(item);
        }


        action.setOnActionItemClickListener(new PopupBoardAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(int position, View view, boolean blank) {

                // The tapped item's entry comes from the clicked view's tag, and the action to run
                // is chosen by the title at the clicked position, so the strings compared below
                // must match the titles given to the items.
                PopupBoardActionItem itemView = (PopupBoardActionItem) view.getTag();
                MeetingTopicAndTakeModel baseEntry = (MeetingTopicAndTakeModel) itemView.getBaseEntry();

                String childTitle = action.getChildTitleAtPos(position);
                if (childTitle.equals("Convert to AI")) {
                    if(getActivityContext() instanceof NewMeetingDetailsActivity){
                        ((NewMeetingDetailsActivity) getActivityContext()).convertToAI(baseEntry.getObjectId());
                    }else if(getActivityContext() instanceof New1On1MeetingDetailsActivity){
                        ((New1On1MeetingDetailsActivity) getActivityContext()).convertToAI(baseEntry.getObjectId());
                    }
                } else if (childTitle.equals("Delete")) {
                    if(getActivityContext() instanceof NewMeetingDetailsActivity){
                        ((NewMeetingDetailsActivity) getActivityContext()).deleteTopicOrTakeaway(baseEntry.getObjectId());
                    }else if(getActivityContext() instanceof New1On1MeetingDetailsActivity){
                        ((New1On1MeetingDetailsActivity) getActivityContext()).deleteTopicOrTakeaway(baseEntry.getObjectId());
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.file_list_container){


            ArrayList<Attachment> fileList = (ArrayList<Attachment>)v.getTag();

            Intent mIntent = new Intent(getActivityContext(),AttachmentsActivity.class);
            mIntent.putExtra("from_index",((WBSuperActivity)getActivityContext()).getIndex());
            mIntent.putExtra("launch_from_meeting",true);
            mIntent.putExtra("attachment_file_list", fileList);
            getActivityContext().startActivity(mIntent);

        }
    }
}
