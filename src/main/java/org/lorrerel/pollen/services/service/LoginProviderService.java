/*
 * Runs the OAuth 2 authorization code login against providers kept in memory and managed by
 * administrators. getAuthorizationUrl sends the user to the provider, and the UI later returns the
 * code. login and addCredential pass that code to trade, which exchanges it at tokenUrl and reads
 * the account from userInfoUrl. The account's subject is then bound to a user as a credential, and
 * login opens a session for that user.
 */
package org.lorrerel.pollen.services.service;

import static org.lorrerel.pollen.services.service.PollService.isBlank;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.ServerErrorException;
import jakarta.ws.rs.core.Response;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.CredentialBean;
import org.lorrerel.pollen.services.bean.LoginProviderBean;
import org.lorrerel.pollen.services.bean.SessionBean;
import org.lorrerel.pollen.services.bean.UserBean;

/**
 * The OAuth 2 login providers (authorization code flow) and the provider accounts linked to users.
 */
@ApplicationScoped
public class LoginProviderService {

    /** The code that the provider sent to the UI. */
    public record ProviderCode(String providerId, String code) {
    }

    /**
     * subject is the provider's "sub", which identifies the account from one login to the next.
     */
    private record ProviderAccount(String subject, String email, String name) {
    }

    /**
     * Keyed by provider id; the stored objects include the client secrets.
     */
    private final Map<String, LoginProviderBean> providers = new ConcurrentHashMap<>();

    /**
     * One client is shared by all provider calls.
     */
    private final HttpClient http = HttpClient.newHttpClient();

    @Inject
    SessionService sessionService;

    @Inject
    UserService userService;

    @Inject
    ObjectMapper objectMapper;

    /** The active providers, without their secrets. */
    public List<LoginProviderBean> getActive() {
        return providers.values().stream().filter(provider -> provider.active).map(provider -> {
            // convertValue builds a separate object, so clearing the secret leaves the stored
            // provider unchanged.
            LoginProviderBean copy = objectMapper.convertValue(provider, LoginProviderBean.class);
            copy.clientSecret = null;
            return copy;
        }).toList();
    }

    public List<LoginProviderBean> getAll() {
        sessionService.requireAdministrator();
        // Administrators get the stored objects, secrets included.
        return List.copyOf(providers.values());
    }

    /** The active providers the connected user has no credential for. */
    public List<LoginProviderBean> getAvailable() {
        UserBean user = sessionService.requireConnectedUser();
        return getActive().stream()
                .filter(provider -> user.credentials.stream().noneMatch(c -> c.providerId.equals(provider.id)))
                .toList();
    }

    /** Adds (null id) or replaces a provider; 400 without name, clientId and the three http URLs. */
    public LoginProviderBean save(String providerId, LoginProviderBean provider) {
        sessionService.requireAdministrator();
        // An existing id must name a known provider, active or not; it is checked before the body
        // is validated.
        String id = providerId == null ? UUID.randomUUID().toString() : find(providerId, false).id;
        if (provider == null || isBlank(provider.name) || isBlank(provider.clientId)
                || Stream.of(provider.authorizationUrl, provider.tokenUrl, provider.userInfoUrl)
                        .anyMatch(url -> url == null || !url.matches("https?://\\S+"))) {
            throw new BadRequestException();
        }
        // The id always comes from the path or a new UUID; any id in the body is overwritten.
        provider.id = id;
        providers.put(id, provider);
        return provider;
    }

    public void delete(String providerId) {
        sessionService.requireAdministrator();
        providers.remove(find(providerId, false).id);
    }

    /** The provider's authorization URL, sending the user back to the UI's uiEndPoint. */
    public String getAuthorizationUrl(String providerId, PollenUrlProvider urls) {
        LoginProviderBean provider = find(providerId, true);
        return provider.authorizationUrl + (provider.authorizationUrl.contains("?") ? "&" : "?")
                + "response_type=code&client_id=" + encode(provider.clientId)
                + "&redirect_uri=" + encode(urls.getUiEndPoint()) + "&state=" + UUID.randomUUID();
    }

    /** A session for the account's user: found by credential, else by e-mail, else created. */
    public SessionBean login(String providerId, ProviderCode code, PollenUrlProvider urls) {
        LoginProviderBean provider = find(providerId, true);
        ProviderAccount account = trade(provider, code, urls);
        Optional<UserBean> linked = userService.findUserByCredential(provider.id, account.subject());
        // A user found by credential comes first, then one with the same e-mail; otherwise a new
        // user is created from the provider's name and e-mail.
        UserBean user = linked.or(() -> userService.findUserByEmail(account.email()))
                .orElseGet(() -> userService.createUser(account.name(), account.email()));
        // Only a user who was not found by credential gets a new one, so repeated logins do not
        // add duplicates.
        if (linked.isEmpty()) {
            link(user, provider.id, account.subject());
        }
        return sessionService.openSession(user);
    }

