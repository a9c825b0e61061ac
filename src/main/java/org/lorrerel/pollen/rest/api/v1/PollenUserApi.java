package org.lorrerel.pollen.rest.api.v1;

import java.util.Optional;

import jakarta.inject.Inject;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.PollenUIContext;
import org.lorrerel.pollen.services.bean.UserBean;
import org.lorrerel.pollen.services.config.PollenServicesConfig;
import org.lorrerel.pollen.services.service.DefaultUrlProvider;
import org.lorrerel.pollen.services.service.SessionService;
import org.lorrerel.pollen.services.service.UserService;

/**
 * User accounts: the connected user's ("me") and, for the user or the administrator, any by id.
 */
@Path("/v1/users")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class PollenUserApi {

    @Inject
    UserService userService;

    @Inject
    SessionService sessionService;

    @Inject
    PollenServicesConfig config;

    @POST
    public UserBean createUser(UserService.NewUser user, @HeaderParam("Pollen-UI-Context") PollenUIContext uiContext) {
        return userService.createUser(user, urls(uiContext));
    }

    @GET
    @Path("me")
    public UserBean getConnectedUser() {
        return sessionService.requireConnectedUser();
    }

    private PollenUrlProvider urls(PollenUIContext uiContext) {
        return new DefaultUrlProvider(Optional.ofNullable(uiContext), config);
    }
}
