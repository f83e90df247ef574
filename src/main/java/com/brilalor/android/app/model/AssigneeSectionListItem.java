/*
 * A section list entry that carries a Member alongside the id and name passed up to
 * SectionListItem; member stays null until setMember runs.
 */
package com.brilalor.android.app.model;

public class AssigneeSectionListItem extends SectionListItem {
	private Member member;
	public AssigneeSectionListItem(int id, String name) {
		super(id, name);
	}
	public Member getMember() {
		return member;
	}
	public void setMember(Member member) {
		this.member = member;
	}
	
}
