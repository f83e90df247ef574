package com.brilalor.android.app.model;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * A user that an action item can be assigned to or looped in. The object id holds the user id as
 * text, and the image url the user's picture.
 */
public class Member extends WBBaseEntry {

	private int id;
	private String name;
	private String lastName;
	private int self;
	private int teamId;
	private String teamName;
	private boolean selected;

	/**
	 * The name followed by one space and the last name. A null last name is left out, so a name
	 * that already holds the full name is returned as it is.
	 */
	public String getFullName() {
		String fullName = "";

		if (this.getName() != null) {
			fullName = this.getName();
		}

		if (this.getLastName() != null) {
			fullName += " " + this.getLastName();
		}

		return fullName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public int getSelf() {
		return self;
	}

	public void setSelf(int self) {
		this.self = self;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
