/*
 * Bundles a list of work streams, a list of members and the id of the default work stream. The
 * setters store the given list references directly. The two list fields have package access, so
 * code in this package can also reach them without the getters.
 */
package com.brilalor.android.app.model;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.List;

public class WorkStreamMemberData extends WBBaseEntry {
	
	List<WorkStream> workStreams;
	List<Member> members;
	/**
	 * Kept as a String, not an int, and nothing here checks that it matches an entry in
	 * workStreams.
	 */
	private String defaultWSId; 

	public List<WorkStream> getWorkStreams() {
		return workStreams;
	}

	public void setWorkStreams(List<WorkStream> workStreams) {
		this.workStreams = workStreams;
	}

	public List<Member> getMembers() {
		return members;
	}

	public void setMembers(List<Member> members) {
		this.members = members;
	}

	public String getDefaultWSId() {
		return defaultWSId;
	}

	public void setDefaultWSId(String defaultWSId) {
		this.defaultWSId = defaultWSId;
	}

}
