package org.lorrerel.pollen.services.service;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.NotFoundException;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.ChoiceBean;
import org.lorrerel.pollen.services.bean.PollBean;
import org.lorrerel.pollen.services.bean.UserBean;
import org.lorrerel.pollen.services.bean.VoteBean;
import org.lorrerel.pollen.services.bean.VoteItemBean;

/**
 * The polls and their choices, in memory, keyed by id; who may manage a poll; its CSV export
 * and its Atom feed of votes and comments.
 */
@ApplicationScoped
public class PollService {

    final Map<String, PollBean> polls = new ConcurrentHashMap<>();

    @Inject
    SessionService sessions;

    @Inject
    VoteService votes;

    @Inject
    CommentService comments;

    @Inject
    ReportService reports;

    @Inject
    MailService mail;

    @Inject
    VoterListService voterLists;

    @Inject
    ObjectMapper mapper;

    /** The stored poll, or 404. */
    public PollBean getPoll(String pollId) {
        PollBean poll = pollId == null ? null : polls.get(pollId);
        if (poll == null) {
            throw new NotFoundException("No poll " + pollId);
        }
        return poll;
    }

    /** True for the holder of the poll's adminToken, its owner and the site administrator. */
    public boolean isPollAdmin(PollBean poll, String permission) {
        return poll.adminToken.equals(permission) || sessions.isAdministrator()
                || sessions.getConnectedUser().map(user -> user.id.equals(poll.ownerId)).orElse(false);
    }

    /** 403 unless {@link #isPollAdmin}. */
    public void checkPermission(PollBean poll, String permission) {
        if (!isPollAdmin(poll, permission)) {
            throw new ForbiddenException("Not allowed on this poll");
        }
    }

    /** The poll as the caller may see it: without its adminToken unless the caller is a poll admin. */
    public PollBean viewPoll(String pollId, String permission) {
        PollBean poll = getPoll(pollId);
        if (isPollAdmin(poll, permission)) {
            return poll;
        }
        PollBean view = mapper.convertValue(poll, PollBean.class);
        view.adminToken = null;
        return view;
    }

    /** The connected user's polls (401 anonymous). */
    public List<PollBean> getPolls() {
        String userId = sessions.requireConnectedUser().id;
        return polls.values().stream().filter(poll -> userId.equals(poll.ownerId))
                .sorted(Comparator.comparing(poll -> poll.creationDate)).toList();
    }

    /** Stores a new poll owned by the connected user; mails the edit link to creatorEmail. */
    public PollBean createPoll(PollBean poll, PollenUrlProvider urls) {
        checkSettings(poll);
        poll.choices.forEach(PollService::checkChoice);
        poll.adminToken = UUID.randomUUID().toString();
        poll.id = UUID.randomUUID().toString();
        String link = isBlank(poll.creatorEmail) ? null
                : PollenUrlProvider.fill(urls.getPollEditUrl(), "pollId", poll.id, "token", poll.adminToken);
        store(poll);
        if (link != null) {
            mail.send(poll.creatorEmail, "Your poll: " + poll.title,
                    "Your poll \"" + poll.title + "\" is ready. Manage it with this link:\n" + link + "\n");
        }
        return poll;
    }

    public PollBean editPoll(String pollId, String permission, PollBean changes) {
        PollBean poll = getPoll(pollId);
        checkPermission(poll, permission);
        checkSettings(changes);
        poll.title = changes.title;
        poll.description = changes.description;
        poll.pollType = changes.pollType;
        poll.voteCountingType = changes.voteCountingType;
        poll.choiceType = changes.choiceType;
        poll.beginDate = changes.beginDate;
        poll.endDate = changes.endDate;
        poll.creatorName = changes.creatorName;
        poll.creatorEmail = changes.creatorEmail;
        return poll;
    }

    /** Deletes the poll with all it holds. */
    public void deletePoll(String pollId, String permission) {
        checkPermission(getPoll(pollId), permission);
        polls.remove(pollId);
        votes.deleteVotes(pollId);
        comments.deleteComments(pollId);
        reports.deleteReports(pollId);
        voterLists.deleteVoterLists(pollId);
    }

    /** A new poll with the same settings and choices, no votes, owned by the connected user. */
    public PollBean clonePoll(String pollId, String permission) {
        PollBean poll = getPoll(pollId);
        checkPermission(poll, permission);
        PollBean clone = mapper.convertValue(poll, PollBean.class);
        clone.adminToken = UUID.randomUUID().toString();
        clone.id = UUID.randomUUID().toString();
        return store(clone);
    }

    private PollBean store(PollBean poll) {
        poll.ownerId = sessions.getConnectedUser().map(user -> user.id).orElse(null);
        poll.creationDate = LocalDateTime.now();
        poll.closed = false;
        poll.choices.forEach(choice -> choice.id = UUID.randomUUID().toString());
        polls.put(poll.id, poll);
        return poll;
    }

    public PollBean setClosed(String pollId, String permission, boolean closed) {
        PollBean poll = getPoll(pollId);
        checkPermission(poll, permission);
        poll.closed = closed;
        return poll;
    }

    /** Makes the connected user (401 anonymous) the owner. */
    public PollBean assignPoll(String pollId, String permission) {
        UserBean user = sessions.requireConnectedUser();
        PollBean poll = getPoll(pollId);
        checkPermission(poll, permission);
        poll.ownerId = user.id;
        return poll;
    }

