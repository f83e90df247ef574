/*
 * Holds a badge's id, image name and display name. It is Serializable without a declared
 * serialVersionUID, so Java computes one from the class shape and changing the fields changes it.
 */
package com.brilalor.android.app.model;

import java.io.Serializable;

public class Badge implements Serializable {

	private int id;
	private String imageName;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
