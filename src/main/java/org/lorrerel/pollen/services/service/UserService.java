/*
 * Keeps accounts in a concurrent map keyed by user id and works with SessionService, which opens a
 * session on login and resolves the connected user through findUser. Passwords are stored as
 * "salt:hash" strings built by hash and checked by matches. Every e-mail address goes through
 * freeEmail, which keeps two accounts from sharing an address. Each address then goes through
 * sendValidation, which mails a link carrying a token that validateEmail later compares.
 * MailService sends every message, and its 502 errors pass through to the caller.
 */
package org.lorrerel.pollen.services.service;

import static org.lorrerel.pollen.services.service.PollService.isBlank;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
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
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.core.Response;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.CredentialBean;
import org.lorrerel.pollen.services.bean.EmailAddressBean;
import org.lorrerel.pollen.services.bean.LoginBean;
import org.lorrerel.pollen.services.bean.SessionBean;
import org.lorrerel.pollen.services.bean.UserBean;

/**
 * The user accounts, in memory: creation, login with a salted PBKDF2 password hash, e-mail addresses.
 */
@ApplicationScoped
public class UserService {

    public record NewUser(String name, String email, String password) {
    }

    public record PasswordChange(String oldPassword, String newPassword) {
    }

    /**
     * One shared generator for salts and generated passwords.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Keyed by user id; e-mail lookups scan all users.
     */
    private final Map<String, UserBean> users = new ConcurrentHashMap<>();

    @Inject
    SessionService sessionService;

    @Inject
    MailService mailService;

    public Optional<UserBean> findUser(String userId) {
        // A null id gives an empty result instead of reaching ConcurrentHashMap.get, which rejects
        // null keys.
        return Optional.ofNullable(userId).map(users::get);
    }

    Optional<UserBean> findUserByEmail(String email) {
        return users.values().stream()
                .filter(user -> user.emails.stream().anyMatch(address -> address.email.equalsIgnoreCase(email)))
                .findFirst();
    }

    Optional<UserBean> findUserByCredential(String providerId, String subject) {
        return users.values().stream()
                .filter(user -> findCredential(user, providerId, subject).isPresent()).findFirst();
    }

    static Optional<CredentialBean> findCredential(UserBean user, String providerId, String subject) {
        return user.credentials.stream()
                .filter(c -> c.providerId.equals(providerId) && c.subject.equals(subject)).findFirst();
    }

    /** Mails the validation and offers links. */
    public UserBean createUser(NewUser input, PollenUrlProvider urls) {
        if (input == null || isBlank(input.name()) || isBlank(input.password())) {
            throw new BadRequestException();
        }
        UserBean user = newUser(input.name());
        // A fresh 16-byte salt per hash means equal passwords are stored as different strings.
        user.password = hash(input.password(), random(16));
        // The address is checked and mailed before addUser, so a 400, 409 or 502 at this step
        // leaves no account behind.
        addAddress(user, input.email(), urls, "\n\nDiscover our offers: " + urls.getOffersUrl());
        return addUser(user);
    }

    /** A login provider's account: its address counts as validated, it has no password. */
    UserBean createUser(String name, String email) {
        // A blank name falls back to the e-mail; newUser trims it.
        UserBean user = newUser(isBlank(name) ? email : name);
        EmailAddressBean address = newAddress(user);
        // freeEmail still rejects an address already in use, with 409.
        address.email = freeEmail(email);
        address.validated = true;
        user.emails.add(address);
        return addUser(user);
    }

    private static UserBean newUser(String name) {
        UserBean user = new UserBean();
        user.id = UUID.randomUUID().toString();
        user.name = name.trim();
        return user;
    }

    /** Stores a new account; the first one ever is the administrator. */
    private synchronized UserBean addUser(UserBean user) {
        // Because the method is synchronized, the empty test and the put happen as one step, so
        // two simultaneous first sign-ups cannot both become administrator.
        user.administrator = users.isEmpty();
        users.put(user.id, user);
        return user;
    }

