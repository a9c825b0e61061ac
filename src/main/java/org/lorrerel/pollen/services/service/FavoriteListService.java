/*
 * Manages favorite lists kept in one concurrent map for all users. Each public operation starts
 * from getFavoriteList, which requires a connected user and returns only that user's lists. A list
 * holds members and child entries that name other lists by id and carry a weight. addChildList
 * refuses any link that would create a cycle, and renames and deletes update every parent's child
 * entries. Every import path (CSV, LDAP, copied lists, a poll's voter lists) builds its members
 * through member, which gives each one a new id and requires an e-mail. Methods that change
 * members or children are synchronized on the service, so updates that touch several lists do not
 * interleave.
 */
package org.lorrerel.pollen.services.service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.ServerErrorException;
import jakarta.ws.rs.core.Response;

import org.lorrerel.pollen.services.bean.ChildListBean;
import org.lorrerel.pollen.services.bean.FavoriteListBean;
import org.lorrerel.pollen.services.bean.MemberBean;

/** The users' favorite lists in memory, with members and weighted child lists; each is its creator's alone. */
@ApplicationScoped
public class FavoriteListService {

    /**
     * Keyed by list id; holds the lists of every user, and each read filters by ownerId.
     */
    private final Map<String, FavoriteListBean> lists = new ConcurrentHashMap<>();

    @Inject
    SessionService sessionService;

    @Inject
    VoterListService voterListService;

    public List<FavoriteListBean> getFavoriteLists() {
        String userId = sessionService.requireConnectedUser().id;
        // Every stored list gets its name from requireName, so sorting by name never meets a null.
        return lists.values().stream().filter(list -> userId.equals(list.ownerId))
                .sorted(Comparator.comparing(list -> list.name)).toList();
    }

    /** The connected user's list (401 for the anonymous), or 404. */
    public FavoriteListBean getFavoriteList(String listId) {
        String userId = sessionService.requireConnectedUser().id;
        FavoriteListBean list = lists.get(listId);
        // Another user's list gives the same 404 as a missing id.
        if (list == null || !userId.equals(list.ownerId)) {
            throw new NotFoundException("No such favorite list");
        }
        return list;
    }

    public FavoriteListBean createFavoriteList(String name) {
        FavoriteListBean list = new FavoriteListBean();
        list.ownerId = sessionService.requireConnectedUser().id;
        list.name = requireName(name);
        list.id = UUID.randomUUID().toString();
        // The concurrent map allows this put without the service lock, though importFavoriteLists
        // and exportVoterLists call this method while holding it.
        lists.put(list.id, list);
        return list;
    }

    public synchronized FavoriteListBean editFavoriteList(String listId, String name) {
        FavoriteListBean list = getFavoriteList(listId);
        list.name = requireName(name);
        // Child entries keep a copy of the child's name, so a rename must update every entry that
        // points to this list, in all users' lists.
        lists.values().forEach(parent -> parent.children.stream()
                .filter(child -> child.childListId.equals(listId)).forEach(child -> child.name = list.name));
        return list;
    }

    public synchronized void deleteFavoriteList(String listId) {
        // getFavoriteList checks ownership before the removal; the parents are then cleaned so
        // that no child entry names a deleted list.
        lists.remove(getFavoriteList(listId).id);
        lists.values().forEach(parent -> parent.children.removeIf(child -> child.childListId.equals(listId)));
    }

    public MemberBean getMember(String listId, String memberId) {
        return find(getFavoriteList(listId).members, member -> member.id.equals(memberId));
    }

    public synchronized MemberBean addMember(String listId, MemberBean member) {
        // The member is rebuilt from the body's name, e-mail and weight, so any id sent in the
        // body is ignored.
        MemberBean added = member(requireBody(member).name, member.email, member.weight);
        getFavoriteList(listId).members.add(added);
        return added;
    }

    public synchronized MemberBean editMember(String listId, String memberId, MemberBean edit) {
        MemberBean member = member(requireBody(edit).name, edit.email, edit.weight);
        // getMember gives 404 for an unknown member before anything changes; the rebuilt member
        // then keeps the old id in place of the fresh one member gave it.
        member.id = getMember(listId, memberId).id;
        getFavoriteList(listId).members.replaceAll(other -> other.id.equals(memberId) ? member : other);
        return member;
    }

    public synchronized void removeMember(String listId, String memberId) {
        getFavoriteList(listId).members.remove(getMember(listId, memberId));
    }

    public ChildListBean getChildList(String listId, String childListId) {
        return find(getFavoriteList(listId).children, child -> child.childListId.equals(childListId));
    }

