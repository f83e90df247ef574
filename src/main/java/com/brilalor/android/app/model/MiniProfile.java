/*
 * Holds a person's first name, last name, job title and company as a Serializable value. Both
 * names can only be set here, while the title and company can also be read back.
 */
package com.brilalor.android.app.model;

import java.io.Serializable;

public class MiniProfile implements Serializable {

	private String firstName;
	private String lastName;
	private String title;
	private String company;

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
