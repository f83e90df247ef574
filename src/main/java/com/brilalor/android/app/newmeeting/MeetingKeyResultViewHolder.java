/*
 * Renders one meeting topic or key-result row in a list and wires its clicks. bind casts the entry
 * to MeetingTopicAndTakeModel, switches the row between topic-details mode and normal mode, and
 * rebuilds two nested lists: takeaway rows and attachment file names. Takeaway and delete actions
 * go back to the host activity only when it is a NewMeetingDetailsActivity or a
 * New1On1MeetingDetailsActivity; any other host gets no callback. The overflow popup is rebuilt on
 * every bind and stored as the menu icon's tag. The file list stores its attachments as its own
 * tag, so onClick can later open AttachmentsActivity with them.
 */
package com.brilalor.android.app.newmeeting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener only to handle taps on the attachment file list; every other
 * view gets its own anonymous listener inside bind.
 */
public class MeetingKeyResultViewHolder extends GenericViewHolder implements View.OnClickListener {

    private LayoutInflater mInflater;
    private final WBTextView mDescription;
    private final ImageView mStateImage;
    private final WBTextView mTargetText;
    private final WBTextView mAchieveTargetText;
    private final LinearLayout mTopicTakeContainer;
    private final WBTextView mUserName;
    private final WBTextView mAttachmentCount;
    private final ImageView mAttachmentIcon;
    private final LinearLayout mFileListContainer;
    private final ImageView mOptMenuImageView;
    private final View mAddTakeAwayLabelLayout;
    /**
     * Holds the layout's own colours for the achieved-target text, so a recycled row whose model
     * has no colour goes back to the default instead of keeping the previous row's colour.
     */
    private final ColorStateList mDefaultAchieveTargetColors;


    public MeetingKeyResultViewHolder(Activity activity, View view) {
        super(activity, view);
        mFileListContainer = (LinearLayout) view.findViewById(R.id.file_list_container);
        mOptMenuImageView = (ImageView) view.findViewById(R.id.opt_menu);
        mStateImage = (ImageView) view.findViewById(R.id.state_image);
        mDescription = (WBTextView) view.findViewById(R.id.takeaway_description);
        mAchieveTargetText = (WBTextView) view.findViewById(R.id.achieve_target_text);
        // This must be read before any bind calls setTextColor, or the saved value would be a
        // colour from some earlier row.
        mDefaultAchieveTargetColors = mAchieveTargetText.getTextColors();
        mTargetText = (WBTextView) view.findViewById(R.id.target_text);
        mTopicTakeContainer  = (LinearLayout) view.findViewById(R.id.topic_take_container);
        mUserName = (WBTextView) view.findViewById(R.id.user_name);
        mAttachmentCount = (WBTextView) view.findViewById(R.id.attachment_count);
        mAttachmentIcon = (ImageView) view.findViewById(R.id.attachment_icon);
        mAddTakeAwayLabelLayout = view.findViewById(R.id.add_takeaway_label_layout);

        // Inflates the child rows for the takeaway container and the file list container.
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public void bind(final int position, final WBBaseEntry baseEntry, final RecyclerAdapter.ItemClickListener listener) {
        // A null entry returns at once, so the views keep whatever the previous binding put in
        // them.
        if(baseEntry == null)
            return;

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards a whole-row click to the adapter's listener with this holder, the
                // entry, its adapter position and the tapped view.
                listener.onClick(MeetingKeyResultViewHolder.this, baseEntry, position, view);

            }
        };

        // The adapter must only hand this holder MeetingTopicAndTakeModel entries; any other
        // WBBaseEntry subtype throws ClassCastException here.
        final MeetingTopicAndTakeModel model = (MeetingTopicAndTakeModel) baseEntry;

        // In topic-details mode the add-takeaway label and the menu icon are hidden and the author
        // line is shown. Normal mode does the reverse.
        if(model.isTopicDetails()){
            mAddTakeAwayLabelLayout.setVisibility(View.GONE);
            mOptMenuImageView.setVisibility(View.GONE);
            mUserName.setVisibility(View.VISIBLE);
        }else{
            mAddTakeAwayLabelLayout.setVisibility(View.VISIBLE);
            mOptMenuImageView.setVisibility(View.VISIBLE);
            mUserName.setVisibility(View.GONE);
        }


        // The badge shows the attachment count as text, so a model with 3 files shows "3". A null
        // or empty list hides both the badge and the icon.
        if(model.getFileList() != null && model.getFileList().size() >  0){
            mAttachmentCount.setVisibility(View.VISIBLE);
            mAttachmentIcon.setVisibility(View.VISIBLE);
            mAttachmentCount.setText(""+model.getFileList().size());
        }else{
            mAttachmentCount.setVisibility(View.GONE);
            mAttachmentIcon.setVisibility(View.GONE);
        }

