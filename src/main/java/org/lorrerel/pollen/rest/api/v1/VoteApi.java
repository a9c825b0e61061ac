/*
 * Maps the vote routes of one poll onto VoteService, passing the poll id, the vote id where the
 * route has one and the optional permission query value. Adding a vote also builds a
 * DefaultUrlProvider from the optional Pollen-UI-Context header and the config, for the links the
 * service builds. Edits arrive by POST or PUT and run the same code.
 */
package org.lorrerel.pollen.rest.api.v1;

import java.util.List;
import java.util.Optional;

import jakarta.inject.Inject;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.bean.PollenUIContext;
import org.lorrerel.pollen.services.bean.VoteBean;
import org.lorrerel.pollen.services.config.PollenServicesConfig;
import org.lorrerel.pollen.services.service.DefaultUrlProvider;
import org.lorrerel.pollen.services.service.VoteService;

/**
 * The votes of a poll. A vote's token (or the rights over the poll) edits and deletes it.
 */
@Path("/v1/polls/{pollId}/votes")
@Produces(MediaType.APPLICATION_JSON)
public class VoteApi {

    @Inject
    VoteService votes;

    @Inject
    PollenServicesConfig config;

    @PathParam("pollId")
    String pollId;

    /**
     * Bound only on the {voteId} routes. addVote and getVotes do not read it.
     */
    @PathParam("voteId")
    String voteId;

    @QueryParam("permission")
    String permission;

    @POST
    public VoteBean addVote(VoteBean vote, @HeaderParam("Pollen-UI-Context") PollenUIContext uiContext) {
        // Optional.ofNullable lets a request without the header through, since the provider then
        // gets an empty Optional instead of null.
        return votes.addVote(pollId, vote, new DefaultUrlProvider(Optional.ofNullable(uiContext), config));
    }

    @GET
    public List<VoteBean> getVotes() {
        return votes.getVotes(pollId, permission);
    }

    @GET
    @Path("{voteId}")
    public VoteBean getVote() {
        return votes.getVote(pollId, voteId, permission);
    }

    @POST
    @Path("{voteId}")
    public VoteBean editVotePost(VoteBean vote) {
        return votes.editVote(pollId, voteId, permission, vote);
    }

    @PUT
    @Path("{voteId}")
    public VoteBean editVotePut(VoteBean vote) {
        // PUT calls the POST handler, so the two verbs behave the same. A change to editVotePost
        // changes both.
        return editVotePost(vote);
    }

    @DELETE
    @Path("{voteId}")
    public void deleteVote() {
        votes.deleteVote(pollId, voteId, permission);
    }
}
