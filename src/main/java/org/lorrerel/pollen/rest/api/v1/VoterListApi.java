/*
 * Routes a poll's voter lists, their members and the invitations to VoterListService, and the
 * export of the lists to FavoriteListService. Unlike the other poll resources, it takes pollId,
 * voterListId, memberId and permission as method parameters rather than injected fields, so each
 * handler gets its values through its own signature. Each route passes its ids and the permission
 * straight on. The four send routes also build link templates from the optional Pollen-UI-Context
 * header through urls. The PUT edits delegate to the POST handlers, and the members of one list
 * are read through getVoterList.
 */
package org.lorrerel.pollen.rest.api.v1;

import java.util.List;
import java.util.Optional;

import jakarta.inject.Inject;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.bean.FavoriteListBean;
import org.lorrerel.pollen.services.bean.MemberBean;
import org.lorrerel.pollen.services.bean.PollenUIContext;
import org.lorrerel.pollen.services.bean.VoterListBean;
import org.lorrerel.pollen.services.config.PollenServicesConfig;
import org.lorrerel.pollen.services.service.DefaultUrlProvider;
import org.lorrerel.pollen.services.service.FavoriteListService;
import org.lorrerel.pollen.services.service.VoterListService;

/** A poll's voter lists, their members and the invitations mailed to them (all need the poll's rights). */
@Path("/v1/polls/{pollId}/voterLists")
@Produces(MediaType.APPLICATION_JSON)
public class VoterListApi {

    @Inject
    VoterListService voterLists;

    @Inject
    FavoriteListService favoriteLists;

    /**
     * Read only by urls, to build the link provider for the invitation routes.
     */
    @Inject
    PollenServicesConfig config;

    /**
     * PUT on the collection hands every list of the body to a single saveVoters call, unlike the
     * per-list routes below that act on one list at a time.
     */
    @PUT
    public List<VoterListBean> saveVoters(@PathParam("pollId") String pollId,
            @QueryParam("permission") String permission, List<VoterListBean> lists) {
        return voterLists.saveVoters(pollId, permission, lists);
    }

    @GET
    public List<VoterListBean> getVoterLists(@PathParam("pollId") String pollId,
            @QueryParam("permission") String permission) {
        return voterLists.getVoterLists(pollId, permission);
    }

    @GET
    @Path("{voterListId}")
    public VoterListBean getVoterList(@PathParam("pollId") String pollId, @PathParam("voterListId") String voterListId,
            @QueryParam("permission") String permission) {
        return voterLists.getVoterList(pollId, voterListId, permission);
    }

    @POST
    @Path("{voterListId}")
    public VoterListBean editVoterListPost(@PathParam("pollId") String pollId,
            @PathParam("voterListId") String voterListId, @QueryParam("permission") String permission,
            VoterListBean list) {
        return voterLists.editVoterList(pollId, voterListId, permission, list);
    }

    @PUT
    @Path("{voterListId}")
    public VoterListBean editVoterListPut(@PathParam("pollId") String pollId,
            @PathParam("voterListId") String voterListId, @QueryParam("permission") String permission,
            VoterListBean list) {
        // Delegates to the POST handler, so both verbs share one path into editVoterList.
        return editVoterListPost(pollId, voterListId, permission, list);
    }

    @DELETE
    @Path("{voterListId}")
    public void deleteVoterList(@PathParam("pollId") String pollId, @PathParam("voterListId") String voterListId,
            @QueryParam("permission") String permission) {
        voterLists.deleteVoterList(pollId, voterListId, permission);
    }

    /**
     * members is a literal segment. JAX-RS prefers the template with more literal characters, so
     * GET .../voterLists/members reaches this method and not getVoterList with voterListId set to
     * members.
     */
    @GET
    @Path("members")
    public List<MemberBean> getMembers(@PathParam("pollId") String pollId,
            @QueryParam("permission") String permission) {
        return voterLists.getMembers(pollId, permission);
    }

    /**
     * This overload differs from the one above by its extra voterListId parameter and by its
     * two-segment template.
     */
    @GET
    @Path("{voterListId}/members")
    public List<MemberBean> getMembers(@PathParam("pollId") String pollId, @PathParam("voterListId") String voterListId,
            @QueryParam("permission") String permission) {
        // Reuses getVoterList, so this route makes the same service call with the same permission,
        // then answers with only the members field of the list.
        return getVoterList(pollId, voterListId, permission).members;
    }

