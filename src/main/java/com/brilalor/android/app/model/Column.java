package com.brilalor.android.app.model;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * A board column of a work stream. All values are kept as text; the object id is the column id.
 */
public class Column extends WBBaseEntry {

	private String WSId;
	private String CName;
	private String status;
	private String createAt;
	private String title;
	private boolean selected;

	public void setWSId(String WSId) {
		this.WSId = WSId;
	}

	public String getCName() {
		return CName;
	}

	public void setCName(String CName) {
		this.CName = CName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
