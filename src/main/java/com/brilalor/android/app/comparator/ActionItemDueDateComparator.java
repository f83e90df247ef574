/*
 * Orders MyActionItem objects by due date, ascending when toggle is 0 and descending otherwise,
 * with items whose due date is 0 placed after dated ones in either direction.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.MyActionItem;

import java.util.Comparator;

public class ActionItemDueDateComparator implements Comparator<MyActionItem>{

	private int toggle;
	
	public ActionItemDueDateComparator(int toggle) {
		this.toggle = toggle;
	}

	@Override
	public int compare(MyActionItem lhs, MyActionItem rhs) {
		// Equal dates, including two zero dates, return 0 before the zero checks run.
		if(lhs.getDueDate()==rhs.getDueDate()){
			return 0;
		}
		
		// Handles Edge Case if there is no Due Date
		if(lhs.getDueDate() == 0){
			return Integer.MAX_VALUE;
		}else if(rhs.getDueDate() == 0){
			return Integer.MIN_VALUE;
		}
		
		if(lhs.getDueDate() < rhs.getDueDate()){
			return (toggle == 0) ? -1: 1;
		}else if(lhs.getDueDate()>rhs.getDueDate()){
			return (toggle == 0) ? 1: -1;
		}else{
			return 0;
		}
	}

}
