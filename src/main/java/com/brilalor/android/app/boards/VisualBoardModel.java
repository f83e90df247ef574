package com.brilalor.android.app.boards;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * Visual (shared) board row for board lists and search. Rows of type VISUAL_BOARD are cast to
 * this class; the object id is the board id.
 */
public class VisualBoardModel extends WBBaseEntry
{
	private String name, fullName, ownerName;

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	public void setOwnerName(String ownerName)
	{
		this.ownerName = ownerName;
	}

	public String getOwnerName()
	{
		return ownerName;
	}
}
