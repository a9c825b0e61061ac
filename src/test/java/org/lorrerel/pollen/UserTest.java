package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.hasKey;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lorrerel.pollen.Accounts.UI;
import static org.lorrerel.pollen.Accounts.admin;
import static org.lorrerel.pollen.Accounts.as;
import static org.lorrerel.pollen.Accounts.mailTo;
import static org.lorrerel.pollen.Accounts.signUp;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import io.quarkus.test.common.QuarkusTestResource;
import io.quarkus.test.junit.QuarkusTest;
import io.quarkus.test.junit.TestProfile;
import io.restassured.http.ContentType;

import org.lorrerel.pollen.Accounts.Account;

@QuarkusTest
@TestProfile(Accounts.Fresh.class)
@QuarkusTestResource(MailServerResource.class)
class UserTest {

    @Test
    void createUserMailsTheLinksAndOnlyTheFirstAccountIsAdministrator() throws Exception {
        Account user = signUp("bob");
        as(admin()).get("/v1/users/me").then().statusCode(200).body("administrator", is(true));
        as(user).get("/v1/users/me").then().statusCode(200).body("administrator", is(false))
                .body("emails[0].email", is(user.email())).body("emails[0].validated", is(false))
                .body("emails[0].defaultAddress", is(true)).body("$", not(hasKey("password")));
        String mail = mailTo(user.email());
        assertTrue(mail.contains("http://ui/validate/" + user.id() + "/") && mail.contains("http://ui/offers"), mail);
    }

    @Test
    void createUserRefusesBlankInputAnAddressInUseAndNoUiContext() {
        Account user = signUp("dan");
        Map<String, String> taken = Map.of("name", "x", "email", user.email().toUpperCase(), "password", "p");
        given().contentType(ContentType.JSON).header("Pollen-UI-Context", UI).body(taken)
                .post("/v1/users").then().statusCode(409);
        given().contentType(ContentType.JSON).header("Pollen-UI-Context", UI)
                .body(Map.of("name", " ", "email", "new@example.org", "password", "p"))
                .post("/v1/users").then().statusCode(400);
        given().contentType(ContentType.JSON).body(Map.of("name", "x", "email", "new@example.org", "password", "p"))
                .post("/v1/users").then().statusCode(400);
    }

    @Test
    void loginByFormOrJsonGivesASessionThatLogoutEnds() {
        Account user = signUp("carol");
        for (String verb : new String[] {"POST", "PUT"}) {
            given().contentType(ContentType.JSON).body(Map.of("login", user.email(), "password", "secret"))
                    .request(verb, "/v1/auth/login2").then().statusCode(200).body("user.id", is(user.id()));
            given().contentType(ContentType.JSON).body(Map.of("login", user.email(), "password", "wrong"))
                    .request(verb, "/v1/auth/login2").then().statusCode(401);
        }
        given().formParam("login", user.email()).formParam("password", "wrong").post("/v1/auth/login")
                .then().statusCode(401);
        as(user).delete("/v1/auth").then().statusCode(204);
        as(user).get("/v1/users/me").then().statusCode(401);
    }

    @Test
    void usersAreReadEditedAndDeletedByThemselvesOrTheAdministrator() {
        Account user = signUp("eve");
        Account other = signUp("fay");
        as(admin()).get("/v1/users").then().statusCode(200).body("id", hasItems(user.id(), other.id()));
        as(user).get("/v1/users").then().statusCode(403);
        given().get("/v1/users").then().statusCode(401);
        as(user).get("/v1/users/" + user.id()).then().statusCode(200).body("name", is("eve"));
        as(other).get("/v1/users/" + user.id()).then().statusCode(403);
        given().get("/v2/users/" + user.id()).then().statusCode(401);
        as(admin()).get("/v2/users/nobody").then().statusCode(404);
        as(admin()).contentType(ContentType.JSON).body(Map.of("name", "Eve")).post("/v1/users/" + user.id())
                .then().statusCode(200).body("name", is("Eve"));
        as(other).contentType(ContentType.JSON).body(Map.of("name", "x")).post("/v1/users/" + user.id())
                .then().statusCode(403);
        as(other).delete("/v1/users/" + user.id()).then().statusCode(403);
        as(user).delete("/v1/users/" + user.id()).then().statusCode(204);
        as(user).get("/v2/users/me").then().statusCode(401);
        as(admin()).get("/v1/users/" + user.id()).then().statusCode(404);
    }

    @Test
    void changePasswordNeedsTheOldOne() {
        Account user = signUp("gil");
        as(user).contentType(ContentType.JSON).body(Map.of("oldPassword", "wrong", "newPassword", "n"))
                .post("/v1/users/me/password").then().statusCode(403);
        as(user).contentType(ContentType.JSON).body(Map.of("oldPassword", "secret", "newPassword", "n2"))
                .put("/v1/users/me/password").then().statusCode(204);
        Accounts.login(user.email(), "n2");
    }

