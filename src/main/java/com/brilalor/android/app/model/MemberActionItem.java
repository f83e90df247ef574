/*
 * Holds one action item in flattened form: owner, creator and board appear as ids and strings
 * rather than nested objects, and attachments, tags and comments appear only as counts. Each
 * setter stores its value unchanged, and no field is computed from another.
 */
package com.brilalor.android.app.model;

public class MemberActionItem {

	private int id;
	/**
	 * ownerId sits beside ownerFirstName and ownerLastName; the three are set separately and
	 * nothing keeps them in step.
	 */
	private int ownerId;
	private String description;
	private long createdAt;
	private int state;
	private long dueDate;
	private int type;
	private int rag;
	private String note;
	private int priority;
	private long lastModified;
	private int createdBy;
	/**
	 * repeat, repeatId and repeatOccurrence are independent values; the occurrence is text while
	 * the other two are ints, each 0 or null until set.
	 */
	private int repeat;
	private int repeatId;
	private String repeatOccurrence;
	/**
	 * Counts only, not the attachments, tags or comments themselves; each starts at 0, the same
	 * value an item that has none would hold.
	 */
	private int attachmentCount;
	private int tagCount;
	private int commentsCount;
	/**
	 * boardId is an int and board a string; they are set separately and not checked against each
	 * other.
	 */
	private int boardId;
	private String board;
	private String ownerFirstName;
	private String ownerLastName;
	private String teamName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getDueDate() {
		return dueDate;
	}

	public void setDueDate(long dueDate) {
		this.dueDate = dueDate;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRag() {
		return rag;
	}

	public void setRag(int rag) {
		this.rag = rag;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public void setRepeatId(int repeatId) {
		this.repeatId = repeatId;
	}

	public void setRepeatOccurrence(String repeatOccurrence) {
		this.repeatOccurrence = repeatOccurrence;
	}

	public int getAttachmentCount() {
		return attachmentCount;
	}

	public void setAttachmentCount(int attachmentCount) {
		this.attachmentCount = attachmentCount;
	}

	public void setTagCount(int tagCount) {
		this.tagCount = tagCount;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public void setBoardId(int boardId) {
		this.boardId = boardId;
	}

	public String getBoard() {
		return board;
	}

	public void setBoard(String board) {
		this.board = board;
	}

	public void setOwnerFirstName(String ownerFirstName) {
		this.ownerFirstName = ownerFirstName;
	}

	public void setOwnerLastName(String ownerLastName) {
		this.ownerLastName = ownerLastName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
}
