/*
 * Orders WorkStream objects by the ascending Integer looked up in the map given to the
 * constructor, which replaces the empty HashMap default.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.WorkStream;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class WorkStreamSortOrderComparator implements Comparator<WorkStream> {

	private Map<WorkStream, Integer> workStreamOrder = new HashMap<WorkStream, Integer>();

	public WorkStreamSortOrderComparator(Map<WorkStream, Integer> workStreamOrder) {
		this.workStreamOrder = workStreamOrder;
	}

	@Override
	public int compare(WorkStream lhs, WorkStream rhs) {
		// Both items must be keys in the map; a missing key gives null and the comparison throws.
		return workStreamOrder.get(lhs).compareTo(workStreamOrder.get(rhs));
	}

}
