/*
 * Serves the connected user's favorite lists, their members and their child lists, plus bulk
 * imports from CSV, an LDAP query, a poll's voter list or exported JSON. Each route forwards to
 * FavoriteListService. Reads of members and children take the matching field of the full list from
 * getFavoriteList instead of making a dedicated service call. Export returns the same type and
 * data as the plain GET, and that type is also what the import route accepts.
 */
package org.lorrerel.pollen.rest.api.v1;

import java.util.List;
import java.util.Map;

import jakarta.inject.Inject;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.bean.ChildListBean;
import org.lorrerel.pollen.services.bean.FavoriteListBean;
import org.lorrerel.pollen.services.bean.MemberBean;
import org.lorrerel.pollen.services.service.FavoriteListService;

/** The connected user's favorite lists: members, child lists, imports and exports. */
@Path("/v1/favoriteLists")
@Produces(MediaType.APPLICATION_JSON)
public class FavoriteListApi {

    @Inject
    FavoriteListService favoriteListService;

    @GET
    public List<FavoriteListBean> getFavoriteLists() {
        return favoriteListService.getFavoriteLists();
    }

    @POST
    public FavoriteListBean createFavoriteList(FavoriteListBean list) {
        // Only the name is taken from the body. A missing body passes a null name, and the service
        // decides what that means.
        return favoriteListService.createFavoriteList(list == null ? null : list.name);
    }

    @GET
    @Path("{listId}")
    public FavoriteListBean getFavoriteList(@PathParam("listId") String listId) {
        return favoriteListService.getFavoriteList(listId);
    }

    @POST
    @Path("{listId}")
    public FavoriteListBean editFavoriteListPost(@PathParam("listId") String listId, FavoriteListBean list) {
        // As with creation, only the name is sent, and a missing body passes null.
        return favoriteListService.editFavoriteList(listId, list == null ? null : list.name);
    }

    @PUT
    @Path("{listId}")
    public FavoriteListBean editFavoriteListPut(@PathParam("listId") String listId, FavoriteListBean list) {
        return editFavoriteListPost(listId, list);
    }

    @DELETE
    @Path("{listId}")
    public void deleteFavoriteList(@PathParam("listId") String listId) {
        favoriteListService.deleteFavoriteList(listId);
    }

    @GET
    @Path("{listId}/members")
    public List<MemberBean> getMembers(@PathParam("listId") String listId) {
        // Takes the members off the full list bean, so each call costs a whole getFavoriteList
        // lookup.
        return getFavoriteList(listId).members;
    }

    @POST
    @Path("{listId}/members")
    public MemberBean addMember(@PathParam("listId") String listId, MemberBean member) {
        return favoriteListService.addMember(listId, member);
    }

    @GET
    @Path("{listId}/members/{memberId}")
    public MemberBean getMember(@PathParam("listId") String listId, @PathParam("memberId") String memberId) {
        return favoriteListService.getMember(listId, memberId);
    }

    @POST
    @Path("{listId}/members/{memberId}")
    public MemberBean editMemberPost(@PathParam("listId") String listId, @PathParam("memberId") String memberId,
            MemberBean member) {
        return favoriteListService.editMember(listId, memberId, member);
    }

    @PUT
    @Path("{listId}/members/{memberId}")
    public MemberBean editMemberPut(@PathParam("listId") String listId, @PathParam("memberId") String memberId,
            MemberBean member) {
        return editMemberPost(listId, memberId, member);
    }

    @DELETE
    @Path("{listId}/members/{memberId}")
    public void removeMember(@PathParam("listId") String listId, @PathParam("memberId") String memberId) {
        favoriteListService.removeMember(listId, memberId);
    }

    @GET
    @Path("{listId}/children")
    public List<ChildListBean> getChildrenLists(@PathParam("listId") String listId) {
        // Like getMembers, this reads the children from the full list bean.
        return getFavoriteList(listId).children;
    }

    @POST
    @Path("{listId}/children")
    public ChildListBean addChildList(@PathParam("listId") String listId, ChildListBean child) {
        return favoriteListService.addChildList(listId, child);
    }

    @GET
    @Path("{listId}/children/{childListId}")
    public ChildListBean getChildList(@PathParam("listId") String listId, @PathParam("childListId") String childListId) {
        return favoriteListService.getChildList(listId, childListId);
    }

    @POST
    @Path("{listId}/children/{childListId}")
    public ChildListBean editChildListPost(@PathParam("listId") String listId,
            @PathParam("childListId") String childListId, ChildListBean child) {
        return favoriteListService.editChildList(listId, childListId, child);
    }

    @PUT
    @Path("{listId}/children/{childListId}")
    public ChildListBean editChildListPut(@PathParam("listId") String listId,
            @PathParam("childListId") String childListId, ChildListBean child) {
        return editChildListPost(listId, childListId, child);
    }

    @DELETE
    @Path("{listId}/children/{childListId}")
    public void removeChildList(@PathParam("listId") String listId, @PathParam("childListId") String childListId) {
        favoriteListService.removeChildList(listId, childListId);
    }

    @GET
    @Path("{listId}/allChildren")
    public List<FavoriteListBean> getAllChildren(@PathParam("listId") String listId) {
        // Answers full FavoriteListBean values, as computed by the service, rather than the
        // ChildListBean entries that the children route returns.
        return favoriteListService.getAllChildren(listId);
    }

    @POST
    @Path("{listId}/import/csv")
    @Consumes({"text/csv", MediaType.TEXT_PLAIN})
    public FavoriteListBean importFavoriteListMembersFromCsv(@PathParam("listId") String listId, String csv) {
        return favoriteListService.importFavoriteListMembersFromCsv(listId, csv);
    }

    @POST
    @Path("{listId}/import/ldap")
    public FavoriteListBean importFavoriteListMembersFromLdap(@PathParam("listId") String listId,
            Map<String, String> query) {
        // The JSON body binds to a map from string to string, which is handed to the service as
        // the LDAP query.
        return favoriteListService.importFavoriteListMembersFromLdap(listId, query);
    }

    @POST
    @Path("{listId}/import/voterList")
    public FavoriteListBean importFavoriteListMembersFromVoterList(@PathParam("listId") String listId,
            @QueryParam("pollId") String pollId, @QueryParam("voterListId") String voterListId,
            @QueryParam("permission") String permission) {
        // Query parameters name the source poll and voter list, and the permission value is passed
        // along for the service's check.
        return favoriteListService.importFavoriteListMembersFromVoterList(listId, pollId, voterListId, permission);
    }

    @POST
    @Path("import")
    public List<FavoriteListBean> importFavoriteLists(List<FavoriteListBean> lists) {
        // Takes a JSON array of lists, the same type export produces, and returns the lists the
        // service built.
        return favoriteListService.importFavoriteLists(lists);
    }

    @GET
    @Path("export")
    public List<FavoriteListBean> exportFavoriteLists() {
        // Delegates to getFavoriteLists, so export and the plain GET return the same data.
        return getFavoriteLists();
    }
}
