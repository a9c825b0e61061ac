package org.lorrerel.pollen.rest.api.v2.api;

import java.util.List;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.bean.PollBean;

@Path("/v2/polls")
@Produces(MediaType.APPLICATION_JSON)
public interface PollApi {

    /** The connected user's polls. */
    @GET
    List<PollBean> getPolls();
}
