/*
 * Implements CommentApi by calling CommentService with CommentService.COMMENT on all four calls,
 * which fixes the thread these routes reach. The poll id, comment id and permission come from the
 * path and query values and go through unchanged.
 */
package org.lorrerel.pollen.rest.api.v2;

import java.util.List;

import jakarta.inject.Inject;

import org.lorrerel.pollen.rest.api.v2.api.CommentApi;
import org.lorrerel.pollen.services.bean.CommentBean;
import org.lorrerel.pollen.services.service.CommentService;

/**
 * v2 comments: the poll's comments thread, on the same service as v1.
 */
public class CommentResource implements CommentApi {

    @Inject
    CommentService comments;

    @Override
    public CommentBean createPollComment(String pollId, CommentBean comment) {
        // Creation passes no permission, while editing and deleting pass the query value along
        // with the comment id.
        return comments.addComment(pollId, CommentService.COMMENT, comment);
    }

    @Override
    public List<CommentBean> getPollComments(String pollId, String permission) {
        return comments.getComments(pollId, CommentService.COMMENT, permission);
    }

    @Override
    public CommentBean updatePollComment(String pollId, String commentId, String permission, CommentBean comment) {
        return comments.editComment(pollId, CommentService.COMMENT, commentId, permission, comment);
    }

    @Override
    public void deletePollComment(String pollId, String commentId, String permission) {
        comments.deleteComment(pollId, CommentService.COMMENT, commentId, permission);
    }
}
