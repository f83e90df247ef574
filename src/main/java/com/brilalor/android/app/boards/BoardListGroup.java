package com.brilalor.android.app.boards;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

/**
 * Three sections of the board list (favorites, visual boards, teams), each with its own color
 * string. Setters keep the passed list itself, not a copy, and every getter returns null until its
 * setter has run.
 */
public class BoardListGroup extends WBBaseEntry {
	private String teamBoardColor;
	private String visualBoardColor;
	private String favoriteColor;
	private ArrayList<WBBaseEntry> favorites;
	private ArrayList<WBBaseEntry> visualBoards;
	private ArrayList<WBBaseEntry> teams;

	/**
	 * @param favorites the favorites to set
	 */
	public void setFavorites(ArrayList<WBBaseEntry> favorites) {
		this.favorites = favorites;
	}

	/**
	 * @return the favorites
	 */
	public ArrayList<WBBaseEntry> getFavorites() {
		return favorites;
	}

	/**
	 * @param visualBoards the visual boards to set
	 */
	public void setVisualBoards(ArrayList<WBBaseEntry> visualBoards) {
		this.visualBoards = visualBoards;
	}

	/**
	 * @return the visual boards
	 */
	public ArrayList<WBBaseEntry> getVisualBoards() {
		return visualBoards;
	}

	/**
	 * @param teams the teams to set
	 */
	public void setTeams(ArrayList<WBBaseEntry> teams) {
		this.teams = teams;
	}

	/**
	 * @return the teams
	 */
	public ArrayList<WBBaseEntry> getTeams() {
		return teams;
	}

	/**
	 * @param visualBoardColor the visualBoardColor to set
	 */
	public void setVisualBoardColor(String visualBoardColor) {
		this.visualBoardColor = visualBoardColor;
	}

	/**
	 * @return the visualBoardColor
	 */
	public String getVisualBoardColor() {
		return visualBoardColor;
	}

	/**
	 * @param favoriteColor the favoriteColor to set
	 */
	public void setFavoriteColor(String favoriteColor) {
		this.favoriteColor = favoriteColor;
	}

	/**
	 * @return the favoriteColor
	 */
	public String getFavoriteColor() {
		return favoriteColor;
	}

	/**
	 * @param teamBoardColor the teamBoardColor to set
	 */
	public void setTeamBoardColor(String teamBoardColor) {
		this.teamBoardColor = teamBoardColor;
	}

	/**
	 * @return the teamBoardColor
	 */
	public String getTeamBoardColor() {
		return teamBoardColor;
	}
}
