/*
 * Reads and writes single boolean, long, String and int values in one private preferences file
 * named core_prefs, reached through the application context from CoreApplication. Each call
 * reopens the file by name, and each setter commits its one change at once. Calls therefore need
 * no setup or order beyond CoreApplication supplying its context.
 */
package com.torvozo.corelibrary.core.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceUtil {
	/**
	 * Returns defaultval when the key is absent. A key stored under another type, such as one
	 * written by setInt, makes the read throw ClassCastException.
	 */
	public static boolean getBoolean(String key, boolean defaultval)
	{
		Context ctx = CoreApplication.getInstance().getAppContext();
		SharedPreferences sp = ctx.getSharedPreferences(
    			"core_prefs", 
    			Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultval);
	}
	
	public static void setBoolean(String key, boolean value)
	{
		Context ctx = CoreApplication.getInstance().getAppContext();
		SharedPreferences settings = ctx.getSharedPreferences(
    			"core_prefs", 
    			Context.MODE_PRIVATE);
		// commit writes synchronously and blocks the calling thread until the value is stored; its
		// boolean result is not passed back to the caller.
		Editor edit = settings.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	public static long getLong(String key, long defaultval)
	{
		Context ctx = CoreApplication.getInstance().getAppContext();
		SharedPreferences sp = ctx.getSharedPreferences(
    			"core_prefs", 
    			Context.MODE_PRIVATE);
		return sp.getLong(key, defaultval);
	}
	
	public static void setLong(String key, long value)
	{
		Context ctx = CoreApplication.getInstance().getAppContext();
		SharedPreferences settings = ctx.getSharedPreferences(
    			"core_prefs", 
    			Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putLong(key, value);
		edit.commit();
	}
	
	/**
	 * defaultval may be null, in which case an absent key yields null.
	 */
	public static String getString(String key, String defaultval)
	{
		Context ctx = CoreApplication.getInstance().getAppContext();
		SharedPreferences sp = ctx.getSharedPreferences(
    			"core_prefs", 
    			Context.MODE_PRIVATE);
		return sp.getString(key, defaultval);
	}
	
	public static void setString(String key, String value)
	{
		Context ctx = CoreApplication.getInstance().getAppContext();
		SharedPreferences settings = ctx.getSharedPreferences(
    			"core_prefs", 
    			Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	public static int getInt(String key, int defaultval)
	{
		Context ctx = CoreApplication.getInstance().getAppContext();
		SharedPreferences sp = ctx.getSharedPreferences(
    			"core_prefs", 
    			Context.MODE_PRIVATE);
		return sp.getInt(key, defaultval);
	}
	
	public static void setInt(String key, int value)
	{
		Context ctx = CoreApplication.getInstance().getAppContext();
		SharedPreferences settings = ctx.getSharedPreferences(
    			"core_prefs", 
    			Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	
	
}
