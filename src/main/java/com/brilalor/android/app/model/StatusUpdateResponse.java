package com.brilalor.android.app.model;

/**
 * The action item whose state was changed and the state it was given.
 */
public class StatusUpdateResponse {

	private int id;
	private int state;

	public StatusUpdateResponse(int id, int state) {
		this.id = id;
		this.state = state;
	}

	public int getId() {
		return id;
	}

	public int getState() {
		return state;
	}
}
