package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.ActionItemWSListInfo;
import com.brilalor.android.app.model.WorkStream;

import java.util.List;

/**
 * Holds one workstream and its action items as delivered by ActionItemsForWorkStreamTask. Done items
 * come separately through setDoneActionItemWSListInfos.
 */
public interface ActionItemWSListInfoDataAware {
    WorkStream getWorkStream();

    void setWorkStream(WorkStream workStream);

    List<ActionItemWSListInfo> getActionItemWSListInfos();

    void setActionItemWSListInfos(List<ActionItemWSListInfo> actionItemWSListInfos);

    void setDoneActionItemWSListInfos(List<ActionItemWSListInfo> doneActionItemWSListInfos);
}
