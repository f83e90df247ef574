/*
 * List row model that extends BaseEntry with header text and colour, group and child ids, its own
 * row-type field, and a per-entry counter for new child ids. RowType lists the view types, and
 * their ordinals are compared with view-holder item view types, as RecyclerItemSwipeCallback does
 * for HEADER.
 */
package com.brilalor.android.app.common;

import com.torvozo.corelibrary.core.commons.BaseEntry;

public class WBBaseEntry extends BaseEntry {

	private String mHeaderText;
	/**
	 * Backs the overridden setRowType and getRowType, so the row type is held here rather than
	 * wherever BaseEntry keeps it.
	 */
	private int mRowType;
	private long groupId;
	private long childID;
	private String headerTextColor;
    /**
     * Starts at 0 for each entry and only moves forward through generateNewChildId.
     */
    private int mNextChildId;

	public String getHeaderText() {
		return mHeaderText;
	}

	public void setHeaderText(String mHeaderText) {
		this.mHeaderText = mHeaderText;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setChildID(long childID) {
		this.childID = childID;
	}

	public long getChildID() {
		return childID;
	}

	public void setHeaderTextColor(String headerTextColor) {
		this.headerTextColor = headerTextColor;
	}

	public String getHeaderTextColor() {
		return headerTextColor;
	}

	@Override
	public void setRowType(int type) {
		this.mRowType = type;
	}

	@Override
	public int getRowType() {
		return this.mRowType;
	}

	/**
	 * Returns the current value and then increments it, so successive calls on one entry give 0,
	 * 1, 2 and so on. The counter is an int, so it wraps to negative after Integer.MAX_VALUE.
	 */
	public long generateNewChildId() {
		long id = mNextChildId;
        mNextChildId++;
        return id;
    }

    /**
     * Ordinals are used as item view types, so inserting or reordering constants changes which
     * rows match a given type. HEADER is ordinal 0 and CONTENT is ordinal 1.
     */
    public enum RowType {
        HEADER,
        CONTENT,
        METRIC_CONTENT,
        COMMENT_CONTENT,
        WORKSTREAM_CONTENT,
        SEARCH_GOAL,
        SEARCH_TEAM,
        SEARCH_USER,
        KR_UPDATE_RANGE,
        KR_UPDATE_YES_NO,
        KR_UPDATE_DEFAULT,
        KR_UPDATE_RANGE_ALL,
        KR_UPDATE_YES_NO_ALL,
        KR_UPDATE_DEFAULT_ALL,
        TEAM_OBJECTIVES,
        SOURCE_GOAL,
        SOURCE_METRIC,
        METRIC_DATA_COMMENT,
        COMMENT_WORKSTREAM,
        ORG_OBJECTIVES,
        OBJECTIVE_DETAIL_HEADER,
        MEETING_LIST_HEADER,
        MEETING_LIST_CONTENT,
        ONE_ON_ONE_MEMBER,
        ATTENDEE_USER,
        ATTENDEE_TEAM,
        MEETING_TOPIC,
        MEETING_NOTES,
        PARENT,
        MEETING_USER_LIST,
        MEETING_GOAL,
        MEETING_AI,
        MEETING_EPA,
        PRIOR_MEETINGS,
        AI_PARENT_COMMENT,
        AI_CHILD_COMMENT,
        TODAY_ACTION_ITEM,
        TODAY_MEETING_LIST_CONTENT,
        MEETING_MEMBERS,
        ADD_MEETING_MEMBERS,
        MEETING_WORKSTREAM,
        MEETING_ATTACHMENT,
        MEETING_KEY_RESULT,
        MEETING_DETAILS_HEADER,
        MEETING_AGENDA_NOTE_BUTTONS,
        AI_SUB_AI,
        AI_LOOPED_USER,
        AI_ADD_TO_LOOP,
        AI_ATTACHMENT,
        AI_WORKSTREAM,
        AI_TEAM,
        VISUAL_BOARD,
        BOARD_WORKSTREAM,
        BOARD_SECTION,
        BOARD_HEADER,
        BOARD_TEAM,
        GLOBAL_SEARCH,;


        /**
         * Compares by identity, which is exact for enum constants.
         */
        public final boolean isHeader() {
            return this == RowType.HEADER;
        }

    }
}
