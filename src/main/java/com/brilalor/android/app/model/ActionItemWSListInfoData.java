/*
 * Pairs one WorkStream with the list of ActionItemWSListInfo entries that go with it; both start
 * null and are kept by reference, so the getter returns the very list that was set.
 */
package com.brilalor.android.app.model;

import java.util.List;

public class ActionItemWSListInfoData {

	private WorkStream workStream;
	private List<ActionItemWSListInfo> actionItemWSListInfos;

	public WorkStream getWorkStream() {
		return workStream;
	}

	public void setWorkStream(WorkStream workStream) {
		this.workStream = workStream;
	}

	public List<ActionItemWSListInfo> getActionItemWSListInfos() {
		return actionItemWSListInfos;
	}

	public void setActionItemWSListInfos(List<ActionItemWSListInfo> actionItemWSListInfos) {
		this.actionItemWSListInfos = actionItemWSListInfos;
	}
}
