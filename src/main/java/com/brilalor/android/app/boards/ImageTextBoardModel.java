/*
 * Carries one board item's owner, status, timestamps, user, column and description as plain
 * strings, each set and read through its own accessor pair with no conversion or validation.
 */
package com.brilalor.android.app.boards;

import com.brilalor.android.app.common.WBBaseEntry;

public class ImageTextBoardModel extends WBBaseEntry
{
	/**
	 * All fields are null until set. createAt and modifiedAt stay raw text, so any date handling
	 * or comparison is left to the caller, and boardColumnId is kept as a string id, not as a link
	 * to a column entry.
	 */
	private String owner, status, createAt, modifiedAt, userId, ownerFirstName, ownerLatName, ownerEmail, boardColumnId, description;

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public String getOwner()
	{
		return owner;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getStatus()
	{
		return status;
	}

	public void setCreateAt(String createAt)
	{
		this.createAt = createAt;
	}

	public String getCreateAt()
	{
		return createAt;
	}

	public void setModifiedAt(String modifiedAt)
	{
		this.modifiedAt = modifiedAt;
	}

	public String getModifiedAt()
	{
		return modifiedAt;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setOwnerFirstName(String ownerFirstName)
	{
		this.ownerFirstName = ownerFirstName;
	}

	public String getOwnerFirstName()
	{
		return ownerFirstName;
	}

	public void setOwnerLatName(String ownerLatName)
	{
		this.ownerLatName = ownerLatName;
	}

	public String getOwnerLatName()
	{
		return ownerLatName;
	}

	public void setOwnerEmail(String ownerEmail)
	{
		this.ownerEmail = ownerEmail;
	}

	public String getOwnerEmail()
	{
		return ownerEmail;
	}

	public void setBoardColumnId(String boardColumnId)
	{
		this.boardColumnId = boardColumnId;
	}

	public String getBoardColumnId()
	{
		return boardColumnId;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}
}
