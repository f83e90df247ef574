/*
 * Holds one action item's fields as plain getter/setter pairs with no validation. getName is the
 * only method that derives a value: it joins the first and last names into one display string.
 * Codes and flags such as rag, state, priority, canDelete and canPush are stored as raw ints, and
 * nothing here interprets them. Due dates come in two forms, the String activityDueDate and the
 * long actualDueDate, and this class never converts between them.
 */
package com.brilalor.android.app.model;

public class ActionItemWSListInfo {

	/**
	 * Builds the name from whichever parts are non-null, and never returns null. With "Ann" and
	 * "Lee" it returns "Ann Lee". With a null first name and "Lee" it returns " Lee", because the
	 * space is always prepended to the last name. With both null it returns "".
	 */
	public String getName() {
		String name = "";

		// Without this check, a null first name would be copied into name, and appending the last
		// name would then give "null Lee".
		if (this.getFirstName() != null) {
			name = this.getFirstName();
		}

		if (this.getLastName() != null) {
			name += " " + this.getLastName();
		}

		return name;
	}

	private int activityId;
	private String description;
	private int priority;
	private int userId;
	private int owner;
	private String overDue;
	private String activityDueDate;

	private String userName;
	/**
	 * Plain int with no range check, so any value a setter passes is kept.
	 */
	private int rag;

	private String activityCreatedAt;

	private String firstName;
	private String lastName;
	private int totalComments;
	private int totalAttachments;
	private int boardId;
	/**
	 * Kept as an int rather than a boolean, like canPush; this class does not define which values
	 * mean allowed.
	 */
	private int canDelete;
	private String board;
	/**
	 * A numeric due date held beside the String activityDueDate; the two are set independently and
	 * nothing keeps them in step.
	 */
	private long actualDueDate;
	private int state;
	private int teamId;
	private String teamName;

	private int canPush;

	public int getTotalAttachments() {
		return totalAttachments;
	}

	public void setTotalAttachments(int totalAttachments) {
		this.totalAttachments = totalAttachments;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public int getBoardId() {
		return boardId;
	}

	public void setBoardId(int boardId) {
		this.boardId = boardId;
	}

	public int getTotalComments() {
		return totalComments;
	}

	public void setTotalComments(int totalComments) {
		this.totalComments = totalComments;
	}

	public int getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(int canDelete) {
		this.canDelete = canDelete;
	}

	public long getActualDueDate() {
		return actualDueDate;
	}

	public void setActualDueDate(long actualDueDate) {
		this.actualDueDate = actualDueDate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getActivityDueDate() {
		return activityDueDate;
	}

	public void setActivityDueDate(String activityDueDate) {
		this.activityDueDate = activityDueDate;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public int getCanPush() {
		return canPush;
	}

	public void setCanPush(int canPush) {
		this.canPush = canPush;
	}

	public String getBoard() {
		return board;
	}

	public void setBoard(String board) {
		this.board = board;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getRag() {
		return rag;
	}

	public void setRag(int rag) {
		this.rag = rag;
	}

	public String getActivityCreatedAt() {
		return activityCreatedAt;
	}

	public void setActivityCreatedAt(String activityCreatedAt) {
		this.activityCreatedAt = activityCreatedAt;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public String getOverDue() {
		return overDue;
	}

	public void setOverDue(String overDue) {
		this.overDue = overDue;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
