package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.TeamInfo;

/**
 * Receives one team's details fetched by TeamInfoTask.
 */
public interface TeamInfoAware {
    void setTeamInfo(TeamInfo teamInfo);
}