        // Nested takeaways are drawn only outside topic-details mode. Tapping the container and
        // tapping the add-takeaway label both call addTakeAwayClick with this model's object id.
        if(model.getMeetingTopicTakeawayList() != null && model.getMeetingTopicTakeawayList().size() > 0 && !model.isTopicDetails()){
            mTopicTakeContainer.setVisibility(View.VISIBLE);
            mTopicTakeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivityContext() instanceof NewMeetingDetailsActivity) {
                        ((NewMeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                    }else if(getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                        ((New1On1MeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                    }

                }
            });
            // The holder is recycled, so the child rows of the last binding must be cleared first.
            // Otherwise the rows would pile up on every bind.
            mTopicTakeContainer.removeAllViews();
            for(int i = 0 ; i < model.getMeetingTopicTakeawayList().size() ;i++) {

                MeetingTopicAndTakeModel meetingAndTakeaway = (MeetingTopicAndTakeModel) model.getMeetingTopicTakeawayList().get(i);
                // Inflating with a null parent means the layout_ parameters on the item's root
                // element are not applied.
                View view = mInflater.inflate(R.layout.meeting_agenda_take_list_item, null, false);
                // Nested takeaway rows get no overflow menu; only the outer row has one.
                view.findViewById(R.id.opt_menu).setVisibility(View.GONE);
                WBTextView takeawayDescription = (WBTextView) view.findViewById(R.id.takeaway_description);
                takeawayDescription.setText(meetingAndTakeaway.getDescription());
                ImageView stateImage = (ImageView) view.findViewById(R.id.state_image);

                // Rows of type MEETING_AI take their icon from the linked model's rag and state.
                // All other rows take it from their tag through getTakeawayTag.
                if(meetingAndTakeaway.getRowType() == RowType.MEETING_AI.ordinal()) {

                    // A rag of "2" takes precedence over the state, so the red icon shows whatever
                    // the state is.
                    if(meetingAndTakeaway.getWoboModel().getRag().equals("2")){
                        stateImage.setImageResource(R.drawable.red_new);
                    }else{
                        // A state that matches none of the four values leaves the icon the freshly
                        // inflated layout already had.
                        int state = meetingAndTakeaway.getWoboModel().getState();
                        if(state == StateType.DOING.getValue()) {
                            stateImage.setImageResource(R.drawable.doing_meeting);
                        }else if(state == StateType.PAUSE.getValue()){
                            stateImage.setImageResource(R.drawable.pause_meeting);
                        }else if(state == StateType.NEXT.getValue()){
                            stateImage.setImageResource(R.drawable.next_meeting);
                        }else if(state == StateType.DONE.getValue()){
                            stateImage.setImageResource(R.drawable.done_meeting);
                        }
                    }

                }else{
                    stateImage.setImageResource(getTakeawayTag(meetingAndTakeaway));
                }

                mTopicTakeContainer.addView(view);
            }
        }else{
            mTopicTakeContainer.setVisibility(View.GONE);
        }

        // File names are listed only in topic-details mode. The list is kept as the container's
        // tag so onClick can pass it to AttachmentsActivity.
        if(model.getFileList() != null && model.getFileList().size() >  0 && model.isTopicDetails()){
            mFileListContainer.setVisibility(View.VISIBLE);
            mFileListContainer.setTag(model.getFileList());
            mFileListContainer.setOnClickListener(this);
            mFileListContainer.removeAllViews();
            for(int count = 0; count < model.getFileList().size(); count++){
                Attachment attachment = model.getFileList().get(count);
                View childView = mInflater.inflate(R.layout.topic_note_file_list_item, null, false);
                WBTextView textView = (WBTextView) childView.findViewById(R.id.file_name);
                textView.setText(attachment.getFileName());
                mFileListContainer.addView(childView);
            }
        }else{
            mFileListContainer.setVisibility(View.GONE);
        }

        // The row's own state icon is always kr_blue, whatever the model holds.
        mStateImage.setImageResource(R.drawable.kr_blue);

        // If there is no linked model, the author, description and target texts are not set. They
        // keep whatever the previous binding of this recycled holder left.
        if(model.getWoboModel() != null){
            mUserName.setText("Added by "+model.getWoboModel().getOwnerName());

            mDescription.setText(model.getWoboModel().getDescription());

            // For example, a total of "100" shows as "of 100". An empty or null total clears the
            // text so an earlier row's value does not stay.
            if(!TextUtils.isEmpty(model.getWoboModel().getTotalTargetText())){
                mTargetText.setText("of "+model.getWoboModel().getTotalTargetText());
            }else{
                mTargetText.setText("");
            }

            mAchieveTargetText.setText(model.getWoboModel().getAchieveTarget());

            if(!TextUtils.isEmpty(model.getWoboModel().getColor())){
                // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for anything it cannot parse.
                mAchieveTargetText.setTextColor(Color.parseColor(model.getWoboModel().getColor()));
            }else{
                mAchieveTargetText.setTextColor(mDefaultAchieveTargetColors);
            }
        }


