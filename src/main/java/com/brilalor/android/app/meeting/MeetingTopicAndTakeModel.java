/*
 * Holds one meeting topic or takeaway row as plain fields with getters and setters, and does no
 * work of its own. A topic can carry child rows in meetingTopicTakeawayList, and
 * MeetingTopicViewHolder casts each child back to this class. Children whose row type is
 * MEETING_AI carry their own data in woboModel. The flags topicDetails and readMode, together with
 * canEdit, canDelete and aiId, decide which views the holder shows and which actions it offers.
 * fileList supplies the attachment count and file names that the holder renders.
 */
package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.newmeeting.WoboDataModel;

import java.util.ArrayList;

/**
 * Every value is a string, including ids, positions and timestamps, so any parsing or number
 * handling is left to the code that reads these fields.
 */
public class MeetingTopicAndTakeModel extends WBBaseEntry {

	private String meetingId;
	private String description;
	private String addedBy;
	private String access;
	private String createAt;
	private String modifiedAt;
	private String pos;
	/**
	 * Starts as an empty string rather than null. The view holder treats null, empty or the
	 * literal "null" as having no linked action item, and only in that case does it offer "Convert
	 * to AI".
	 */
	private String aiId="";
	private String nextMeetingAdd;
	/**
	 * A string code that the view holder maps to an icon: for a topic "0", "1", "2", "5", "8" and
	 * "9"; for a takeaway "0", "1", "2", "3", "4" and "6". It must be non-null before binding,
	 * because the mapping calls equals on it.
	 */
	private String tag;
	private String mpos;
	private String firstName;
	private String lastName;
	private String meetingOwner;
	private String meetingType;
	private String meetingStatus;
	private String teamId;
	private String attachCount;
	/**
	 * Together with canDelete, decides which entries the overflow menu gets; canEdit must also be
	 * true before "Convert to AI" appears.
	 */
	private boolean canEdit;
	private boolean canDelete;
	/**
	 * Stays -1 until setState is called. For MEETING_AI children the view holder reads the state
	 * from woboModel instead of this field.
	 */
	private int state=-1;
	/**
	 * When true the view holder clears the row click listener and hides the overflow menu,
	 * whatever topicDetails asked for.
	 */
	private boolean readMode=false;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * The child rows that are drawn inside a topic. The holder casts each element to this class,
	 * so only instances of it belong here.
	 */
	private ArrayList<WBBaseEntry> meetingTopicTakeawayList;

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}
	public String getMeetingId() {
		return meetingId;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}

	public void setAddedBy(String addedBy) {
		this.addedBy = addedBy;
	}
	public String getAddedBy() {
		return addedBy;
	}

	public void setAccess(String access) {
		this.access = access;
	}
	public String getAccess() {
		return access;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
	public String getCreateAt() {
		return createAt;
	}

	public void setModifiedAt(String modifiedAt) {
		this.modifiedAt = modifiedAt;
	}
	public String getModifiedAt() {
		return modifiedAt;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}
	public String getPos() {
		return pos;
	}

	public void setAiId(String aiId) {
		this.aiId = aiId;
	}
	public String getAiId() {
		return aiId;
	}

	public void setNextMeetingAdd(String nextMeetingAdd) {
		this.nextMeetingAdd = nextMeetingAdd;
	}
	public String getNextMeetingAdd() {
		return nextMeetingAdd;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTag() {
		return tag;
	}

	public void setMpos(String mpos) {
		this.mpos = mpos;
	}
	public String getMpos() {
		return mpos;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getFirstName() {
		return firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getLastName() {
		return lastName;
	}

	public void setMeetingOwner(String meetingOwner) {
		this.meetingOwner = meetingOwner;
	}
	public String getMeetingOwner() {
		return meetingOwner;
	}

	public void setMeetingType(String meetingType) {
		this.meetingType = meetingType;
	}
	public String getMeetingType() {
		return meetingType;
	}

	public void setMeetingStatus(String meetingStatus) {
		this.meetingStatus = meetingStatus;
	}
	public String getMeetingStatus() {
		return meetingStatus;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public String getTeamId() {
		return teamId;
	}

	public void setAttachCount(String attachCount) {
		this.attachCount = attachCount;
	}
	public String getAttachCount() {
		return attachCount;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}
	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}
	public boolean isCanEdit() {
		return canEdit;
	}

	public void setReadMode(boolean value){
		this.readMode=value;
	}
	public boolean isReadMode(){
		return readMode;
	}

	/**
	 * Keeps the caller's list object itself, so changes made to that list later show up on the
	 * next bind.
	 */
	public void setMeetingTopicTakeawayList(ArrayList<WBBaseEntry> meetingTopicTakeawayList) {
		this.meetingTopicTakeawayList = meetingTopicTakeawayList;
	}

	public ArrayList<WBBaseEntry> getMeetingTopicTakeawayList() {
		return meetingTopicTakeawayList;
	}

	/**
	 * Must be non-null for any child whose row type is MEETING_AI, because the view holder reads
	 * its description, rag and state without a null check.
	 */
	private WoboDataModel woboModel;
	public void setWoboModel(WoboDataModel woboModel) {
		this.woboModel = woboModel;
	}
	public WoboDataModel getWoboModel() {
		return woboModel;
	}

	/**
	 * True selects the detail layout: author name and file names. False selects the list layout:
	 * the add-takeaway label, the overflow menu and the nested takeaways.
	 */
	private boolean topicDetails;

	public void setTopicDetails(boolean topicDetails) {
		this.topicDetails = topicDetails;
	}

	public boolean isTopicDetails() {
		return topicDetails;
	}

	/**
	 * Its size becomes the attachment count text, so three files show "3". In detail mode the same
	 * list is passed on to AttachmentsActivity.
	 */
	private ArrayList<Attachment> fileList;

	public void setFileList(ArrayList<Attachment> fileList) {
		this.fileList = fileList;
	}

	public ArrayList<Attachment> getFileList() {
		return fileList;
	}

	private boolean noteView;

	public void setNoteView(boolean noteView) {
		this.noteView = noteView;
	}

	public boolean isNoteView() {
		return noteView;
	}


}
