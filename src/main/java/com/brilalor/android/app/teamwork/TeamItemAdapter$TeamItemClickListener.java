package com.brilalor.android.app.teamwork;

import com.brilalor.android.app.common.WBBaseEntry;

/**
     * Event handler for the team item
*/
public interface TeamItemAdapter$TeamItemClickListener {
        void onTeamClick(WBBaseEntry teamWorkListModel);
}
