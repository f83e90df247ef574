package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.TeamData;

/**
 * Receives the team list fetched by TeamListTask.
 */
public interface TeamDataAware {
    void setTeamData(TeamData teamData);
}
