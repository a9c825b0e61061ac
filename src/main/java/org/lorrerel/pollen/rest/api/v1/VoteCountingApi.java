package org.lorrerel.pollen.rest.api.v1;

import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.bean.GroupResultBean;
import org.lorrerel.pollen.services.bean.ResultBean;
import org.lorrerel.pollen.services.service.VoteCountingService;

/**
 * The results of a poll: of all its votes, and per voter list.
 */
@Path("/v1/polls/{pollId}/results")
@Produces(MediaType.APPLICATION_JSON)
public class VoteCountingApi {

    @Inject
    VoteCountingService counting;

    @GET
    public ResultBean getMainResult(@PathParam("pollId") String pollId) {
        return counting.getMainResult(pollId);
    }

    @GET
    @Path("groups")
    public GroupResultBean getGroupResult(@PathParam("pollId") String pollId) {
        return counting.getGroupResult(pollId);
    }
}
