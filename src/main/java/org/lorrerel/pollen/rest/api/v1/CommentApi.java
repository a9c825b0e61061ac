/*
 * Serves a poll's comment thread and its question thread through two matching sets of routes. The
 * routes pass CommentService.COMMENT or QUESTION as the thread kind, so both threads share the
 * same CommentService and ReportService calls. Path and query values arrive in request-scoped
 * fields, and each report sits under its comment. The two halves mirror each other line for line,
 * so a change to one route usually needs the same change in its twin.
 */
package org.lorrerel.pollen.rest.api.v1;

import static org.lorrerel.pollen.services.service.CommentService.COMMENT;
import static org.lorrerel.pollen.services.service.CommentService.QUESTION;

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

    @PathParam("pollId")
    String pollId;

    @PathParam("commentId")
    String commentId;

    @PathParam("reportId")
    String reportId;

    @QueryParam("permission")
    String permission;

    @POST
    @Path("comments")
    public CommentBean addComment(CommentBean comment) {
        // Adding a comment takes no permission, unlike reading, editing or deleting one.
        return comments.addComment(pollId, COMMENT, comment);
    }

    @GET
    @Path("comments")
    public List<CommentBean> getComments() {
        return comments.getComments(pollId, COMMENT, permission);
    }

    @GET
    @Path("comments/{commentId}")
    public CommentBean getComment() {
        return comments.getComment(pollId, COMMENT, commentId, permission);
    }

    @POST
    @Path("comments/{commentId}")
    public CommentBean editCommentPost(CommentBean comment) {
        return comments.editComment(pollId, COMMENT, commentId, permission, comment);
    }

    @PUT
    @Path("comments/{commentId}")
    public CommentBean editCommentPut(CommentBean comment) {
        return editCommentPost(comment);
    }

    @DELETE
    @Path("comments/{commentId}")
    public void deleteComment() {
        comments.deleteComment(pollId, COMMENT, commentId, permission);
    }

    @POST
    @Path("comments/{commentId}/reports")
    public ReportBean addReport(ReportBean report) {
        // A report is filed on the comment id from the path without a permission value, while
        // listing and saving reports pass one.
        return reports.addReport(pollId, COMMENT, commentId, report);
    }

    @GET
    @Path("comments/{commentId}/reports")
    public List<ReportBean> getReports() {
        return reports.getReports(pollId, COMMENT, commentId, permission);
    }

    @POST
    @Path("comments/{commentId}/reports/{reportId}")
    public ReportBean saveReport(ReportBean report) {
        // A POST saves an existing report; no PUT twin or delete route exists for reports.
        return reports.saveReport(pollId, COMMENT, commentId, reportId, permission, report);
    }

    @POST
    @Path("questions")
    public CommentBean addQuestionComment(CommentBean comment) {
        // Same flow as addComment, with QUESTION as the thread kind.
        return comments.addComment(pollId, QUESTION, comment);
    }

    @GET
    @Path("questions")
    public List<CommentBean> getQuestionComments() {
        return comments.getComments(pollId, QUESTION, permission);
    }

    @GET
    @Path("questions/{commentId}")
    public CommentBean getQuestionComment() {
        return comments.getComment(pollId, QUESTION, commentId, permission);
    }

    @POST
    @Path("questions/{commentId}")
    public CommentBean editQuestionCommentPost(CommentBean comment) {
        return comments.editComment(pollId, QUESTION, commentId, permission, comment);
    }

    @PUT
    @Path("questions/{commentId}")
    public CommentBean editQuestionCommentPut(CommentBean comment) {
        return editQuestionCommentPost(comment);
    }

    @DELETE
    @Path("questions/{commentId}")
    public void deleteQuestionComment() {
        comments.deleteComment(pollId, QUESTION, commentId, permission);
    }

    @POST
    @Path("questions/{commentId}/reports")
    public ReportBean addQuestionReport(ReportBean report) {
        // Mirrors addReport for the question thread and likewise passes no permission.
        return reports.addReport(pollId, QUESTION, commentId, report);
    }

    @GET
    @Path("questions/{commentId}/reports")
    public List<ReportBean> getQuestionReports() {
        return reports.getReports(pollId, QUESTION, commentId, permission);
    }

    @POST
    @Path("questions/{commentId}/reports/{reportId}")
    public ReportBean saveQuestionReport(ReportBean report) {
        // Mirrors saveReport for the question thread.
        return reports.saveReport(pollId, QUESTION, commentId, reportId, permission, report);
    }
}
