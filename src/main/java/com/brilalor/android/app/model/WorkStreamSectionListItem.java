/*
 * A section list entry that pairs the id and name passed to SectionListItem with an optional
 * WorkStream, which stays null until setWorkStream runs.
 */
package com.brilalor.android.app.model;

public class WorkStreamSectionListItem extends SectionListItem {
	private WorkStream workStream;
	public WorkStreamSectionListItem(int id, String name) {
		super(id, name);
	}
	public WorkStream getWorkStream() {
		return workStream;
	}
	public void setWorkStream(WorkStream workStream) {
		this.workStream = workStream;
	}
	
}
