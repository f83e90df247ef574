package com.brilalor.android.app.model;

/**
 * Tokens returned by a successful login, and the signed in user's profile when the server sent
 * one.
 */
public class Login {

	private String accessToken;
	private String expiresIn;
	private String refreshToken;
	private String tokenType;
	private Profile profile;

	public Login(String accessToken, String expiresIn, String refreshToken, String tokenType) {
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
		this.refreshToken = refreshToken;
		this.tokenType = tokenType;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}
}
