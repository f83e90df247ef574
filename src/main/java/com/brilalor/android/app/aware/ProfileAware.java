package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.Profile;

/**
 * Receives the user's profile fetched by ProfileTask.
 */
public interface ProfileAware {
    void setProfile(Profile profile);
}
