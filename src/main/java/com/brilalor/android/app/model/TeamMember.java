/*
 * Stores one membership row with plain setters and getters and no validation. Role data comes as
 * an int role, a roleName text and two flags. Two counts are named pending: the pendingCount int
 * and the pending boolean, each written by its own overload of setPending.
 */
package com.brilalor.android.app.model;

/**
 * A member of a team with the counts of their action items, or a pending invitee (isPending) who
 * has only an id and a name.
 */
public class TeamMember {

	/**
	 * id and userId are separate fields with separate setters, so the row id and the user id can
	 * differ.
	 */
	private int id;
	private int userId;
	private int teamId;
	private int role;
	private String userName;
	private String title;
	private String userPic;
	private String email;
	/**
	 * manager and coManager are independent flags, so both can be true at once.
	 */
	private boolean manager;
	private boolean coManager;
	private String roleName;
	private int priority;
	private int red;
	private int doing;
	/**
	 * Written only by setPending(int). Java picks the overload from the argument's static type, so
	 * setPending(3) sets this count and setPending(true) sets the flag below.
	 */
	private int pendingCount;
	private int next;
	private int done;
	private int late;
	private int people;
	/**
	 * Stored as given; it is not derived here from the other counts.
	 */
	private int badgeCount;
	private boolean pending;

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setManager(boolean manager) {
		this.manager = manager;
	}

	public void setCoManager(boolean coManager) {
		this.coManager = coManager;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getRed() {
		return red;
	}

	public void setRed(int red) {
		this.red = red;
	}

	public int getDoing() {
		return doing;
	}

	public void setDoing(int doing) {
		this.doing = doing;
	}

	public void setNext(int next) {
		this.next = next;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

	public void setLate(int late) {
		this.late = late;
	}

	public void setPeople(int people) {
		this.people = people;
	}

	public void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}

	public boolean isPending() {
		return pending;
	}

	/**
	 * Number of the member's pending action items; unrelated to isPending.
	 */
	public void setPending(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	/**
	 * Marks an invitee who has not joined the team yet.
	 */
	public void setPending(boolean pending) {
		this.pending = pending;
	}
}
