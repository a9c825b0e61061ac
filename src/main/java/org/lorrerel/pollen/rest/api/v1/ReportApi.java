/*
 * Exposes the report routes of one poll at three levels, the poll itself, one of its choices and
 * one of its votes. Each route forwards to ReportService with a kind constant (POLL, CHOICE or
 * VOTE) and the id of the target, plus the owning poll id. The path and query values sit in
 * injected fields, so an instance holds one request's values. The saves and reads pass the
 * permission query value, while the additions send none.
 */
package org.lorrerel.pollen.rest.api.v1;

import java.util.List;

import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.PathSegment;

import org.lorrerel.pollen.services.bean.ReportBean;
import org.lorrerel.pollen.services.service.ReportService;

/**
 * The reports on a poll, on one of its choices and on one of its votes. The vote overloads take
 * the vote id as a PathSegment, which keeps their Java signatures apart from the choice ones.
 */
@Path("/v1/polls/{pollId}")
public class ReportApi {

    @Inject
    ReportService reports;

    @PathParam("pollId")
    String pollId;

    /**
     * Bound only on the routes whose template holds {reportId}, which are the three saveReport
     * ones. The add and list routes do not read it.
     */
    @PathParam("reportId")
    String reportId;

    /**
     * Optional query value passed to the reads and the saves. The addReport routes never pass it.
     */
    @QueryParam("permission")
    String permission;

    @POST
    @Path("reports")
    public ReportBean addReport(ReportBean report) {
        // At poll level the poll is both the owner and the target of the report, so pollId goes in
        // twice.
        return reports.addReport(pollId, ReportService.POLL, pollId, report);
    }

    @GET
    @Path("reports")
    public List<ReportBean> getReports() {
        return reports.getReports(pollId, ReportService.POLL, pollId, permission);
    }

    @POST
    @Path("reports/{reportId}")
    public ReportBean saveReport(ReportBean report) {
        return reports.saveReport(pollId, ReportService.POLL, pollId, reportId, permission, report);
    }

    @POST
    @Path("choices/{choiceId}/reports")
    public ReportBean addReport(@PathParam("choiceId") String choiceId, ReportBean report) {
        return reports.addReport(pollId, ReportService.CHOICE, choiceId, report);
    }

    @GET
    @Path("choices/{choiceId}/reports")
    public List<ReportBean> getReports(@PathParam("choiceId") String choiceId) {
        return reports.getReports(pollId, ReportService.CHOICE, choiceId, permission);
    }

    @POST
    @Path("choices/{choiceId}/reports/{reportId}")
    public ReportBean saveReport(@PathParam("choiceId") String choiceId, ReportBean report) {
        return reports.saveReport(pollId, ReportService.CHOICE, choiceId, reportId, permission, report);
    }

    @POST
    @Path("votes/{voteId}/reports")
    public ReportBean addReport(@PathParam("voteId") PathSegment voteId, ReportBean report) {
        // getPath drops any matrix parameters, so a request to votes/abc;x=1/reports gives the
        // vote id abc. The same holds for the other two vote routes.
        return reports.addReport(pollId, ReportService.VOTE, voteId.getPath(), report);
    }

    @GET
    @Path("votes/{voteId}/reports")
    public List<ReportBean> getReports(@PathParam("voteId") PathSegment voteId) {
        return reports.getReports(pollId, ReportService.VOTE, voteId.getPath(), permission);
    }

    @POST
    @Path("votes/{voteId}/reports/{reportId}")
    public ReportBean saveReport(@PathParam("voteId") PathSegment voteId, ReportBean report) {
        return reports.saveReport(pollId, ReportService.VOTE, voteId.getPath(), reportId, permission, report);
    }
}
