/*
 * Serves two read-only results for the poll named in the path. The main result comes from
 * VoteCountingService, and so does the grouped result, which has one entry per voter list.
 */
package org.lorrerel.pollen.rest.api.v1;

import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;

import org.lorrerel.pollen.services.bean.GroupResultBean;
import org.lorrerel.pollen.services.bean.ResultBean;
import org.lorrerel.pollen.services.service.VoteCountingService;

/**
 * The results of a poll: of all its votes, and per voter list.
 */
@Path("/v1/polls/{pollId}/results")
public class VoteCountingApi {

    @Inject
    VoteCountingService counting;

    /**
     * Both routes read this one field, since the class path declares {pollId}.
     */
    @PathParam("pollId")
    String pollId;

    @GET
    public ResultBean getMainResult() {
        return counting.getMainResult(pollId);
    }

    @GET
    @Path("groups")
    public GroupResultBean getGroupResult() {
        return counting.getGroupResult(pollId);
    }
}
