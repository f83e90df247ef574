/*
 * Fills one recycled row from a MeetingTopicAndTakeModel and switches between a list layout and a
 * detail layout according to topicDetails. In list mode it inflates a child view for each nested
 * takeaway. In detail mode it inflates one view per attached file name instead. Taps on the
 * add-takeaway label and on the nested list, and the overflow menu's Delete and "Convert to AI",
 * go to the host activity through instanceof checks against NewMeetingDetailsActivity and
 * New1On1MeetingDetailsActivity, passing the model's object id; any other host gets nothing. The
 * overflow menu is rebuilt on each bind and stored as the tag of the menu icon. The file list is
 * stored as the tag of its container, where onClick reads it back to launch AttachmentsActivity.
 */
package com.brilalor.android.app.meeting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilalor.android.app.activity.AttachmentsActivity;
import com.brilalor.android.app.common.RecyclerAdapter.ItemClickListener;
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

/**
 * Acts as its own click listener only for the file list container; every other view gets an
 * anonymous listener inside bind.
 */
public class MeetingTopicViewHolder extends GenericViewHolder implements View.OnClickListener {
    private final ImageView mOptMenuImageView, mStateImage;
    private final WBTextView mDescription, mUserName;
    private final LinearLayout mTopicTakeContainer;
    private final View mAddTakeAwayLabelLayout;
    private final WBTextView mAttachmentCount;
    private final ImageView mAttachmentIcon;
    /**
     * Built from the host activity, so nested rows are inflated with that activity as their
     * context.
     */
    private LayoutInflater mInflater;
    private final LinearLayout mFileListContainer;

    /**
     * Looks up every child view once. The layout must contain each of these ids, because bind uses
     * the fields without null checks.
     */
    public MeetingTopicViewHolder(Activity activity, View itemView) {
        super(activity, itemView);
        mFileListContainer= (LinearLayout) itemView.findViewById(R.id.file_list_container);
        mOptMenuImageView = (ImageView) itemView.findViewById(R.id.opt_menu);
        mStateImage = (ImageView) itemView.findViewById(R.id.state_image);
        mDescription = (WBTextView) itemView.findViewById(R.id.takeaway_description);
        mUserName = (WBTextView) itemView.findViewById(R.id.user_name);
        mTopicTakeContainer = (LinearLayout) itemView.findViewById(R.id.topic_take_container);
        mAddTakeAwayLabelLayout = itemView.findViewById(R.id.add_takeaway_label_layout);
        mAttachmentCount = (WBTextView) itemView.findViewById(R.id.attachment_count);
        mAttachmentIcon = (ImageView) itemView.findViewById(R.id.attachment_icon);
        mInflater = LayoutInflater.from(activity);

    }

