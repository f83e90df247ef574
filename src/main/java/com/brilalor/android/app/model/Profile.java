/*
 * Holds a user's profile: ids, names, emails, creation and last-visit times, picture, timezone,
 * free-form data text, theme, unseen notification count, role id and a nested MiniProfile. Being
 * Serializable, it can be written out as a whole. getName is the only method that derives a value.
 * Every other member stores or returns one field as given, with no checks.
 */
package com.brilalor.android.app.model;

import java.io.Serializable;

public class Profile implements Serializable {

	private int id;
	private String userName;
	private String email;
	private String firstName;
	private String lastName;
	private String wbEmail;
	/**
	 * Both times are longs that are stored as given; nothing here converts or compares them.
	 */
	private long createdAt;
	private long lastVisitedAt;
	private String picture;
	private String timezone;
	private String data;
	private String theme;
	/**
	 * Stored as given; nothing here keeps it in step with any notification list.
	 */
	private int unseenNotificationCount;
	private int roleId;
	/**
	 * Starts as an empty MiniProfile, so the parser can fill it without creating one.
	 */
	private MiniProfile miniProfile = new MiniProfile();
	/**
	 * Id of the leader of this user. The profile JSON does not carry it, so it stays 0.
	 */
	private int leader;

	/**
	 * Joins first and last name with one space, skipping null parts. Both null gives "".
	 */
	public String getName() {
		// Traces: "Ann" and "Lee" give "Ann Lee", and "Ann" with null gives "Ann". null with "Lee"
		// gives " Lee", because the space is added with the last name whatever the first name was.
		// The same happens for an empty first name.
		String name = "";

		if (this.getFirstName() != null) {
			name = this.getFirstName();
		}

		if (this.getLastName() != null) {
			name += " " + this.getLastName();
		}

		return name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getWbEmail() {
		return wbEmail;
	}

	public void setWbEmail(String wbEmail) {
		this.wbEmail = wbEmail;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public long getLastVisitedAt() {
		return lastVisitedAt;
	}

	public void setLastVisitedAt(long lastVisitedAt) {
		this.lastVisitedAt = lastVisitedAt;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public int getUnseenNotificationCount() {
		return unseenNotificationCount;
	}

	public void setUnseenNotificationCount(int unseenNotificationCount) {
		this.unseenNotificationCount = unseenNotificationCount;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public MiniProfile getMiniProfile() {
		return miniProfile;
	}

	/**
	 * The starting MiniProfile can be replaced here, including with null, after which
	 * getMiniProfile returns null instead of an empty instance.
	 */
	public void setMiniProfile(MiniProfile miniProfile) {
		this.miniProfile = miniProfile;
	}

	public int getLeader() {
		return leader;
	}
}
