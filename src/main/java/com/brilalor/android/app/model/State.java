package com.brilalor.android.app.model;

import java.io.Serializable;

/**
 * One entry of an action item's state history: a state code and the date it was set (epoch
 * seconds).
 */
public class State implements Serializable {

	private long date;
	private int state;

	public void setDate(long date) {
		this.date = date;
	}

	public void setState(int state) {
		this.state = state;
	}
}
