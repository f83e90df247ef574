/*
 * A team with a name and its work streams. Teams compare by name, ignoring case. The work stream
 * list is sorted as soon as it is set.
 */
package com.brilalor.android.app.model;

import android.support.annotation.NonNull;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;
import java.util.Collections;

public class TeamModel extends WBBaseEntry implements Comparable{
	private String teamName;	
	private ArrayList<WorkStream> workStreamList;

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamName() {
		return teamName;
	}

	/**
	 * Sorts the caller's own list object in place, so the caller sees the new order too. A null
	 * list makes Collections.sort throw NullPointerException. The list's elements must be mutually
	 * comparable WorkStream objects.
	 */
	public void setWorkStreamList(ArrayList<WorkStream> workStreams) {
		this.workStreamList = workStreams;
		Collections.sort(workStreamList);
	}

	public ArrayList<WorkStream> getWorkStreamList() {
		return workStreamList;
	}
	
	/**
	 * Implements the raw Comparable: an argument that is not a TeamModel throws
	 * ClassCastException, and a null teamName on this object throws NullPointerException. "alpha"
	 * and "Alpha" compare as equal.
	 */
	@Override
	public int compareTo(@NonNull Object another) {
		String anName =((TeamModel)another).getTeamName();

		return teamName.compareToIgnoreCase(anName);
	}
}
