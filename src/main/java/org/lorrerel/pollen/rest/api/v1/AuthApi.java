package org.lorrerel.pollen.rest.api.v1;

import jakarta.inject.Inject;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.bean.LoginBean;
import org.lorrerel.pollen.services.bean.SessionBean;
import org.lorrerel.pollen.services.service.SessionService;
import org.lorrerel.pollen.services.service.UserService;

/**
 * Sessions: login with a password or a login provider, logout, lost password, validation mails.
 */
@Path("/v1/auth")
@Produces(MediaType.APPLICATION_JSON)
public class AuthApi {

    @Inject
    UserService userService;

    @Inject
    SessionService sessionService;

    @POST
    @Path("login")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public SessionBean login(@FormParam("login") String login, @FormParam("password") String password) {
        return userService.login(new LoginBean(login, password));
    }

    @POST
    @Path("login2")
    @Consumes(MediaType.APPLICATION_JSON)
    public SessionBean login2Post(LoginBean login) {
        return userService.login(login);
    }

    @PUT
    @Path("login2")
    @Consumes(MediaType.APPLICATION_JSON)
    public SessionBean login2Put(LoginBean login) {
        return login2Post(login);
    }

    @DELETE
    public void logout() {
        sessionService.closeSession();
    }
}
