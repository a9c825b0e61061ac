package org.lorrerel.pollen.services.service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.core.Response;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.ChoiceScoreBean;
import org.lorrerel.pollen.services.bean.GroupBean;
import org.lorrerel.pollen.services.bean.GroupResultBean;
import org.lorrerel.pollen.services.bean.MemberBean;
import org.lorrerel.pollen.services.bean.PollBean;
import org.lorrerel.pollen.services.bean.ResultBean;
import org.lorrerel.pollen.services.bean.VoteBean;
import org.lorrerel.pollen.services.bean.VoterListBean;

/**
 * The voter lists of the polls, in memory, keyed by poll id: their members and tokens, the
 * invitations, the members' votes on RESTRICTED and GROUP polls, and the results per list.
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

    /** The poll, or 404; 403 unless the caller manages it. */
    private PollBean poll(String pollId, String permission) {
        PollBean poll = polls.getPoll(pollId);
        polls.checkPermission(poll, permission);
        return poll;
    }

    public List<VoterListBean> getVoterLists(String pollId, String permission) {
        poll(pollId, permission);
        return lists(pollId);
    }

    private List<VoterListBean> lists(String pollId) {
        return listsByPoll.getOrDefault(pollId, List.of());
    }

    public VoterListBean getVoterList(String pollId, String voterListId, String permission) {
        return getVoterLists(pollId, permission).stream().filter(list -> list.id.equals(voterListId)).findFirst()
                .orElseThrow(() -> new NotFoundException("No voter list " + voterListId));
    }

    /** Replaces the poll's lists: known list and member ids stay (with their tokens), others are new. */
    public synchronized List<VoterListBean> saveVoters(String pollId, String permission, List<VoterListBean> lists) {
        poll(pollId, permission);
        Set<String> listIds = lists(pollId).stream().map(list -> list.id).collect(Collectors.toSet());
        Map<String, MemberBean> members = lists(pollId).stream().flatMap(list -> list.members.stream())
                .collect(Collectors.toMap(member -> member.id, Function.identity()));
        List<VoterListBean> saved = new ArrayList<>();
        for (VoterListBean in : lists) {
            VoterListBean list = new VoterListBean();
            list.id = listIds.contains(in.id) ? in.id : UUID.randomUUID().toString();
            edit(list, in);
            for (MemberBean member : in.members) {
                add(list, member, members.get(member.id));
            }
            saved.add(list);
        }
        listsByPoll.put(pollId, saved);
        return saved;
    }

    public synchronized VoterListBean editVoterList(String pollId, String voterListId, String permission,
                                                    VoterListBean changes) {
        return edit(getVoterList(pollId, voterListId, permission), changes);
    }

    private static VoterListBean edit(VoterListBean list, VoterListBean changes) {
        if (changes.name == null || changes.name.isBlank()) {
            throw new BadRequestException("A voter list needs a name");
        }
        list.name = changes.name;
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

    /** The members of all the poll's lists. */
    public List<MemberBean> getMembers(String pollId, String permission) {
        return getVoterLists(pollId, permission).stream().flatMap(list -> list.members.stream()).toList();
    }

    public MemberBean getMember(String pollId, String voterListId, String memberId, String permission) {
        return getVoterList(pollId, voterListId, permission).members.stream()
                .filter(member -> member.id.equals(memberId)).findFirst()
                .orElseThrow(() -> new NotFoundException("No member " + memberId));
    }

    public synchronized MemberBean addMember(String pollId, String voterListId, String permission, MemberBean member) {
        return add(getVoterList(pollId, voterListId, permission), member, null);
    }

    /** Adds a member with a new token, or the known one with its id and token; 409 when the e-mail is there. */
    private static MemberBean add(VoterListBean list, MemberBean in, MemberBean known) {
        MemberBean member = FavoriteListService.member(in.name, in.email, in.weight);
        checkEmailFree(list, member.email, null);
        member.token = UUID.randomUUID().toString();
        if (known != null) {
            member.id = known.id;
            member.token = known.token;
            keepInvitation(member, known);
        }
        list.members.add(member);
        return member;
    }

    /** A changed e-mail is neither invited nor invalid any more. */
    public synchronized MemberBean editMember(String pollId, String voterListId, String memberId, String permission,
                                              MemberBean changes) {
        VoterListBean list = getVoterList(pollId, voterListId, permission);
        MemberBean member = getMember(pollId, voterListId, memberId, permission);
        MemberBean checked = FavoriteListService.member(changes.name, changes.email, changes.weight);
        checkEmailFree(list, checked.email, member);
        keepInvitation(checked, member);
        member.name = checked.name;
        member.email = checked.email;
        member.weight = checked.weight;
        member.invited = checked.invited;
        member.invalidEmail = checked.invalidEmail;
        return member;
    }

    private static void keepInvitation(MemberBean member, MemberBean known) {
        if (member.email.equalsIgnoreCase(known.email)) {
            member.invited = known.invited;
            member.invalidEmail = known.invalidEmail;
        }
    }

    private static void checkEmailFree(VoterListBean list, String email, MemberBean self) {
        if (list.members.stream().anyMatch(other -> other != self && other.email.equalsIgnoreCase(email))) {
            throw new ClientErrorException("This e-mail is in the list already", Response.Status.CONFLICT);
        }
    }

    public synchronized void deleteMember(String pollId, String voterListId, String memberId, String permission) {
        getVoterList(pollId, voterListId, permission).members.remove(getMember(pollId, voterListId, memberId, permission));
    }

    /** Mails the vote link to the list's members not yet invited, or to all of them. */
    public synchronized VoterListBean sendInvitations(String pollId, String voterListId, String permission,
                                                      PollenUrlProvider urls, boolean all) {
        VoterListBean list = getVoterList(pollId, voterListId, permission);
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
        member.invited |= sent;
        member.invalidEmail = !sent;
    }

    /** The addresses of the poll's members that the mail server refused. */
    public List<String> getInvalidEmails(String pollId) {
        return members(pollId).filter(member -> member.invalidEmail).map(member -> member.email).toList();
    }

    private Stream<MemberBean> members(String pollId) {
        return lists(pollId).stream().flatMap(list -> list.members.stream());
    }

    /** The vote of a member (403 for an unknown token), once (409), with the member's name and weight. */
    public void applyMember(PollBean poll, VoteBean vote) {
        MemberBean member = members(poll.id).filter(m -> m.token.equals(vote.memberToken)).findFirst()
                .orElseThrow(() -> new ForbiddenException("Only the members of the poll's voter lists may vote"));
        if (votes.getVotes(poll.id).stream().anyMatch(other -> member.token.equals(other.memberToken))) {
            throw new ClientErrorException("This member has voted already", Response.Status.CONFLICT);
        }
        vote.voterName = member.name;
        vote.weight = member.weight;
    }

    /**
     * Each list's result from its members' votes; combined, each list's scores as shares of that
     * list's total count times the list's weight. A poll without lists: the result of all votes.
     */
    public GroupResultBean getGroupResult(String pollId) {
        PollBean poll = polls.getPoll(pollId);
        List<VoteBean> all = votes.getVotes(pollId);
        GroupResultBean groups = new GroupResultBean();
        if (lists(pollId).isEmpty()) {
            groups.result = counting.count(poll, all);
            return groups;
        }
        Map<String, Double> combined = new LinkedHashMap<>();
        poll.choices.forEach(choice -> combined.put(choice.id, 0.0));
        int voteCount = 0;
        for (VoterListBean list : lists(pollId)) {
            Set<String> tokens = new HashSet<>();
            list.members.forEach(member -> tokens.add(member.token));
            GroupBean group = new GroupBean();
            group.voterListId = list.id;
            group.name = list.name;
            group.weight = list.weight;
            group.result = counting.count(poll, all.stream().filter(vote -> tokens.contains(vote.memberToken)).toList());
            double total = group.result.choices.stream().mapToDouble(choice -> choice.score).sum();
            if (total != 0) {
                group.result.choices.forEach(choice -> combined.merge(choice.choiceId,
                        list.weight * choice.score / total, Double::sum));
            }
            voteCount += group.result.voteCount;
            groups.groups.add(group);
        }
        ResultBean result = new ResultBean();
        result.voteCountingType = poll.voteCountingType;
        result.voteCount = voteCount;
        poll.choices.forEach(choice -> {
            ChoiceScoreBean score = new ChoiceScoreBean();
            score.choiceId = choice.id;
            score.value = choice.value;
            score.score = combined.get(choice.id);
            score.rank = 1 + (int) combined.values().stream().filter(other -> other > score.score).count();
            result.choices.add(score);
            if (score.rank == 1 && result.voteCount > 0) {
                result.winners.add(choice.id);
            }
        });
        groups.result = result;
        return groups;
    }
}
