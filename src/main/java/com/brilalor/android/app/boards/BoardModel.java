/*
 * Holds the details of one visual board as filled in by whatever parses the board response. Each
 * setter stores its value unchanged, with no parsing or checks. Only the name, the description and
 * the edit permission can be read back from this class; the other fields are stored but have no
 * getter here.
 */
package com.brilalor.android.app.boards;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * The "board" object of a visual board's details, with the fields as the strings of the
 * response. The object id is the board id.
 */
public class BoardModel extends WBBaseEntry
{
	/**
	 * All are kept as raw strings, so createAt and modifiedAt keep whatever format the response
	 * used, and each is null until its setter runs.
	 */
	private String name, description, owner, type, createAt, modifiedAt, shareType, orgId, status;
	private String preferences, firstName, lastName, fullName;
	/**
	 * False only when the response sent canEditBoard "0".
	 */
	private boolean editBoard;

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setCreateAt(String createAt)
	{
		this.createAt = createAt;
	}

	public void setModifiedAt(String modifiedAt)
	{
		this.modifiedAt = modifiedAt;
	}

	public void setShareType(String shareType)
	{
		this.shareType = shareType;
	}

	public void setOrgId(String orgId)
	{
		this.orgId = orgId;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setPreferences(String preferences)
	{
		this.preferences = preferences;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	public void setEditBoard(boolean editBoard)
	{
		this.editBoard = editBoard;
	}

	public boolean isEditBoard()
	{
		return editBoard;
	}
}
