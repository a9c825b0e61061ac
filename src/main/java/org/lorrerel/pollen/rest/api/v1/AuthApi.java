/*
 * Serves the session endpoints as JSON and form posts and hands each one to UserService,
 * SessionService or LoginProviderService. Endpoints that mail or build links first turn the
 * Pollen-UI-Context header into a PollenUrlProvider through urls(), so the links follow the
 * calling UI. Each PUT variant delegates to its POST twin, so both verbs share one code path.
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
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import org.jboss.resteasy.reactive.RestForm;
import org.jboss.resteasy.reactive.RestPath;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.LoginBean;
import org.lorrerel.pollen.services.bean.LoginProviderBean;
import org.lorrerel.pollen.services.bean.PollenUIContext;
import org.lorrerel.pollen.services.bean.SessionBean;
import org.lorrerel.pollen.services.config.PollenServicesConfig;
import org.lorrerel.pollen.services.service.DefaultUrlProvider;
import org.lorrerel.pollen.services.service.LoginProviderService;
import org.lorrerel.pollen.services.service.SessionService;
import org.lorrerel.pollen.services.service.UserService;

/**
 * Sessions: login with a password or a login provider, logout, lost password, validation mails.
 */
@Path("/v1/auth")
@Consumes(MediaType.APPLICATION_JSON)
public class AuthApi {

    /**
     * Every HeaderParam here uses this name, and PollenResourceApi and PollenUserApi declare the
     * same string. A change must match what clients send and stay in step across those classes.
     */
    private static final String UI_CONTEXT = "Pollen-UI-Context";

    @Inject
    UserService userService;

    @Inject
    LoginProviderService loginProviderService;

    @Inject
    PollenServicesConfig config;

    @Inject
    SessionService sessionService;

    @POST
    @Path("login")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public SessionBean login(@RestForm String login, @RestForm String password) {
        // The form fields are wrapped into a LoginBean, so form logins and JSON logins (login2)
        // reach the same UserService.login call. A missing field arrives as null.
        return userService.login(new LoginBean(login, password));
    }

    @POST
    @Path("login2")
    public SessionBean login2Post(LoginBean login) {
        return userService.login(login);
    }

    @PUT
    @Path("login2")
    public SessionBean login2Put(LoginBean login) {
        return login2Post(login);
    }

    @DELETE
    public void logout() {
        // Closes the current session; the route takes no body and no id.
        sessionService.closeSession();
    }

    @POST
    @Path("lostPassword")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public void lostPassword(@RestForm String email, @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        userService.lostPassword(email, urls(uiContext));
    }

    @POST
    @Path("resendValidation")
    public void resendValidationPost(@HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        // The mail goes to the user of the current session, never to a user named in the request.
        userService.resendValidation(sessionService.requireConnectedUser(), urls(uiContext));
    }

    @PUT
    @Path("resendValidation")
    public void resendValidationPut(@HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        resendValidationPost(uiContext);
    }

    @GET
    @Path("providers")
    public List<LoginProviderBean> getActiveLoginProviders() {
        return loginProviderService.getActive();
    }

    @GET
    @Path("providers/all")
    public List<LoginProviderBean> getAllLoginProviders() {
        return loginProviderService.getAll();
    }

    @GET
    @Path("providers/available")
    public List<LoginProviderBean> getAvailableLoginProviders() {
        return loginProviderService.getAvailable();
    }

    @POST
    @Path("providers")
    public LoginProviderBean addLoginProvider(LoginProviderBean provider) {
        // A null id asks the service to create a new provider. The POST and PUT on
        // providers/{providerId} pass the id so the service updates that provider.
        return loginProviderService.save(null, provider);
    }

    @POST
    @Path("providers/{providerId}")
    public LoginProviderBean saveLoginProviderPost(@RestPath String providerId, LoginProviderBean provider) {
        return loginProviderService.save(providerId, provider);
    }

    @PUT
    @Path("providers/{providerId}")
    public LoginProviderBean saveLoginProviderPut(@RestPath String providerId, LoginProviderBean provider) {
        return saveLoginProviderPost(providerId, provider);
    }

    @DELETE
    @Path("providers/{providerId}")
    public void deleteLoginProvider(@RestPath String providerId) {
        loginProviderService.delete(providerId);
    }

    @GET
    @Path("providers/{providerId}/url")
    @Produces(MediaType.TEXT_PLAIN)
    public String getLoginProviderUrl(@RestPath String providerId, @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        // Answers text/plain: the bare authorization URL, built with the links taken from the UI
        // context.
        return loginProviderService.getAuthorizationUrl(providerId, urls(uiContext));
    }

    @POST
    @Path("providers/{providerId}/login")
    public SessionBean loginProvider(@RestPath String providerId, LoginProviderService.ProviderCode code,
                                     @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        // The provider's code and the UI links go to the service, which returns the resulting
        // session.
        return loginProviderService.login(providerId, code, urls(uiContext));
    }

    private PollenUrlProvider urls(PollenUIContext uiContext) {
        // A missing or blank header becomes Optional.empty(). A NoSuchElementException thrown
        // while links are built, as Optional.get throws on an empty Optional, reaches
        // NoSuchElementExceptionMapper and answers 400.
        return new DefaultUrlProvider(Optional.ofNullable(uiContext), config);
    }
}
