/*
 * Reads, edits and deletes a poll's choices through PollService. The pollId and choiceId path
 * values and the optional permission query value are injected into fields for each request.
 */
package org.lorrerel.pollen.rest.api.v1;

import java.util.List;

import jakarta.inject.Inject;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.bean.ChoiceBean;
import org.lorrerel.pollen.services.service.PollService;

/**
 * The choices of a poll (PollApi.addChoice adds them).
 */
@Path("/v1/polls/{pollId}/choices")
@Produces(MediaType.APPLICATION_JSON)
public class ChoiceApi {

    @Inject
    PollService polls;

    @PathParam("pollId")
    String pollId;

    @PathParam("choiceId")
    String choiceId;

    @QueryParam("permission")
    String permission;

    @GET
    public List<ChoiceBean> getChoices() {
        // Reads the choices off the full poll bean returned by getPoll; no permission is passed.
        return polls.getPoll(pollId).choices;
    }

    @GET
    @Path("{choiceId}")
    public ChoiceBean getChoice() {
        return polls.getChoice(pollId, choiceId);
    }

    @POST
    @Path("{choiceId}")
    public ChoiceBean editChoicePost(ChoiceBean choice) {
        return polls.editChoice(pollId, choiceId, permission, choice);
    }

    @PUT
    @Path("{choiceId}")
    public ChoiceBean editChoicePut(ChoiceBean choice) {
        return editChoicePost(choice);
    }

    @DELETE
    @Path("{choiceId}")
    public void deleteChoice() {
        polls.deleteChoice(pollId, choiceId, permission);
    }
}
