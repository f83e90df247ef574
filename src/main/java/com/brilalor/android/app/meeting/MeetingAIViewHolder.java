/*
 * Binds one meeting topic or takeaway row in a RecyclerView list. bind() first sets which controls
 * show, depending on whether the row sits in topic details or note view. It then fills the
 * attachment count, the nested takeaway rows, the file names, the state icon, the author line and
 * the description. Clicks go to whichever meeting activity hosts the holder, found by instanceof
 * checks on getActivityContext(). View tags carry state to the click handlers: the overflow icon
 * holds the PopupBoardAction built during bind, and the file list container holds the file list
 * that onClick passes to AttachmentsActivity.
 */
package com.brilalor.android.app.meeting;

import android.app.Activity;
import android.content.Intent;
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
import com.brilalor.android.app.newmeeting.TopicDetailsActivity;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.teamwork.PopupBoardAction;
import com.brilalor.android.app.teamwork.PopupBoardActionItem;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;

public class MeetingAIViewHolder extends GenericViewHolder implements View.OnClickListener {
    /**
     * Inflates the nested takeaway rows and file name rows during bind; it is created from the
     * activity passed to the constructor.
     */
    private LayoutInflater mInflater;

    private final ImageView mAttachmentIcon, mOptMenuImageView, mStateImage;
    private final WBTextView mUserName, mDescription, mAttachmentCount;
    private final LinearLayout mTopicTakeContainer, mFileListContainer;
    private final View mUserNameLayout;
    private final View mAddTakeAwayLabelLayout;

    /**
     * Looks up each child view once, so bind only reuses the stored references.
     */
    public MeetingAIViewHolder(Activity activity, View itemView) {
        super(activity, itemView);
        mFileListContainer = (LinearLayout) itemView.findViewById(R.id.file_list_container);
        mOptMenuImageView = (ImageView) itemView.findViewById(R.id.opt_menu);
        mStateImage = (ImageView) itemView.findViewById(R.id.state_image);
        mUserName = (WBTextView) itemView.findViewById(R.id.user_name);
        mUserNameLayout = itemView.findViewById(R.id.name_layout);
        mDescription = (WBTextView) itemView.findViewById(R.id.takeaway_description);
        mAttachmentCount = (WBTextView) itemView.findViewById(R.id.attachment_count);
        mTopicTakeContainer = (LinearLayout) itemView.findViewById(R.id.topic_take_container);
        mAddTakeAwayLabelLayout = itemView.findViewById(R.id.add_takeaway_label_layout);

        mAttachmentIcon = (ImageView) itemView.findViewById(R.id.attachment_icon);
        mInflater = LayoutInflater.from(activity);
    }


