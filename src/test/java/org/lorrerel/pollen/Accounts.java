/*
 * Shared base for the account-aware tests. It builds REST Assured requests that carry the UI
 * context header and, for an account, its bearer token. It creates accounts through the users
 * endpoint, logs them in, and reads links out of the mails the GreenMail server received. The
 * admin account is cached in a static field shared by every subclass in the same JVM. signUp calls
 * admin() before creating its own account, so that account already exists when any other one is
 * made.
 */
package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jakarta.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMailUtil;

import io.quarkus.test.junit.QuarkusTestProfile;
import io.restassured.http.ContentType;
import io.restassured.specification.RequestSpecification;

/**
 * Base of the tests: a UI context header, accounts with their sessions, the mails they received.
 * Under the Fresh profile, the application's first account, {@link #admin()}, is the administrator.
 */
abstract class Accounts {

    /**
     * Link templates use a "ui:" scheme, so the tests can compare returned links exactly:
     * resourceUrl "ui:r/{resourceId}" becomes "ui:r/" + id.
     */
    static final String UI = "{\"userValidateUrl\":\"ui:v/{userId}/{emailId}/{token}\",\"offersUrl\":\"ui:offers\","
            + "\"profileUrl\":\"ui:p/{userId}\",\"resourceUrl\":\"ui:r/{resourceId}\","
            + "\"resourceDownloadUrl\":\"ui:d/{resourceId}\",\"uiEndPoint\":\"ui:end\"}";

    /**
     * The id comes from the creation response, the email from create, and the token from login.
     */
    record Account(String id, String email, String token) {
    }

    public static class Fresh implements QuarkusTestProfile {
    }

    private static Account admin;

    /**
     * Synchronized, so two tests asking at the same time cannot create two admin accounts.
     */
    static synchronized Account admin() {
        if (admin == null) {
            admin = create("admin");
        }
        return admin;
    }

    static Account signUp(String name) {
        // Called only for its side effect: the admin account must exist before this one is
        // created.
        admin();
        return create(name);
    }

    private static Account create(String name) {
        // The random UUID gives each call a distinct address, even when the same name is reused
        // across tests.
        String email = name + "-" + UUID.randomUUID() + "@example.org";
        // Sent anonymously; the fixed password is the one login uses on the next line.
        String id = json(null, Map.of("name", name, "email", email, "password", "secret")).post("/v1/users")
                .then().statusCode(200).extract().path("id");
        return new Account(id, email, login(email, "secret"));
    }

    static String login(String email, String password) {
        // Login uses form parameters, not JSON, and the test fails unless the answer is 200.
        return given().formParam("login", email).formParam("password", password)
                .post("/v1/auth/login").then().statusCode(200).extract().path("token");
    }

    /** A request of this account (anonymous for null), with the UI context header. */
    static RequestSpecification as(Account account) {
        RequestSpecification request = given().header("Pollen-UI-Context", UI);
        // A null account sends no Authorization header; any other account sends its token as an
        // OAuth2 bearer.
        return account == null ? request : request.auth().oauth2(account.token());
    }

    static RequestSpecification json(Account account, Object body) {
        return as(account).contentType(ContentType.JSON).body(body);
    }

    /** Group 1 of the regex in the last mail sent to this address. */
    static String mailTo(String email, String regex) throws Exception {
        MimeMessage[] mails = MailServerResource.greenMail.getReceivedMessages();
        // Scans from the newest mail back. With no mail to this address the index drops below zero
        // and the array access throws, which fails the test.
        for (int i = mails.length - 1; ; i--) {
            // Only the first recipient of each mail is compared.
            if (mails[i].getAllRecipients()[0].toString().equals(email)) {
                Matcher matcher = Pattern.compile(regex).matcher(GreenMailUtil.getBody(mails[i]));
                assertTrue(matcher.find(), regex);
                return matcher.group(1);
            }
        }
    }
}
