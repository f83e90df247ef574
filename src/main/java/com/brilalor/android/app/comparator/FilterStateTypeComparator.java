/*
 * Orders StateType values by ascending action index, boxing the left index so Integer.compareTo
 * does the comparison.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.StateType;

import java.util.Comparator;

public class FilterStateTypeComparator implements Comparator<StateType>{

	@Override
	public int compare(StateType lhs, StateType rhs) {
		return Integer.valueOf(lhs.getActionIndex()).compareTo(rhs.getActionIndex());
	}

}
