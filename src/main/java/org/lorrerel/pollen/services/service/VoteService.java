/*
 * Holds every poll's votes in one concurrent map keyed by a random id, and validates, records,
 * edits, deletes and shows them. addVote checks that the poll is open, then either requires a
 * voter name (FREE polls) or has VoterListService tie the vote to a member's token, name and
 * weight. It then validates the items, assigns the id, token and date, may mail an edit link, and
 * only then stores the vote. Editing and deleting need the vote's own token or admin rights over
 * the poll (mayEdit). Reads through view blank the tokens and address for other callers, while
 * VoteCountingService reads the unfiltered getVotes(pollId).
 */
package org.lorrerel.pollen.services.service;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.core.Response;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.PollBean;
import org.lorrerel.pollen.services.bean.PollType;
import org.lorrerel.pollen.services.bean.VoteBean;
import org.lorrerel.pollen.services.bean.VoteItemBean;

/**
 * The votes of the polls, in memory, keyed by id, and the checks that a vote passes.
 */
@ApplicationScoped
public class VoteService {

    /**
     * One map for all polls; getVotes and deleteVotes scan every entry and filter by pollId, so
     * their cost grows with the total number of votes.
     */
    final Map<String, VoteBean> votes = new ConcurrentHashMap<>();

    @Inject
    PollService polls;

    @Inject
    MailService mail;

    @Inject
    VoterListService voterLists;

    /** The poll's votes as stored (secrets included), oldest first. */
    public List<VoteBean> getVotes(String pollId) {
        return votes.values().stream().filter(vote -> vote.pollId.equals(pollId))
                .sorted(Comparator.comparing(vote -> vote.date)).toList();
    }

    /** The poll's votes as the caller may see them. */
    public List<VoteBean> getVotes(String pollId, String permission) {
        PollBean poll = polls.getPoll(pollId);
        return getVotes(pollId).stream().map(vote -> view(poll, vote, permission)).toList();
    }

    public VoteBean getVote(String pollId, String voteId, String permission) {
        return view(polls.getPoll(pollId), findVote(pollId, voteId), permission);
    }

    /** The stored vote of this poll, or 404. */
    public VoteBean findVote(String pollId, String voteId) {
        // Optional.ofNullable keeps a null voteId away from ConcurrentHashMap.get, which rejects
        // null keys. A missing id and a vote of another poll both give 404.
        return Optional.ofNullable(voteId).map(votes::get).filter(vote -> vote.pollId.equals(pollId))
                .orElseThrow(() -> new NotFoundException("No vote " + voteId));
    }

    /** Records a vote (409 on a closed poll); mails the vote edit link to voterEmail. */
    public synchronized VoteBean addVote(String pollId, VoteBean vote, PollenUrlProvider urls) {
        PollBean poll = polls.getPoll(pollId);
        // Openness is checked before the body, so a closed poll answers 409 even when no vote is
        // sent.
        checkOpen(poll);
        if (vote == null) {
            throw new BadRequestException("A vote is needed");
        }
        // On FREE polls any member token and weight sent by the client are discarded and every
        // vote weighs 1.
        if (poll.pollType == PollType.FREE) {
            checkVoterName(vote);
            vote.memberToken = null;
            vote.weight = 1;
        } else {
            // Throws 403 for an unknown member token and 409 for a member who has voted. Otherwise
            // it overwrites voterName and weight with the member's own values.
            voterLists.applyMember(poll, vote);
        }
        checkItems(poll, vote);
        vote.id = UUID.randomUUID().toString();
        // This random token is the permission that mayEdit accepts for the vote, and it goes into
        // the mailed edit link.
        vote.token = UUID.randomUUID().toString();
        vote.pollId = pollId;
        vote.date = LocalDateTime.now();
        // The mail goes out before the put, so if mail.send throws, the vote is not stored.
        if (!PollService.isBlank(vote.voterEmail)) {
            String link = PollenUrlProvider.fill(urls.getPollVoteEditUrl(), "pollId", pollId, "voteId", vote.id,
                    "token", vote.token);
            mail.send(vote.voterEmail, "Your vote: " + poll.title,
                    "Your vote on \"" + poll.title + "\" is recorded. Change it with this link:\n" + link + "\n");
        }
        votes.put(vote.id, vote);
        return vote;
    }