        // The listener is attached on every bind, even when the label is hidden, so it always
        // refers to the current model.
        mAddTakeAwayLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivityContext() instanceof NewMeetingDetailsActivity) {
                    ((NewMeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                }else if(getActivityContext() instanceof New1On1MeetingDetailsActivity){
                    ((New1On1MeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                }
            }
        });

        itemView.setOnClickListener(onClickListener);

        // In read mode the menu is hidden and no popup is built. Outside read mode the icon's
        // visibility is left as the topic-details check set it.
        if(!model.isReadMode()) {

            // The popup is rebuilt on each bind so that its items match the current model's delete
            // permission.
            populateOverFlowMenu(model);

            mOptMenuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup menu was stored as the view's tag by populateOverFlowMenu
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
     * Maps the takeaway's tag string to an icon: "0"–"4" and "6" each have a drawable; for
     * example, "3" gives decision. Any other value, including "5", falls back to bullet.
     */
    private int getTakeawayTag(MeetingTopicAndTakeModel meetingAndTakeaway) {

        if(meetingAndTakeaway.getTag().equals("0")) {
            return R.drawable.bullet;
        }else if(meetingAndTakeaway.getTag().equals("1")) {
            return R.drawable.ai_blue;
        }else if(meetingAndTakeaway.getTag().equals("2")) {
            return R.drawable.idea;
        }else if(meetingAndTakeaway.getTag().equals("3")) {
            return R.drawable.decision;
        }else if(meetingAndTakeaway.getTag().equals("4")) {
            return R.drawable.note;
        }else if(meetingAndTakeaway.getTag().equals("6")) {
            return R.drawable.discussion;
        }else {
            return R.drawable.bullet;
        }

    }

    /**
     * Creates a popup for the row and adds a "Delete" item only when the model allows deletion.
     * Item clicks are sent to the host activity according to the item's title.
     */
    private void populateOverFlowMenu(final MeetingTopicAndTakeModel model) {

        final PopupBoardAction action = new PopupBoardAction(getActivityContext());
        mOptMenuImageView.setTag(action);

        if(model.isCanDelete()) {
            PopupBoardActionItem deleteItem = new PopupBoardActionItem("Delete");
            deleteItem.setViewType(PopupBoardActionItem.VIEW_TYPE.NORMAL.ordinal());
            deleteItem.setBaseEntry(model);
            action.addActionItem(deleteItem);

        }

        action.setOnActionItemClickListener(new PopupBoardAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(int position, View view, boolean isCreated) {

                // The clicked item view carries its PopupBoardActionItem as a tag, and the model
                // is read from that item rather than from the captured parameter.
                PopupBoardActionItem boardEntry = (PopupBoardActionItem) view.getTag();
                MeetingTopicAndTakeModel baseEntry = boardEntry.getBaseEntry();

                // Actions are chosen by exact title text, so each title checked here must match
                // the string given when the item was created.
                String title = action.getChildTitleAtPos(position);

                if(title.equals("Convert to AI")) {

                    if(getActivityContext() instanceof NewMeetingDetailsActivity) {
                        ((NewMeetingDetailsActivity) getActivityContext()).convertToAI(baseEntry.getObjectId());
                    }else if(getActivityContext() instanceof New1On1MeetingDetailsActivity){
                        ((New1On1MeetingDetailsActivity) getActivityContext()).convertToAI(baseEntry.getObjectId());
                    }

                }else if(title.equals("Delete")){

                    if(getActivityContext() instanceof NewMeetingDetailsActivity) {
                        ((NewMeetingDetailsActivity) getActivityContext()).deleteTopicOrTakeaway(baseEntry.getObjectId());
                    }else if(getActivityContext() instanceof New1On1MeetingDetailsActivity){
                        ((New1On1MeetingDetailsActivity) getActivityContext()).deleteTopicOrTakeaway(baseEntry.getObjectId());
                    }

                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the file list container is handled; clicks on views with any other id do nothing.
        int layoutId = view.getId();
        if(layoutId == R.id.file_list_container){
            // This relies on bind having stored the model's file list as this view's tag. The
            // unchecked cast assumes that list is an ArrayList of Attachment.
            ArrayList<Attachment> attachmentList = (ArrayList<Attachment>) view.getTag();
            Intent attachmentIntent = new Intent(getActivityContext(), AttachmentsActivity.class);
            // The host is cast to WBSuperActivity so that its index can be passed as "from_index",
            // together with a flag marking the launch as coming from a meeting.
            attachmentIntent.putExtra("from_index", ((WBSuperActivity)getActivityContext()).getIndex());
            attachmentIntent.putExtra("launch_from_meeting", true);
            attachmentIntent.putExtra("attachment_file_list", attachmentList);
            getActivityContext().startActivity(attachmentIntent);
        }
    }
}
