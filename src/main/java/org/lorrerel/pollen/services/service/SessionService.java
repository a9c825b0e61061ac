package org.lorrerel.pollen.services.service;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.NotAuthorizedException;

import io.vertx.core.http.HttpServerRequest;

import org.lorrerel.pollen.services.bean.SessionBean;
import org.lorrerel.pollen.services.bean.UserBean;

/**
 * The sessions opened by a login, and the connected user of the current request, named by its
 * "Authorization: Bearer token" header. No header or an unknown token: anonymous.
 */
@ApplicationScoped
public class SessionService {

    private static final String BEARER = "Bearer ";

    private final Map<String, String> userIdsByToken = new ConcurrentHashMap<>();

    @Inject
    HttpServerRequest request;

    @Inject
    UserService userService;

    public SessionBean openSession(UserBean user) {
        String token = UUID.randomUUID().toString();
        userIdsByToken.put(token, user.id);
        return new SessionBean(token, user);
    }

    /** Ends the current request's session, if any. */
    public void closeSession() {
        currentToken().ifPresent(userIdsByToken::remove);
    }

    /** Ends every session of this user. */
    public void closeSessions(String userId) {
        userIdsByToken.values().removeIf(userId::equals);
    }

    public Optional<String> currentToken() {
        String header = request.getHeader("Authorization");
        if (header == null || !header.startsWith(BEARER)) {
            return Optional.empty();
        }
        return Optional.of(header.substring(BEARER.length()).trim());
    }

    public Optional<UserBean> getConnectedUser() {
        return currentToken().map(userIdsByToken::get).flatMap(userService::findUser);
    }

    /** The connected user, or 401. */
    public UserBean requireConnectedUser() {
        return getConnectedUser().orElseThrow(() -> new NotAuthorizedException(BEARER.trim()));
    }

    /** The connected user when administrator: 401 anonymous, 403 others. */
    public UserBean requireAdministrator() {
        UserBean user = requireConnectedUser();
        if (!user.administrator) {
            throw new ForbiddenException();
        }
        return user;
    }

    public boolean isAdministrator() {
        return getConnectedUser().map(user -> user.administrator).orElse(false);
    }
}
