/*
 * Manages user accounts, their email addresses, avatars, uploaded resources and login-provider
 * credentials. Routes under me act on the user that SessionService reports as connected. Routes
 * with a userId first pass through UserService.requireUserOrAdmin, so the same operations serve
 * both the user and an administrator. JAX-RS prefers templates with more literal characters, so a
 * request to me/... matches the me route rather than {userId}/....
 */
package org.lorrerel.pollen.rest.api.v1;

import java.util.List;
import java.util.Optional;

import jakarta.inject.Inject;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.jboss.resteasy.reactive.RestForm;
import org.jboss.resteasy.reactive.RestPath;
import org.jboss.resteasy.reactive.RestQuery;
import org.jboss.resteasy.reactive.multipart.FileUpload;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.CredentialBean;
import org.lorrerel.pollen.services.bean.EmailAddressBean;
import org.lorrerel.pollen.services.bean.PollenUIContext;
import org.lorrerel.pollen.services.bean.ResourceBean;
import org.lorrerel.pollen.services.bean.UserBean;
import org.lorrerel.pollen.services.config.PollenServicesConfig;
import org.lorrerel.pollen.services.service.DefaultUrlProvider;
import org.lorrerel.pollen.services.service.LoginProviderService;
import org.lorrerel.pollen.services.service.ResourceService;
import org.lorrerel.pollen.services.service.SessionService;
import org.lorrerel.pollen.services.service.UserService;

/**
 * User accounts: the connected user's ("me") and, for the user or the administrator, any by id.
 */
@Path("/v1/users")
@Consumes(MediaType.APPLICATION_JSON)
public class PollenUserApi {

    private static final String UI_CONTEXT = "Pollen-UI-Context";

    @Inject
    UserService userService;

    @Inject
    SessionService sessionService;

    @Inject
    ResourceService resourceService;

    @Inject
    LoginProviderService loginProviderService;

    @Inject
    PollenServicesConfig config;

    @POST
    public UserBean createUser(UserService.NewUser user, @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        // No session check is made here; the UI context supplies the links for the mails the
        // service sends.
        return userService.createUser(user, urls(uiContext));
    }

    @GET
    public List<UserBean> getUsers() {
        return userService.getUsers();
    }

    @GET
    @Path("me")
    public UserBean getConnectedUser() {
        // Goes through me(), so it depends on a connected user.
        return me();
    }

    @GET
    @Path("{userId}")
    public UserBean getUser(@RestPath String userId) {
        // requireUserOrAdmin both loads the user and checks access, which is why every guarded
        // userId route calls it before acting.
        return userService.requireUserOrAdmin(userId);
    }

    @POST
    @Path("{userId}")
    public UserBean editUser(@RestPath String userId, UserBean user) {
        // The checked stored user and the request body both go to editUser.
        return userService.editUser(userService.requireUserOrAdmin(userId), user);
    }

    @DELETE
    @Path("{userId}")
    public void deleteUser(@RestPath String userId) {
        userService.deleteUser(userService.requireUserOrAdmin(userId));
    }

    @POST
    @Path("me/password")
    public void changePasswordPost(UserService.PasswordChange change) {
        // Only the connected user's own password can be changed; no userId route exists for
        // passwords.
        userService.changePassword(me(), change);
    }

    @PUT
    @Path("me/password")
    public void changePasswordPut(UserService.PasswordChange change) {
        changePasswordPost(change);
    }

    @POST
    @Path("me/emails")
    public EmailAddressBean addEmailAddress(EmailAddressBean email, @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        // Makes the same service call as the userId overload, with the session's user in place of
        // the checked one.
        return userService.addEmailAddress(me(), email, urls(uiContext));
    }

    @POST
    @Path("{userId}/emails")
    public EmailAddressBean addEmailAddress(@RestPath String userId, EmailAddressBean email,
                                            @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        return userService.addEmailAddress(userService.requireUserOrAdmin(userId), email, urls(uiContext));
    }

    @POST
    @Path("me/emails/{emailId}")
    public EmailAddressBean saveEmailAddress(@RestPath String emailId, EmailAddressBean email,
                                             @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        return userService.saveEmailAddress(me(), emailId, email, urls(uiContext));
    }

