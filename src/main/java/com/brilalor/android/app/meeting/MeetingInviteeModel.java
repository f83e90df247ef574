/*
 * Plain data holder for one invitee record of a meeting, with a getter and setter for each field
 * and no other behaviour.
 */
package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

public class MeetingInviteeModel extends WBBaseEntry {


    /**
     * All six values are kept as strings, including the admin flag and the creation time; the
     * setters store what they are given without parsing or checking.
     */
    private String meetingId;
    private String userId;
    private String teamId;
    private String access;
    private String createAt;
    private String isAdmin;

    public void setMeetingId(String meetingId){
        this.meetingId = meetingId;
    }
    public String getMeetingId(){
        return meetingId;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }
    public String getUserId(){
        return userId;
    }

    public void setTeamId(String teamId){
        this.teamId = teamId;
    }
    public String getTeamId(){
        return teamId;
    }

    public void setAccess(String access){
        this.access = access;
    }
    public String getAccess(){
        return access;
    }

    public void setCreateAt(String createAt){
        this.createAt = createAt;
    }
    public String getCreateAt(){
        return createAt;
    }

    public void setIsAdmin(String isAdmin){
        this.isAdmin = isAdmin;
    }
    public String getIsAdmin(){
        return isAdmin;
    }

}