    /** Links the provider account to the connected user (409 when another user has it). */
    public CredentialBean addCredential(ProviderCode code, PollenUrlProvider urls) {
        UserBean user = sessionService.requireConnectedUser();
        // A null code gives 404 here, before trade could answer 400.
        LoginProviderBean provider = find(code == null ? null : code.providerId(), true);
        String subject = trade(provider, code, urls).subject();
        // If the user already has this credential, it is returned unchanged; if another user holds
        // it, the answer is 409.
        return UserService.findCredential(user, provider.id, subject).orElseGet(() -> {
            if (userService.findUserByCredential(provider.id, subject).isPresent()) {
                throw new ClientErrorException(Response.Status.CONFLICT);
            }
            return link(user, provider.id, subject);
        });
    }

    public void deleteCredential(String credentialId) {
        // Only the connected user's own credentials are searched; no match gives 404.
        if (!sessionService.requireConnectedUser().credentials.removeIf(c -> c.id.equals(credentialId))) {
            throw new NotFoundException();
        }
    }

    /** Trades the code at the tokenUrl, then the userInfoUrl names the account. */
    private ProviderAccount trade(LoginProviderBean provider, ProviderCode code, PollenUrlProvider urls) {
        if (code == null || isBlank(code.code())) {
            throw new BadRequestException();
        }
        // Every value is form-encoded, and a null secret is sent as an empty string.
        String form = "grant_type=authorization_code&code=" + encode(code.code())
                + "&redirect_uri=" + encode(urls.getUiEndPoint()) + "&client_id=" + encode(provider.clientId)
                + "&client_secret=" + encode(Objects.toString(provider.clientSecret, ""));
        // path is used so that a missing access_token gives an empty string instead of an
        // exception.
        JsonNode token = call(HttpRequest.newBuilder(URI.create(provider.tokenUrl))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)));
        JsonNode info = call(HttpRequest.newBuilder(URI.create(provider.userInfoUrl))
                .header("Authorization", "Bearer " + token.path("access_token").asText()));
        // sub and email are required, otherwise the answer is 502; a missing name becomes null.
        if (!info.hasNonNull("sub") || !info.hasNonNull("email")) {
            throw new ServerErrorException(Response.Status.BAD_GATEWAY);
        }
        return new ProviderAccount(info.get("sub").asText(), info.get("email").asText(), info.path("name").asText(null));
    }

    /** The JSON answer; 401 when the provider refuses, 502 when it fails. */
    private JsonNode call(HttpRequest.Builder request) {
        try {
            HttpResponse<String> response = http.send(request.header("Accept", "application/json")
                    .timeout(Duration.ofSeconds(10)).build(), HttpResponse.BodyHandlers.ofString());
            // Any 4xx answer becomes 401 with a Bearer challenge. Any other status that is not 200
            // becomes 502, so 403 gives 401, while 302 and 500 both give 502.
            if (response.statusCode() / 100 == 4) {
                throw new NotAuthorizedException("Bearer");
            }
            if (response.statusCode() != 200) {
                throw new ServerErrorException(Response.Status.BAD_GATEWAY);
            }
            // A body that is not JSON throws an IOException, which is also turned into 502.
            return objectMapper.readTree(response.body());
        } catch (IOException e) {
            throw new ServerErrorException(Response.Status.BAD_GATEWAY, e);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the error is raised.
            Thread.currentThread().interrupt();
            throw new ServerErrorException(Response.Status.BAD_GATEWAY, e);
        }
    }

    private static CredentialBean link(UserBean user, String providerId, String subject) {
        CredentialBean credential = new CredentialBean();
        credential.id = UUID.randomUUID().toString();
        credential.providerId = providerId;
        credential.subject = subject;
        user.credentials.add(credential);
        return credential;
    }

    /** 404 when unknown, or inactive if it must be active. */
    private LoginProviderBean find(String providerId, boolean active) {
        // A null id gives 404 without reaching ConcurrentHashMap.get, which rejects null keys.
        // When active is false, inactive providers are accepted too.
        return Optional.ofNullable(providerId).map(providers::get).filter(provider -> provider.active || !active)
                .orElseThrow(NotFoundException::new);
    }

    private static String encode(String value) {
        // Values are encoded as UTF-8 form values, so a space becomes "+".
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