    /**
     * The entry must be a MeetingTopicAndTakeModel, or the cast throws. A null entry leaves the
     * views exactly as the previous bind set them. Because holders are reused, each branch below
     * sets visibility both ways, so no state from an earlier row is left showing.
     */
    @Override
    public void bind(int position, WBBaseEntry entry, final ItemClickListener listener) {
        if (entry != null) {
            final MeetingTopicAndTakeModel model = (MeetingTopicAndTakeModel) entry;
            if (model.isTopicDetails()) {
                mAddTakeAwayLabelLayout.setVisibility(View.GONE);
                mOptMenuImageView.setVisibility(View.GONE);
                mUserName.setVisibility(View.VISIBLE);
            } else {
                mAddTakeAwayLabelLayout.setVisibility(View.VISIBLE);
                mOptMenuImageView.setVisibility(View.VISIBLE);
                mUserName.setVisibility(View.GONE);
            }
            // The count and the icon appear only when the list is non-empty. A null list and an
            // empty list both hide them.
            if (model.getFileList()!=null && model.getFileList().size()>0){
                mAttachmentCount.setVisibility(View.VISIBLE);
                mAttachmentIcon.setVisibility(View.VISIBLE);
                mAttachmentCount.setText(model.getFileList().size()+"");
            }else{
                mAttachmentCount.setVisibility(View.GONE);
                mAttachmentIcon.setVisibility(View.GONE);
            }
            // Set again on every bind, so the listener sees the model of the current row and not a
            // recycled one.
            mAddTakeAwayLabelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                        ((NewMeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                    } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                        ((New1On1MeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                    }
                }
            });

            // Nested takeaways appear only in list mode and only when there is at least one child.
            // Detail mode hides the container even when children exist.
            if (model.getMeetingTopicTakeawayList() != null && model.getMeetingTopicTakeawayList().size() > 0 && !model.isTopicDetails()) {
                mTopicTakeContainer.setVisibility(View.VISIBLE);
                mTopicTakeContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                            ((NewMeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                        } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                            ((New1On1MeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                        }
                    }
                });
                // Required because the holder is recycled; without it, the child views of earlier
                // rows would pile up beneath this one.
                mTopicTakeContainer.removeAllViews();
                for (int i = 0; i < model.getMeetingTopicTakeawayList().size(); i++) {
                    MeetingTopicAndTakeModel takeModel = (MeetingTopicAndTakeModel) model.getMeetingTopicTakeawayList().get(i);
                    View takeItemView = mInflater.inflate(R.layout.meeting_agenda_take_list_item, null, false);
                    // The inflated child layout has its own menu icon, and this hides it so that
                    // only the topic row offers actions.
                    takeItemView.findViewById(R.id.opt_menu).setVisibility(View.GONE);
                    ImageView stateView = (ImageView) takeItemView.findViewById(R.id.state_image);
                    // Row types are compared by the ordinal of WBBaseEntry.RowType, so a
                    // MEETING_AI child draws from its WoboDataModel rather than its own fields.
                    if (takeModel.getRowType()==WBBaseEntry.RowType.MEETING_AI.ordinal()){
                        WBTextView mDesc = (WBTextView) takeItemView.findViewById(R.id.takeaway_description);
                        mDesc.setText(takeModel.getWoboModel().getDescription());
                        // A rag of "2" overrides the state icon with the red one. Otherwise the
                        // state picks doing, pause, next or done. A state that matches none of
                        // these leaves whatever icon the freshly inflated layout already had.
                        if (takeModel.getWoboModel().getRag().equals("2")) {
                            stateView.setImageResource(R.drawable.red_new);
                        } else {
                            int state = takeModel.getWoboModel().getState();
                            if (state == StateType.DOING.getValue()) {
                                stateView.setImageResource(R.drawable.doing_meeting);
                            } else if (state == StateType.PAUSE.getValue()) {
                                stateView.setImageResource(R.drawable.pause_meeting);
                            } else if (state == StateType.NEXT.getValue()) {
                                stateView.setImageResource(R.drawable.next_meeting);
                            } else if (state == StateType.DONE.getValue()) {
                                stateView.setImageResource(R.drawable.done_meeting);
                            }
                        }
                    }else{
                        // Any other child row takes its icon from the takeaway tag mapping, so a
                        // tag of "3" gives the decision icon.
                        stateView.setImageResource(getTakeawayTag(takeModel));
                        WBTextView mDesc = (WBTextView) takeItemView.findViewById(R.id.takeaway_description);
                        mDesc.setText(takeModel.getDescription());
                    }
                    mTopicTakeContainer.addView(takeItemView);
                }
            } else {
                mTopicTakeContainer.setVisibility(View.GONE);
            }

            // The file names are listed only in detail mode. The list is kept as the view's tag so
            // that onClick can pass it on without holding a reference to the model.
            if (model.getFileList()!=null && model.getFileList().size()>0 && model.isTopicDetails()){
                mFileListContainer.setVisibility(View.VISIBLE);
                mFileListContainer.setTag(model.getFileList());
                mFileListContainer.setOnClickListener(this);
                mFileListContainer.removeAllViews();
                for (int i = 0; i < model.getFileList().size(); i++) {
                    Attachment takeModel = (Attachment) model.getFileList().get(i);
                    View takeItemView = mInflater.inflate(R.layout.topic_note_file_list_item, null, false);
                    WBTextView mFileName = (WBTextView) takeItemView.findViewById(R.id.file_name);
                    mFileName.setText(takeModel.getFileName());
                    mFileListContainer.addView(takeItemView);
                }
            }else{
                mFileListContainer.setVisibility(View.GONE);
            }

