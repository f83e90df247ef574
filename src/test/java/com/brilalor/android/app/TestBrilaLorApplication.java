package com.brilalor.android.app;

import android.Manifest;

import com.segment.analytics.Analytics;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric starts this in place of BrilaLorApplication (its naming rule) and does the host's
 * part first: Android grants a manifest's normal permissions at install time, and each app start
 * is a new process, so the analytics library's process-wide registry starts empty (Robolectric
 * keeps static state between tests).
 */
public class TestBrilaLorApplication extends BrilaLorApplication {

	@Override
	public void onCreate() {
		shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.WAKE_LOCK);
		try {
			Field instances = Analytics.class.getDeclaredField("INSTANCES");
			instances.setAccessible(true);
			((List<?>) instances.get(null)).clear();
			Field singleton = Analytics.class.getDeclaredField("singleton");
			singleton.setAccessible(true);
			singleton.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