    @POST
    @Path("{voterListId}/members")
    public MemberBean addMember(@PathParam("pollId") String pollId, @PathParam("voterListId") String voterListId,
            @QueryParam("permission") String permission, MemberBean member) {
        return voterLists.addMember(pollId, voterListId, permission, member);
    }

    @GET
    @Path("{voterListId}/members/{memberId}")
    public MemberBean getMember(@PathParam("pollId") String pollId, @PathParam("voterListId") String voterListId,
            @PathParam("memberId") String memberId, @QueryParam("permission") String permission) {
        return voterLists.getMember(pollId, voterListId, memberId, permission);
    }

    @POST
    @Path("{voterListId}/members/{memberId}")
    public MemberBean editMemberPost(@PathParam("pollId") String pollId, @PathParam("voterListId") String voterListId,
            @PathParam("memberId") String memberId, @QueryParam("permission") String permission, MemberBean member) {
        return voterLists.editMember(pollId, voterListId, memberId, permission, member);
    }

    @PUT
    @Path("{voterListId}/members/{memberId}")
    public MemberBean editMemberPut(@PathParam("pollId") String pollId, @PathParam("voterListId") String voterListId,
            @PathParam("memberId") String memberId, @QueryParam("permission") String permission, MemberBean member) {
        return editMemberPost(pollId, voterListId, memberId, permission, member);
    }

    @DELETE
    @Path("{voterListId}/members/{memberId}")
    public void deleteMember(@PathParam("pollId") String pollId, @PathParam("voterListId") String voterListId,
            @PathParam("memberId") String memberId, @QueryParam("permission") String permission) {
        voterLists.deleteMember(pollId, voterListId, memberId, permission);
    }

    @POST
    @Path("{voterListId}/send")
    public VoterListBean sendInvitationVoterList(@PathParam("pollId") String pollId,
            @PathParam("voterListId") String voterListId, @QueryParam("permission") String permission,
            @HeaderParam("Pollen-UI-Context") PollenUIContext uiContext) {
        // The last argument is false here and true on the resend route. The two routes differ only
        // in that flag.
        return voterLists.sendInvitations(pollId, voterListId, permission, urls(uiContext), false);
    }

    @POST
    @Path("{voterListId}/resend")
    public VoterListBean resendInvitationVoterList(@PathParam("pollId") String pollId,
            @PathParam("voterListId") String voterListId, @QueryParam("permission") String permission,
            @HeaderParam("Pollen-UI-Context") PollenUIContext uiContext) {
        return voterLists.sendInvitations(pollId, voterListId, permission, urls(uiContext), true);
    }

    @POST
    @Path("{voterListId}/members/{memberId}/send")
    public MemberBean sendInvitationMember(@PathParam("pollId") String pollId,
            @PathParam("voterListId") String voterListId, @PathParam("memberId") String memberId,
            @QueryParam("permission") String permission, @HeaderParam("Pollen-UI-Context") PollenUIContext uiContext) {
        // Same split as the list routes: false here, true on resend, for a single member of the
        // list.
        return voterLists.sendInvitation(pollId, voterListId, memberId, permission, urls(uiContext), false);
    }

    @POST
    @Path("{voterListId}/members/{memberId}/resend")
    public MemberBean resendInvitationMember(@PathParam("pollId") String pollId,
            @PathParam("voterListId") String voterListId, @PathParam("memberId") String memberId,
            @QueryParam("permission") String permission, @HeaderParam("Pollen-UI-Context") PollenUIContext uiContext) {
        return voterLists.sendInvitation(pollId, voterListId, memberId, permission, urls(uiContext), true);
    }

    /**
     * Goes to FavoriteListService.exportVoterLists rather than VoterListService, and answers with
     * the FavoriteListBean list it returns.
     */
    @POST
    @Path("export")
    public List<FavoriteListBean> exportFavoriteLists(@PathParam("pollId") String pollId,
            @QueryParam("permission") String permission) {
        return favoriteLists.exportVoterLists(pollId, permission);
    }

    /**
     * Wraps a header that may be absent in an Optional and pairs it with the config, so all four
     * send and resend routes build their link provider the same way.
     */
    private DefaultUrlProvider urls(PollenUIContext uiContext) {
        return new DefaultUrlProvider(Optional.ofNullable(uiContext), config);
    }
}
