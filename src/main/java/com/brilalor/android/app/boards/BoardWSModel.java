/*
 * Holds one board row's data as plain strings, set and read through paired accessors with no
 * parsing or checks, so every field is null until its setter runs. SearchBoardFragment matches
 * queries against getName, and on a tap reads getTeamID and the inherited object id to pick the
 * screen to open. FilterBoardViewHolder shows getName as the row label.
 */
package com.brilalor.android.app.boards;

import com.brilalor.android.app.common.WBBaseEntry;

public class BoardWSModel extends WBBaseEntry
{
	private String name, fullName;

	/**
	 * Counts are kept as text, so a caller that needs numbers must parse them itself. teamID must
	 * be empty or a decimal integer, because the search screen passes it to Integer.parseInt and
	 * treats empty or 0 as a personal board.
	 */
	private String pace, health, priority, lateCount, riskCount, doingCount, teamID, ownerName;
	private String startDate;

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

	public String getFullName()
	{
		return fullName;
	}

	public void setLateCount(String lateCount)
	{
		this.lateCount = lateCount;
	}

	public String getLateCount()
	{
		return lateCount;
	}

	public void setDoingCount(String doingCount)
	{
		this.doingCount = doingCount;
	}

	public String getDoingCount()
	{
		return doingCount;
	}

	public void setRiskCount(String riskCount)
	{
		this.riskCount = riskCount;
	}

	public String getRiskCount()
	{
		return riskCount;
	}

	public void setPace(String pace)
	{
		this.pace = pace;
	}

	public String getPace()
	{
		return pace;
	}

	public void setHealth(String health)
	{
		this.health = health;
	}

	public String getHealth()
	{
		return health;
	}

	public void setPriority(String priority)
	{
		this.priority = priority;
	}

	public String getPriority()
	{
		return priority;
	}

	public void setTeamID(String teamID)
	{
		this.teamID = teamID;
	}

	public String getTeamID()
	{
		return teamID;
	}

	public void setOwnerName(String ownerName)
	{
		this.ownerName = ownerName;
	}

	public String getOwnerName()
	{
		return ownerName;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public String getStartDate()
	{
		return startDate;
	}

}