            // The topic icon and text are set on every bind, whatever the mode, so a recycled row
            // never shows the previous description.
            mStateImage.setImageResource(getTopicTag(model));
            mDescription.setText(model.getDescription());
            mUserName.setText("Added by " + model.getFirstName() + " " + model.getLastName());
            // When readMode is set, this hides the menu icon even if list mode made it visible
            // just above, and removes the row click left over from an earlier bind.
            if (model.isReadMode()==false) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the holder, the entry and the position captured by this bind to
                        // the adapter's listener.
                        listener.onClick(MeetingTopicViewHolder.this, entry, position, v);
                    }
                });
                populateOverFlowMenu(model);
                mOptMenuImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the PopupBoardAction that populateOverFlowMenu stored as this
                        // view's tag; the null check covers a view that has no tag.
                        PopupBoardAction popupBoardAction = (PopupBoardAction) v.getTag();
                        if (popupBoardAction != null) {
                            popupBoardAction.show(v);
                        }
                    }
                });
            }else{
                itemView.setOnClickListener(null);
                mOptMenuImageView.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Maps a topic tag to its icon: "0" bullet, "1" ai_blue, "2" idea, "5" green, "8" red, "9"
     * amber. Any other value falls back to the bullet, and a null tag throws.
     */
    private int getTopicTag(MeetingTopicAndTakeModel model) {
        if (model.getTag().equals("0")) {
            return R.drawable.bullet;
        } else if (model.getTag().equals("1")) {
            return R.drawable.ai_blue;
        } else if (model.getTag().equals("2")) {
            return R.drawable.idea;
        } else if (model.getTag().equals("5")) {
            return R.drawable.green_new;
        } else if (model.getTag().equals("8")) {
            return R.drawable.red_new;
        } else if (model.getTag().equals("9")) {
            return R.drawable.amber_new;
        }
        return R.drawable.bullet;
    }

    /**
     * Maps a takeaway tag to its icon, using a different set from topics: "3" decision, "4" note
     * and "6" discussion are added, while "5", "8" and "9" fall back to the bullet. A null tag
     * throws.
     */
    private int getTakeawayTag(MeetingTopicAndTakeModel model) {
        if (model.getTag().equals("0")) {
            return R.drawable.bullet;
        } else if (model.getTag().equals("1")) {
            return R.drawable.ai_blue;
        } else if (model.getTag().equals("2")) {
            return R.drawable.idea;
        } else if (model.getTag().equals("3")) {
            return R.drawable.decision;
        } else if (model.getTag().equals("4")) {
            return R.drawable.note;
        } else if (model.getTag().equals("6")) {
            return R.drawable.discussion;
        }
        return R.drawable.bullet;
    }

    /**
     * Builds a new menu on each call and ties it to the menu icon through its tag. Delete needs
     * canDelete. "Convert to AI" needs both canEdit and an absent aiId. With neither permission
     * the action is created with no items.
     */
    private void populateOverFlowMenu(final MeetingTopicAndTakeModel model) {
        final PopupBoardAction action = new PopupBoardAction(getActivityContext());
        mOptMenuImageView.setTag(action);
        if (model.isCanDelete()) {
            PopupBoardActionItem deleteActionItem = new PopupBoardActionItem("Delete");
            deleteActionItem.setViewType(PopupBoardActionItem.VIEW_TYPE.NORMAL.ordinal());
            deleteActionItem.setBaseEntry(model);
            action.addActionItem(deleteActionItem);
        }
        if (model.isCanEdit()) {
            if (model.getAiId()==null || TextUtils.isEmpty(model.getAiId()) || "null".equals(model.getAiId())){
                PopupBoardActionItem deleteActionItem = new PopupBoardActionItem("Convert to AI");
                deleteActionItem.setViewType(PopupBoardActionItem.VIEW_TYPE.NORMAL.ordinal());
                deleteActionItem.setBaseEntry(model);
                action.addActionItem(deleteActionItem);
            }
        }
        // The chosen action is matched by its title text, so the strings here must stay identical
        // to those passed to the PopupBoardActionItem constructors above.
        action.setOnActionItemClickListener(new PopupBoardAction.OnActionItemClickListener() {
            public void onItemClick(int i, View v, boolean longClick) {
                PopupBoardActionItem pItem = (PopupBoardActionItem) v.getTag();
                // The model comes from the tapped item's base entry, which setBaseEntry set to the
                // bound model.
                MeetingTopicAndTakeModel model = (MeetingTopicAndTakeModel) pItem.getBaseEntry();
                String title = action.getChildTitleAtPos(i);
                if (title.equals("Convert to AI")) {
                    if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                        ((NewMeetingDetailsActivity) getActivityContext()).convertToAI(model.getObjectId());
                    } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                        ((New1On1MeetingDetailsActivity) getActivityContext()).convertToAI(model.getObjectId());
                    }
                } else if (title.equals("Delete")) {
                    if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                        ((NewMeetingDetailsActivity) getActivityContext()).deleteTopicOrTakeaway(model.getObjectId());
                    } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                        ((New1On1MeetingDetailsActivity) getActivityContext()).deleteTopicOrTakeaway(model.getObjectId());
                    }
                }
            }
        });
    }

    /**
     * Handles only the file list container. The host activity must be a WBSuperActivity, because
     * its index is sent to AttachmentsActivity along with the file list read from the view's tag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.file_list_container:
                ArrayList<Attachment> fileList= (ArrayList<Attachment>) view.getTag();
                Intent mIntent = new Intent(getActivityContext(), AttachmentsActivity.class);
                mIntent.putExtra("from_index", ((WBSuperActivity)getActivityContext()).getIndex());
                mIntent.putExtra("launch_from_meeting", true);
                mIntent.putExtra("attachment_file_list", fileList);
                getActivityContext().startActivity(mIntent);
                break;
        }
    }
}
