/*
 * Keeps each poll's voter lists in a concurrent map and checks poll permission on every access.
 * Lists are linked to votes through member tokens. Members get random tokens that invitations mail
 * as vote links. When VoteService records a vote on a non-FREE poll, applyMember finds the member
 * by that token and copies the member's name and weight onto the vote. getGroupResult counts each
 * list's voters separately through VoteCountingService, turns each list's scores into shares,
 * weights and adds them, then ranks the sum. The methods that change lists or members are
 * synchronized on the service.
 */
package org.lorrerel.pollen.services.service;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.core.Response;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.GroupBean;
import org.lorrerel.pollen.services.bean.GroupResultBean;
import org.lorrerel.pollen.services.bean.MemberBean;
import org.lorrerel.pollen.services.bean.PollBean;
import org.lorrerel.pollen.services.bean.ResultBean;
import org.lorrerel.pollen.services.bean.VoteBean;
import org.lorrerel.pollen.services.bean.VoterListBean;

/**
 * The polls' voter lists in memory: members and their tokens, invitations, the members' votes on
 * RESTRICTED and GROUP polls, and the results per list.
 */
@ApplicationScoped
public class VoterListService {

    private final Map<String, List<VoterListBean>> listsByPoll = new ConcurrentHashMap<>();

    @Inject
    PollService polls;

    @Inject
    VoteService votes;

    @Inject
    VoteCountingService counting;

    @Inject
    MailService mail;

    /** The poll's lists: 404 for an unknown poll, 403 unless the caller manages it. */
    public List<VoterListBean> getVoterLists(String pollId, String permission) {
        // Every public method here except getInvalidEmails, applyMember and getGroupResult reaches
        // this check, directly or through getVoterList or getMember, before touching the lists.
        polls.checkPermission(polls.getPoll(pollId), permission);
        return lists(pollId);
    }

    private List<VoterListBean> lists(String pollId) {
        // A poll without saved lists gets an empty immutable List.of().
        return listsByPoll.getOrDefault(pollId, List.of());
    }

    public VoterListBean getVoterList(String pollId, String voterListId, String permission) {
        return FavoriteListService.find(getVoterLists(pollId, permission), list -> list.id.equals(voterListId));
    }

    /** Replaces the poll's lists: known list and member ids stay (with their tokens), others are new. */
    public synchronized List<VoterListBean> saveVoters(String pollId, String permission, List<VoterListBean> lists) {
        // Reading the old lists also performs the permission check. The members map spans all of
        // the poll's lists, and on a duplicate member id the first one wins.
        List<VoterListBean> old = getVoterLists(pollId, permission);
        Map<String, MemberBean> members = members(pollId)
                .collect(Collectors.toMap(member -> member.id, m -> m, (first, same) -> first));
        List<VoterListBean> saved = new ArrayList<>();
        for (VoterListBean in : FavoriteListService.requireBody(lists)) {
            VoterListBean list = new VoterListBean();
            // An incoming list keeps its id only if the poll already has a list with that id; any
            // other id is replaced by a new random one.
            list.id = old.stream().anyMatch(known -> known.id.equals(in.id)) ? in.id : UUID.randomUUID().toString();
            edit(list, in);
            // A member whose id is already known keeps that id and token, so links mailed before
            // and votes already recorded with that token still match. A member being added is
            // checked for duplicate e-mails only against the members of this list added before it.
            in.members.forEach(member -> list.members.add(member(list, member, members.get(member.id))));
            saved.add(list);
        }
        // The whole set of lists is replaced in one put at the end, so a 400 or 409 thrown by any
        // list or member leaves the stored lists unchanged.
        listsByPoll.put(pollId, saved);
        return saved;
    }

    public synchronized VoterListBean editVoterList(String pollId, String voterListId, String permission,
            VoterListBean changes) {
        return edit(getVoterList(pollId, voterListId, permission), changes);
    }

    private static VoterListBean edit(VoterListBean list, VoterListBean changes) {
        list.name = FavoriteListService.requireName(FavoriteListService.requireBody(changes).name);
        // The name must pass requireName, but the weight is copied as given.
        list.weight = changes.weight;
        return list;
    }