    public SessionBean login(LoginBean login) {
        // An unknown login and a wrong password both give the same 401.
        return Optional.ofNullable(login).flatMap(pair -> findUserByEmail(pair.login())
                        .filter(user -> matches(pair.password(), user.password)))
                .map(sessionService::openSession)
                .orElseThrow(() -> new NotAuthorizedException("Bearer"));
    }

    public List<UserBean> getUsers() {
        sessionService.requireAdministrator();
        // A snapshot: later changes to the map do not change the returned list.
        return List.copyOf(users.values());
    }

    /** The user of this id for that user or the administrator (401, 404, 403). */
    public UserBean requireUserOrAdmin(String userId) {
        UserBean connected = sessionService.requireConnectedUser();
        UserBean user = getUser(userId);
        // Compared by id, so users may act on themselves and the administrator on anyone.
        if (!connected.id.equals(user.id) && !connected.administrator) {
            throw new ForbiddenException();
        }
        return user;
    }

    public UserBean getUser(String userId) {
        return findUser(userId).orElseThrow(NotFoundException::new);
    }

    public UserBean editUser(UserBean user, UserBean input) {
        if (input == null || isBlank(input.name)) {
            throw new BadRequestException();
        }
        user.name = input.name.trim();
        return user;
    }

    public void deleteUser(UserBean user) {
        users.remove(user.id);
        // Sessions are closed as well, so the deleted user's tokens stop resolving.
        sessionService.closeSessions(user.id);
    }

    public void changePassword(UserBean user, PasswordChange change) {
        if (change == null || isBlank(change.newPassword())) {
            throw new BadRequestException();
        }
        // Accounts without a password always fail this test and get 403.
        if (!matches(change.oldPassword(), user.password)) {
            throw new ForbiddenException();
        }
        user.password = hash(change.newPassword(), random(16));
    }

    /** Sets a new random password once it is mailed, with the profile link (404 unknown address). */
    public void lostPassword(String email, PollenUrlProvider urls) {
        UserBean user = findUserByEmail(email).orElseThrow(NotFoundException::new);
        String profile = PollenUrlProvider.fill(urls.getProfileUrl(), "userId", user.id);
        // Nine random bytes encode to exactly twelve URL-safe characters with no padding, since 9
        // is a multiple of 3.
        String password = Base64.getUrlEncoder().encodeToString(random(9));
        // The password changes only when the mail was accepted: a refused address keeps the old
        // password, and so does a 502 thrown by send.
        if (mailService.send(email, "Your new password", "Hello " + user.name + ",\n\nyour new password is "
                + password + "\nChange it on your profile: " + profile)) {
            user.password = hash(password, random(16));
        }
    }

    public void resendValidation(UserBean user, PollenUrlProvider urls) {
        // Each unvalidated address gets a new token, so earlier links for it stop working.
        user.emails.stream().filter(address -> !address.validated)
                .forEach(address -> sendValidation(user, address, address.email, urls, ""));
    }

    public EmailAddressBean addEmailAddress(UserBean user, EmailAddressBean input, PollenUrlProvider urls) {
        return addAddress(user, input == null ? null : input.email, urls, "");
    }

    /** A changed address becomes unvalidated and gets a new validation link. */
    public EmailAddressBean saveEmailAddress(UserBean user, String emailId, EmailAddressBean input,
                                             PollenUrlProvider urls) {
        EmailAddressBean address = findAddress(user, emailId);
        String email = input == null ? null : input.email;
        // An address unchanged apart from case is left as it is; a new one must pass freeEmail
        // (400 or 409) before it is mailed.
        if (!address.email.equalsIgnoreCase(email)) {
            sendValidation(user, address, freeEmail(email), urls, "");
        }
        return address;
    }

