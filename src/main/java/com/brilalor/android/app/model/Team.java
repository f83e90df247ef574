/*
 * Holds a team: its id, name, owner, organisation and company ids, description, state, theme,
 * logo, several rep-prefixed ints, member count, and the owner's picture and name. It is
 * Serializable, so whole Team objects can be written out. Apart from the id and name, fields are
 * only written through setters. Identity is defined by the id alone through equals and hashCode,
 * which lets teams be found in hash-based collections and lists.
 */
package com.brilalor.android.app.model;

import java.io.Serializable;

public class Team implements Serializable {

	private int id;
	private String name;
	private int ownerId;
	/**
	 * admin and parent are Strings, unlike the int owner, organisation and company ids, and are
	 * stored as given.
	 */
	private String admin;
	private String parent;
	private int orgId;
	private int compId;
	private String description;
	private String state;
	private String theme;
	private String logo;
	/**
	 * The rep-prefixed ints are stored exactly as passed; nothing here checks their ranges or
	 * relates them to one another.
	 */
	private int repInterval;
	private int repDay;
	private int repLast;
	private int repNext;
	private int repJobId;
	private int repMonth;
	private int repType;
	private int repSummaryJobId;
	private int memberCount;
	private String ownerPic;
	private String ownerName;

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

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public void setCompId(int compId) {
		this.compId = compId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setRepInterval(int repInterval) {
		this.repInterval = repInterval;
	}

	public void setRepDay(int repDay) {
		this.repDay = repDay;
	}

	public void setRepLast(int repLast) {
		this.repLast = repLast;
	}

	public void setRepNext(int repNext) {
		this.repNext = repNext;
	}

	public void setRepJobId(int repJobId) {
		this.repJobId = repJobId;
	}

	public void setRepMonth(int repMonth) {
		this.repMonth = repMonth;
	}

	public void setRepType(int repType) {
		this.repType = repType;
	}

	public void setRepSummaryJobId(int repSummaryJobId) {
		this.repSummaryJobId = repSummaryJobId;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setOwnerPic(String ownerPic) {
		this.ownerPic = ownerPic;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * Teams are the same when their ids are, whatever their names. The cached team lists rely on
	 * this to find a team again after a refresh.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Team)) {
			return false;
		}
		// Example: a Team with id 5 named "Sales" equals a Team with id 5 named "Ops". Because the
		// check is instanceof, an instance of a Team subclass can equal a plain Team too.
		return id == ((Team) o).id;
	}

	@Override
	public int hashCode() {
		// Returning the id keeps the equals rule for hashing: teams with equal ids always share a
		// hash code.
		return id;
	}
}
