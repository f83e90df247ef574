package com.brilalor.android.app;

import android.Manifest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric starts this in place of BrilaLorApplication (its naming rule). It does the
 * installer's part first: Android grants a manifest's normal permissions at install time.
 */
public class TestBrilaLorApplication extends BrilaLorApplication {

	@Override
	public void onCreate() {
		shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.WAKE_LOCK);
		super.onCreate();
	}
}
