/*
 * Orders WorkStream objects by the Integer each maps to in the caller-supplied map, smallest
 * first; the constructor's map replaces the empty default.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.WorkStream;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class NewWorkStreamSortOrderComparator implements Comparator<WorkStream> {

	private Map<WorkStream, Integer> workStreamOrder = new LinkedHashMap<WorkStream, Integer>();

	public NewWorkStreamSortOrderComparator(Map<WorkStream, Integer> workStreamOrder) {
		this.workStreamOrder = workStreamOrder;
	}

	@Override
	public int compare(WorkStream lhs, WorkStream rhs) {
		// Both items must be keys in the map, since a missing key yields null and the comparison
		// then throws.
		return workStreamOrder.get(lhs).compareTo(workStreamOrder.get(rhs));
	}

}
