/*
 * Keeps every poll's comments in one concurrent map keyed by comment id, each comment tagged with
 * its poll id and a thread name. Reads go through view, which hides a comment's token from a
 * caller who may not edit it. Edits and deletes first find the comment within the right poll and
 * thread, then check mayEdit. The caller may edit if it presents the comment's own token, is a
 * poll admin according to PollService, or is the connected user who wrote the comment. Removing a
 * poll's comments is left to callers in the same package through deleteComments.
 */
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
import jakarta.ws.rs.NotFoundException;

import org.lorrerel.pollen.services.bean.CommentBean;
import org.lorrerel.pollen.services.bean.PollBean;
import org.lorrerel.pollen.services.bean.UserBean;

/**
 * The polls' comments and questions to the organiser, in memory; its token, author or poll admins edit one.
 */
@ApplicationScoped
public class CommentService {

    /**
     * These are the thread names, but the methods accept any thread string and store it as given.
     */
    public static final String COMMENT = "comment";
    public static final String QUESTION = "question";

    /**
     * This map is package-private and shared by all polls; deleteComments clears one poll's
     * entries.
     */
    final Map<String, CommentBean> comments = new ConcurrentHashMap<>();

    @Inject
    PollService polls;

    @Inject
    SessionService sessions;

    /** The poll's comments of both threads as stored (tokens included), oldest first. */
    public List<CommentBean> getComments(String pollId) {
        // Every comment stored by addComment has a date, so this sort has a key for each one;
        // comments with equal dates keep the arbitrary order of the map's values.
        return comments.values().stream().filter(comment -> comment.pollId.equals(pollId))
                .sorted(Comparator.comparing(comment -> comment.date)).toList();
    }

    /** One thread of the poll, as the caller may see it. */
    public List<CommentBean> getComments(String pollId, String thread, String permission) {
        // The poll is looked up once and reused for the view of every comment in the thread.
        PollBean poll = polls.getPoll(pollId);
        return getComments(pollId).stream().filter(comment -> comment.thread.equals(thread))
                .map(comment -> view(poll, comment, permission)).toList();
    }

    public CommentBean getComment(String pollId, String thread, String commentId, String permission) {
        return view(polls.getPoll(pollId), findComment(pollId, thread, commentId), permission);
    }

    /** The stored comment of this poll and thread, or 404. */
    public CommentBean findComment(String pollId, String thread, String commentId) {
        // A null id gives 404 instead of reaching ConcurrentHashMap.get, which rejects null keys.
        // A comment found under another poll or thread is also treated as missing.
        return Optional.ofNullable(commentId).map(comments::get)
                .filter(comment -> comment.pollId.equals(pollId) && comment.thread.equals(thread))
                .orElseThrow(() -> new NotFoundException("No " + thread + " " + commentId));
    }

    /** Adds a comment; its author is the connected user when there is one. */
    public CommentBean addComment(String pollId, String thread, CommentBean comment) {
        // The result is discarded; the lookup runs so that whatever getPoll does for an unknown
        // poll happens before anything is stored.
        polls.getPoll(pollId);
        checkText(comment);
        Optional<UserBean> user = sessions.getConnectedUser();
        // A connected user's name replaces any author given in the body, while an anonymous
        // comment keeps the name it was sent with, which may be null. authorId is always reset, so
        // a client cannot claim another user's comment.
        comment.author = user.map(author -> author.name).orElse(comment.author);
        comment.authorId = user.map(author -> author.id).orElse(null);
        // The server sets the id and the edit token, overwriting any values sent in the body. The
        // stored object is returned, so the creator receives the token.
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
        // The permission is checked before the text, so a caller without rights gets
        // PollService.checkAllowed's answer even when the text is also blank.
        PollService.checkAllowed(mayEdit(polls.getPoll(pollId), comment, permission), "comment");
        checkText(changes);
        // Only the text is taken from the changes; their other fields are ignored.
        comment.text = changes.text;
        return comment;
    }

    public void deleteComment(String pollId, String thread, String commentId, String permission) {
        CommentBean comment = findComment(pollId, thread, commentId);
        PollService.checkAllowed(mayEdit(polls.getPoll(pollId), comment, permission), "comment");
        comments.remove(commentId);
    }

    void deleteComments(String pollId) {
        // Removes the comments of both threads through the map's values view.
        comments.values().removeIf(comment -> comment.pollId.equals(pollId));
    }

    private boolean mayEdit(PollBean poll, CommentBean comment, String permission) {
        // Stored comments always have a token, so the first test cannot throw, and a null
        // permission simply does not match. The session check comes last and only matches comments
        // that have an authorId.
        return comment.token.equals(permission) || polls.isPollAdmin(poll, permission)
                || sessions.getConnectedUser().map(user -> user.id.equals(comment.authorId)).orElse(false);
    }

    /** The comment without its token, unless the caller may edit it. */
    private CommentBean view(PollBean poll, CommentBean comment, String permission) {
        return polls.view(comment, mayEdit(poll, comment, permission), copy -> copy.token = null);
    }

    private static void checkText(CommentBean comment) {
        // A missing body and a blank text both give 400.
        if (comment == null || PollService.isBlank(comment.text)) {
            throw new BadRequestException("A comment needs a text");
        }
    }
}
