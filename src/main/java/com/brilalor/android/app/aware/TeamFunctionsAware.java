package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.TeamFunction;

import java.util.List;

/**
 * Receives the team functions fetched by TeamFunctionTask.
 */
public interface TeamFunctionsAware {
    void setTeamFunctions(List<TeamFunction> teamFunctions);
}
