package com.brilalor.android.app.teamwork;

/**
 * Callbacks of the team / workstream / column picker used when moving an action item to another
 * workstream (SelectNewWorkStreamActivity implements both).
 */
public class ParentLevelAdapter {

    public interface SelectWorkStreamListener {
        void onWorkStreamClick(String workStreamId, int workStreamTeamId);
    }

    public interface SelectColumnListener {
        void onColumnClick(String columnId);
    }
}
