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

import org.lorrerel.pollen.services.bean.CommentBean;
import org.lorrerel.pollen.services.bean.ReportBean;
import org.lorrerel.pollen.services.service.CommentService;
import org.lorrerel.pollen.services.service.ReportService;

/**
 * A poll's two threads, comments and questions to the organiser, and the reports on them.
 */
@Path("/v1/polls/{pollId}")
@Produces(MediaType.APPLICATION_JSON)
public class CommentApi {

    @Inject
    CommentService comments;

    @Inject
    ReportService reports;

    @POST
    @Path("comments")
    public CommentBean addComment(@PathParam("pollId") String pollId, CommentBean comment) {
        return comments.addComment(pollId, CommentService.COMMENT, comment);
    }

    @GET
    @Path("comments")
    public List<CommentBean> getComments(@PathParam("pollId") String pollId,
            @QueryParam("permission") String permission) {
        return comments.getComments(pollId, CommentService.COMMENT, permission);
    }

    @GET
    @Path("comments/{commentId}")
    public CommentBean getComment(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            @QueryParam("permission") String permission) {
        return comments.getComment(pollId, CommentService.COMMENT, commentId, permission);
    }

    @POST
    @Path("comments/{commentId}")
    public CommentBean editCommentPost(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            @QueryParam("permission") String permission, CommentBean comment) {
        return comments.editComment(pollId, CommentService.COMMENT, commentId, permission, comment);
    }

    @PUT
    @Path("comments/{commentId}")
    public CommentBean editCommentPut(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            @QueryParam("permission") String permission, CommentBean comment) {
        return editCommentPost(pollId, commentId, permission, comment);
    }

    @DELETE
    @Path("comments/{commentId}")
    public void deleteComment(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            @QueryParam("permission") String permission) {
        comments.deleteComment(pollId, CommentService.COMMENT, commentId, permission);
    }

    @POST
    @Path("comments/{commentId}/reports")
    public ReportBean addReport(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            ReportBean report) {
        return reports.addReport(pollId, CommentService.COMMENT, commentId, report);
    }

    @GET
    @Path("comments/{commentId}/reports")
    public List<ReportBean> getReports(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            @QueryParam("permission") String permission) {
        return reports.getReports(pollId, CommentService.COMMENT, commentId, permission);
    }

    @POST
    @Path("comments/{commentId}/reports/{reportId}")
    public ReportBean saveReport(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            @PathParam("reportId") String reportId, @QueryParam("permission") String permission, ReportBean report) {
        return reports.saveReport(pollId, CommentService.COMMENT, commentId, reportId, permission, report);
    }

    @POST
    @Path("questions")
    public CommentBean addQuestionComment(@PathParam("pollId") String pollId, CommentBean comment) {
        return comments.addComment(pollId, CommentService.QUESTION, comment);
    }

    @GET
    @Path("questions")
    public List<CommentBean> getQuestionComments(@PathParam("pollId") String pollId,
            @QueryParam("permission") String permission) {
        return comments.getComments(pollId, CommentService.QUESTION, permission);
    }

    @GET
    @Path("questions/{commentId}")
    public CommentBean getQuestionComment(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            @QueryParam("permission") String permission) {
        return comments.getComment(pollId, CommentService.QUESTION, commentId, permission);
    }

    @POST
    @Path("questions/{commentId}")
    public CommentBean editQuestionCommentPost(@PathParam("pollId") String pollId,
            @PathParam("commentId") String commentId, @QueryParam("permission") String permission,
            CommentBean comment) {
        return comments.editComment(pollId, CommentService.QUESTION, commentId, permission, comment);
    }

    @PUT
    @Path("questions/{commentId}")
    public CommentBean editQuestionCommentPut(@PathParam("pollId") String pollId,
            @PathParam("commentId") String commentId, @QueryParam("permission") String permission,
            CommentBean comment) {
        return editQuestionCommentPost(pollId, commentId, permission, comment);
    }

    @DELETE
    @Path("questions/{commentId}")
    public void deleteQuestionComment(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            @QueryParam("permission") String permission) {
        comments.deleteComment(pollId, CommentService.QUESTION, commentId, permission);
    }

    @POST
    @Path("questions/{commentId}/reports")
    public ReportBean addQuestionReport(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            ReportBean report) {
        return reports.addReport(pollId, CommentService.QUESTION, commentId, report);
    }

    @GET
    @Path("questions/{commentId}/reports")
    public List<ReportBean> getQuestionReports(@PathParam("pollId") String pollId,
            @PathParam("commentId") String commentId, @QueryParam("permission") String permission) {
        return reports.getReports(pollId, CommentService.QUESTION, commentId, permission);
    }

    @POST
    @Path("questions/{commentId}/reports/{reportId}")
    public ReportBean saveQuestionReport(@PathParam("pollId") String pollId, @PathParam("commentId") String commentId,
            @PathParam("reportId") String reportId, @QueryParam("permission") String permission, ReportBean report) {
        return reports.saveReport(pollId, CommentService.QUESTION, commentId, reportId, permission, report);
    }
}
