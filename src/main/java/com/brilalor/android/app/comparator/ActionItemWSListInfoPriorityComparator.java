/*
 * Orders ActionItemWSListInfo entries by priority, ascending when toggle is 0 and descending for
 * any other toggle, the same rule ActionItemPriorityComparator applies to MyActionItem.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.ActionItemWSListInfo;

import java.util.Comparator;

public class ActionItemWSListInfoPriorityComparator implements Comparator<ActionItemWSListInfo>{

	private int toggle;
	
	public ActionItemWSListInfoPriorityComparator(int toggle){
		this.toggle = toggle;
	}
	@Override
	public int compare(ActionItemWSListInfo lhs, ActionItemWSListInfo rhs) {
		if(lhs.getPriority() < rhs.getPriority())
			return (toggle == 0) ? -1: 1;
		else if(lhs.getPriority() > rhs.getPriority())
			return (toggle == 0) ? 1: -1;
		else
			return 0;
	}

}
