package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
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
}
