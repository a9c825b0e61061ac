/*
 * Stores reports in a concurrent map keyed by report id; each report records its poll, target type
 * and target id. checkTarget confirms, through PollService, VoteService and CommentService, that
 * the poll and target exist before a report is added or listed. Listing and saving also require
 * poll admin permission. PollService calls deleteReports when a poll is deleted.
 */
package org.lorrerel.pollen.services.service;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.NotFoundException;

import org.lorrerel.pollen.services.bean.PollBean;
import org.lorrerel.pollen.services.bean.ReportBean;

/**
 * Reports on a poll, choice, vote, comment or question, in memory; anyone adds, poll admins list and treat.
 */
@ApplicationScoped
public class ReportService {

    public static final String POLL = "poll";
    public static final String CHOICE = "choice";
    public static final String VOTE = "vote";

    final Map<String, ReportBean> reports = new ConcurrentHashMap<>();

    @Inject
    PollService polls;

    @Inject
    VoteService votes;

    @Inject
    CommentService comments;

    /** Reports the target: targetType is poll, choice, vote, comment or question; targetId its id. */
    public ReportBean addReport(String pollId, String targetType, String targetId, ReportBean report) {
        // The target is checked first, so a report on an unknown poll or target gives 404 before
        // the reason is looked at.
        checkTarget(pollId, targetType, targetId);
        if (report == null || PollService.isBlank(report.reason)) {
            throw new BadRequestException("A report needs a reason");
        }
        // Server-side fields are overwritten, so the body cannot set the id, date, target or
        // treated state.
        report.id = UUID.randomUUID().toString();
        report.targetType = targetType;
        report.targetId = targetId;
        report.pollId = pollId;
        report.date = LocalDateTime.now();
        report.treated = false;
        reports.put(report.id, report);
        return report;
    }

    public List<ReportBean> getReports(String pollId, String targetType, String targetId, String permission) {
        // Target existence is checked before permission, so an unknown target gives 404 even to a
        // non-admin.
        polls.checkPermission(checkTarget(pollId, targetType, targetId), permission);
        return reports.values().stream().filter(report -> report.pollId.equals(pollId)
                        && report.targetType.equals(targetType) && report.targetId.equals(targetId))
                .sorted(Comparator.comparing(report -> report.date)).toList();
    }

    /** Marks the report treated or not. */
    public ReportBean saveReport(String pollId, String targetType, String targetId, String reportId,
            String permission, ReportBean changes) {
        // The search runs only among this target's reports, which already passed the permission
        // check, so a report id belonging to another target gives 404.
        ReportBean report = getReports(pollId, targetType, targetId, permission).stream()
                .filter(each -> each.id.equals(reportId)).findFirst()
                .orElseThrow(() -> new NotFoundException("No report " + reportId));
        if (changes == null) {
            throw new BadRequestException("A report needs its changes");
        }
        report.treated = changes.treated;
        return report;
    }

    void deleteReports(String pollId) {
        reports.values().removeIf(report -> report.pollId.equals(pollId));
    }

    /** The poll, once the target is known to be in it (404 otherwise). */
    private PollBean checkTarget(String pollId, String targetType, String targetId) {
        PollBean poll = polls.getPoll(pollId);
        // Any type other than poll, choice and vote is passed to CommentService as the comment
        // thread.
        switch (targetType) {
            case POLL -> { }
            case CHOICE -> polls.getChoice(pollId, targetId);
            case VOTE -> votes.findVote(pollId, targetId);
            default -> comments.findComment(pollId, targetType, targetId);
        }
        return poll;
    }
}
