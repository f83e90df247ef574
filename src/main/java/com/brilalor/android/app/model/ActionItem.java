/*
 * Holds one action item as a plain mutable bean: scalar fields for text, timestamps and integer
 * codes, plus the owner Profile, the work stream and lists of comments, states, rags and
 * attachments. Nothing is derived or checked; each setter stores its argument as given and each
 * field keeps its Java default (0, false or null) until set.
 */
package com.brilalor.android.app.model;

import java.util.List;

public class ActionItem {

	private int id;
	private String description;
	private long createdAt;
	private long lastModified;
	private int state;
	private int rag;
	private int priority;
	private String note;
	private long dueDate;
	private int type;
	private Profile owner;
	/**
	 * The comments list is stored and returned by reference, so a caller that adds to the list
	 * from getComments changes this item's comments directly.
	 */
	private List<Comment> comments;
	private List<State> states;
	private List<Rag> rags;
	private List<Attachment> attachments;
	private WorkStream workStream;
	/**
	 * Set only through setOwner(boolean); a setOwner(null) call binds to the Profile overload,
	 * since null cannot be a boolean.
	 */
	private boolean isOwner;
	private boolean manager;
	private boolean previousOwner;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setRag(int rag) {
		this.rag = rag;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setDueDate(long dueDate) {
		this.dueDate = dueDate;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setOwner(Profile owner) {
		this.owner = owner;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setStates(List<State> states) {
		this.states = states;
	}

	public void setRags(List<Rag> rags) {
		this.rags = rags;
	}

	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}

	public void setWorkStream(WorkStream workStream) {
		this.workStream = workStream;
	}

	public void setManager(boolean manager) {
		this.manager = manager;
	}

	public void setPreviousOwner(boolean previousOwner) {
		this.previousOwner = previousOwner;
	}

	/**
	 * Flag form of setOwner: marks whether the current user owns this action item. It is kept apart
	 * from the owner's Profile set by setOwner(Profile).
	 */
	public void setOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}
}
