/*
 * Orders ActionItemWSListInfo entries by name using the case-sensitive String.compareTo, and flips
 * the sign when toggle is not 0, so a result of 3 becomes -3.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.ActionItemWSListInfo;

import java.util.Comparator;

public class ActionItemWSListInfoOwnerComparator implements Comparator<ActionItemWSListInfo>{
	private int toggle;
	
	public ActionItemWSListInfoOwnerComparator(int toggle){
		this.toggle = toggle;
	}

	@Override
	public int compare(ActionItemWSListInfo lhs, ActionItemWSListInfo rhs) {
		int s = lhs.getName().compareTo(rhs.getName());
		if(s != 0){
			return (toggle == 0)?s:-s;
		}
		return s;
	}
}
