/*
 * Groups two lists of teams, held as given; each stays null until its setter is called.
 */
package com.brilalor.android.app.model;

import java.util.List;

public class TeamData {

	private List<Team> myTeams;
	private List<Team> belongTeams;

	public List<Team> getMyTeams() {
		return myTeams;
	}

	public void setMyTeams(List<Team> myTeams) {
		this.myTeams = myTeams;
	}

	public List<Team> getBelongTeams() {
		return belongTeams;
	}

	public void setBelongTeams(List<Team> belongTeams) {
		this.belongTeams = belongTeams;
	}
}
