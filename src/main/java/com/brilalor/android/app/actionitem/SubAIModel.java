/*
 * Holds one sub action item: its text, its checked flag, a state string and a parent string.
 */
package com.brilalor.android.app.actionitem;

import com.brilalor.android.app.common.WBBaseEntry;

public class SubAIModel extends WBBaseEntry {

    /**
     * SubAIViewHolder uses this flag for both the check box and the strike-through background of
     * the name.
     */
    private boolean subAIChecked;
    private String description;
    private String subAIState;
    private String parent;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setSubAIChecked(boolean subAIChecked) {
        this.subAIChecked = subAIChecked;
    }

    public boolean isSubAIChecked() {
        return subAIChecked;
    }

    public void setSubAIState(String subAIState) {
        this.subAIState = subAIState;
    }

    public String getSubAIState() {
        return subAIState;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
