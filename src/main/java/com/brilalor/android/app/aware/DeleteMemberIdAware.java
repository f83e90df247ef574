package com.brilalor.android.app.aware;

/**
 * Receives the id of the team member a delete request removed.
 */
public interface DeleteMemberIdAware {
    void setDeletedMemberId(int memberId);
}
