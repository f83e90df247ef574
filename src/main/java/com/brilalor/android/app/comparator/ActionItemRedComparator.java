/*
 * Orders MyActionItem objects by their getRag value, highest first when toggle is 0 and lowest
 * first otherwise, the reverse of the priority comparators.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.MyActionItem;

import java.util.Comparator;

public class ActionItemRedComparator implements Comparator<MyActionItem>{

	private int toggle;
	
	public ActionItemRedComparator(int toggle) {
		this.toggle = toggle;
	}
	

	@Override
	public int compare(MyActionItem lhs, MyActionItem rhs) {

		if(lhs.getRag() < rhs.getRag())
			return (toggle == 0) ? 1: -1;
		else if(lhs.getRag() > rhs.getRag())
			return (toggle == 0) ? -1: 1;
		else
			return 0;
	}

}
