/*
 * Orders MemberActionItem objects by due date, earliest first when toggle is 0 and latest first
 * otherwise; a due date of 0 goes after dated items in both directions.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.MemberActionItem;

import java.util.Comparator;

public class MemberActionItemDueDateComparator implements Comparator<MemberActionItem>{

	private int toggle;
	
	public MemberActionItemDueDateComparator(int toggle) {
		this.toggle = toggle;
	}

	@Override
	public int compare(MemberActionItem lhs, MemberActionItem rhs) {
		// Equal due dates, including two zeros, return 0 before the zero handling.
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
