package com.brilalor.android.app.boards;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

/**
 * Model class for team details.
 *
 */
public class BoardTeamModel extends WBBaseEntry {

    /**
     * Work stream entries under this team. The list reference is stored as passed.
     */
    private ArrayList<WBBaseEntry> WSList;
	private String name;
	/**
	 * Kept as a string exactly as set. No numeric parsing or validation happens here.
	 */
	private String memberCount;

    /**
     * @param ws the work stream list to set
     */
    public void setWSList(ArrayList<WBBaseEntry> ws) {
        this.WSList = ws;
    }

    /**
     * @return the work stream list
     */
    public ArrayList<WBBaseEntry> getWSList() {
        return WSList;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param memberCount the memberCount to set
     */
    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * @return the memberCount
     */
    public String getMemberCount() {
        return memberCount;
    }
}
