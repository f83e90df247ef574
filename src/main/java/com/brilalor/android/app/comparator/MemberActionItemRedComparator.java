/*
 * Orders MemberActionItem objects by getRag value, descending when toggle is 0 and ascending
 * otherwise, with equal values comparing as 0.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.MemberActionItem;

import java.util.Comparator;

public class MemberActionItemRedComparator implements Comparator<MemberActionItem>{

	private int toggle;

	public MemberActionItemRedComparator(int toggle) {
		this.toggle = toggle;
	}


	@Override
	public int compare(MemberActionItem lhs, MemberActionItem rhs) {

		if(lhs.getRag() < rhs.getRag())
			return (toggle == 0) ? 1: -1;
		else if(lhs.getRag() > rhs.getRag())
			return (toggle == 0) ? -1: 1;
		else
			return 0;
	}

}
