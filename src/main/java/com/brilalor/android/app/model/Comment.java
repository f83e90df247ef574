/*
 * Holds one comment with its text, author and timestamps as unconnected fields, each set on its
 * own.
 */
package com.brilalor.android.app.model;

public class Comment {

	private int id;
	private String comment;
	/**
	 * ownerId and owner are set separately; setting the Profile does not update the id, nor the
	 * reverse.
	 */
	private int ownerId;
	private Profile owner;
	private String commenter;
	private long date;
	/**
	 * dateString sits beside the numeric date and is never computed from it here, so the caller
	 * must set both.
	 */
	private String dateString;
	private long modified;
	private int status;
	/**
	 * canEdit and canDelete are ints, not booleans, and stay 0 until set.
	 */
	private int canEdit;
	private int canDelete;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public Profile getOwner() {
		return owner;
	}

	public void setOwner(Profile owner) {
		this.owner = owner;
	}

	public String getCommenter() {
		return commenter;
	}

	public void setCommenter(String commenter) {
		this.commenter = commenter;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCanEdit() {
		return canEdit;
	}

	public void setCanEdit(int canEdit) {
		this.canEdit = canEdit;
	}

	public int getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(int canDelete) {
		this.canDelete = canDelete;
	}
}
