/*
 * Orders MemberActionItem objects by priority, smaller numbers first when toggle is 0 and larger
 * first for any other toggle value; ties compare as 0.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.MemberActionItem;

import java.util.Comparator;

public class MemberActionItemPriorityComparator implements Comparator<MemberActionItem>{

	private int toggle;
	
	public MemberActionItemPriorityComparator(int toggle) {
		this.toggle = toggle;
	}


	@Override
	public int compare(MemberActionItem lhs, MemberActionItem rhs) {
		if(lhs.getPriority() < rhs.getPriority())
			return (toggle == 0) ? -1: 1;
		else if(lhs.getPriority() > rhs.getPriority())
			return (toggle == 0) ? 1: -1;
		else
			return 0;
	}

}
