package com.brilalor.android.app.model;

/**
 * One row of a sectioned list: type 1 is a section header, type 0 an item under it. The text is
 * what the row shows, since list adapters display toString().
 */
public class SectionListItem {

	private int type;
	private String text;
	private int sectionPosition;
	private int listPosition;
	private boolean selected;

	public SectionListItem(int type, String text) {
		this.type = type;
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public void setSectionPosition(int sectionPosition) {
		this.sectionPosition = sectionPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return text;
	}
}