    public synchronized void deleteVoterList(String pollId, String voterListId, String permission) {
        lists(pollId).remove(getVoterList(pollId, voterListId, permission));
    }

    /** Drops the lists of a deleted poll. */
    void deleteVoterLists(String pollId) {
        listsByPoll.remove(pollId);
    }

    public List<MemberBean> getMembers(String pollId, String permission) {
        // Called only for its 404 and permission check; the result is not used.
        getVoterLists(pollId, permission);
        return members(pollId).toList();
    }

    public MemberBean getMember(String pollId, String voterListId, String memberId, String permission) {
        return FavoriteListService.find(getVoterList(pollId, voterListId, permission).members,
                member -> member.id.equals(memberId));
    }

    public synchronized MemberBean addMember(String pollId, String voterListId, String permission, MemberBean in) {
        VoterListBean list = getVoterList(pollId, voterListId, permission);
        MemberBean member = member(list, in, null);
        list.members.add(member);
        return member;
    }

    public synchronized MemberBean editMember(String pollId, String voterListId, String memberId, String permission,
            MemberBean changes) {
        VoterListBean list = getVoterList(pollId, voterListId, permission);
        // The known member is excluded from the e-mail clash check, so keeping the same address
        // passes. replaceAll then swaps in the new object under the same id.
        MemberBean member = member(list, changes, getMember(pollId, voterListId, memberId, permission));
        list.members.replaceAll(other -> other.id.equals(memberId) ? member : other);
        return member;
    }

    /** A checked member (409 for an e-mail in the list) with a new token or the known member's id and token. */
    private static MemberBean member(VoterListBean list, MemberBean in, MemberBean known) {
        MemberBean member = FavoriteListService.member(FavoriteListService.requireBody(in).name, in.email, in.weight);
        // The clash test ignores case and compares against every other member of this list.
        if (list.members.stream().anyMatch(other -> other != known && other.email.equalsIgnoreCase(member.email))) {
            throw new ClientErrorException("This e-mail is in the list already", Response.Status.CONFLICT);
        }
        // New members get a fresh random token. An edited member keeps its old one, so its
        // invitation link and any vote it cast stay valid.
        member.token = known == null ? UUID.randomUUID().toString() : known.token;
        if (known != null) {
            member.id = known.id;
            // The invitation state carries over only when the address is unchanged, ignoring case.
            // A changed address keeps whatever FavoriteListService.member set.
            if (member.email.equalsIgnoreCase(known.email)) {
                member.invited = known.invited;
                member.invalidEmail = known.invalidEmail;
            }
        }
        return member;
    }

    public synchronized void deleteMember(String pollId, String voterListId, String memberId, String permission) {
        MemberBean member = getMember(pollId, voterListId, memberId, permission);
        getVoterList(pollId, voterListId, permission).members.remove(member);
    }

    /** Mails the vote link to the list's members not yet invited, or to all of them. */
    public synchronized VoterListBean sendInvitations(String pollId, String voterListId, String permission,
            PollenUrlProvider urls, boolean all) {
        VoterListBean list = getVoterList(pollId, voterListId, permission);
        // With all set, members already invited get the mail again.
        list.members.stream().filter(member -> all || !member.invited).forEach(member -> invite(pollId, member, urls));
        return list;
    }

    /** Mails the vote link to the member; 409 when already invited, unless resending. */
    public synchronized MemberBean sendInvitation(String pollId, String voterListId, String memberId, String permission,
            PollenUrlProvider urls, boolean resend) {
        MemberBean member = getMember(pollId, voterListId, memberId, permission);
        if (member.invited && !resend) {
            throw new ClientErrorException("The member is invited already", Response.Status.CONFLICT);
        }
        invite(pollId, member, urls);
        return member;
    }

