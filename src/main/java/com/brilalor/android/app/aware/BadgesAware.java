package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.Badge;

import java.util.List;

/**
 * Receives the badges fetched by BadgesTask.
 */
public interface BadgesAware {
    void setBadges(List<Badge> badges);
}
