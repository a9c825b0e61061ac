/*
 * Serves the general terms: the current version, every version, and whether the session's user has
 * accepted them. A POST or PUT records that acceptance.
 */
package org.lorrerel.pollen.rest.api.v1;

import java.util.List;

import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.bean.GtuBean;
import org.lorrerel.pollen.services.bean.UserBean;
import org.lorrerel.pollen.services.service.GtuService;
import org.lorrerel.pollen.services.service.SessionService;

/**
 * The general terms of use and their acceptance by the connected user.
 */
@Path("/v1/gtu")
@Produces(MediaType.APPLICATION_JSON)
public class GtuApi {

    @Inject
    GtuService gtuService;

    @Inject
    SessionService sessionService;

    @GET
    public GtuBean getGtu() {
        // With no current terms the service gives an empty Optional, and the request answers 404.
        return gtuService.current().orElseThrow(NotFoundException::new);
    }

    @GET
    @Path("all")
    public List<GtuBean> getGtus() {
        return gtuService.getGtus();
    }

    @GET
    @Path("validated")
    public boolean isGtu() {
        // Answers a bare JSON boolean for the user of the current session.
        return gtuService.hasValidated(sessionService.requireConnectedUser());
    }

    @POST
    @Path("validated")
    public UserBean validateGtuPost() {
        // Returns the updated user bean of the current session.
        return gtuService.validate(sessionService.requireConnectedUser());
    }

    @PUT
    @Path("validated")
    public UserBean validateGtuPut() {
        return validateGtuPost();
    }
}
