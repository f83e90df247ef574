package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.WorkStreamMemberData;

/**
 * Receives the workstreams and members fetched by WorkStreamAndMemberTask.
 */
public interface WorkStreamMemberDataAware {
    void setWorkStreamMemberData(WorkStreamMemberData workStreamMemberData);
}
