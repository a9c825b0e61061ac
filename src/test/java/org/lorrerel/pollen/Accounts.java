package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;

import java.util.Map;
import java.util.UUID;

import jakarta.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMailUtil;

import io.quarkus.test.junit.QuarkusTestProfile;
import io.restassured.http.ContentType;
import io.restassured.specification.RequestSpecification;

/**
 * Test helpers: a UI context header, accounts with their sessions, the mails they received.
 * Test classes under the Fresh profile get an application of their own, whose first account,
 * {@link #admin()}, is the administrator.
 */
public final class Accounts {

    public static final String UI = "{\"userValidateUrl\":\"http://ui/validate/{userId}/{emailId}/{token}\","
            + "\"offersUrl\":\"http://ui/offers\",\"profileUrl\":\"http://ui/profile/{userId}\","
            + "\"resourceUrl\":\"http://ui/r/{resourceId}\",\"resourceDownloadUrl\":\"http://ui/d/{resourceId}\","
            + "\"uiEndPoint\":\"http://ui/end\"}";

    public record Account(String id, String email, String token) {
    }

    public static class Fresh implements QuarkusTestProfile {
    }

    private static Account admin;

    public static synchronized Account admin() {
        if (admin == null) {
            admin = create("admin");
        }
        return admin;
    }

    public static Account signUp(String name) {
        admin();
        return create(name);
    }

    private static Account create(String name) {
        String email = name + "-" + UUID.randomUUID() + "@example.org";
        String id = given().contentType(ContentType.JSON).header("Pollen-UI-Context", UI)
                .body(Map.of("name", name, "email", email, "password", "secret"))
                .post("/v1/users").then().statusCode(200).extract().path("id");
        return new Account(id, email, login(email, "secret"));
    }

    public static String login(String email, String password) {
        return given().formParam("login", email).formParam("password", password)
                .post("/v1/auth/login").then().statusCode(200).extract().path("token");
    }

    /** A request of this account, with the UI context header. */
    public static RequestSpecification as(Account account) {
        return given().header("Pollen-UI-Context", UI).header("Authorization", "Bearer " + account.token());
    }

    /** The body of the last mail sent to this address. */
    public static String mailTo(String email) throws Exception {
        MimeMessage[] mails = MailServerResource.greenMail.getReceivedMessages();
        for (int i = mails.length - 1; i >= 0; i--) {
            if (mails[i].getAllRecipients()[0].toString().equals(email)) {
                return GreenMailUtil.getBody(mails[i]);
            }
        }
        throw new AssertionError("no mail to " + email);
    }
}