    /** 409 when the child is already there or would hold the list (a cycle). */
    public synchronized ChildListBean addChildList(String listId, ChildListBean child) {
        FavoriteListBean list = getFavoriteList(listId);
        // A null body gives 400 from requireBody, and a body without childListId gives 400 here.
        if (requireBody(child).childListId == null) {
            throw new BadRequestException("childListId needed");
        }
        // The child must also belong to the connected user, otherwise this gives 404.
        FavoriteListBean childList = getFavoriteList(child.childListId);
        // listsFrom(childList) holds the child and everything below it. If the parent is among
        // them, the link would close a loop. For example, when A already holds B, adding A under B
        // gives listsFrom(A) = [A, B], which contains B, so the answer is 409. Adding a list to
        // itself fails the same way, and so does adding a child that is already present.
        if (listsFrom(childList).contains(list)
                || list.children.stream().anyMatch(c -> c.childListId.equals(childList.id))) {
            throw new ClientErrorException("The list would hold itself or holds it already", Response.Status.CONFLICT);
        }
        // The entry's name always comes from the child list; the weight sent in the body is kept.
        child.name = childList.name;
        list.children.add(child);
        return child;
    }

    public synchronized ChildListBean editChildList(String listId, String childListId, ChildListBean edit) {
        ChildListBean child = getChildList(listId, childListId);
        // Only the weight can change; the child id and name stay as they are.
        child.weight = requireBody(edit).weight;
        return child;
    }

    public synchronized void removeChildList(String listId, String childListId) {
        getFavoriteList(listId).children.remove(getChildList(listId, childListId));
    }

    /** Every list below this one, each once. */
    public List<FavoriteListBean> getAllChildren(String listId) {
        List<FavoriteListBean> found = listsFrom(getFavoriteList(listId));
        // The first item is the list itself and is dropped. With A→B, B→C and A→C, listsFrom(A) is
        // [A, B, C], so the result is [B, C].
        return List.copyOf(found.subList(1, found.size()));
    }

    /** This list, then every list below it, each once. */
    private List<FavoriteListBean> listsFrom(FavoriteListBean list) {
        // The walk is breadth first, and found grows while it is read by index, so lists that are
        // added later are still visited. The contains check visits each list once, so the loop
        // ends. Child ids with no stored list are skipped.
        List<FavoriteListBean> found = new ArrayList<>(List.of(list));
        for (int i = 0; i < found.size(); i++) {
            found.get(i).children.stream().map(child -> lists.get(child.childListId))
                    .filter(child -> child != null && !found.contains(child)).forEach(found::add);
        }
        return found;
    }

    /** Lines "name;email[;weight]"; 400 (and nothing added) for a line without an e-mail. */
    public synchronized FavoriteListBean importFavoriteListMembersFromCsv(String listId, String csv) {
        FavoriteListBean list = getFavoriteList(listId);
        try {
            list.members.addAll(csv.lines().filter(line -> !line.isBlank()).map(line -> line.split(";", -1))
                    .map(fields -> member(fields[0], fields.length > 1 ? fields[1] : null,
                            fields.length > 2 && !fields[2].isBlank() ? Double.parseDouble(fields[2]) : 1))
                    .toList());
        } catch (NumberFormatException e) {
            // The parser's message is included in the answer.
            throw new BadRequestException("Not a weight: " + e.getMessage());
        }
        return list;
    }

