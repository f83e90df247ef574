/*
 * Orders ActionItemWSListInfo entries by actual due date, ascending when toggle is 0 and
 * descending otherwise; an entry whose actual due date is 0 sorts after dated entries regardless
 * of toggle.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.ActionItemWSListInfo;

import java.util.Comparator;

public class ActionItemWSListInfoDueDateComparator implements Comparator<ActionItemWSListInfo>{

	private int toggle;
	
	public ActionItemWSListInfoDueDateComparator(int toggle){
		this.toggle = toggle;
	}

	@Override
	public int compare(ActionItemWSListInfo lhs, ActionItemWSListInfo rhs) {
		// Two equal dates, such as both 0, return 0 here so the zero checks below only ever see
		// differing dates.
		if(lhs.getActualDueDate()==rhs.getActualDueDate()){
			return 0;
		}
		
		// Handles Edge Case if there is no Due Date
		if(lhs.getActualDueDate() == 0){
			return Integer.MAX_VALUE;
		}else if(rhs.getActualDueDate() == 0){
			return Integer.MIN_VALUE;
		}
		
		if(lhs.getActualDueDate() < rhs.getActualDueDate()){
			return (toggle == 0) ? -1: 1;
		}else if(lhs.getActualDueDate()>rhs.getActualDueDate()){
			return (toggle == 0) ? 1: -1;
		}else{
			return 0;
		}
	}

}
