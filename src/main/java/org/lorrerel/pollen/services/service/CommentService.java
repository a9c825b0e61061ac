package org.lorrerel.pollen.services.service;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.NotFoundException;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.lorrerel.pollen.services.bean.CommentBean;
import org.lorrerel.pollen.services.bean.PollBean;
import org.lorrerel.pollen.services.bean.UserBean;

/**
 * The comments of the polls, in memory, keyed by id, in two threads: comments and questions to
 * the organiser. A comment's token, its author and the poll's admins edit and delete it.
 */
@ApplicationScoped
public class CommentService {

    public static final String COMMENT = "comment";
    public static final String QUESTION = "question";

    final Map<String, CommentBean> comments = new ConcurrentHashMap<>();

    @Inject
    PollService polls;

    @Inject
    SessionService sessions;

    @Inject
    ObjectMapper mapper;

    /** The poll's comments of both threads as stored (tokens included), oldest first. */
    public List<CommentBean> getComments(String pollId) {
        return comments.values().stream().filter(comment -> comment.pollId.equals(pollId))
                .sorted(Comparator.comparing(comment -> comment.date)).toList();
    }

    /** One thread of the poll, as the caller may see it. */
    public List<CommentBean> getComments(String pollId, String thread, String permission) {
        PollBean poll = polls.getPoll(pollId);
        return getComments(pollId).stream().filter(comment -> comment.thread.equals(thread))
                .map(comment -> view(poll, comment, permission)).toList();
    }

    public CommentBean getComment(String pollId, String thread, String commentId, String permission) {
        return view(polls.getPoll(pollId), findComment(pollId, thread, commentId), permission);
    }

    /** The stored comment of this poll and thread, or 404. */
    public CommentBean findComment(String pollId, String thread, String commentId) {
        CommentBean comment = commentId == null ? null : comments.get(commentId);
        if (comment == null || !comment.pollId.equals(pollId) || !comment.thread.equals(thread)) {
            throw new NotFoundException("No " + thread + " " + commentId);
        }
        return comment;
    }

    /** Adds a comment; its author is the connected user when there is one. */
    public CommentBean addComment(String pollId, String thread, CommentBean comment) {
        polls.getPoll(pollId);
        checkText(comment);
        Optional<UserBean> user = sessions.getConnectedUser();
        comment.author = user.map(author -> author.name).orElse(comment.author);
        comment.authorId = user.map(author -> author.id).orElse(null);
        comment.id = UUID.randomUUID().toString();
        comment.token = UUID.randomUUID().toString();
        comment.date = LocalDateTime.now();
        comment.pollId = pollId;
        comment.thread = thread;
        comments.put(comment.id, comment);
        return comment;
    }

    public CommentBean editComment(String pollId, String thread, String commentId, String permission,
            CommentBean changes) {
        CommentBean comment = findComment(pollId, thread, commentId);
        checkEdit(polls.getPoll(pollId), comment, permission);
        checkText(changes);
        comment.text = changes.text;
        return comment;
    }

    public void deleteComment(String pollId, String thread, String commentId, String permission) {
        checkEdit(polls.getPoll(pollId), findComment(pollId, thread, commentId), permission);
        comments.remove(commentId);
    }

    void deleteComments(String pollId) {
        comments.values().removeIf(comment -> comment.pollId.equals(pollId));
    }

    private boolean mayEdit(PollBean poll, CommentBean comment, String permission) {
        return comment.token.equals(permission) || polls.isPollAdmin(poll, permission) || comment.authorId != null
                && sessions.getConnectedUser().map(user -> user.id.equals(comment.authorId)).orElse(false);
    }

    private void checkEdit(PollBean poll, CommentBean comment, String permission) {
        if (!mayEdit(poll, comment, permission)) {
            throw new ForbiddenException("Not allowed on this comment");
        }
    }

    /** The comment without its token, unless the caller may edit it. */
    private CommentBean view(PollBean poll, CommentBean comment, String permission) {
        if (mayEdit(poll, comment, permission)) {
            return comment;
        }
        CommentBean view = mapper.convertValue(comment, CommentBean.class);
        view.token = null;
        return view;
    }

    private static void checkText(CommentBean comment) {
        if (comment == null || PollService.isBlank(comment.text)) {
            throw new BadRequestException("A comment needs a text");
        }
    }
}
