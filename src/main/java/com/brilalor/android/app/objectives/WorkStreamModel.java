/*
 * Holds one work stream row as WorkStreamController parses it: text fields and numeric ids all
 * kept as strings, plus a boolean view flag. It extends WBBaseEntry so the shared RecyclerAdapter
 * can carry it. WorkStreamViewHolder shows its tag name, and the detail fragment reads its ids and
 * name when a row is tapped.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

public class WorkStreamModel extends WBBaseEntry {

    /**
     * Shown as the row text by WorkStreamViewHolder and passed to the action item screen as the
     * work stream name.
     */
    private String tagName;
    private String teamName;
    private String healthText;
    private String healthImg;
    /**
     * Set from is_view, which parses as false when the key is absent.
     */
    private boolean isView;
    /**
     * Decimal string of ws_id, passed as the work stream key when action items are opened.
     */
    private String wsId;
    private String tagId;
    private String tagOwner;
    /**
     * Decimal string of tagTeamId. The detail fragment parses it as an int and treats "0" as
     * personal, so a non-numeric value would throw there.
     */
    private String tagTeamId;
    private String health;
    private String progress;
    private String tagType;
    private String GId;
    private String done;
    private String redRag;

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setHealthText(String healthText) {
        this.healthText = healthText;
    }

    public String getHealthText() {
        return healthText;
    }

    public void setHealthImg(String healthImg) {
        this.healthImg = healthImg;
    }

    public String getHealthImg() {
        return healthImg;
    }

    public void setIsView(boolean isView) {
        this.isView = isView;
    }

    public boolean isView() {
        return isView;
    }

    public void setWsId(String wsId) {
        this.wsId = wsId;
    }

    public String getWsId() {
        return wsId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagOwner(String tagOwner) {
        this.tagOwner = tagOwner;
    }

    public String getTagOwner() {
        return tagOwner;
    }

    public void setTagTeamId(String tagTeamId) {
        this.tagTeamId = tagTeamId;
    }

    public String getTagTeamId() {
        return tagTeamId;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getHealth() {
        return health;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgress() {
        return progress;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getTagType() {
        return tagType;
    }

    public void setGId(String GId) {
        this.GId = GId;
    }

    public String getGId() {
        return GId;
    }

    public void setDone(String done) {
        this.done = done;
    }

    public String getDone() {
        return done;
    }

    public void setRedRag(String redRag) {
        this.redRag = redRag;
    }

    public String getRedRag() {
        return redRag;
    }

}