    public VoteBean editVote(String pollId, String voteId, String permission, VoteBean changes) {
        PollBean poll = polls.getPoll(pollId);
        VoteBean vote = findVote(pollId, voteId);
        // The permission check runs before checkOpen, and both run before the changes are
        // validated.
        PollService.checkAllowed(mayEdit(poll, vote, permission), "vote");
        checkOpen(poll);
        // The changes are validated as a whole vote and replace items and voterEmail entirely, a
        // null voterEmail included. Weight, memberToken, token and date are kept.
        checkItems(poll, changes);
        if (poll.pollType == PollType.FREE) {
            checkVoterName(changes);
            vote.voterName = changes.voterName;
        }
        vote.voterEmail = changes.voterEmail;
        vote.items = changes.items;
        return vote;
    }

    public void deleteVote(String pollId, String voteId, String permission) {
        // Arguments evaluate left to right: an unknown poll, then an unknown vote, fail before the
        // permission check.
        PollService.checkAllowed(mayEdit(polls.getPoll(pollId), findVote(pollId, voteId), permission), "vote");
        votes.remove(voteId);
    }

    void deleteVotes(String pollId) {
        // Package-private bulk removal of every vote of the poll; unlike deleteVote it checks no
        // permission.
        votes.values().removeIf(vote -> vote.pollId.equals(pollId));
    }

    /** The vote's token or the rights over the poll edit and delete a vote. */
    private boolean mayEdit(PollBean poll, VoteBean vote, String permission) {
        // Stored votes always carry a token from addVote, so a null permission fails the first
        // test and falls back to the admin check.
        return vote.token.equals(permission) || polls.isPollAdmin(poll, permission);
    }

    /** The vote without its secrets and address, unless the caller may edit it. */
    private VoteBean view(PollBean poll, VoteBean vote, String permission) {
        // Passes mayEdit and a lambda that blanks token, memberToken and voterEmail on the copy it
        // is given.
        return polls.view(vote, mayEdit(poll, vote, permission), copy -> {
            copy.token = null;
            copy.memberToken = null;
            copy.voterEmail = null;
        });
    }

    private static void checkOpen(PollBean poll) {
        LocalDateTime now = LocalDateTime.now();
        // && binds tighter than ||, so each date is tested only when set. isBefore and isAfter are
        // strict, so votes are accepted at exactly beginDate and endDate.
        if (poll.closed || poll.beginDate != null && now.isBefore(poll.beginDate)
                || poll.endDate != null && now.isAfter(poll.endDate)) {
            throw new ClientErrorException("The poll is not open to votes", Response.Status.CONFLICT);
        }
    }

    private static void checkVoterName(VoteBean vote) {
        if (PollService.isBlank(vote.voterName)) {
            throw new BadRequestException("A vote needs a voterName");
        }
    }

    /** Each item names a choice of the poll once, with a value that fits the counting type. */
    private static void checkItems(PollBean poll, VoteBean vote) {
        // The null vote check is repeated here because editVote passes its changes straight in
        // without one.
        if (vote == null || vote.items == null) {
            throw new BadRequestException("A vote needs items");
        }
        Set<String> seen = new HashSet<>();
        double sum = 0;
        for (VoteItemBean item : vote.items) {
            double value = item.value;
            // HashSet.add returns false on a repeat, so a choice named twice fails like one the
            // poll lacks. A null choiceId matches no choice and is rejected too.
            if (!seen.add(item.choiceId)
                    || poll.choices.stream().noneMatch(choice -> choice.id.equals(item.choiceId))) {
                throw new BadRequestException("Unknown or repeated choice " + item.choiceId);
            }
            boolean fits = switch (poll.voteCountingType) {
                case VoteCountingService.NORMAL -> value == 0 || value == 1;
                case VoteCountingService.PERCENTAGE -> value >= 0 && value <= 100;
                // Condorcet and Borda take whole ranks from 1 to the number of choices. Ranks may
                // repeat and choices may be left out.
                default -> value >= 1 && value <= poll.choices.size() && value == Math.rint(value);
            };
            if (!fits) {
                throw new BadRequestException("Value " + value + " does not fit " + poll.voteCountingType);
            }
            sum += value;
        }
        // The tolerance absorbs double rounding, as with 33.3 + 33.3 + 33.4. A Percentage vote
        // with no items sums to 0 and is rejected, while a Normal vote may have none.
        if (VoteCountingService.PERCENTAGE.equals(poll.voteCountingType) && Math.abs(sum - 100) > 1e-9) {
            throw new BadRequestException("The percentages of a vote sum to 100");
        }
    }
}
