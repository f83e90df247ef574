/*
 * Orders MyActionItem objects by priority number, lowest first when toggle is 0 and highest first
 * for any other toggle value; equal priorities compare as 0.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.MyActionItem;

import java.util.Comparator;

public class ActionItemPriorityComparator implements Comparator<MyActionItem>{

	private int toggle;
	
	public ActionItemPriorityComparator(int toggle) {
		this.toggle = toggle;
	}


	@Override
	public int compare(MyActionItem lhs, MyActionItem rhs) {
		if(lhs.getPriority() < rhs.getPriority())
			return (toggle == 0) ? -1: 1;
		else if(lhs.getPriority() > rhs.getPriority())
			return (toggle == 0) ? 1: -1;
		else
			return 0;
	}

}
