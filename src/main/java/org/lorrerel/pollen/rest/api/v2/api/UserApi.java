/*
 * Declares the v2 user reads. The literal me segment outranks the {userId} template, so
 * /v2/users/me never reaches getUser.
 */
package org.lorrerel.pollen.rest.api.v2.api;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;

import org.lorrerel.pollen.services.bean.UserBean;

@Path("/v2/users")
public interface UserApi {

    @GET
    @Path("me")
    UserBean getConnectedUser();

    @GET
    @Path("{userId}")
    UserBean getUser(@PathParam("userId") String userId);
}
