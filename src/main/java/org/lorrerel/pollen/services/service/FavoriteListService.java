package org.lorrerel.pollen.services.service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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

/**
 * The favorite lists of the users, in memory: each one belongs to its creator alone (401 for the
 * anonymous, 404 for another user's list) and holds members and weighted child lists.
 */
@ApplicationScoped
public class FavoriteListService {

    private final Map<String, FavoriteListBean> lists = new ConcurrentHashMap<>();

    @Inject
    SessionService sessionService;

    @Inject
    VoterListService voterListService;

    public List<FavoriteListBean> getFavoriteLists() {
        String userId = sessionService.requireConnectedUser().id;
        return lists.values().stream().filter(list -> userId.equals(list.ownerId))
                .sorted(Comparator.comparing(list -> list.name)).toList();
    }

    /** The connected user's list, or 404. */
    public FavoriteListBean getFavoriteList(String listId) {
        String userId = sessionService.requireConnectedUser().id;
        FavoriteListBean list = listId == null ? null : lists.get(listId);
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
        lists.put(list.id, list);
        return list;
    }

    public synchronized FavoriteListBean editFavoriteList(String listId, String name) {
        FavoriteListBean list = getFavoriteList(listId);
        list.name = requireName(name);
        lists.values().forEach(parent -> parent.children.stream()
                .filter(child -> child.childListId.equals(listId)).forEach(child -> child.name = list.name));
        return list;
    }

    public synchronized void deleteFavoriteList(String listId) {
        lists.remove(getFavoriteList(listId).id);
        lists.values().forEach(parent -> parent.children.removeIf(child -> child.childListId.equals(listId)));
    }

    public MemberBean getMember(String listId, String memberId) {
        return getFavoriteList(listId).members.stream().filter(member -> member.id.equals(memberId))
                .findFirst().orElseThrow(() -> new NotFoundException("No such member"));
    }

    public synchronized MemberBean addMember(String listId, MemberBean member) {
        MemberBean added = member(member.name, member.email, member.weight);
        getFavoriteList(listId).members.add(added);
        return added;
    }

    public synchronized MemberBean editMember(String listId, String memberId, MemberBean edit) {
        MemberBean member = getMember(listId, memberId);
        MemberBean checked = member(edit.name, edit.email, edit.weight);
        member.name = checked.name;
        member.email = checked.email;
        member.weight = checked.weight;
        return member;
    }

    public synchronized void removeMember(String listId, String memberId) {
        getFavoriteList(listId).members.remove(getMember(listId, memberId));
    }

    public ChildListBean getChildList(String listId, String childListId) {
        return getFavoriteList(listId).children.stream().filter(child -> child.childListId.equals(childListId))
                .findFirst().orElseThrow(() -> new NotFoundException("No such child list"));
    }

    /** 409 when the child is already there or would hold the list (a cycle). */
    public synchronized ChildListBean addChildList(String listId, ChildListBean child) {
        FavoriteListBean list = getFavoriteList(listId);
        if (child.childListId == null) {
            throw new BadRequestException("childListId needed");
        }
        FavoriteListBean childList = getFavoriteList(child.childListId);
        if (listId.equals(childList.id) || listsBelow(childList).containsKey(listId)
                || list.children.stream().anyMatch(c -> c.childListId.equals(childList.id))) {
            throw new ClientErrorException("The list would hold itself or holds it already", Response.Status.CONFLICT);
        }
        ChildListBean added = new ChildListBean();
        added.childListId = childList.id;
        added.name = childList.name;
        added.weight = child.weight;
        list.children.add(added);
        return added;
    }

    public synchronized ChildListBean editChildList(String listId, String childListId, ChildListBean edit) {
        ChildListBean child = getChildList(listId, childListId);
        child.weight = edit.weight;
        return child;
    }

    public synchronized void removeChildList(String listId, String childListId) {
        getFavoriteList(listId).children.remove(getChildList(listId, childListId));
    }

    /** Every list below this one, each once. */
    public List<FavoriteListBean> getAllChildren(String listId) {
        return List.copyOf(listsBelow(getFavoriteList(listId)).values());
    }

    private Map<String, FavoriteListBean> listsBelow(FavoriteListBean list) {
        Map<String, FavoriteListBean> below = new LinkedHashMap<>();
        List<FavoriteListBean> toVisit = new ArrayList<>(List.of(list));
        while (!toVisit.isEmpty()) {
            for (ChildListBean child : toVisit.remove(0).children) {
                FavoriteListBean childList = lists.get(child.childListId);
                if (childList != null && below.putIfAbsent(childList.id, childList) == null) {
                    toVisit.add(childList);
                }
            }
        }
        return below;
    }

