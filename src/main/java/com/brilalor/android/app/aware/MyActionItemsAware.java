package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.MyActionItem;

import java.util.List;

/**
 * Receives the current user's action items fetched by MyWorkTask or TodayTask.
 */
public interface MyActionItemsAware {
    void setMyActionItems(List<MyActionItem> actionItems);
}
