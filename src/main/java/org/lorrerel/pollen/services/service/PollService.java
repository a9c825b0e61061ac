/*
 * Keeps polls in a concurrent map and is the entry point for every poll operation. Each admin
 * action goes through adminPoll, which loads the poll (404) and then checks permission (403)
 * before anything changes. Permission is the poll's adminToken, ownership by the connected user
 * from SessionService, or site administration. Votes, comments, reports and voter lists live in
 * their own services keyed by poll id, so deletePoll clears each of them, and the export and the
 * feed read votes and comments from them.
 */
package org.lorrerel.pollen.services.service;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.stream.Stream;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.NotFoundException;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.ChoiceBean;
import org.lorrerel.pollen.services.bean.PollBean;
import org.lorrerel.pollen.services.bean.VoteBean;
import org.lorrerel.pollen.services.bean.VoteItemBean;

/**
 * The polls and their choices, in memory, keyed by id; who manages a poll; CSV export and Atom feed.
 */
@ApplicationScoped
public class PollService {

    /**
     * Keyed by poll id; the values are the live beans, which callers change in place.
     */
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
        // Optional guards against a null id, which ConcurrentHashMap.get would reject with an
        // exception, so a missing id also gives 404.
        return Optional.ofNullable(pollId).map(polls::get)
                .orElseThrow(() -> new NotFoundException("No poll " + pollId));
    }

    /** True for the holder of the poll's adminToken, its owner and the site administrator. */
    public boolean isPollAdmin(PollBean poll, String permission) {
        // init sets adminToken for every stored poll, so a null permission simply fails the first
        // test. The administrator flag and the session user's id are checked next, and an
        // anonymous caller without the token gets false.
        return poll.adminToken.equals(permission) || sessions.isAdministrator()
                || sessions.getConnectedUser().map(user -> user.id.equals(poll.ownerId)).orElse(false);
    }

    /** 403 unless {@link #isPollAdmin}. */
    public void checkPermission(PollBean poll, String permission) {
        checkAllowed(isPollAdmin(poll, permission), "poll");
    }

    /** 403 unless allowed on this kind of object. */
    static void checkAllowed(boolean allowed, String kind) {
        if (!allowed) {
            throw new ForbiddenException("Not allowed on this " + kind);
        }
    }

    /** The poll, once {@link #checkPermission} passes. */
    private PollBean adminPoll(String pollId, String permission) {
        PollBean poll = getPoll(pollId);
        checkPermission(poll, permission);
        return poll;
    }

    /** The bean for a caller who may see its secrets, else a copy stripped by hide. */
    @SuppressWarnings("unchecked")
    <T> T view(T bean, boolean full, Consumer<T> hide) {
        if (full) {
            return bean;
        }
        // Jackson round-trips the bean into a new instance, so hide changes only the copy and the
        // stored poll keeps its secrets.
        T copy = (T) mapper.convertValue(bean, bean.getClass());
        hide.accept(copy);
        return copy;
    }

    /** The poll without its adminToken unless the caller is a poll admin. */
    public PollBean viewPoll(String pollId, String permission) {
        PollBean poll = getPoll(pollId);
        // The lambda clears adminToken on the copy, so only poll admins ever receive the edit
        // token.
        return view(poll, isPollAdmin(poll, permission), copy -> copy.adminToken = null);
    }

    /** The connected user's polls (401 anonymous). */
    public List<PollBean> getPolls() {
        String userId = sessions.requireConnectedUser().id;
        // Polls created anonymously have a null ownerId and never match here.
        return polls.values().stream().filter(poll -> userId.equals(poll.ownerId))
                .sorted(Comparator.comparing(poll -> poll.creationDate)).toList();
    }

    /** Stores a new poll owned by the connected user; mails the edit link to creatorEmail. */
    public PollBean createPoll(PollBean poll, PollenUrlProvider urls) {
        // Validation runs before init and before storing, so a bad request leaves nothing behind.
        checkSettings(poll);
        poll.choices.forEach(PollService::checkChoice);
        init(poll);
        if (!isBlank(poll.creatorEmail)) {
            // The link is built from the id and adminToken that init just set, so mailing must
            // follow init.
            String link = PollenUrlProvider.fill(urls.getPollEditUrl(), "pollId", poll.id, "token", poll.adminToken);
            mail.send(poll.creatorEmail, "Your poll: " + poll.title,
                    "Your poll \"" + poll.title + "\" is ready. Manage it with this link:\n" + link + "\n");
        }
        // The poll is stored only after the mail: if send throws 502, it is not kept, while a
        // refused address (false) does not stop creation.
        polls.put(poll.id, poll);
        return poll;
    }

    public PollBean editPoll(String pollId, String permission, PollBean changes) {
        PollBean poll = adminPoll(pollId, permission);
        // Changes are validated before any field is copied, so a rejected change leaves the poll
        // as it was; checkSettings also fills a missing counting type with NORMAL on changes.
        checkSettings(changes);
        // Choices, ids, owner, token and closed state are not touched here.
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
        // Called only for its 404 and 403 checks; the poll is removed before the data held by the
        // other services.
        adminPoll(pollId, permission);
        polls.remove(pollId);
        votes.deleteVotes(pollId);
        comments.deleteComments(pollId);
        reports.deleteReports(pollId);
        voterLists.deleteVoterLists(pollId);
    }

    /** A new poll with the same settings and choices, no votes, owned by the connected user. */
    public PollBean clonePoll(String pollId, String permission) {
        // convertValue makes an independent copy, including the choices list, and init then gives
        // it new ids, a new token, an owner and a creation date. Votes and comments live elsewhere
        // and are not copied.
        PollBean clone = init(mapper.convertValue(adminPoll(pollId, permission), PollBean.class));
        polls.put(clone.id, clone);
        return clone;
    }

    /** New ids and adminToken, owned by the connected user, created now, open. */
    private PollBean init(PollBean poll) {
        // Used for new polls and clones alike, so a clone never shares an id or token with its
        // source.
        poll.adminToken = UUID.randomUUID().toString();
        poll.id = UUID.randomUUID().toString();
        // Anonymous creation leaves ownerId null; such a poll is then managed only with the token
        // or by the administrator, until assignPoll claims it.
        poll.ownerId = sessions.getConnectedUser().map(user -> user.id).orElse(null);
        poll.creationDate = LocalDateTime.now();
        poll.closed = false;
        poll.choices.forEach(choice -> choice.id = UUID.randomUUID().toString());
        return poll;
    }

    public PollBean setClosed(String pollId, String permission, boolean closed) {
        PollBean poll = adminPoll(pollId, permission);
        poll.closed = closed;
        return poll;
    }

    /** Makes the connected user (401 anonymous) the owner. */
    public PollBean assignPoll(String pollId, String permission) {
        // The user is resolved before the permission check, so an anonymous caller gets 401 even
        // with the right token.
        String userId = sessions.requireConnectedUser().id;
        PollBean poll = adminPoll(pollId, permission);
        poll.ownerId = userId;
        return poll;
    }

    /** Voter list addresses that the mail server refused. */
    public List<String> getInvalidEmails(String pollId, String permission) {
        adminPoll(pollId, permission);
        return voterLists.getInvalidEmails(pollId);
    }

    /** The choice of this poll, or 404. */
    public ChoiceBean getChoice(String pollId, String choiceId) {
        // The lookup is within this poll, so a choice id from another poll gives 404.
        return getPoll(pollId).choices.stream().filter(choice -> choice.id.equals(choiceId)).findFirst()
                .orElseThrow(() -> new NotFoundException("No choice " + choiceId));
    }

    /**
     * Synchronized like deleteChoice, so changes to the choices list through these two methods
     * never overlap.
     */
    public synchronized ChoiceBean addChoice(String pollId, String permission, ChoiceBean choice) {
        PollBean poll = adminPoll(pollId, permission);
        checkChoice(choice);
        choice.id = UUID.randomUUID().toString();
        poll.choices.add(choice);
        return choice;
    }

    public ChoiceBean editChoice(String pollId, String choiceId, String permission, ChoiceBean changes) {
        adminPoll(pollId, permission);
        checkChoice(changes);
        // The choice is looked up after the permission check, so a caller without permission gets
        // 403 before any 404 about the choice.
        ChoiceBean choice = getChoice(pollId, choiceId);
        choice.value = changes.value;
        choice.description = changes.description;
        return choice;
    }

    /** Removes the choice and the vote items that name it. */
    public synchronized void deleteChoice(String pollId, String choiceId, String permission) {
        // getChoice runs first and throws 404 for an unknown id, so remove always receives a
        // choice of this poll.
        adminPoll(pollId, permission).choices.remove(getChoice(pollId, choiceId));
        // Items are removed from the votes VoteService holds, so no vote keeps an item naming a
        // choice that no longer exists.
        votes.getVotes(pollId).forEach(vote -> vote.items.removeIf(item -> item.choiceId.equals(choiceId)));
    }

    /** CSV: "voter;" and each choice's value, then one line per vote with its value for each choice. */
    public String exportPoll(String pollId, String permission) {
        PollBean poll = adminPoll(pollId, permission);
        // Example: choices "A" and "B;C" and one vote by Ann with 1.0 on A give voter;A;"B;C" then
        // Ann;1; on the next line.
        StringBuilder csv = new StringBuilder("voter");
        poll.choices.forEach(choice -> csv.append(';').append(csv(choice.value)));
        for (VoteBean vote : votes.getVotes(pollId)) {
            csv.append('\n').append(csv(vote.voterName));
            // Columns follow the order of poll.choices, and a choice the vote left out yields an
            // empty field between semicolons.
            for (ChoiceBean choice : poll.choices) {
                csv.append(';');
                vote.items.stream().filter(item -> item.choiceId.equals(choice.id)).findFirst()
                        .ifPresent(item -> csv.append(number(item)));
            }
        }
        return csv.append('\n').toString();
    }

    /** Atom feed: one entry per vote and comment, newest first, each linking the poll's vote link. */
    public String getFeed(String pollId, PollenUrlProvider urls) {
        PollBean poll = getPoll(pollId);
        // The vote link is filled with an empty token, so the feed never carries the admin token.
        String link = xml(PollenUrlProvider.fill(urls.getPollVoteUrl(), "pollId", poll.id, "token", ""));
        // Votes and comments are merged into one list sorted by date, newest first, so
        // entries.get(0) is the latest activity.
        List<Entry> entries = Stream.concat(
                votes.getVotes(pollId).stream().map(vote -> new Entry(vote.date, vote.id, "Vote", vote.voterName, "")),
                comments.getComments(pollId).stream().map(comment -> new Entry(comment.date, comment.id,
                        CommentService.QUESTION.equals(comment.thread) ? "Question" : "Comment", comment.author,
                        comment.text))).sorted(Comparator.comparing(Entry::date).reversed()).toList();
        // A backslash at the end of a text-block line joins it with the next. The feed's updated
        // date is the newest entry's date, or the poll's creation date when there is no entry.
        StringBuilder feed = new StringBuilder("""
                <?xml version="1.0" encoding="UTF-8"?>
                <feed xmlns="http://www.w3.org/2005/Atom"><title>%s</title><id>urn:uuid:%s</id>\
                <updated>%s</updated><link href="%s"/>
                """.formatted(xml(poll.title), poll.id,
                date(entries.isEmpty() ? poll.creationDate : entries.get(0).date()), link));
        for (Entry entry : entries) {
            // %2$s reuses the second argument, the escaped author, as the author's name element.
            feed.append("""
                    <entry><title>%s by %s</title><id>urn:uuid:%s</id><updated>%s</updated><author><name>%2$s\
                    </name></author><link href="%s"/><content type="text">%s</content></entry>
                    """.formatted(entry.kind(), xml(entry.author()), entry.id(), date(entry.date()), link,
                    xml(entry.text())));
        }
        return feed.append("</feed>\n").toString();
    }

    private record Entry(LocalDateTime date, String id, String kind, String author, String text) {
    }

    private static void checkSettings(PollBean poll) {
        if (poll == null || isBlank(poll.title)) {
            throw new BadRequestException("A poll needs a title");
        }
        // A missing counting type becomes NORMAL on the given bean itself, so the stored poll gets
        // it as well.
        if (poll.voteCountingType == null) {
            poll.voteCountingType = VoteCountingService.NORMAL;
        }
        // Any other type must be known to VoteCountingService, else the request gets 400.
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
        // Whole values print without decimals: 2.0 gives "2", and 2.5 gives "2.5".
        return item.value == Math.rint(item.value) ? String.valueOf((long) item.value) : String.valueOf(item.value);
    }

    private static String csv(String text) {
        String value = text == null ? "" : text;
        // (?s) lets . match newlines. A field holding ;, " or a newline is quoted and its quotes
        // are doubled, so He said "hi" becomes "He said ""hi""".
        return value.matches("(?s).*[;\"\n].*") ? '"' + value.replace("\"", "\"\"") + '"' : value;
    }

    private static String xml(String text) {
        // & is replaced first so that the entities added by the later replacements are not escaped
        // again; null becomes an empty string.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static String date(LocalDateTime date) {
        // Atom dates need an offset, so the stored local time is read in the server's default
        // zone.
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(date.atZone(ZoneId.systemDefault()));
    }
}
