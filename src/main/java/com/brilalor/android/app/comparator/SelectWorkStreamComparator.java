/*
 * Orders WorkStream objects by ascending team id, boxing the left id so Integer.compareTo performs
 * the comparison.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.WorkStream;

import java.util.Comparator;

public class SelectWorkStreamComparator implements Comparator<WorkStream>{

	@Override
	public int compare(WorkStream lhs, WorkStream rhs) {
		return Integer.valueOf(lhs.getTeamId()).compareTo(rhs.getTeamId());
	}

}
