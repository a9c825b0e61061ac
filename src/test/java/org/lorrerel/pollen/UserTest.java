package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.hasKey;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.lorrerel.pollen.Accounts.admin;
import static org.lorrerel.pollen.Accounts.as;
import static org.lorrerel.pollen.Accounts.json;
import static org.lorrerel.pollen.Accounts.login;
import static org.lorrerel.pollen.Accounts.mailTo;
import static org.lorrerel.pollen.Accounts.signUp;

import java.util.Map;

import org.junit.jupiter.api.Test;

import io.quarkus.test.common.QuarkusTestResource;
import io.quarkus.test.junit.QuarkusTest;
import io.quarkus.test.junit.TestProfile;

import org.lorrerel.pollen.Accounts.Account;

@QuarkusTest
@TestProfile(Accounts.Fresh.class)
@QuarkusTestResource(MailServerResource.class)
class UserTest {

    private static final String LINK = "http://ui/validate/%s/\\S+/(\\S+)";

    @Test
    void createUserMailsTheLinksAndOnlyTheFirstAccountIsAdministrator() throws Exception {
        Account user = signUp("bob");
        as(admin()).get("/v1/users/me").then().body("administrator", is(true));
        as(user).get("/v1/users/me").then().statusCode(200).body("administrator", is(false))
                .body("emails[0].email", is(user.email())).body("emails[0].validated", is(false))
                .body("emails[0].defaultAddress", is(true)).body("$", not(hasKey("password")));
        mailTo(user.email(), String.format(LINK, user.id()) + "\\s+.*(http://ui/offers)");
        json(null, Map.of("name", "x", "email", user.email().toUpperCase(), "password", "p"))
                .post("/v1/users").then().statusCode(409);
        json(null, Map.of("name", " ", "email", "new@example.org", "password", "p")).post("/v1/users")
                .then().statusCode(400);
        given().contentType("application/json").body(Map.of("name", "x", "email", "new@example.org", "password", "p"))
                .post("/v1/users").then().statusCode(400);
    }

    @Test
    void loginByFormOrJsonGivesASessionThatLogoutEnds() {
        Account user = signUp("carol");
        for (String verb : new String[] {"POST", "PUT"}) {
            json(null, Map.of("login", user.email(), "password", "secret")).request(verb, "/v1/auth/login2")
                    .then().statusCode(200).body("user.id", is(user.id()));
            json(null, Map.of("login", user.email(), "password", "wrong")).request(verb, "/v1/auth/login2")
                    .then().statusCode(401);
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
        String path = "/v1/users/" + user.id();
        as(admin()).get("/v1/users").then().statusCode(200).body("id", hasItems(user.id(), other.id()));
        as(user).get("/v1/users").then().statusCode(403);
        as(null).get("/v1/users").then().statusCode(401);
        as(user).get(path).then().statusCode(200).body("name", is("eve"));
        as(other).get(path).then().statusCode(403);
        as(admin()).get("/v2/users/nobody").then().statusCode(404);
        json(admin(), Map.of("name", "Eve")).post(path).then().statusCode(200).body("name", is("Eve"));
        json(other, Map.of("name", "x")).post(path).then().statusCode(403);
        as(other).delete(path).then().statusCode(403);
        as(user).delete(path).then().statusCode(204);
        as(user).get("/v2/users/me").then().statusCode(401);
        as(admin()).get(path).then().statusCode(404);
    }

    @Test
    void changePasswordNeedsTheOldOne() {
        Account user = signUp("gil");
        json(user, Map.of("oldPassword", "wrong", "newPassword", "n")).post("/v1/users/me/password")
                .then().statusCode(403);
        json(user, Map.of("oldPassword", "secret", "newPassword", "n2")).put("/v1/users/me/password")
                .then().statusCode(204);
        login(user.email(), "n2");
    }

    @Test
    void addressesAreAddedValidatedChangedAndRemoved() throws Exception {
        Account user = signUp("hal");
        String email = "2" + user.email();
        String emailId = json(user, Map.of("email", email)).post("/v1/users/me/emails")
                .then().statusCode(200).body("validated", is(false)).extract().path("id");
        json(user, Map.of("email", user.email())).post("/v1/users/" + user.id() + "/emails").then().statusCode(409);
        String path = "/v1/users/" + user.id() + "/emails/" + emailId;
        given().queryParam("token", "wrong").put(path + "/validate").then().statusCode(403);
        given().queryParam("token", mailTo(email, String.format(LINK, user.id()))).put(path + "/validate")
                .then().statusCode(200).body("validated", is(true));
        String changed = "3" + user.email();
        json(admin(), Map.of("email", changed)).post(path).then().statusCode(200)
                .body("email", is(changed)).body("validated", is(false));
        as(user).queryParam("token", mailTo(changed, String.format(LINK, user.id())))
                .put("/v1/users/me/emails/" + emailId + "/validate").then().statusCode(200);
        String firstId = as(user).get("/v1/users/me").then().extract().path("emails[0].id");
        as(user).delete("/v1/users/me/emails/" + firstId).then().statusCode(409);
        as(user).put("/v1/users/me/emails/" + emailId + "/default").then().statusCode(200);
        as(user).delete("/v1/users/" + user.id() + "/emails/" + firstId).then().statusCode(204);
        as(user).get("/v1/users/me").then().body("emails.email", contains(changed))
                .body("emails[0].defaultAddress", is(true));
    }

    @Test
    void resendValidationMailsANewLinkThatReplacesTheOldOne() throws Exception {
        Account user = signUp("ida");
        String old = mailTo(user.email(), String.format(LINK, user.id()));
        as(user).put("/v1/auth/resendValidation").then().statusCode(204);
        String path = "/v1/users/me/emails/" + as(user).get("/v1/users/me").path("emails[0].id") + "/validate";
        as(user).queryParam("token", old).put(path).then().statusCode(403);
        as(user).queryParam("token", mailTo(user.email(), String.format(LINK, user.id()))).put(path)
                .then().statusCode(200);
    }

    @Test
    void lostPasswordMailsANewPasswordAndTheProfileLink() throws Exception {
        Account user = signUp("jon");
        as(null).formParam("email", user.email()).post("/v1/auth/lostPassword").then().statusCode(204);
        mailTo(user.email(), "(http://ui/profile/" + user.id() + ")");
        login(user.email(), mailTo(user.email(), "password is (\\S+)"));
        as(null).formParam("email", "nobody@example.org").post("/v1/auth/lostPassword").then().statusCode(404);
    }

    @Test
    void v2LoginAndLogout() {
        Account user = signUp("kim");
        String token = json(null, Map.of("login", user.email(), "password", "secret")).post("/v2/auth/login")
                .then().statusCode(200).extract().path("token");
        given().auth().oauth2(token).get("/v2/users/" + user.id()).then().statusCode(200).body("name", is("kim"));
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
        as(user).get("/v1/gtu/validated").then().body(is("true"));
        given().put("/v1/gtu/validated").then().statusCode(401);
    }

    @Test
    void feedbackIsMailedToTheFeedbackAddress() throws Exception {
        json(null, Map.of("email", "a@example.org", "message", "Nice polls")).post("/v1/feedback")
                .then().statusCode(204);
        mailTo("feedback@localhost", "(Nice polls)");
        json(null, Map.of("message", " ")).post("/v1/feedback").then().statusCode(400);
    }
}