    @POST
    @Path("{userId}/emails/{emailId}")
    public EmailAddressBean saveEmailAddress(@RestPath String userId, @RestPath String emailId, EmailAddressBean email,
                                             @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        return userService.saveEmailAddress(userService.requireUserOrAdmin(userId), emailId, email, urls(uiContext));
    }

    @DELETE
    @Path("me/emails/{emailId}")
    public void removeEmailAddress(@RestPath String emailId) {
        userService.removeEmailAddress(me(), emailId);
    }

    @DELETE
    @Path("{userId}/emails/{emailId}")
    public void removeEmailAddress(@RestPath String userId, @RestPath String emailId) {
        userService.removeEmailAddress(userService.requireUserOrAdmin(userId), emailId);
    }

    @PUT
    @Path("me/emails/{emailId}/default")
    public EmailAddressBean setDefaultEmailAddress(@RestPath String emailId) {
        return userService.setDefaultEmailAddress(me(), emailId);
    }

    @PUT
    @Path("{userId}/emails/{emailId}/default")
    public EmailAddressBean setDefaultEmailAddress(@RestPath String userId, @RestPath String emailId) {
        return userService.setDefaultEmailAddress(userService.requireUserOrAdmin(userId), emailId);
    }

    @PUT
    @Path("me/emails/{emailId}/validate")
    public EmailAddressBean validateUserEmail(@RestPath String emailId, @RestQuery String token) {
        return userService.validateEmail(me(), emailId, token);
    }

    /** The mailed link: needs no session. */
    @PUT
    @Path("{userId}/emails/{emailId}/validate")
    public EmailAddressBean validateUserEmail(@RestPath String userId, @RestPath String emailId,
                                              @RestQuery String token) {
        // Loads the user with getUser rather than requireUserOrAdmin; the token goes to
        // validateEmail together with the email id.
        return userService.validateEmail(userService.getUser(userId), emailId, token);
    }

    @POST
    @Path("me/resources")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    public ResourceBean createResource(@RestForm FileUpload file, @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        // Called only for its check that a user is connected; the returned bean is not used.
        sessionService.requireConnectedUser();
        return resourceService.create(file, urls(uiContext));
    }

    @POST
    @Path("me/avatar")
    @Consumes(MediaType.TEXT_PLAIN)
    public UserBean setAvatar(String resourceId) {
        // The text/plain body is the id of a resource that was already uploaded, for example
        // through me/resources.
        return resourceService.setAvatar(me(), resourceId);
    }

    @GET
    @Path("{userId}/avatar")
    public Response getUserAvatar(@RestPath String userId) {
        // The user's avatar field holds a resource id, which is loaded and sent with its stored
        // content type.
        ResourceBean avatar = resourceService.get(userService.getUser(userId).avatar);
        return Response.ok(avatar.content, avatar.contentType).build();
    }

    @DELETE
    @Path("me/avatar")
    public void deleteUserAvatar() {
        // Clears the avatar field on the bean returned for the session's user; the resource itself
        // is not deleted here.
        me().avatar = null;
    }

    @DELETE
    @Path("{userId}/avatar")
    public void deleteUserAvatar(@RestPath String userId) {
        // The administrator check comes first, so the user is only changed when the caller passes
        // it.
        sessionService.requireAdministrator();
        userService.getUser(userId).avatar = null;
    }

    @POST
    @Path("me/credentials")
    public CredentialBean addUserCredential(LoginProviderService.ProviderCode code,
                                            @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        // Passes the provider code to the service, which decides which user receives the new
        // credential.
        return loginProviderService.addCredential(code, urls(uiContext));
    }

    @DELETE
    @Path("me/credentials/{credentialId}")
    public void deleteUserCredential(@RestPath String credentialId) {
        loginProviderService.deleteCredential(credentialId);
    }

    private UserBean me() {
        // Every me route goes through here, so each one needs a connected user.
        return sessionService.requireConnectedUser();
    }

    private PollenUrlProvider urls(PollenUIContext uiContext) {
        // Same as AuthApi's helper: a missing or blank header becomes Optional.empty().
        return new DefaultUrlProvider(Optional.ofNullable(uiContext), config);
    }
}