    /** Voter list addresses that the mail server refused. */
    public List<String> getInvalidEmails(String pollId, String permission) {
        checkPermission(getPoll(pollId), permission);
        return voterLists.getInvalidEmails(pollId);
    }

    public List<ChoiceBean> getChoices(String pollId) {
        return getPoll(pollId).choices;
    }

    /** The choice of this poll, or 404. */
    public ChoiceBean getChoice(String pollId, String choiceId) {
        return getPoll(pollId).choices.stream().filter(choice -> choice.id.equals(choiceId)).findFirst()
                .orElseThrow(() -> new NotFoundException("No choice " + choiceId));
    }

    public synchronized ChoiceBean addChoice(String pollId, String permission, ChoiceBean choice) {
        PollBean poll = getPoll(pollId);
        checkPermission(poll, permission);
        checkChoice(choice);
        choice.id = UUID.randomUUID().toString();
        poll.choices.add(choice);
        return choice;
    }

    public ChoiceBean editChoice(String pollId, String choiceId, String permission, ChoiceBean changes) {
        checkPermission(getPoll(pollId), permission);
        checkChoice(changes);
        ChoiceBean choice = getChoice(pollId, choiceId);
        choice.value = changes.value;
        choice.description = changes.description;
        return choice;
    }

    /** Removes the choice and the vote items that name it. */
    public synchronized void deleteChoice(String pollId, String choiceId, String permission) {
        PollBean poll = getPoll(pollId);
        checkPermission(poll, permission);
        poll.choices.remove(getChoice(pollId, choiceId));
        votes.getVotes(pollId).forEach(vote -> vote.items.removeIf(item -> item.choiceId.equals(choiceId)));
    }

    /** CSV: "voter;" and each choice's value, then one line per vote with its value for each choice. */
    public String exportPoll(String pollId, String permission) {
        PollBean poll = getPoll(pollId);
        checkPermission(poll, permission);
        StringBuilder csv = new StringBuilder("voter");
        poll.choices.forEach(choice -> csv.append(';').append(csv(choice.value)));
        csv.append('\n');
        for (VoteBean vote : votes.getVotes(pollId)) {
            csv.append(csv(vote.voterName));
            for (ChoiceBean choice : poll.choices) {
                csv.append(';');
                vote.items.stream().filter(item -> item.choiceId.equals(choice.id)).findFirst()
                        .ifPresent(item -> csv.append(number(item)));
            }
            csv.append('\n');
        }
        return csv.toString();
    }

    /** Atom feed: one entry per vote and comment, newest first, each linking the poll's vote link. */
    public String getFeed(String pollId, PollenUrlProvider urls) {
        PollBean poll = getPoll(pollId);
        String link = xml(PollenUrlProvider.fill(urls.getPollVoteUrl(), "pollId", poll.id, "token", ""));
        List<Entry> entries = new ArrayList<>();
        votes.getVotes(pollId).forEach(vote -> entries.add(new Entry(vote.date, vote.id, "Vote", vote.voterName, "")));
        comments.getComments(pollId).forEach(comment -> entries.add(new Entry(comment.date, comment.id,
                CommentService.QUESTION.equals(comment.thread) ? "Question" : "Comment", comment.author,
                comment.text)));
        entries.sort(Comparator.comparing(Entry::date).reversed());
        StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>").append(xml(poll.title))
                .append("</title><id>urn:uuid:").append(poll.id).append("</id><updated>")
                .append(date(entries.isEmpty() ? poll.creationDate : entries.get(0).date()))
                .append("</updated><link href=\"").append(link).append("\"/>\n");
        for (Entry entry : entries) {
            feed.append("<entry><title>").append(entry.kind()).append(" by ").append(xml(entry.author()))
                    .append("</title><id>urn:uuid:").append(entry.id()).append("</id><updated>")
                    .append(date(entry.date())).append("</updated><author><name>").append(xml(entry.author()))
                    .append("</name></author><link href=\"").append(link).append("\"/><content type=\"text\">")
                    .append(xml(entry.text())).append("</content></entry>\n");
        }
        return feed.append("</feed>\n").toString();
    }

    private record Entry(LocalDateTime date, String id, String kind, String author, String text) {
    }

    private static void checkSettings(PollBean poll) {
        if (poll == null || isBlank(poll.title)) {
            throw new BadRequestException("A poll needs a title");
        }
        if (poll.voteCountingType == null) {
            poll.voteCountingType = VoteCountingService.NORMAL;
        }
        VoteCountingService.type(poll.voteCountingType).orElseThrow(
                () -> new BadRequestException("Unknown vote counting type " + poll.voteCountingType));
    }

    private static void checkChoice(ChoiceBean choice) {
        if (choice == null || isBlank(choice.value)) {
            throw new BadRequestException("A choice needs a value");
        }
    }

    static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }

    private static String number(VoteItemBean item) {
        return item.value == Math.rint(item.value) ? String.valueOf((long) item.value) : String.valueOf(item.value);
    }

    private static String csv(String text) {
        String value = text == null ? "" : text;
        return value.matches("(?s).*[;\"\n].*") ? '"' + value.replace("\"", "\"\"") + '"' : value;
    }

    private static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static String date(LocalDateTime date) {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(date.atZone(ZoneId.systemDefault()));
    }
}
