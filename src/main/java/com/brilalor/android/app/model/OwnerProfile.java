/*
 * Serializable pair of first and last name, filled only through its setters; both stay null until
 * set.
 */
package com.brilalor.android.app.model;

import java.io.Serializable;

public class OwnerProfile implements Serializable {

	private String firstName;
	private String lastName;

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
}
