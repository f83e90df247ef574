/*
 * Orders ActionItemWSListInfo entries by getRag value, larger values first when toggle is 0 and
 * smaller first otherwise; equal values compare as 0.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.ActionItemWSListInfo;

import java.util.Comparator;

public class ActionItemWSListInfoRedComparator implements Comparator<ActionItemWSListInfo>{
	private int toggle;
	
	public ActionItemWSListInfoRedComparator(int toggle){
		this.toggle = toggle;
	}

	@Override
	public int compare(ActionItemWSListInfo lhs, ActionItemWSListInfo rhs) {
		if(lhs.getRag() < rhs.getRag())
			return (toggle == 0) ? 1: -1;
		else if(lhs.getRag() > rhs.getRag())
			return (toggle == 0) ? -1: 1;
		else
			return 0;
	}

}
