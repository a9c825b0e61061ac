/*
 * Handles the poll lifecycle through PollService: creation, listing, viewing, editing, deletion,
 * cloning, closing and reopening. It also covers owner assignment, CSV export, the Atom feed,
 * invalid email addresses and new choices. The pollId path value and the optional permission query
 * value are injected into fields for each request. Routes that build links wrap the
 * Pollen-UI-Context header in a DefaultUrlProvider first.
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

import org.lorrerel.pollen.services.bean.ChoiceBean;
import org.lorrerel.pollen.services.bean.PollBean;
import org.lorrerel.pollen.services.bean.PollenUIContext;
import org.lorrerel.pollen.services.config.PollenServicesConfig;
import org.lorrerel.pollen.services.service.DefaultUrlProvider;
import org.lorrerel.pollen.services.service.PollService;

/**
 * The polls: creation, settings, closing, owner, CSV export, Atom feed and new choices.
 */
@Path("/v1/polls")
@Produces(MediaType.APPLICATION_JSON)
public class PollApi {

    @Inject
    PollService polls;

    @Inject
    PollenServicesConfig config;

    @PathParam("pollId")
    String pollId;

    @QueryParam("permission")
    String permission;

    @POST
    public PollBean createPoll(PollBean poll, @HeaderParam("Pollen-UI-Context") PollenUIContext uiContext) {
        // Creation takes no permission value and builds the poll's links from the UI context
        // header.
        return polls.createPoll(poll, new DefaultUrlProvider(Optional.ofNullable(uiContext), config));
    }

    @GET
    public List<PollBean> getPolls() {
        return polls.getPolls();
    }

    @GET
    @Path("{pollId}")
    public PollBean getPoll() {
        // Viewing goes through viewPoll, not getPoll, and passes the permission value.
        return polls.viewPoll(pollId, permission);
    }

    @POST
    @Path("{pollId}")
    public PollBean editPollPost(PollBean poll) {
        return polls.editPoll(pollId, permission, poll);
    }

    @PUT
    @Path("{pollId}")
    public PollBean editPollPut(PollBean poll) {
        return editPollPost(poll);
    }

    @DELETE
    @Path("{pollId}")
    public void deletePoll() {
        polls.deletePoll(pollId, permission);
    }

    @POST
    @Path("{pollId}/clone")
    public PollBean clonePoll() {
        return polls.clonePoll(pollId, permission);
    }

    @PUT
    @Path("{pollId}/close")
    public PollBean closePoll() {
        // Close and reopen share setClosed and differ only in the flag: true closes the poll,
        // false reopens it.
        return polls.setClosed(pollId, permission, true);
    }

    @PUT
    @Path("{pollId}/reopen")
    public PollBean reopenPoll() {
        return polls.setClosed(pollId, permission, false);
    }

    @PUT
    @Path("{pollId}/assign")
    public PollBean assignPoll() {
        // Takes no body; the service decides which user gains the poll.
        return polls.assignPoll(pollId, permission);
    }

    @POST
    @Path("{pollId}/export")
    @Produces("text/csv")
    public String exportPoll() {
        // A POST that answers text/csv and returns the whole CSV as one String.
        return polls.exportPoll(pollId, permission);
    }

    @GET
    @Path("{pollId}/feed")
    @Produces(MediaType.APPLICATION_ATOM_XML)
    public String getFeedForPoll(@HeaderParam("Pollen-UI-Context") PollenUIContext uiContext) {
        // The feed passes no permission value, only the UI context used for links.
        return polls.getFeed(pollId, new DefaultUrlProvider(Optional.ofNullable(uiContext), config));
    }

    @GET
    @Path("{pollId}/invalidEmails")
    public List<String> getInvalidEmails() {
        return polls.getInvalidEmails(pollId, permission);
    }

    @POST
    @Path("{pollId}/choices")
    public ChoiceBean addChoice(ChoiceBean choice) {
        // Choices are added here, on the poll, while ChoiceApi reads, edits and deletes them.
        return polls.addChoice(pollId, permission, choice);
    }
}
