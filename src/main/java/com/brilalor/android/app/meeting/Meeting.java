/*
 * Holds one meeting's data as a mutable bean: string fields for identity, scheduling, timer and
 * organiser details, int counters, permission and display flags, lists of related entries, and
 * org.json chart data. Each field is written only by its setter and read only by its getter. No
 * method derives, parses or validates a value, so whatever a caller stores, including null, is
 * exactly what a later getter returns. Because the class extends WBBaseEntry and every nested list
 * is typed as ArrayList<WBBaseEntry>, a Meeting can sit in the same lists as other entries, and
 * its nested lists can mix entry subclasses. No call order is required.
 */
package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields that are never set keep Java defaults: null for every String, list and JSON field, 0 for
 * the three int counters and false for the boolean flags. Readers must therefore handle null
 * before dereferencing any object field.
 */
public class Meeting extends WBBaseEntry {
    /**
     * The identity and ownership references parent, owner, userId and teamId are kept as plain
     * strings. Nothing here checks that they point to existing records or that they agree with
     * each other.
     */
    private String parent;
    private String owner;
    private String userId;
    private String teamId;
    private String type;
    private String status;
    private String interval;
    private String name;
    /**
     * The timestamps from createAt through closedAt are stored as raw strings, with no parsing or
     * time zone conversion. Comparing or ordering them depends on the format the producer wrote.
     * The timezone field below is a separate string and is not applied to these values.
     */
    private String createAt;
    private String schedAt;
    private String repeatEnd;
    private String modifiedAt;
    private String closedAt;
    private String zapierCalendaralendar;
    private String teamContribution;
    private String location;
    private String objective;
    private String duration;
    private String timeSpent;
    private String meetingStartTime;
    private String timerStatus;
    private String preferences;
    private String meetingFromTime;
    private String meetingToTime;
    private String timezone;
    private String timerCounter;
    private String firstname;
    private String lastname;
    private String fullName;
    private String organiserName;
    private String userPicture;
    /**
     * topicCount is a String, while the counters below are ints. A caller that needs it as a
     * number has to parse it and handle a null or non-numeric value itself.
     */
    private String topicCount;
    private String meetingday;
    private String dateTime;
    private String meetingDate;
    private String meetingDatetime;
    /**
     * These counters are independent of the lists: replacing meetingGoalList or meetingAIList does
     * not change goalCount or aiCount. For example, a list of three goals can sit beside a
     * goalCount of 0 unless the caller sets both.
     */
    private int aiCount;
    private int goalCount;
    private int agendaItemsCount;
    /**
     * The permission flags are plain stored values. They are not computed from owner or userId, so
     * whoever builds the object decides them.
     */
    private boolean canEdit;
    private boolean canDelete;
    private boolean canClose;
    /**
     * Each list field keeps the exact reference passed to its setter, so the caller and this
     * object share one ArrayList. Adding to or removing from it on either side is visible to both.
     */
    private ArrayList<WBBaseEntry> priorMeetingList;
    private ArrayList<WBBaseEntry> meetingTopicList;
    private ArrayList<WBBaseEntry> meetingTakeList;
    private ArrayList<WBBaseEntry> meetingInviteesList;
    private ArrayList<WBBaseEntry> meetingGoalList;
    private ArrayList<WBBaseEntry> meetingAIList;
    private boolean showMeetingTrends;
    private boolean showDivider;
    /**
     * Chart data is held as org.json objects and, like the lists, stored by reference. Edits made
     * to the object returned by getSeries or getCategories change what this Meeting holds.
     */
    private JSONObject series;
    private JSONArray categories;
    /**
     * The trend-specific user references are fields separate from owner and userId. They are not
     * copied from those fields and are set only through their own setters.
     */
    private String ownerIdTrends;
    private String userIdTrends;
    private ArrayList<WBBaseEntry> meetingEPAList;
    /**
     * This field is explicitly initialised to false, the same value a boolean field gets by
     * default. A new Meeting therefore starts outside read mode until setReadMode(true) is called.
     */
    private boolean readMode = false;
    /**
     * This field is kept apart from meetingday, and setting one never updates the other.
     */
    private String newMeetingDay;

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getParent() {
        return parent;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return teamId;
    }


    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getInterval() {
        return interval;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setSchedAt(String schedAt) {
        this.schedAt = schedAt;
    }

    public String getSchedAt() {
        return schedAt;
    }

    public void setRepeatEnd(String repeatEnd) {
        this.repeatEnd = repeatEnd;
    }

    public String getRepeatEnd() {
        return repeatEnd;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setClosedAt(String closedAt) {
        this.closedAt = closedAt;
    }

    public String getClosedAt() {
        return closedAt;
    }

    public void setZapierCalendaralendar(String zapierCalendaralendar) {
        this.zapierCalendaralendar = zapierCalendaralendar;
    }

    public String getZapierCalendaralendar() {
        return zapierCalendaralendar;
    }

    public void setTeamContribution(String teamContribution) {
        this.teamContribution = teamContribution;
    }

    public String getTeamContribution() {
        return teamContribution;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getObjective() {
        return objective;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public String getTimeSpent() {
        return timeSpent;
    }

    public void setMeetingStartTime(String meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    public String getMeetingStartTime() {
        return meetingStartTime;
    }

    public void setTimerStatus(String timerStatus) {
        this.timerStatus = timerStatus;
    }

    public String getTimerStatus() {
        return timerStatus;
    }

    public void setPreferences(String preferences) {
        this.preferences = preferences;
    }

    public String getPreferences() {
        return preferences;
    }

    public void setMeetingFromTime(String meetingFromTime) {
        this.meetingFromTime = meetingFromTime;
    }

    public String getMeetingFromTime() {
        return meetingFromTime;
    }

    public void setMeetingToTime(String meetingToTime) {
        this.meetingToTime = meetingToTime;
    }

    public String getMeetingToTime() {
        return meetingToTime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimerCounter(String timerCounter) {
        this.timerCounter = timerCounter;
    }

    public String getTimerCounter() {
        return timerCounter;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setOrganiserName(String organiserName) {
        this.organiserName = organiserName;
    }

    public String getOrganiserName() {
        return organiserName;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setTopicCount(String topicCount) {
        this.topicCount = topicCount;
    }

    public String getTopicCount() {
        return topicCount;
    }

    /**
     * Stores into the field spelled meetingday. Only this accessor pair reads or writes it, and it
     * is unrelated to newMeetingDay.
     */
    public void setMeetingDay(String meetingday) {
        this.meetingday = meetingday;
    }

    public String getMeetingDay() {
        return meetingday;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setMeetingDate(String meetingDate) {
        this.meetingDate = meetingDate;
    }

    public String getMeetingDate() {
        return meetingDate;
    }

    /**
     * The setter is spelled setMeetingDatetime and the getter getMeetingDateTime. Both use the
     * meetingDatetime field, so callers must use each method's exact spelling. This value is
     * separate from meetingDate and dateTime.
     */
    public void setMeetingDatetime(String meetingDatetime) {
        this.meetingDatetime = meetingDatetime;
    }

    public String getMeetingDateTime() {
        return meetingDatetime;
    }

    /**
     * Any int is accepted, including negative values. No bound is enforced, and the value is not
     * checked against the size of meetingAIList.
     */
    public void setAiCount(int aiCount) {
        this.aiCount = aiCount;
    }

    public int getAiCount() {
        return aiCount;
    }

    public void setGoalCount(int goalCount) {
        this.goalCount = goalCount;
    }

    public int getGoalCount() {
        return goalCount;
    }

    public void setAgendaItemsCount(int agendaItemsCount) {
        this.agendaItemsCount = agendaItemsCount;
    }

    public int getAgendaItemsCount() {
        return agendaItemsCount;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public boolean isCanClose() {
        return canClose;
    }

    /**
     * Passing null clears the list, and getPriorMeetingList then returns null rather than an empty
     * list. The other list getters behave the same way until their setters are called.
     */
    public void setPriorMeetingList(ArrayList<WBBaseEntry> priorMeetingList) {
        this.priorMeetingList = priorMeetingList;
    }

    public ArrayList<WBBaseEntry> getPriorMeetingList() {
        return priorMeetingList;
    }

    public void setMeetingTopicList(ArrayList<WBBaseEntry> meetingTopicList) {
        this.meetingTopicList = meetingTopicList;
    }

    public ArrayList<WBBaseEntry> getMeetingTopicList() {
        return meetingTopicList;
    }

    public void setMeetingTakeList(ArrayList<WBBaseEntry> meetingTakeList) {
        this.meetingTakeList = meetingTakeList;
    }

    public ArrayList<WBBaseEntry> getMeetingTakeList() {
        return meetingTakeList;
    }

    public void setMeetingInviteesList(ArrayList<WBBaseEntry> meetingInviteesList) {
        this.meetingInviteesList = meetingInviteesList;
    }

    public ArrayList<WBBaseEntry> getMeetingInviteesList() {
        return meetingInviteesList;
    }

    /**
     * The display flags showMeetingTrends and showDivider carry no logic here; they are only
     * stored and returned.
     */
    public void setShowMeetingTrends(boolean showMeetingTrends) {
        this.showMeetingTrends = showMeetingTrends;
    }

    public boolean isShowMeetingTrends() {
        return showMeetingTrends;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setMeetingGoalList(ArrayList<WBBaseEntry> meetingGoalList) {
        this.meetingGoalList = meetingGoalList;
    }

    public ArrayList<WBBaseEntry> getMeetingGoalList() {
        return meetingGoalList;
    }

    public void setMeetingAIList(ArrayList<WBBaseEntry> meetingAIList) {
        this.meetingAIList = meetingAIList;
    }

    public ArrayList<WBBaseEntry> getMeetingAIList() {
        return meetingAIList;
    }

    public void setSeries(JSONObject series) {
        this.series = series;
    }

    public JSONObject getSeries() {
        return series;
    }

    public void setCategories(JSONArray categories) {
        this.categories = categories;
    }

    public JSONArray getCategories() {
        return categories;
    }

    public void setOwnerIdTrends(String ownerIdTrends) {
        this.ownerIdTrends = ownerIdTrends;
    }

    public String getOwnerIdTrends() {
        return ownerIdTrends;
    }

    public void setUserIdTrends(String userIdTrends) {
        this.userIdTrends = userIdTrends;
    }

    public String getUserIdTrends() {
        return userIdTrends;
    }


    public void setMeetingEPAList(ArrayList<WBBaseEntry> meetingEPAList) {
        this.meetingEPAList = meetingEPAList;
    }

    public ArrayList<WBBaseEntry> getMeetingEPAList() {
        return meetingEPAList;
    }

    /**
     * Only this setter changes readMode, and no other method in the class reads it.
     */
    public void setReadMode(boolean readMode) {
        this.readMode = readMode;
    }

    public boolean isReadMode() {
        return readMode;
    }

    /**
     * Stores the value as given, with no check against meetingday or the date fields.
     */
    public void setNewMeetingDay(String newMeetingDay) {
        this.newMeetingDay = newMeetingDay;
    }

    public String getNewMeetingDay() {
        return newMeetingDay;
    }
}
