/*
 * Implements the v2 auth routes by delegation. login hands the JSON credentials to UserService and
 * returns its SessionBean, and logout asks SessionService to close the session. No state is kept
 * in this class.
 */
package org.lorrerel.pollen.rest.api.v2;

import jakarta.inject.Inject;

import org.lorrerel.pollen.rest.api.v2.api.AuthApi;
import org.lorrerel.pollen.services.bean.LoginBean;
import org.lorrerel.pollen.services.bean.SessionBean;
import org.lorrerel.pollen.services.service.SessionService;
import org.lorrerel.pollen.services.service.UserService;

/**
 * v2 login (JSON) and logout.
 */
public class AuthResource implements AuthApi {

    @Inject
    UserService userService;

    @Inject
    SessionService sessionService;

    @Override
    public SessionBean login(LoginBean login) {
        return userService.login(login);
    }

    @Override
    public void logout() {
        sessionService.closeSession();
    }
}
