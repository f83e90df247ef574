/*
 * Holds eight independent long time values, one per area, each with a setter and a getter. Nothing
 * here compares them, computes an age or decides expiry, so that logic lives with the callers.
 * Every field starts at 0 until its setter runs. The unit is whatever the caller stores, since
 * values are kept exactly as given.
 */
package com.brilalor.android.app.model;

//For cache calculation, need to hold all time
public class CacheTimeModel{
	private long myWorkTime;
	private long todayTime;
	private long teamWorkTime;
	private long teamsTime;
	private long objectivesTime;
	private long meetingsTime;
	private long giveBadgeTime;
	private long notificationTime;
	
	public void setMyWorkTime(long myWorkTime){
		this.myWorkTime = myWorkTime;
	}
	
	public long getMyWorkTime(){
		return myWorkTime;
	}
	
	public void setTodayTime(long todayTime){
		this.todayTime = todayTime;
	}
	
	public long getTodayTime(){
		return todayTime;
	}
	
	public void setTeamWorkTime(long teamWorkTime){
		this.teamWorkTime = teamWorkTime;
	}
	
	public long getTeamWorkTime(){
		return teamWorkTime;
	}
	
	public void setTeamsTime(long teamsTime){
		this.teamsTime = teamsTime;
	}
	
	public long getTeamsTime(){
		return teamsTime;
	}
	
	public void setObjectivesTime(long objectivesTime){
		this.objectivesTime = objectivesTime;
	}
	
	public long getObjectivesTime(){
		return objectivesTime;
	}
	
	public void setMeetingsTime(long meetingsTime){
		this.meetingsTime = meetingsTime;
	}
	
	public long getMeetingsTime(){
		return meetingsTime;
	}

	public void setGiveBadgeTime(long giveBadgeTime){
		this.giveBadgeTime = giveBadgeTime;
	}
	
	public long getGiveBadgeTime(){
		return giveBadgeTime;
	}

	/**
	 * Same pattern as the other setters; only the parameter name differs.
	 */
	public void setNotificationTime(long time){
		this.notificationTime = time;
	}
	
	public long getNotificationTime(){
		return notificationTime;
	}
}
