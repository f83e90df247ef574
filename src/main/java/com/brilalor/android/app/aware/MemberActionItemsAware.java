package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.MemberActionItem;

import java.util.List;

/**
 * Receives a member's action items fetched by MemberActionItemTask.
 */
public interface MemberActionItemsAware {
    void setMemberActionItems(List<MemberActionItem> memberActionItems);
}
