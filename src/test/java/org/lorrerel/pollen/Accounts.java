package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;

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
 * Test helpers: a UI context header, accounts with their sessions, the mails they received.
 * Classes under the Fresh profile share an application of their own, whose first account,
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
        String id = json(null, Map.of("name", name, "email", email, "password", "secret")).post("/v1/users")
                .then().statusCode(200).extract().path("id");
        return new Account(id, email, login(email, "secret"));
    }

    public static String login(String email, String password) {
        return given().formParam("login", email).formParam("password", password)
                .post("/v1/auth/login").then().statusCode(200).extract().path("token");
    }

    /** A request of this account (anonymous for null), with the UI context header. */
    public static RequestSpecification as(Account account) {
        RequestSpecification request = given().header("Pollen-UI-Context", UI);
        return account == null ? request : request.auth().oauth2(account.token());
    }

    public static RequestSpecification json(Account account, Object body) {
        return as(account).contentType(ContentType.JSON).body(body);
    }

    /** Group 1 of the regex in the last mail sent to this address. */
    public static String mailTo(String email, String regex) throws Exception {
        MimeMessage[] mails = MailServerResource.greenMail.getReceivedMessages();
        for (int i = mails.length - 1; i >= 0; i--) {
            if (mails[i].getAllRecipients()[0].toString().equals(email)) {
                Matcher matcher = Pattern.compile(regex).matcher(GreenMailUtil.getBody(mails[i]));
                if (matcher.find()) {
                    return matcher.group(1);
                }
                throw new AssertionError(regex + " not in " + GreenMailUtil.getBody(mails[i]));
            }
        }
        throw new AssertionError("no mail to " + email);
    }
}
