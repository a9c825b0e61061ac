/*
 * Lists the vote counting types known to VoteCountingService, or returns one of them by id.
 * Neither route depends on a poll, so the class sits outside the poll paths.
 */
package org.lorrerel.pollen.rest.api.v1;

import java.util.List;

import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;

import org.lorrerel.pollen.services.bean.VoteCountingTypeBean;
import org.lorrerel.pollen.services.service.VoteCountingService;

/**
 * The ways of counting votes that a poll can use.
 */
@Path("/v1/voteCountingTypes")
public class VoteCountingTypeApi {

    @Inject
    VoteCountingService counting;

    @GET
    public List<VoteCountingTypeBean> getVoteCountingTypes() {
        return counting.getVoteCountingTypes();
    }

    @GET
    @Path("{id}")
    public VoteCountingTypeBean getVoteCountingType(@PathParam("id") String id) {
        // The id goes to the service as a raw string, with no check at this layer.
        return counting.getVoteCountingType(id);
    }
}