    /** Sets invited, or invalidEmail when the mail server refuses the address. */
    private void invite(String pollId, MemberBean member, PollenUrlProvider urls) {
        PollBean poll = polls.getPoll(pollId);
        String link = PollenUrlProvider.fill(urls.getPollVoteUrl(), "pollId", pollId, "token", member.token);
        boolean sent = mail.send(member.email, "Invitation to vote: " + poll.title, "Hello " + member.name
                + ",\n\nyou are invited to vote on \"" + poll.title + "\". Vote with this link:\n" + link + "\n");
        // With |=, invited stays true once any mail has gone out, even if a later resend fails,
        // while invalidEmail reflects only the latest attempt.
        member.invited |= sent;
        member.invalidEmail = !sent;
    }

    /** The addresses of the poll's members that the mail server refused. */
    public List<String> getInvalidEmails(String pollId) {
        // Spans all of the poll's lists and checks no permission.
        return members(pollId).filter(member -> member.invalidEmail).map(member -> member.email).toList();
    }

    private Stream<MemberBean> members(String pollId) {
        return lists(pollId).stream().flatMap(list -> list.members.stream());
    }

    /** The vote of a member (403 for an unknown token), once (409), with the member's name and weight. */
    public void applyMember(PollBean poll, VoteBean vote) {
        // A null or unknown memberToken matches no member and gives 403. If two lists hold the
        // same token, the first list's member supplies the name and weight.
        MemberBean member = members(poll.id).filter(m -> m.token.equals(vote.memberToken)).findFirst()
                .orElseThrow(() -> new ForbiddenException("Only the members of the poll's voter lists may vote"));
        // One vote per token across all the poll's stored votes. This check and VoteService's put
        // both run inside the synchronized addVote.
        if (votes.getVotes(poll.id).stream().anyMatch(other -> member.token.equals(other.memberToken))) {
            throw new ClientErrorException("This member has voted already", Response.Status.CONFLICT);
        }
        vote.voterName = member.name;
        vote.weight = member.weight;
    }

    /** Each list's result and the combined one, where each list's score shares count times its weight. */
    public GroupResultBean getGroupResult(String pollId) {
        PollBean poll = polls.getPoll(pollId);
        List<VoteBean> all = votes.getVotes(pollId);
        GroupResultBean groups = new GroupResultBean();
        // Without lists the plain result of all votes is returned and groups stays empty.
        if (lists(pollId).isEmpty()) {
            groups.result = counting.count(poll, all);
            return groups;
        }
        // Counting no votes yields the poll's choices in order, each with score 0, and voteCount
        // 0. This serves as the skeleton that the combined scores and vote counts fill.
        ResultBean result = counting.count(poll, List.of());
        BigDecimal[] combined = Collections.nCopies(result.choices.size(), BigDecimal.ZERO).toArray(BigDecimal[]::new);
        for (VoterListBean list : lists(pollId)) {
            GroupBean group = new GroupBean();
            group.voterListId = list.id;
            group.name = list.name;
            group.weight = list.weight;
            // A list's votes are those whose memberToken belongs to one of its members. Votes
            // matching no list member count in no group, and a vote matching members of several
            // lists counts in each.
            group.result = counting.count(poll, all.stream()
                    .filter(vote -> list.members.stream().anyMatch(member -> member.token.equals(vote.memberToken)))
                    .toList());
            // Each list adds its weight times each choice's share of the list's total score. With
            // weight 2 and scores A 3 and B 1, A gains 1.5 and B gains 0.5. Index i lines up
            // across results because count always follows the poll's choice order. A list whose
            // scores total 0, for example one with no votes, skips the loop and adds nothing.
            BigDecimal total = group.result.choices.stream().map(choice -> BigDecimal.valueOf(choice.score))
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            for (int i = 0; total.signum() != 0 && i < result.choices.size(); i++) {
                BigDecimal share = BigDecimal.valueOf(group.result.choices.get(i).score)
                        .divide(total, MathContext.DECIMAL128);
                combined[i] = combined[i].add(BigDecimal.valueOf(list.weight).multiply(share));
            }
            // The combined vote count is the sum of the group counts, so it also decides, inside
            // ranked, whether the combined result has winners.
            result.voteCount += group.result.voteCount;
            groups.groups.add(group);
        }
        for (int i = 0; i < combined.length; i++) {
            result.choices.get(i).score = combined[i].doubleValue();
        }
        groups.result = VoteCountingService.ranked(result);
        return groups;
    }
}