    /**
     * Expects baseEntry to be a MeetingTopicAndTakeModel, because the cast below fails for any
     * other type; a null entry returns before any view is touched. The clickListener forwards the
     * holder, entry, position and clicked view to the adapter's listener, and is attached to the
     * whole row near the end.
     */
    @Override
    public void bind(final int position, final WBBaseEntry baseEntry, final RecyclerAdapter.ItemClickListener listener) {
        if (baseEntry == null) return;
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(MeetingAIViewHolder.this, baseEntry, position, v);
            }
        };
        final MeetingTopicAndTakeModel model = (MeetingTopicAndTakeModel) baseEntry;

        // In topic details the row shows the author line and hides the add-takeaway label and
        // overflow menu. Elsewhere the author line is hidden, the overflow menu is shown and the
        // add-takeaway label is hidden only in note view.
        if (model.isTopicDetails()) {
            mAddTakeAwayLabelLayout.setVisibility(View.GONE);
            mOptMenuImageView.setVisibility(View.GONE);
            mUserNameLayout.setVisibility(View.VISIBLE);
        } else {
            if (model.getWoboModel().isNoteView())
                mAddTakeAwayLabelLayout.setVisibility(View.GONE);
            else
                mAddTakeAwayLabelLayout.setVisibility(View.VISIBLE);

            mOptMenuImageView.setVisibility(View.VISIBLE);
            mUserNameLayout.setVisibility(View.GONE);

        }

        // With three attached files, for example, the count reads "3" and the icon shows; a null
        // or empty list hides both.
        if (model.getFileList() != null && model.getFileList().size() > 0) {
            mAttachmentCount.setVisibility(View.VISIBLE);
            mAttachmentIcon.setVisibility(View.VISIBLE);
            mAttachmentCount.setText("" + model.getFileList().size());
        } else {
            mAttachmentCount.setVisibility(View.GONE);
            mAttachmentIcon.setVisibility(View.GONE);
        }

        // Nested takeaways appear only outside topic details. Tapping anywhere in the container
        // adds a takeaway for the parent model's object id, not for the tapped child.
        if (model.getMeetingTopicTakeawayList() != null && model.getMeetingTopicTakeawayList().size() > 0 && !model.isTopicDetails()) {
            mTopicTakeContainer.setVisibility(View.VISIBLE);
            mTopicTakeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                        ((NewMeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                    } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                        ((New1On1MeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                    }
                }
            });
            // A recycled holder still holds the children from its previous bind, so without
            // clearing them rows would pile up on each rebind.
            mTopicTakeContainer.removeAllViews();
            for (int i = 0; i < model.getMeetingTopicTakeawayList().size(); i++) {
                MeetingTopicAndTakeModel model1 = (MeetingTopicAndTakeModel) model.getMeetingTopicTakeawayList().get(i);
                // Inflating with a null root means the layout's root attributes are not applied to
                // the row before addView.
                View itemView = mInflater.inflate(R.layout.meeting_agenda_take_list_item, null, false);
                // Nested rows hide their own overflow menu, so deletion is only offered on the
                // parent row.
                itemView.findViewById(R.id.opt_menu).setVisibility(View.GONE);
                ((WBTextView) itemView.findViewById(R.id.takeaway_description)).setText(model1.getDescription());
                ImageView stateImage=(ImageView) itemView.findViewById(R.id.state_image);
                // MEETING_AI rows use the red icon when rag is "2", and otherwise map the state to
                // one of four icons; any other row type takes its icon from getTakeawayTag.
                if(model1.getRowType()== WBBaseEntry.RowType.MEETING_AI.ordinal()) {
                    if (model1.getWoboModel().getRag().equals("2")) {
                        stateImage.setImageResource(R.drawable.red_new);
                    }else {
                        int state=model1.getWoboModel().getState();
                        if(state==StateType.DOING.getValue()){
                            stateImage.setImageResource(R.drawable.doing_meeting);
                        }else if(state==StateType.PAUSE.getValue()){
                            stateImage.setImageResource(R.drawable.pause_meeting);
                        }else if(state==StateType.NEXT.getValue()){
                            stateImage.setImageResource(R.drawable.next_meeting);
                        }else if(state==StateType.DONE.getValue()){
                            stateImage.setImageResource(R.drawable.done_meeting);
                        }
                    }
                }else{
                    stateImage.setImageResource(getTakeawayTag(model1));
                }
                mTopicTakeContainer.addView(itemView);
            }
        } else {
            mTopicTakeContainer.setVisibility(View.GONE);
        }

        // File names are listed only when files exist and the row is in topic details or note
        // view. The list is stored as the container's tag for onClick to read.
        if (model.getFileList() != null && model.getFileList().size() > 0 && (model.isTopicDetails() || model.isNoteView())) {
            mFileListContainer.setVisibility(View.VISIBLE);
            mFileListContainer.setOnClickListener(this);
            mFileListContainer.removeAllViews();
            mFileListContainer.setTag(model.getFileList());
            for (int i = 0; i < model.getFileList().size(); i++) {
                Attachment attachment = (Attachment) model.getFileList().get(i);
                View itemView = mInflater.inflate(R.layout.topic_note_file_list_item, null, false);
                ((WBTextView) itemView.findViewById(R.id.file_name)).setText(attachment.getFileName());
                mFileListContainer.addView(itemView);
            }
        } else {
            mFileListContainer.setVisibility(View.GONE);
        }
        // The listener is set again on each bind, so it captures the current model rather than one
        // from an earlier position.
        mAddTakeAwayLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                    ((NewMeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                    ((New1On1MeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                }
            }
        });
        // Same rag and state mapping as the nested rows, here for the row's own icon; when the
        // state matches none of the four values, no image is set.
        if (model.getWoboModel().getRag().equals("2")) {
            mStateImage.setImageResource(R.drawable.red_new);
        } else {
            int state=model.getWoboModel().getState();
            if(state==StateType.DOING.getValue()){
                mStateImage.setImageResource(R.drawable.doing_meeting);
            }else if(state==StateType.PAUSE.getValue()){
                mStateImage.setImageResource(R.drawable.pause_meeting);
            }else if(state==StateType.NEXT.getValue()){
                mStateImage.setImageResource(R.drawable.next_meeting);
            }else if(state==StateType.DONE.getValue()){
                mStateImage.setImageResource(R.drawable.done_meeting);
            }
        }
        mUserName.setText("Added by " + model.getWoboModel().getOwnerName());
        if (model.getWoboModel() != null)
            mDescription.setText(model.getWoboModel().getDescription());

        // A tap elsewhere on the row reaches the adapter listener through clickListener.
        itemView.setOnClickListener(clickListener);
        // In read mode the overflow menu is hidden and never built. Otherwise a fresh menu is
        // built each bind, and the icon's listener shows whatever action its tag holds.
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
        } else {
            mOptMenuImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the tag string to an icon, for example "3" gives the decision icon; "5" and any
     * unlisted value fall back to the bullet.
     */
    private int getTakeawayTag(MeetingTopicAndTakeModel model1) {
        if(model1.getTag().equals("0")){
            return R.drawable.bullet;
        }else  if(model1.getTag().equals("1")){
            return  R.drawable.ai_blue;
        }else  if(model1.getTag().equals("2")){
            return  R.drawable.idea;
        }else  if(model1.getTag().equals("3")){
            return  R.drawable.decision;
        }else  if(model1.getTag().equals("4")){
            return  R.drawable.note;
        }else  if(model1.getTag().equals("6")){
            return  R.drawable.discussion;
        }
        return R.drawable.bullet;
    }

    /**
     * Builds a new PopupBoardAction per bind and stores it as the overflow icon's tag for its
     * click listener to read. A Delete item is added only when isCanDelete is true, so otherwise
     * the menu has no items. On a click, the item's base entry is read from the clicked view's
     * tag. A "Delete" title sends its object id to deleteTopicOrTakeaway on one of three host
     * activity types; other hosts ignore it.
     */
    private void populateOverFlowMenu(final MeetingTopicAndTakeModel model) {
        final PopupBoardAction action = new PopupBoardAction(getActivityContext());
        mOptMenuImageView.setTag(action);
        if (model.isCanDelete()) {
            PopupBoardActionItem item = new PopupBoardActionItem("Delete");
            item.setViewType(PopupBoardActionItem.VIEW_TYPE.NORMAL.ordinal());
            item.setBaseEntry(model);
            action.addActionItem(item);
        }
        action.setOnActionItemClickListener(new PopupBoardAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(int position, View view, boolean isFromSlider) {
                PopupBoardActionItem item = (PopupBoardActionItem) view.getTag();
                MeetingTopicAndTakeModel model = (MeetingTopicAndTakeModel) item.getBaseEntry();
                if (action.getChildTitleAtPos(position).equals("Delete")) {
                    if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                        ((NewMeetingDetailsActivity) getActivityContext()).deleteTopicOrTakeaway(model.getObjectId());
                    } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                        ((New1On1MeetingDetailsActivity) getActivityContext()).deleteTopicOrTakeaway(model.getObjectId());
                    } else if (getActivityContext() instanceof TopicDetailsActivity) {
                        ((TopicDetailsActivity) getActivityContext()).deleteTopicOrTakeaway(model.getObjectId());
                    }
                }
            }
        });
    }

    /**
     * Only the file list container is handled. The host activity must be a WBSuperActivity for its
     * index to be read, and the tag must hold the ArrayList set in bind, so that it can be passed
     * as the attachment_file_list extra.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.file_list_container:
                ArrayList<Attachment> fileList = (ArrayList<Attachment>) view.getTag();
                Intent intent = new Intent(getActivityContext(), AttachmentsActivity.class);
                intent.putExtra("from_index", ((WBSuperActivity) getActivityContext()).getIndex());
                intent.putExtra("launch_from_meeting", true);
                intent.putExtra("attachment_file_list", fileList);
                getActivityContext().startActivity(intent);
                break;
        }
    }
}
