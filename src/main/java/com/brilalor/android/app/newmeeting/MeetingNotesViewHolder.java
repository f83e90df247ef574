/*
 * Binds one meeting topic or takeaway into a recycler row. bind does the work: it shows the author
 * only on the topic details screen, lists attached file names, picks a state icon through
 * getTakeawayTag, and, unless the entry is in read mode, wires the row click and builds an
 * overflow menu through populateOverFlowMenu. That menu is stored in the menu icon's view tag, and
 * the icon's click listener reads it back to show it. Menu choices call back into whichever of
 * three detail activities hosts the row. Tapping the file container opens AttachmentsActivity with
 * the list kept in the container's tag.
 */
package com.brilalor.android.app.newmeeting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilalor.android.app.activity.AttachmentsActivity;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.meeting.MeetingTopicAndTakeModel;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.teamwork.PopupBoardAction;
import com.brilalor.android.app.teamwork.PopupBoardActionItem;
import com.brilalor.android.app.teamwork.PopupBoardActionItem.VIEW_TYPE;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;

public class MeetingNotesViewHolder extends GenericViewHolder implements
        View.OnClickListener {

	private WBTextView mDescription, mUserName;
	private ImageView mStateImage;
	private ImageView mOptMenuImageView;
	private LinearLayout mFileListContainer;
	private LayoutInflater mInflater;

	public MeetingNotesViewHolder(Activity activityContext, View view) {
		super(activityContext, view);
		mFileListContainer = (LinearLayout) view
				.findViewById(R.id.file_list_container);
		mOptMenuImageView = (ImageView) view.findViewById(R.id.opt_menu);
		mStateImage = (ImageView) view.findViewById(R.id.state_image);
		mDescription = (WBTextView) view
				.findViewById(R.id.takeaway_description);
		mUserName = (WBTextView) view.findViewById(R.id.user_name);
		// Created once per holder from the hosting activity and reused for every file row inflated
		// in bind.
		mInflater = LayoutInflater.from(activityContext);
	}

	@Override
	public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
		// A null entry changes nothing, so the views keep whatever an earlier binding of this
		// recycled holder set.
		if (entry != null) {
			// The cast assumes every entry given to this holder is a MeetingTopicAndTakeModel; any
			// other type throws ClassCastException.
			final MeetingTopicAndTakeModel topicAndTakeModel = (MeetingTopicAndTakeModel) entry;
			if (getActivityContext() instanceof TopicDetailsActivity) {
				mUserName.setText("Added by "
						+ topicAndTakeModel.getFirstName() + " "
						+ topicAndTakeModel.getLastName());
				mUserName.setVisibility(View.VISIBLE);
			} else {
				mUserName.setVisibility(View.GONE);
			}

			if (topicAndTakeModel.getFileList() != null
					&& topicAndTakeModel.getFileList().size() > 0) {
				mFileListContainer.setVisibility(View.VISIBLE);
				// The tag carries the file list to onClick, which reads it back as an ArrayList of
				// Attachment.
				mFileListContainer.setTag(topicAndTakeModel.getFileList());
				mFileListContainer.setOnClickListener(MeetingNotesViewHolder.this);
				// Holders are recycled, so without clearing first the file rows from earlier
				// bindings would pile up under the new ones.
				mFileListContainer.removeAllViews();
				for (int i = 0; i < topicAndTakeModel.getFileList().size(); i++) {
					Attachment attachment = topicAndTakeModel.getFileList().get(i);
					View listItemView = mInflater.inflate(
							R.layout.topic_note_file_list_item, null, false);
					WBTextView fileNameTexView = (WBTextView) listItemView
							.findViewById(R.id.file_name);
					fileNameTexView.setText(attachment.getFileName());
					mFileListContainer.addView(listItemView);
				}

			} else {
				mFileListContainer.setVisibility(View.GONE);
			}

			int tag = getTakeawayTag(topicAndTakeModel);
			mStateImage.setImageResource(tag);
			mDescription.setText(topicAndTakeModel.getDescription());

			// Each branch sets both the row listener and the menu visibility, so a recycled row
			// never keeps behaviour from an entry with a different mode.
			if (!topicAndTakeModel.isReadMode()) {
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is the one captured at bind time, not looked up at click
						// time.
						listener.onClick(MeetingNotesViewHolder.this, entry, position, v);
					}
				});
				populateOverFlowMenu(topicAndTakeModel);
				mOptMenuImageView.setVisibility(View.VISIBLE);
				mOptMenuImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup comes from the tag set in populateOverFlowMenu; if no popup is
						// present, the click does nothing.
						PopupBoardAction menu = (PopupBoardAction) v
								.getTag();
						if (menu != null)
							menu.show(v);
					}
				});
			} else {
				itemView.setOnClickListener(null);
				mOptMenuImageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Maps the entry's tag string to an icon: for example "3" gives decision and "6" gives
	 * discussion. Any value not listed, including "5", falls back to the bullet icon.
	 */
	private int getTakeawayTag(MeetingTopicAndTakeModel topicAndTakeModel) {

		int tag = R.drawable.bullet;
		if (topicAndTakeModel.getTag().equals("0")) {
			tag = R.drawable.bullet;
		} else if (topicAndTakeModel.getTag().equals("1")) {
			tag = R.drawable.ai_blue;
		} else if (topicAndTakeModel.getTag().equals("2")) {
			tag = R.drawable.idea;
		} else if (topicAndTakeModel.getTag().equals("3")) {
			tag = R.drawable.decision;
		} else if (topicAndTakeModel.getTag().equals("4")) {
			tag = R.drawable.note;
		} else if (topicAndTakeModel.getTag().equals("6")) {
			tag = R.drawable.discussion;
		}
		return tag;
	}

	private void populateOverFlowMenu(
			MeetingTopicAndTakeModel meetingTopicAndTakeModel) {
		// A new popup is built on every bind and replaces the previous one in the icon's tag, so
		// the menu follows the current entry's permissions.
		final PopupBoardAction action = new PopupBoardAction(getActivityContext());
		mOptMenuImageView.setTag(action);
		if (meetingTopicAndTakeModel.isCanDelete()) {
			PopupBoardActionItem likeMenu = new PopupBoardActionItem("Delete");
			likeMenu.setViewType(VIEW_TYPE.NORMAL.ordinal());
			likeMenu.setBaseEntry(meetingTopicAndTakeModel);
			action.addActionItem(likeMenu);
		}
		if (meetingTopicAndTakeModel.isCanEdit()) {

			// "Convert to AI" is offered only when the entry has no AI id, meaning null, empty or
			// the literal text "null".
			if (meetingTopicAndTakeModel.getAiId() == null
					|| TextUtils.isEmpty(meetingTopicAndTakeModel.getAiId())
					|| "null".equals(meetingTopicAndTakeModel.getAiId())) {

				PopupBoardActionItem editMenu = new PopupBoardActionItem(
						"Convert to AI");
				editMenu.setViewType(VIEW_TYPE.NORMAL.ordinal());
				editMenu.setBaseEntry(meetingTopicAndTakeModel);
				action.addActionItem(editMenu);
			}

		}

		action.setOnActionItemClickListener(new PopupBoardAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(int pos, View view, boolean isSelected) {
				PopupBoardActionItem item = (PopupBoardActionItem) view.getTag();
				// The entry is read from the clicked item rather than from the outer parameter.
				MeetingTopicAndTakeModel meetingTopicAndTakeModel = (MeetingTopicAndTakeModel) item.getBaseEntry();
				// Choices are matched by title text, so these strings must stay identical to the
				// titles added above.
				String clickedItem = action.getChildTitleAtPos(pos);
				if (clickedItem.equals("Convert to AI")) {
					// Only these three host activities are handled; under any other host the
					// choice does nothing.
					if (getActivityContext() instanceof NewMeetingDetailsActivity) {
						((NewMeetingDetailsActivity) getActivityContext())
								.convertToAI(meetingTopicAndTakeModel
										.getObjectId());
					} else if (getActivityContext() instanceof TopicDetailsActivity) {
						((TopicDetailsActivity) getActivityContext())
								.convertToAI(meetingTopicAndTakeModel
										.getObjectId());
					} else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
						((New1On1MeetingDetailsActivity) getActivityContext())
								.convertToAI(meetingTopicAndTakeModel
										.getObjectId());
					}

				} else if (clickedItem.equals("Delete")) {

					if (getActivityContext() instanceof NewMeetingDetailsActivity) {
						((NewMeetingDetailsActivity) getActivityContext())
								.deleteTopicOrTakeaway(meetingTopicAndTakeModel
										.getObjectId());
					} else if (getActivityContext() instanceof TopicDetailsActivity) {
						((TopicDetailsActivity) getActivityContext())
								.deleteTopicOrTakeaway(meetingTopicAndTakeModel
										.getObjectId());
					} else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
						((New1On1MeetingDetailsActivity) getActivityContext())
								.deleteTopicOrTakeaway(meetingTopicAndTakeModel
										.getObjectId());
					}

				}

			}

		});
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the file container are handled here; row and menu clicks use their own
		// listeners.
		if (v.getId() == R.id.file_list_container) {
			ArrayList<Attachment> fileList = (ArrayList<Attachment>) v.getTag();
			Intent intent = new Intent(getActivityContext(),
					AttachmentsActivity.class);
			// The cast requires the host to be a WBSuperActivity; its index is passed on as
			// from_index.
			intent.putExtra("from_index",
					((WBSuperActivity) getActivityContext()).getIndex());
			intent.putExtra("launch_from_meeting", true);
			intent.putExtra("attachment_file_list", fileList);
			getActivityContext().startActivity(intent);
		}
	}
}
