package com.brilalor.android.app.model;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * The work stream an item of My Work or Today belongs to. Stored in the local database as a
 * serialized blob.
 */
public class MyWorkStream extends WBBaseEntry {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
