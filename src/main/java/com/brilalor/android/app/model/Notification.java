/*
 * Holds one notification entry: who triggered it, its text parts, the activity, team, meeting,
 * goal or metric it points to, its type and action type, and two role flags. Fields are filled
 * through setters and read through getters with no checks or derived values, so each field keeps
 * its Java default (null, 0 or false) until it is set.
 */
package com.brilalor.android.app.model;

public class Notification {

	private String userPic;
	/**
	 * The notification id is text, while the user, activity, owner and team ids below are ints, so
	 * ids of the two kinds need converting before they are compared.
	 */
	private String id;
	private String icon;
	private String iconName;
	private String userName;
	private int userId;
	/**
	 * text, endText and subText are three separate strings; nothing here joins them, so a caller
	 * that shows them together must do the joining itself.
	 */
	private String text;
	private int activityId;
	private String activityTitle;
	private String endText;
	private String subText;
	/**
	 * createdAt is text and time is a long, and the two are set independently, so setting one
	 * leaves the other as it was.
	 */
	private String createdAt;
	private long time;
	private int ownerId;
	private int teamId;
	private String type;
	private String actionType;
	/**
	 * The meeting, goal and metric ids are Strings, unlike the int activityId, so compare them
	 * with equals rather than ==.
	 */
	private String meetingId;
	private String goalId;
	private String meetingType;
	private String metricId;
	/**
	 * Both role flags stay false unless their setters are called with true.
	 */
	private boolean coManager;
	private boolean admin;

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getEndText() {
		return endText;
	}

	public void setEndText(String endText) {
		this.endText = endText;
	}

	public String getSubText() {
		return subText;
	}

	public void setSubText(String subText) {
		this.subText = subText;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getGoalId() {
		return goalId;
	}

	public void setGoalId(String goalId) {
		this.goalId = goalId;
	}

	public String getMeetingType() {
		return meetingType;
	}

	public void setMeetingType(String meetingType) {
		this.meetingType = meetingType;
	}

	public String getMetricId() {
		return metricId;
	}

	public void setMetricId(String metricId) {
		this.metricId = metricId;
	}

	public boolean isCoManager() {
		return coManager;
	}

	public void setCoManager(boolean coManager) {
		this.coManager = coManager;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}
}
