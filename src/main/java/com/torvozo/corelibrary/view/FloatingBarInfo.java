package com.torvozo.corelibrary.view;

import java.util.ArrayList;

public class FloatingBarInfo {

    // the expanded collapsed res id
    private int mCollapsedResId;
    /**
     * Both resource ids stay 0 until their setters are called.
     */
    private int mExpandedResId;
    // the action array
    private ArrayList<FloatingBarAction> mActionList;

    // ctor
    public FloatingBarInfo(){
        // The list starts empty and is never replaced, so getActions never returns null.
        mActionList = new ArrayList<>();
    }

    // set the collapsed res id
    public void setCollapsedResId(int mCollapsedResId) {
        this.mCollapsedResId = mCollapsedResId;
    }

    // set expanded res id
    public void setExpandedResId(int mExpandedResId) {
        this.mExpandedResId = mExpandedResId;
    }

    // add an action to the list
    public void addActionItem(int actionId, String actionTitle, int actionIconId){

        // create an action
        FloatingBarAction action = new FloatingBarAction(actionId, actionTitle, actionIconId);
        // add to the list
        mActionList.add(action);
    }

    /**
     * Get the expanded resource id
     */
    public int getExpandedResId() {
        return mExpandedResId;
    }

    public int getCollapsedResId() {
        return mCollapsedResId;
    }

    /**
     * Returns the actions
     */
    public ArrayList<FloatingBarAction> getActions(){
        // Returns the live list, so caller edits and later addActionItem calls affect every
        // adapter holding it.
        return mActionList;
    }

    static public class FloatingBarAction{

        // floating bar action
        private int mActionId = -1;
        /**
         * The constructor always overwrites these defaults, so the title is null if null is
         * passed.
         */
        private String mActionTitle = "";
        private int mActionIconId = -1;

        /**
         * Ctor
         */
        public FloatingBarAction( int actionId, String actionTitle, int actionIconId){
            this.mActionId = actionId;
            this.mActionTitle = actionTitle;
            this.mActionIconId = actionIconId;
        }

        public int getActionId() {
            return mActionId;
        }

        public String getActionTitle() {
            return mActionTitle;
        }

        public int getActionIconId() {
            return mActionIconId;
        }
    }
}
