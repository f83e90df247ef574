package com.brilalor.android.app.model;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * The owner of an item of My Work or Today. Stored in the local database as a serialized blob.
 */
public class Owner extends WBBaseEntry {

	private int id;
	private String email;
	private OwnerProfile ownerProfile;

	public void setId(int id) {
		this.id = id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setOwnerProfile(OwnerProfile ownerProfile) {
		this.ownerProfile = ownerProfile;
	}
}
