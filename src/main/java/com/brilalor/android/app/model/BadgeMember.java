/*
 * Holds a user's id, first and last name, role and picture string as plain fields; unlike Badge it
 * is not Serializable, and no method joins the two name parts.
 */
package com.brilalor.android.app.model;

public class BadgeMember {

	private int id;
	private String firstName;
	private String lastName;
	private String role;
	private String userPic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
}
