/*
 * Holds one team's summary: the Team itself and its id, its work streams and members, whether it
 * can be deleted, two reporting texts and a set of int counts. Every member stores or returns one
 * field, with no checks.
 */
package com.brilalor.android.app.model;

import java.util.List;

public class TeamInfo {

	/**
	 * teamId is set separately from team, so nothing here keeps it equal to team.getId(); each
	 * must be set on its own.
	 */
	private int teamId;
	private List<TeamWorkStream> workStreams;
	private List<TeamMember> teamMembers;
	/**
	 * Defaults to false until setCanDelete(true) is called.
	 */
	private boolean canDelete;
	private String reportingInterval;
	private String reportingText;
	private Team team;
	/**
	 * The counts are plain ints that default to 0. They are not checked or summed here, so any
	 * total has to be computed by the caller.
	 */
	private int priority;
	private int red;
	private int doing;
	private int pending;
	private int next;
	private int done;
	private int late;
	private int people;

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public List<TeamWorkStream> getWorkStreams() {
		return workStreams;
	}

	public void setWorkStreams(List<TeamWorkStream> workStreams) {
		this.workStreams = workStreams;
	}

	public List<TeamMember> getTeamMembers() {
		return teamMembers;
	}

	public void setTeamMembers(List<TeamMember> teamMembers) {
		this.teamMembers = teamMembers;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public void setReportingInterval(String reportingInterval) {
		this.reportingInterval = reportingInterval;
	}

	public void setReportingText(String reportingText) {
		this.reportingText = reportingText;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getRed() {
		return red;
	}

	public void setRed(int red) {
		this.red = red;
	}

	public int getDoing() {
		return doing;
	}

	public void setDoing(int doing) {
		this.doing = doing;
	}

	public int getPending() {
		return pending;
	}

	public void setPending(int pending) {
		this.pending = pending;
	}

	public void setNext(int next) {
		this.next = next;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

	public int getLate() {
		return late;
	}

	public void setLate(int late) {
		this.late = late;
	}

	public void setPeople(int people) {
		this.people = people;
	}
}
