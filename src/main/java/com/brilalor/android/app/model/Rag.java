/*
 * A Serializable pair of an int rag value and a long date, both plain fields whose defaults are 0.
 */
package com.brilalor.android.app.model;

import java.io.Serializable;

public class Rag implements Serializable {

	private int rag;
	private long date;

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getRag() {
		return rag;
	}

	public void setRag(int rag) {
		this.rag = rag;
	}
}
