package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.Login;

/**
 * Receives the result of a login or registration: the login itself, or the single sign-on URL
 * to open when the user's company logs in through SSO.
 */
public interface LoginAware {
    void setLogin(Login login);

    void setSSOUrl(String ssoUrl);
}