    /** Adds a member for each entry with a mail that a JNDI search finds (10 s at most to connect, 30 s to search). */
    public FavoriteListBean importFavoriteListMembersFromLdap(String listId, Map<String, String> query) {
        FavoriteListBean list = getFavoriteList(listId);
        String url = requireBody(query).get("url");
        String filter = query.get("filter");
        // url and baseDn are required; a missing or blank filter falls back to entries that have a
        // mail attribute.
        if (url == null || url.isBlank() || query.get("baseDn") == null) {
            throw new BadRequestException("url and baseDn needed");
        }
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        List<MemberBean> added = new ArrayList<>();
        try {
            // InitialDirContext takes a Hashtable, so the map is copied into one. The timeouts are
            // in milliseconds.
            DirContext context = new InitialDirContext(new Hashtable<>(Map.of(Context.INITIAL_CONTEXT_FACTORY,
                    "com.sun.jndi.ldap.LdapCtxFactory", Context.PROVIDER_URL, url,
                    "com.sun.jndi.ldap.connect.timeout", "10000", "com.sun.jndi.ldap.read.timeout", "30000")));
            try {
                NamingEnumeration<SearchResult> results = context.search(query.get("baseDn"),
                        filter == null || filter.isBlank() ? "(mail=*)" : filter, controls);
                while (results.hasMore()) {
                    Attributes attributes = results.next().getAttributes();
                    // Only the first value of mail and cn is read. An entry without mail is
                    // skipped, and an entry without cn is named after its e-mail. A mail value
                    // without "@" makes member throw 400, and the finally block still closes the
                    // context.
                    Attribute mail = attributes.get("mail");
                    Attribute cn = attributes.get("cn");
                    if (mail != null) {
                        added.add(member(cn == null ? null : (String) cn.get(), (String) mail.get(), 1));
                    }
                }
            } finally {
                context.close();
            }
        } catch (CommunicationException e) {
            throw new ServerErrorException("Directory not reached: " + e.getMessage(), Response.Status.BAD_GATEWAY, e);
        } catch (NamingException e) {
            throw new BadRequestException("Directory search failed: " + e.getMessage(), e);
        }
        // The directory work runs outside the lock, and only the addition to the list is
        // synchronized, so a slow directory does not block other edits.
        synchronized (this) {
            list.members.addAll(added);
        }
        return list;
    }

    /** Copies the lists (members and children) under new ids. */
    public synchronized List<FavoriteListBean> importFavoriteLists(List<FavoriteListBean> imported) {
        // The first pass creates every list so that all new ids are known and maps each old id to
        // its new id. The second pass adds the children, rewriting ids that point inside the
        // import. An id not in the import is kept as it is, and it must name a list the user
        // already owns or addChildList gives 404. Lists created before a failing child stay
        // stored.
        Map<String, String> newIds = new HashMap<>();
        List<FavoriteListBean> created = new ArrayList<>();
        for (FavoriteListBean in : requireBody(imported)) {
            FavoriteListBean list = addCopies(createFavoriteList(in.name), in.members);
            newIds.put(in.id, list.id);
            created.add(list);
        }
        for (int i = 0; i < created.size(); i++) {
            // This relies on created and imported having the same order, which the first loop
            // ensures.
            for (ChildListBean child : imported.get(i).children) {
                child.childListId = newIds.getOrDefault(child.childListId, child.childListId);
                addChildList(created.get(i).id, child);
            }
        }
        return created;
    }

    /** Adds copies of a poll's voter list members (needs the rights over the poll). */
    public synchronized FavoriteListBean importFavoriteListMembersFromVoterList(String listId, String pollId,
            String voterListId, String permission) {
        FavoriteListBean list = getFavoriteList(listId);
        // The voter list lookup receives the permission, and its members are copied under new ids.
        return addCopies(list, voterListService.getVoterList(pollId, voterListId, permission).members);
    }

    /** Copies each voter list of the poll into a new favorite list of the connected user. */
    public synchronized List<FavoriteListBean> exportVoterLists(String pollId, String permission) {
        // The user is checked before the voter lists are read, so an anonymous caller fails first.
        sessionService.requireConnectedUser();
        return voterListService.getVoterLists(pollId, permission).stream()
                .map(voterList -> addCopies(createFavoriteList(voterList.name), voterList.members)).toList();
    }

    private static FavoriteListBean addCopies(FavoriteListBean list, List<MemberBean> members) {
        // Each member is rebuilt through member, so the source objects are never shared and a
        // source member without an e-mail gives 400.
        members.forEach(member -> list.members.add(member(member.name, member.email, member.weight)));
        return list;
    }

    /** The first item that matches, or 404. */
    static <T> T find(List<T> items, Predicate<T> match) {
        return items.stream().filter(match).findFirst().orElseThrow(NotFoundException::new);
    }

    /** A new member with its own id; 400 without an e-mail. The name defaults to the e-mail. */
    static MemberBean member(String name, String email, double weight) {
        if (email == null || !email.contains("@")) {
            throw new BadRequestException("A member needs an e-mail");
        }
        MemberBean member = new MemberBean();
        member.id = UUID.randomUUID().toString();
        member.email = email.trim();
        member.name = name == null || name.isBlank() ? member.email : name.trim();
        member.weight = weight;
        return member;
    }

    /** The request's body, or 400 when it has none. */
    static <T> T requireBody(T body) {
        if (body == null) {
            throw new BadRequestException("A body is needed");
        }
        return body;
    }

    /**
     * The name is returned untrimmed, unlike member names.
     */
    static String requireName(String name) {
        if (name == null || name.isBlank()) {
            throw new BadRequestException("A name is needed");
        }
        return name;
    }
}
