package com.brilalor.android.app.model;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

/**
 * A work stream (board) of a team. The object id follows the numeric id, so screens that match
 * entries by object id find the work stream by its id.
 */
public class WorkStream extends WBBaseEntry implements Comparable<WorkStream> {

	private int id;
	private String name;
	private String goal;
	private int type;
	private int teamId;
	private String teamName;
	/**
	 * Team name as sent under "tname"; the parser falls back to it when no team name came.
	 */
	private String tName;
	private int status;
	private int columnId;
	private String columnName;
	/**
	 * Null until a work stream with columns is parsed.
	 */
	private ArrayList<Column> columnList;
	private int totalActionItemCount;
	private int totalRedRegCount;
	/**
	 * Null for work streams read from the server list; set for the lists grouped by type.
	 */
	private WorkStreamType workStreamType;
	private boolean selected;

	/**
	 * Sets the id and the object id to its text form, e.g. 12 and "12".
	 */
	public void setId(int id) {
		this.id = id;
		setObjectId(String.valueOf(id));
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGoal() {
		return goal;
	}

	public void setGoal(String goal) {
		this.goal = goal;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String gettName() {
		return tName;
	}

	public void settName(String tName) {
		this.tName = tName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public ArrayList<Column> getColumnList() {
		return columnList;
	}

	public void setColumnList(ArrayList<Column> columnList) {
		this.columnList = columnList;
	}

	public int getTotalActionItemCount() {
		return totalActionItemCount;
	}

	public void setTotalActionItemCount(int totalActionItemCount) {
		this.totalActionItemCount = totalActionItemCount;
	}

	public int getTotalRedRegCount() {
		return totalRedRegCount;
	}

	public void setTotalRedRegCount(int totalRedRegCount) {
		this.totalRedRegCount = totalRedRegCount;
	}

	public WorkStreamType getWorkStreamType() {
		return workStreamType;
	}

	public void setWorkStreamType(WorkStreamType workStreamType) {
		this.workStreamType = workStreamType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Orders by name ignoring case. A null name on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(WorkStream another) {
		return name.compareToIgnoreCase(another.getName());
	}

	/**
	 * Work streams are the same when their ids are, whatever their names or goals. The cached
	 * work stream lists and the sort order maps rely on this.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WorkStream)) {
			return false;
		}
		return id == ((WorkStream) o).id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
