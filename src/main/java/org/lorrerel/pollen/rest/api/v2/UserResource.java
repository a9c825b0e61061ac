/*
 * Serves the v2 user reads. The connected user comes from SessionService.requireConnectedUser, and
 * a user by id comes from UserService.requireUserOrAdmin. Whatever those calls check decides what
 * each route returns or throws.
 */
package org.lorrerel.pollen.rest.api.v2;

import jakarta.inject.Inject;

import org.lorrerel.pollen.rest.api.v2.api.UserApi;
import org.lorrerel.pollen.services.bean.UserBean;
import org.lorrerel.pollen.services.service.SessionService;
import org.lorrerel.pollen.services.service.UserService;

/**
 * v2 user reads, on the same services as v1.
 */
public class UserResource implements UserApi {

    @Inject
    UserService userService;

    @Inject
    SessionService sessionService;

    @Override
    public UserBean getConnectedUser() {
        return sessionService.requireConnectedUser();
    }

    @Override
    public UserBean getUser(String userId) {
        return userService.requireUserOrAdmin(userId);
    }
}
