/*
 * Declares the v2 comment routes of one poll: create and list on the collection, and update and
 * delete on {commentId}, all producing JSON. The permission travels as a query value, never in the
 * body, and create takes none.
 */
package org.lorrerel.pollen.rest.api.v2.api;

import java.util.List;

import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.bean.CommentBean;

@Path("/v2/polls/{pollId}/comments")
@Produces(MediaType.APPLICATION_JSON)
public interface CommentApi {

    @POST
    CommentBean createPollComment(@PathParam("pollId") String pollId, CommentBean comment);

    @GET
    List<CommentBean> getPollComments(@PathParam("pollId") String pollId, @QueryParam("permission") String permission);

    /**
     * Update uses PUT only, with no POST alias of the kind the v1 resources offer.
     */
    @PUT
    @Path("{commentId}")
    CommentBean updatePollComment(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            @QueryParam("permission") String permission, CommentBean comment);

    @DELETE
    @Path("{commentId}")
    void deletePollComment(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            @QueryParam("permission") String permission);
}
