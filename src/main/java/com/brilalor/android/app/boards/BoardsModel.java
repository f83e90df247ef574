/*
 * Groups a board type, a BoardModel and a list of column entries under one entry; the list and
 * model are stored and returned by reference.
 */
package com.brilalor.android.app.boards;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

public class BoardsModel extends WBBaseEntry
{
	/**
	 * Starts as an empty string rather than null, so getBoardType returns non-null until a caller
	 * sets null.
	 */
	private String boardType = "";
	private BoardModel boardModel;

	private ArrayList<WBBaseEntry> columnList;

	public void setBoardType(String boardType)
	{
		this.boardType = boardType;
	}

	public String getBoardType()
	{
		return boardType;
	}

	public void setColumnList(ArrayList<WBBaseEntry> columnList)
	{
		this.columnList = columnList;
	}

	public ArrayList<WBBaseEntry> getColumnList()
	{
		return columnList;
	}

	public void setBoardModel(BoardModel boardModel)
	{
		this.boardModel = boardModel;
	}

	public BoardModel getBoardModel()
	{
		return boardModel;
	}

}