    /** Lines "name;email[;weight]"; 400 (and nothing added) for a line without an e-mail. */
    public synchronized FavoriteListBean importFavoriteListMembersFromCsv(String listId, String csv) {
        FavoriteListBean list = getFavoriteList(listId);
        List<MemberBean> added = new ArrayList<>();
        for (String line : (csv == null ? "" : csv).split("\\R")) {
            if (!line.isBlank()) {
                String[] fields = line.split(";", -1);
                if (fields.length < 2) {
                    throw new BadRequestException("No e-mail in line: " + line);
                }
                added.add(member(fields[0], fields[1], fields.length > 2 ? weight(fields[2]) : 1));
            }
        }
        list.members.addAll(added);
        return list;
    }

    /** Adds a member for each entry with a mail that the JNDI search of the directory finds. */
    public synchronized FavoriteListBean importFavoriteListMembersFromLdap(String listId, Map<String, String> query) {
        FavoriteListBean list = getFavoriteList(listId);
        String url = query.get("url");
        String filter = query.get("filter");
        if (url == null || url.isBlank() || query.get("baseDn") == null) {
            throw new BadRequestException("url and baseDn needed");
        }
        Hashtable<String, String> environment = new Hashtable<>();
        environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        environment.put(Context.PROVIDER_URL, url);
        environment.put("com.sun.jndi.ldap.connect.timeout", "10000");
        environment.put("com.sun.jndi.ldap.read.timeout", "30000");
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        controls.setReturningAttributes(new String[] {"cn", "mail"});
        List<MemberBean> added = new ArrayList<>();
        DirContext context = null;
        try {
            context = new InitialDirContext(environment);
            NamingEnumeration<SearchResult> results = context.search(query.get("baseDn"),
                    filter == null || filter.isBlank() ? "(mail=*)" : filter, controls);
            while (results.hasMore()) {
                Attributes attributes = results.next().getAttributes();
                Attribute mail = attributes.get("mail");
                Attribute cn = attributes.get("cn");
                if (mail != null) {
                    added.add(member(cn == null ? null : String.valueOf(cn.get()), String.valueOf(mail.get()), 1));
                }
            }
        } catch (CommunicationException e) {
            throw new ServerErrorException("Directory not reached: " + e.getMessage(), Response.Status.BAD_GATEWAY, e);
        } catch (NamingException e) {
            throw new BadRequestException("Directory search failed: " + e.getMessage(), e);
        } finally {
            close(context);
        }
        list.members.addAll(added);
        return list;
    }

    /** Copies the lists (members and children) under new ids; children name lists of the import or the user's. */
    public synchronized List<FavoriteListBean> importFavoriteLists(List<FavoriteListBean> imported) {
        Map<String, String> newIds = new HashMap<>();
        List<FavoriteListBean> created = new ArrayList<>();
        for (FavoriteListBean in : imported) {
            FavoriteListBean list = createFavoriteList(in.name);
            copyMembers(in.members, list);
            newIds.put(in.id, list.id);
            created.add(list);
        }
        for (int i = 0; i < created.size(); i++) {
            for (ChildListBean child : imported.get(i).children) {
                child.childListId = newIds.getOrDefault(child.childListId, child.childListId);
                addChildList(created.get(i).id, child);
            }
        }
        return created;
    }

    /** Adds copies of the members of a poll's voter list (which needs the rights over the poll). */
    public synchronized FavoriteListBean importFavoriteListMembersFromVoterList(String listId, String pollId,
                                                                             String voterListId, String permission) {
        FavoriteListBean list = getFavoriteList(listId);
        copyMembers(voterListService.getVoterList(pollId, voterListId, permission).members, list);
        return list;
    }

    /** Copies each voter list of the poll into a new favorite list of the connected user. */
    public synchronized List<FavoriteListBean> exportVoterLists(String pollId, String permission) {
        sessionService.requireConnectedUser();
        return voterListService.getVoterLists(pollId, permission).stream().map(voterList -> {
            FavoriteListBean list = createFavoriteList(voterList.name);
            copyMembers(voterList.members, list);
            return list;
        }).toList();
    }

    private static void copyMembers(List<MemberBean> members, FavoriteListBean list) {
        members.forEach(member -> list.members.add(member(member.name, member.email, member.weight)));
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

    private static double weight(String text) {
        try {
            return text.isBlank() ? 1 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new BadRequestException("Not a weight: " + text);
        }
    }

    private static String requireName(String name) {
        if (name == null || name.isBlank()) {
            throw new BadRequestException("A name is needed");
        }
        return name;
    }

    private static void close(DirContext context) {
        try {
            if (context != null) {
                context.close();
            }
        } catch (NamingException e) {
            // nothing more to release
        }
    }
}
