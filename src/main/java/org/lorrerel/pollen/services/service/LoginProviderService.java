package org.lorrerel.pollen.services.service;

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
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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
 * A code is traded at the provider's tokenUrl, then its userInfoUrl names the account (sub, email, name).
 */
@ApplicationScoped
public class LoginProviderService {

    /** The body of loginProvider and addUserCredential: the code the provider sent to the UI. */
    public record ProviderCode(String providerId, String code) {
    }

    private record ProviderAccount(String subject, String email, String name) {
    }

    private static final Duration TIMEOUT = Duration.ofSeconds(10);

    private final Map<String, LoginProviderBean> providers = new ConcurrentHashMap<>();

    private final HttpClient http = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();

    @Inject
    SessionService sessionService;

    @Inject
    UserService userService;

    @Inject
    ObjectMapper objectMapper;

    /** The active providers, without their secrets. */
    public List<LoginProviderBean> getActive() {
        return providers.values().stream().filter(provider -> provider.active).map(provider -> {
            LoginProviderBean copy = copy(provider);
            copy.clientSecret = null;
            return copy;
        }).toList();
    }

    public List<LoginProviderBean> getAll() {
        sessionService.requireAdministrator();
        return List.copyOf(providers.values());
    }

    /** The active providers the connected user has no credential for. */
    public List<LoginProviderBean> getAvailable() {
        UserBean user = sessionService.requireConnectedUser();
        return getActive().stream()
                .filter(provider -> user.credentials.stream().noneMatch(c -> c.providerId.equals(provider.id)))
                .toList();
    }

    public LoginProviderBean add(LoginProviderBean input) {
        sessionService.requireAdministrator();
        return save(UUID.randomUUID().toString(), input);
    }

    public LoginProviderBean update(String providerId, LoginProviderBean input) {
        sessionService.requireAdministrator();
        return save(find(providerId).id, input);
    }

    /** 400 without a name, a client id and the three http URLs. */
    private LoginProviderBean save(String providerId, LoginProviderBean input) {
        if (input == null || UserService.isBlank(input.name) || UserService.isBlank(input.clientId)
                || !isHttpUrl(input.authorizationUrl) || !isHttpUrl(input.tokenUrl) || !isHttpUrl(input.userInfoUrl)) {
            throw new BadRequestException("name, clientId and the three http URLs are needed");
        }
        LoginProviderBean provider = copy(input);
        provider.id = providerId;
        providers.put(providerId, provider);
        return provider;
    }

    public void delete(String providerId) {
        sessionService.requireAdministrator();
        providers.remove(find(providerId).id);
    }

    /** The provider's authorization URL, sending the user back to the UI's uiEndPoint. */
    public String getAuthorizationUrl(String providerId, PollenUrlProvider urls) {
        LoginProviderBean provider = findActive(providerId);
        return provider.authorizationUrl + (provider.authorizationUrl.contains("?") ? "&" : "?")
                + "response_type=code&client_id=" + encode(provider.clientId)
                + "&redirect_uri=" + encode(urls.getUiEndPoint()) + "&state=" + UUID.randomUUID();
    }

    /** A session for the provider account's user: found by credential, else by e-mail, else created. */
    public SessionBean login(String providerId, ProviderCode code, PollenUrlProvider urls) {
        LoginProviderBean provider = findActive(providerId);
        ProviderAccount account = trade(provider, code, urls);
        Optional<UserBean> linked = userService.findUserByCredential(provider.id, account.subject());
        UserBean user = linked.or(() -> userService.findUserByEmail(account.email()))
                .orElseGet(() -> userService.createUser(account.name(), account.email()));
        if (linked.isEmpty()) {
            link(user, provider.id, account.subject());
        }
        return sessionService.openSession(user);
    }

    /** Links the provider account to the connected user (409 when another user has it). */
    public CredentialBean addCredential(ProviderCode code, PollenUrlProvider urls) {
        UserBean user = sessionService.requireConnectedUser();
        LoginProviderBean provider = findActive(code == null ? null : code.providerId());
        String subject = trade(provider, code, urls).subject();
        return UserService.findCredential(user, provider.id, subject).orElseGet(() -> {
            if (userService.findUserByCredential(provider.id, subject).isPresent()) {
                throw new ClientErrorException("linked to another user", Response.Status.CONFLICT);
            }
            return link(user, provider.id, subject);
        });
    }

    public void deleteCredential(String credentialId) {
        if (!sessionService.requireConnectedUser().credentials.removeIf(c -> c.id.equals(credentialId))) {
            throw new NotFoundException();
        }
    }

    private ProviderAccount trade(LoginProviderBean provider, ProviderCode code, PollenUrlProvider urls) {
        if (code == null || UserService.isBlank(code.code())) {
            throw new BadRequestException("a code is needed");
        }
        String form = "grant_type=authorization_code&code=" + encode(code.code())
                + "&redirect_uri=" + encode(urls.getUiEndPoint()) + "&client_id=" + encode(provider.clientId)
                + "&client_secret=" + encode(provider.clientSecret == null ? "" : provider.clientSecret);
        JsonNode token = call(HttpRequest.newBuilder(URI.create(provider.tokenUrl))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)));
        JsonNode info = call(HttpRequest.newBuilder(URI.create(provider.userInfoUrl))
                .header("Authorization", "Bearer " + token.path("access_token").asText()));
        if (!info.hasNonNull("sub") || !info.hasNonNull("email")) {
            throw new ServerErrorException("the provider named no account", Response.Status.BAD_GATEWAY);
        }
        return new ProviderAccount(info.get("sub").asText(), info.get("email").asText(), info.path("name").asText(null));
    }

    /** The JSON answer; 401 when the provider refuses, 502 when it fails. */
    private JsonNode call(HttpRequest.Builder request) {
        try {
            HttpResponse<String> response = http.send(request.header("Accept", "application/json").timeout(TIMEOUT)
                    .build(), HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() / 100 == 4) {
                throw new NotAuthorizedException("the provider refused: " + response.body(), "Bearer");
            }
            if (response.statusCode() != 200) {
                throw new ServerErrorException("provider answered " + response.statusCode(), Response.Status.BAD_GATEWAY);
            }
            return objectMapper.readTree(response.body());
        } catch (IOException e) {
            throw new ServerErrorException("provider unreachable: " + e.getMessage(), Response.Status.BAD_GATEWAY, e);
        } catch (InterruptedException e) {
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

    private LoginProviderBean find(String providerId) {
        LoginProviderBean provider = providerId == null ? null : providers.get(providerId);
        if (provider == null) {
            throw new NotFoundException();
        }
        return provider;
    }

    private LoginProviderBean findActive(String providerId) {
        LoginProviderBean provider = find(providerId);
        if (!provider.active) {
            throw new NotFoundException();
        }
        return provider;
    }

    private static LoginProviderBean copy(LoginProviderBean provider) {
        LoginProviderBean copy = new LoginProviderBean();
        copy.id = provider.id;
        copy.name = provider.name;
        copy.authorizationUrl = provider.authorizationUrl;
        copy.tokenUrl = provider.tokenUrl;
        copy.userInfoUrl = provider.userInfoUrl;
        copy.clientId = provider.clientId;
        copy.clientSecret = provider.clientSecret;
        copy.active = provider.active;
        return copy;
    }

    private static boolean isHttpUrl(String url) {
        return url != null && url.matches("https?://\\S+");
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
