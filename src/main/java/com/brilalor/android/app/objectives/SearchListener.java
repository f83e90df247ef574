/*
 * Callbacks to start a search, show its results, or clear them.
 */
package com.brilalor.android.app.objectives;

public interface SearchListener {
	public void search();
	
	public void showSearchResult();
	
	public void clearSearchResult();

}
