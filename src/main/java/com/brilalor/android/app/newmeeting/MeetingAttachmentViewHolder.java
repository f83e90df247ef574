/*
 * Binds a meeting topic-or-takeaway model into a recycler row, fills a nested container with one
 * inflated row per child entry, and sends clicks back to whichever of the two meeting detail
 * activities hosts the holder. The add-takeaway label and the nested container both call the
 * host's addTakeAwayClick with the model's object id. The overflow menu is a PopupBoardAction
 * built by populateOverFlowMenu and stored as the menu view's tag, then read back by the menu
 * click handler. Because holders are recycled, each bind sets visibility on both branches of every
 * choice instead of relying on layout defaults.
 */
package com.brilalor.android.app.newmeeting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.meeting.MeetingTopicAndTakeModel;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.teamwork.PopupBoardAction;
import com.brilalor.android.app.teamwork.PopupBoardActionItem;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class MeetingAttachmentViewHolder extends GenericViewHolder {
    private final ImageView mOptMenuImageView;
    private final ImageView mStateImage;
    private final WBTextView mDescription;
    private final WBTextView mAddTakeAwayLabel;
    private final WBTextView mUserName;
    private final LinearLayout mTopicTakeContainer;
    /**
     * Created once from the activity and reused for every nested row inflated in bind.
     */
    private LayoutInflater mInflater;

    public MeetingAttachmentViewHolder(Activity activityContext, View convertView) {
        super(activityContext, convertView);
        mOptMenuImageView = (ImageView) convertView.findViewById(R.id.opt_menu);
        mStateImage = (ImageView) convertView.findViewById(R.id.state_image);
        mDescription = (WBTextView) convertView.findViewById(R.id.takeaway_description);
        mAddTakeAwayLabel = (WBTextView) convertView.findViewById(R.id.add_takeaway_label);
        mUserName = (WBTextView) convertView.findViewById(R.id.user_name);
        mTopicTakeContainer = (LinearLayout) convertView.findViewById(R.id.topic_take_container);
        mInflater = LayoutInflater.from(activityContext);
    }

    @Override
    public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
        // A null entry leaves the row as it is, so it keeps whatever the previous bind showed.
        if (entry != null) {
            // The entry must be a MeetingTopicAndTakeModel; any other WBBaseEntry fails this cast
            // with ClassCastException.
            final MeetingTopicAndTakeModel model = (MeetingTopicAndTakeModel) entry;
            // Topic-details rows show the author and hide the add label and menu; other rows do
            // the reverse.
            if (model.isTopicDetails()) {
                mAddTakeAwayLabel.setVisibility(View.GONE);
                mOptMenuImageView.setVisibility(View.GONE);
                mUserName.setVisibility(View.VISIBLE);
            } else {
                mAddTakeAwayLabel.setVisibility(View.VISIBLE);
                mOptMenuImageView.setVisibility(View.VISIBLE);
                mUserName.setVisibility(View.GONE);
            }

            // The listener captures this bind's model and is replaced on every bind; if the host
            // is neither activity, the click does nothing.
            mAddTakeAwayLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                        ((NewMeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                    } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                        ((New1On1MeetingDetailsActivity) getActivityContext()).addTakeAwayClick(model.getObjectId());
                    }
                }
            });
            // The nested list shows only for non-topic-details models with at least one child; a
            // null or empty list hides the container.
            if (model.getMeetingTopicTakeawayList() != null && model.getMeetingTopicTakeawayList().size() > 0
                    && !model.isTopicDetails()) {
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
                // A recycled holder's container still holds rows from the model it showed before,
                // so without clearing them the rows would pile up.
                mTopicTakeContainer.removeAllViews();
                for (int i = 0; i < model.getMeetingTopicTakeawayList().size(); i++) {
                    MeetingTopicAndTakeModel meetingTopicAndTakeModel = (MeetingTopicAndTakeModel) model.getMeetingTopicTakeawayList().get(i);
                    // With a null parent, the attributes on the inflated root's layout params are
                    // dropped, and addView below gives the row the container's default params.
                    View rowView = mInflater.inflate(R.layout.meeting_agenda_take_list_item, null, false);

                    ImageView optMenu = (ImageView) rowView.findViewById(R.id.opt_menu);
                    // Nested rows never show their own overflow menu.
                    optMenu.setVisibility(View.GONE);

                    WBTextView takeAwayDesc = (WBTextView) rowView.findViewById(R.id.takeaway_description);
                    takeAwayDesc.setText(meetingTopicAndTakeModel.getDescription());
                    ImageView state = (ImageView) rowView.findViewById(R.id.state_image);

                    // Action-item children take their icon from the linked model: rag "2" gives
                    // the red icon whatever the state, otherwise the state picks one of four
                    // icons, and any other state leaves the inflated default.
                    if (meetingTopicAndTakeModel.getRowType() == WBBaseEntry.RowType.MEETING_AI.ordinal()) {
                        if (meetingTopicAndTakeModel.getWoboModel().getRag().equals("2")) {
                            state.setImageResource(R.drawable.red_new);
                        } else {
                            int woboState = meetingTopicAndTakeModel.getWoboModel().getState();
                            if (woboState == StateType.DOING.getValue()) {
                                state.setImageResource(R.drawable.doing_meeting);
                            } else if (woboState == StateType.PAUSE.getValue()) {
                                state.setImageResource(R.drawable.pause_meeting);
                            } else if (woboState == StateType.NEXT.getValue()) {
                                state.setImageResource(R.drawable.next_meeting);
                            } else if (woboState == StateType.DONE.getValue()) {
                                state.setImageResource(R.drawable.done_meeting);
                            }
                        }
                    } else {
                        // Other children use their tag, e.g. tag "3" gives the decision icon.
                        state.setImageResource(getTakeawayTag(meetingTopicAndTakeModel));
                    }

                    mTopicTakeContainer.addView(rowView);
                }
            } else {
                mTopicTakeContainer.setVisibility(View.GONE);
            }
            // The author text is set even on rows where the author view was hidden above.
            mUserName.setText("Added by " + model.getFirstName() + " " + model.getLastName());
            // The main state icon is always the attachment drawable, whatever the model's state.
            mStateImage.setImageResource(R.drawable.attachement_blue);
            setDescription(model);
            // The row click passes the position and entry captured at this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(MeetingAttachmentViewHolder.this, entry, position, view);
                }
            });
            // Read mode hides the menu even where the non-topic branch made it visible. Otherwise
            // a fresh popup is built on each bind.
            if (!model.isReadMode()) {
                populateOverFlowMenu(model);
                mOptMenuImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup comes from the tag set by populateOverFlowMenu; a null tag
                        // makes the click do nothing.
                        PopupBoardAction popupBoardAction = (PopupBoardAction) view.getTag();
                        if (popupBoardAction != null) {
                            popupBoardAction.show(view);
                        }
                    }
                });
            } else {
                mOptMenuImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the tag string to an icon: "0" to "4" and "6" each have a drawable, and "5" or any
     * other value falls back to the bullet, the same as "0".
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
     * The description text is taken from the linked model when one exists. Otherwise the view is
     * cleared.
     */
    private void setDescription(MeetingTopicAndTakeModel model) {
        // Unlike the nested rows, which show each child's own description, the main text comes
        // from the linked model.
        if (model.getWoboModel() != null) {
            mDescription.setText(model.getWoboModel().getDescription());
        } else {
            mDescription.setText("");
        }
    }

    /**
     * Replaces the menu view's previous tag. Only a "Delete" item is ever added here, and only
     * when the model can be deleted, so otherwise the popup has no items.
     */
    private void populateOverFlowMenu(final MeetingTopicAndTakeModel model) {
        final PopupBoardAction action = new PopupBoardAction(getActivityContext());
        mOptMenuImageView.setTag(action);
        if (model.isCanDelete()) {
            PopupBoardActionItem deleteWobo = new PopupBoardActionItem("Delete");
            deleteWobo.setViewType(PopupBoardActionItem.VIEW_TYPE.NORMAL.ordinal());
            deleteWobo.setBaseEntry(model);
            action.addActionItem(deleteWobo);
        }
        action.setOnActionItemClickListener(new PopupBoardAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(int pos, View anchorView, boolean isChild) {
                // The model is read back from the item stored on the anchor view's tag, and this
                // local shadows the method's model parameter.
                PopupBoardActionItem popupBoardActionItem = (PopupBoardActionItem) anchorView.getTag();
                MeetingTopicAndTakeModel model = (MeetingTopicAndTakeModel) popupBoardActionItem.getBaseEntry();
                // Dispatch compares title strings, so each title here must match the text given to
                // PopupBoardActionItem exactly.
                String actionTitle = action.getChildTitleAtPos(pos);
                if (actionTitle.equals("Convert to AI")) {
                    if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                        ((NewMeetingDetailsActivity) getActivityContext()).convertToAI(model.getObjectId());
                    } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                        ((New1On1MeetingDetailsActivity) getActivityContext()).convertToAI(model.getObjectId());
                    }
                } else if (actionTitle.equals("Delete")) {
                    if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                        ((NewMeetingDetailsActivity) getActivityContext()).deleteTopicOrTakeaway(model.getObjectId());
                    } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                        ((New1On1MeetingDetailsActivity) getActivityContext()).deleteTopicOrTakeaway(model.getObjectId());
                    }
                }
            }
        });
    }
}
