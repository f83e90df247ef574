/*
 * Holds a function's id, its name and its list of FunctionWorkStream entries; the list is stored
 * as given and stays null until set.
 */
package com.brilalor.android.app.model;

import java.util.List;

public class TeamFunction {

	private int id;
	private String name;
	private List<FunctionWorkStream> workStreams;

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

	public List<FunctionWorkStream> getWorkStreams() {
		return workStreams;
	}

	public void setWorkStreams(List<FunctionWorkStream> workStreams) {
		this.workStreams = workStreams;
	}
}