    public void removeEmailAddress(UserBean user, String emailId) {
        EmailAddressBean address = findAddress(user, emailId);
        // The default address cannot be removed; setDefaultEmailAddress must move the default
        // elsewhere first.
        if (address.defaultAddress) {
            throw new ClientErrorException(Response.Status.CONFLICT);
        }
        user.emails.remove(address);
    }

    public EmailAddressBean setDefaultEmailAddress(UserBean user, String emailId) {
        EmailAddressBean address = findAddress(user, emailId);
        // The identity comparison leaves exactly one address flagged as default, the chosen one.
        user.emails.forEach(each -> each.defaultAddress = each == address);
        return address;
    }

    /** 403 unless the token is the one of the last validation link mailed. */
    public EmailAddressBean validateEmail(UserBean user, String emailId, String token) {
        EmailAddressBean address = findAddress(user, emailId);
        if (token == null || !token.equals(address.validationToken)) {
            throw new ForbiddenException();
        }
        address.validated = true;
        // Clearing the token makes the link usable only once.
        address.validationToken = null;
        return address;
    }

    private EmailAddressBean findAddress(UserBean user, String emailId) {
        return user.emails.stream().filter(address -> address.id.equals(emailId)).findFirst()
                .orElseThrow(NotFoundException::new);
    }

    private EmailAddressBean addAddress(UserBean user, String email, PollenUrlProvider urls, String more) {
        EmailAddressBean address = newAddress(user);
        // The address joins the user's list only after the mail call returns, so a 502 leaves the
        // list unchanged.
        sendValidation(user, address, freeEmail(email), urls, more);
        user.emails.add(address);
        return address;
    }

    /** The default address when it is the user's first. */
    private static EmailAddressBean newAddress(UserBean user) {
        EmailAddressBean address = new EmailAddressBean();
        address.id = UUID.randomUUID().toString();
        // The flag is read from the list before the new address is added to it.
        address.defaultAddress = user.emails.isEmpty();
        return address;
    }

    /** The trimmed address: 400 when it is none, 409 when an account uses it. */
    private String freeEmail(String email) {
        // Only the presence of "@" is checked here; MailService judges the rest when it parses the
        // address.
        if (isBlank(email) || !email.contains("@")) {
            throw new BadRequestException();
        }
        // Any account holding the address, this one included, gives 409.
        if (findUserByEmail(email.trim()).isPresent()) {
            throw new ClientErrorException(Response.Status.CONFLICT);
        }
        return email.trim();
    }

    /** Mails the e-mail a new validation link, then gives the address this e-mail, unvalidated. */
    private void sendValidation(UserBean user, EmailAddressBean address, String email, PollenUrlProvider urls,
                                String more) {
        String token = UUID.randomUUID().toString();
        String link = PollenUrlProvider.fill(urls.getUserValidateUrl(),
                "userId", user.id, "emailId", address.id, "token", token);
        // The send result is ignored, so an address the server refused is still stored,
        // unvalidated.
        mailService.send(email, "Validate your e-mail address",
                "Hello " + user.name + ",\n\nopen this link to validate " + email + ":\n" + link + more);
        // The fields are set after the mail, so if send throws, the address keeps its old e-mail,
        // state and token.
        address.email = email;
        address.validated = false;
        address.validationToken = token;
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String hash(String password, byte[] salt) {
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 100_000, 256)).getEncoded();
            // Example layout: 16 salt bytes give 24 Base64 characters, then a colon, then 44
            // characters for the 32-byte hash.
            return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** False for an account without password. */
    private static boolean matches(String password, String stored) {
        // The salt is read back from before the colon and the password is rehashed with it;
        // MessageDigest.isEqual then compares the two encoded strings byte by byte.
        return password != null && stored != null && MessageDigest.isEqual(stored.getBytes(),
                hash(password, Base64.getDecoder().decode(stored.substring(0, stored.indexOf(':')))).getBytes());
    }
}
