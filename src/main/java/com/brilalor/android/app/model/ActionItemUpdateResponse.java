/*
 * Carries an action item's fields in flat form: the owner and creator are integer ids rather than
 * Profile objects, and dates are longs. Each setter stores its value unchanged, and nothing is
 * derived from another field.
 */
package com.brilalor.android.app.model;

public class ActionItemUpdateResponse {

	private int id;
	private long createdAt;
	private long lastModified;
	private long dueDate;
	private int rag;
	private int priority;
	private int state;
	/**
	 * An integer id, unlike ActionItem, whose owner is a Profile; nothing here links the two
	 * forms.
	 */
	private int owner;
	private int type;
	private int createdBy;
	private String note;
	private String description;

	public void setId(int id) {
		this.id = id;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setDueDate(long dueDate) {
		this.dueDate = dueDate;
	}

	public void setRag(int rag) {
		this.rag = rag;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
