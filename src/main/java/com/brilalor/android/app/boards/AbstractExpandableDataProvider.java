package com.brilalor.android.app.boards;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * Data behind BoardListAdapter: groups and their children as WBBaseEntry rows. Each entry's row
 * type (a RowType ordinal) is its view type, its group id / child id its stable id, and a header
 * row shows its header text and color. The move methods are called while the user drags a row.
 */
public abstract class AbstractExpandableDataProvider
{
	public abstract int getGroupCount();

	public abstract int getChildCount(int groupPosition);

	public abstract WBBaseEntry getGroupItem(int groupPosition);

	public abstract WBBaseEntry getChildItem(int groupPosition, int childPosition);

	public abstract void moveGroupItem(int fromGroupPosition, int toGroupPosition);

	public abstract void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition);
}
