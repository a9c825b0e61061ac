/*
 * Declares the v2 auth routes. POST login reads a JSON LoginBean and returns the session, and POST
 * logout takes no body.
 */
package org.lorrerel.pollen.rest.api.v2.api;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.bean.LoginBean;
import org.lorrerel.pollen.services.bean.SessionBean;

@Path("/v2/auth")
public interface AuthApi {

    @POST
    @Path("login")
    @Consumes(MediaType.APPLICATION_JSON)
    SessionBean login(LoginBean login);

    @POST
    @Path("logout")
    void logout();
}
