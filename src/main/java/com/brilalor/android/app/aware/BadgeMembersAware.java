package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.BadgeMember;

import java.util.List;

/**
 * Receives the users a badge can be given to, fetched by BadgeMembersTask.
 */
public interface BadgeMembersAware {
    void setMembers(List<BadgeMember> members);
}
