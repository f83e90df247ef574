/*
 * Holds a work stream's id, name and goal as plain fields, each stored unchanged by its setter.
 */
package com.brilalor.android.app.model;

public class FunctionWorkStream {

	private int id;
	private String name;
	private String goal;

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

	public void setGoal(String goal) {
		this.goal = goal;
	}
}
