/*
 * Holds one action item with counts in place of attachment and comment lists, and with the owner
 * and work stream as nested Owner and MyWorkStream objects. Each setter stores its value as given;
 * nothing is derived or checked.
 */
package com.brilalor.android.app.model;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * An action item of the My Work and Today lists. Dates are epoch seconds.
 */
public class MyActionItem extends WBBaseEntry {

	private int id;
	private String description;
	private long createdAt;
	/**
	 * A long that defaults to 0, so an item whose due date was never set reads as the start of the
	 * epoch.
	 */
	private long dueDate;
	private int state;
	private int rag;
	private int priority;
	/**
	 * totalAttachments and totalComments are plain int counts, 0 until set, and are not tied to
	 * any list.
	 */
	private int totalAttachments;
	private int totalComments;
	/**
	 * parent and teamName are separate strings; neither is looked up from owner or workStream.
	 */
	private String parent;
	private Owner owner;
	private MyWorkStream workStream;
	private String teamName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public long getDueDate() {
		return dueDate;
	}

	public void setDueDate(long dueDate) {
		this.dueDate = dueDate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getRag() {
		return rag;
	}

	public void setRag(int rag) {
		this.rag = rag;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getTotalAttachments() {
		return totalAttachments;
	}

	public void setTotalAttachments(int totalAttachments) {
		this.totalAttachments = totalAttachments;
	}

	public int getTotalComments() {
		return totalComments;
	}

	public void setTotalComments(int totalComments) {
		this.totalComments = totalComments;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public Owner getOwner() {
		return owner;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	public MyWorkStream getWorkStream() {
		return workStream;
	}

	public void setWorkStream(MyWorkStream workStream) {
		this.workStream = workStream;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
}