    @Test
    void addressesAreAddedValidatedChangedAndRemoved() throws Exception {
        Account user = signUp("hal");
        String email = "hal2-" + user.id() + "@example.org";
        String emailId = as(user).contentType(ContentType.JSON).body(Map.of("email", email))
                .post("/v1/users/me/emails").then().statusCode(200).body("validated", is(false)).extract().path("id");
        as(user).contentType(ContentType.JSON).body(Map.of("email", user.email()))
                .post("/v1/users/" + user.id() + "/emails").then().statusCode(409);
        String validate = "/v1/users/" + user.id() + "/emails/" + emailId + "/validate";
        given().queryParam("token", "wrong").put(validate).then().statusCode(403);
        given().queryParam("token", token(mailTo(email))).put(validate).then().statusCode(200).body("validated", is(true));
        String changed = "hal3-" + user.id() + "@example.org";
        as(admin()).contentType(ContentType.JSON).body(Map.of("email", changed))
                .post("/v1/users/" + user.id() + "/emails/" + emailId).then().statusCode(200)
                .body("email", is(changed)).body("validated", is(false));
        as(user).queryParam("token", token(mailTo(changed))).put("/v1/users/me/emails/" + emailId + "/validate")
                .then().statusCode(200);
        String firstId = as(user).get("/v1/users/me").then().extract().path("emails[0].id");
        as(user).delete("/v1/users/me/emails/" + firstId).then().statusCode(409);
        as(user).put("/v1/users/me/emails/" + emailId + "/default").then().statusCode(200).body("defaultAddress", is(true));
        as(user).delete("/v1/users/" + user.id() + "/emails/" + firstId).then().statusCode(204);
        as(user).get("/v1/users/me").then().body("emails.email", contains(changed)).body("emails[0].defaultAddress", is(true));
    }

    @Test
    void resendValidationMailsANewLinkThatReplacesTheOldOne() throws Exception {
        Account user = signUp("ida");
        String old = token(mailTo(user.email()));
        as(user).put("/v1/auth/resendValidation").then().statusCode(204);
        String emailId = as(user).get("/v1/users/me").then().extract().path("emails[0].id");
        String fresh = token(mailTo(user.email()));
        as(user).queryParam("token", old).put("/v1/users/me/emails/" + emailId + "/validate").then().statusCode(403);
        as(user).queryParam("token", fresh).put("/v1/users/me/emails/" + emailId + "/validate").then().statusCode(200);
    }

    @Test
    void lostPasswordMailsANewPasswordAndTheProfileLink() throws Exception {
        Account user = signUp("jon");
        given().header("Pollen-UI-Context", UI).formParam("email", user.email()).post("/v1/auth/lostPassword")
                .then().statusCode(204);
        String mail = mailTo(user.email());
        assertTrue(mail.contains("http://ui/profile/" + user.id()), mail);
        Matcher password = Pattern.compile("password is (\\S+)").matcher(mail);
        assertTrue(password.find(), mail);
        Accounts.login(user.email(), password.group(1));
        given().header("Pollen-UI-Context", UI).formParam("email", "nobody@example.org").post("/v1/auth/lostPassword")
                .then().statusCode(404);
    }

    @Test
    void v2LoginAndLogout() {
        Account user = signUp("kim");
        String token = given().contentType(ContentType.JSON).body(Map.of("login", user.email(), "password", "secret"))
                .post("/v2/auth/login").then().statusCode(200).extract().path("token");
        given().auth().oauth2(token).get("/v2/users/me").then().statusCode(200).body("id", is(user.id()));
        given().auth().oauth2(token).post("/v2/auth/logout").then().statusCode(204);
        given().auth().oauth2(token).get("/v2/users/me").then().statusCode(401);
    }

    @Test
    void theCurrentTermsOfUseAreValidatedByTheUser() {
        Account user = signUp("lea");
        given().get("/v1/gtu").then().statusCode(200).body("version", is("1.1"));
        given().get("/v1/gtu/all").then().statusCode(200).body("version", contains("1.0", "1.1"));
        given().get("/v1/configuration").then().statusCode(200).body("gtuVersion", is("1.1"))
                .body("version", is("3.5.1-SNAPSHOT"));
        as(user).get("/v1/gtu/validated").then().statusCode(200).body(is("false"));
        as(user).post("/v1/gtu/validated").then().statusCode(200).body("gtuVersion", is("1.1"));
        as(user).get("/v1/gtu/validated").then().statusCode(200).body(is("true"));
        given().put("/v1/gtu/validated").then().statusCode(401);
    }

    @Test
    void feedbackIsMailedToTheFeedbackAddress() throws Exception {
        given().contentType(ContentType.JSON).body(Map.of("email", "a@example.org", "message", "Nice polls"))
                .post("/v1/feedback").then().statusCode(204);
        assertTrue(mailTo("feedback@localhost").contains("Nice polls"));
        given().contentType(ContentType.JSON).body(Map.of("message", " ")).post("/v1/feedback").then().statusCode(400);
    }

    private static String token(String mail) {
        Matcher link = Pattern.compile("http://ui/validate/\\S+/(\\S+)").matcher(mail);
        assertTrue(link.find(), mail);
        return link.group(1);
    }
}
