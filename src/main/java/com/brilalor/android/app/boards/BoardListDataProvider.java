package com.brilalor.android.app.boards;

import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBBaseEntry.RowType;

import java.util.ArrayList;

/**
 * Lays a BoardListGroup out for the boards list. Groups, by position:
 * <ol start="0">
 * <li>a section row without text (not shown);</li>
 * <li>"Favorites": favorite workstreams and visual boards;</li>
 * <li>"Visual Boards";</li>
 * <li>"Teams".</li>
 * </ol>
 * BoardListAdapter relies on these positions (1 and 3 report reordering, 2 cannot be dragged).
 * A group with no entries gets one message row (RowType.HEADER) instead. The entries are the
 * group's own objects, numbered with child ids here; the lists holding them are copies, so a drag
 * reorders this provider only.
 */
class BoardListDataProvider extends AbstractExpandableDataProvider
{
	private final ArrayList<WBBaseEntry> mGroups = new ArrayList<>();
	private final ArrayList<ArrayList<WBBaseEntry>> mChildren = new ArrayList<>();

	public BoardListDataProvider(BoardListGroup boardListGroup)
	{
		WBBaseEntry section = new WBBaseEntry();
		section.setRowType(RowType.BOARD_SECTION.ordinal());
		addGroup(section, new ArrayList<WBBaseEntry>());

		addHeaderGroup("Favorites", boardListGroup.getFavoriteColor(), boardListGroup.getFavorites(),
				"No favorite boards");
		addHeaderGroup("Visual Boards", boardListGroup.getVisualBoardColor(), boardListGroup.getVisualBoards(),
				"No visual boards");
		addHeaderGroup("Teams", boardListGroup.getTeamBoardColor(), boardListGroup.getTeams(),
				"No teams");
	}

	/**
	 * A null list (its group was missing from the response) counts as empty.
	 */
	private void addHeaderGroup(String title, String color, ArrayList<WBBaseEntry> entries, String emptyMessage)
	{
		WBBaseEntry header = new WBBaseEntry();
		header.setRowType(RowType.BOARD_HEADER.ordinal());
		header.setHeaderText(title);
		header.setHeaderTextColor(color);

		ArrayList<WBBaseEntry> children = new ArrayList<>();
		if (entries != null && entries.size() > 0)
		{
			children.addAll(entries);
		}
		else
		{
			WBBaseEntry message = new WBBaseEntry();
			message.setRowType(RowType.HEADER.ordinal());
			message.setHeaderText(emptyMessage);
			children.add(message);
		}
		addGroup(header, children);
	}

	private void addGroup(WBBaseEntry group, ArrayList<WBBaseEntry> children)
	{
		group.setGroupId(mGroups.size());
		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).setChildID(group.generateNewChildId());
		}
		mGroups.add(group);
		mChildren.add(children);
	}

	@Override
	public int getGroupCount()
	{
		return mGroups.size();
	}

	@Override
	public int getChildCount(int groupPosition)
	{
		return mChildren.get(groupPosition).size();
	}

	@Override
	public WBBaseEntry getGroupItem(int groupPosition)
	{
		return mGroups.get(groupPosition);
	}

	@Override
	public WBBaseEntry getChildItem(int groupPosition, int childPosition)
	{
		return mChildren.get(groupPosition).get(childPosition);
	}

	@Override
	public void moveGroupItem(int fromGroupPosition, int toGroupPosition)
	{
		mGroups.add(toGroupPosition, mGroups.remove(fromGroupPosition));
		mChildren.add(toGroupPosition, mChildren.remove(fromGroupPosition));
	}

	/**
	 * A child moved into another group gets a new child id there, so ids stay unique per group.
	 */
	@Override
	public void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition)
	{
		WBBaseEntry item = mChildren.get(fromGroupPosition).remove(fromChildPosition);
		if (fromGroupPosition != toGroupPosition)
		{
			item.setChildID(mGroups.get(toGroupPosition).generateNewChildId());
		}
		mChildren.get(toGroupPosition).add(toChildPosition, item);
	}
}
