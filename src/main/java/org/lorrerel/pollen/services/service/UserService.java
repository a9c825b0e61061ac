package org.lorrerel.pollen.services.service;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.core.Response;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.EmailAddressBean;
import org.lorrerel.pollen.services.bean.LoginBean;
import org.lorrerel.pollen.services.bean.SessionBean;
import org.lorrerel.pollen.services.bean.UserBean;

/**
 * The user accounts, in memory, keyed by id: creation, login with a salted PBKDF2 password hash,
 * e-mail addresses and their validation links.
 */
@ApplicationScoped
public class UserService {

    /** The body of createUser. */
    public record NewUser(String name, String email, String password) {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, UserBean> users = new ConcurrentHashMap<>();

    @Inject
    SessionService sessionService;

    @Inject
    MailService mailService;

    public Optional<UserBean> findUser(String userId) {
        return Optional.ofNullable(userId).map(users::get);
    }

    public Optional<UserBean> findUserByEmail(String email) {
        return users.values().stream()
                .filter(user -> user.emails.stream().anyMatch(address -> address.email.equalsIgnoreCase(email)))
                .findFirst();
    }

    /** Creates the account (400 blank, 409 e-mail in use) and mails the validation and offers links. */
    public UserBean createUser(NewUser input, PollenUrlProvider urls) {
        if (input == null || isBlank(input.name()) || isBlank(input.password())) {
            throw new BadRequestException("name, email and password are needed");
        }
        UserBean user = new UserBean();
        user.id = UUID.randomUUID().toString();
        user.name = input.name().trim();
        user.password = hash(input.password());
        EmailAddressBean address = new EmailAddressBean();
        address.id = UUID.randomUUID().toString();
        address.defaultAddress = true;
        String email = freeEmail(input.email());
        String offers = "\n\nDiscover our offers: " + urls.getOffersUrl();
        user.emails.add(address);
        sendValidation(user, address, email, urls, offers);
        return addUser(user);
    }

    /** Stores a new account; the first one ever is the administrator. */
    synchronized UserBean addUser(UserBean user) {
        user.administrator = users.isEmpty();
        users.put(user.id, user);
        return user;
    }

    /** A session for the user of this e-mail address and password, or 401. */
    public SessionBean login(LoginBean login) {
        return Optional.ofNullable(login).flatMap(pair -> findUserByEmail(pair.login())
                        .filter(user -> matches(pair.password(), user.password)))
                .map(sessionService::openSession)
                .orElseThrow(() -> new NotAuthorizedException("Bearer"));
    }

    /** A trimmed address that no account uses yet: 400 when it is no address, 409 when in use. */
    String freeEmail(String email) {
        if (isBlank(email) || !email.contains("@")) {
            throw new BadRequestException("an e-mail address is needed");
        }
        if (findUserByEmail(email.trim()).isPresent()) {
            throw new ClientErrorException("e-mail address in use", Response.Status.CONFLICT);
        }
        return email.trim();
    }

    /** Gives the address this e-mail, unvalidated with a new token, and mails it the validation link. */
    void sendValidation(UserBean user, EmailAddressBean address, String email, PollenUrlProvider urls, String more) {
        String token = UUID.randomUUID().toString();
        String link = PollenUrlProvider.fill(urls.getUserValidateUrl(),
                "userId", user.id, "emailId", address.id, "token", token);
        address.email = email;
        address.validated = false;
        address.validationToken = token;
        mailService.send(email, "Validate your e-mail address",
                "Hello " + user.name + ",\n\nopen this link to validate " + email + ":\n" + link + more);
    }

    static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }

    static String hash(String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return hash(password, salt);
    }

    private static String hash(String password, byte[] salt) {
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 100_000, 256)).getEncoded();
            return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean matches(String password, String stored) {
        if (password == null || stored == null) {
            return false;
        }
        byte[] salt = Base64.getDecoder().decode(stored.substring(0, stored.indexOf(':')));
        return MessageDigest.isEqual(hash(password, salt).getBytes(), stored.getBytes());
    }
}
