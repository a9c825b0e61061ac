/*
 * Exercises the user, session, e-mail address, terms-of-use, feedback and login-provider endpoints
 * of the running Quarkus app over HTTP with RestAssured. Each test signs up its own accounts
 * through the inherited Accounts helpers and reads the mails it expects from the
 * MailServerResource server. The provider tests share one OAuth provider process that provider()
 * launches from stubs/OAuthProvider.java and keeps in a static field. Each call to provider()
 * still registers a new provider record pointing at that process. code() asks that process for an
 * authorization code, and signIn() trades it through the app.
 */
package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.hasKey;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.nullValue;
import static org.hamcrest.Matchers.startsWith;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import io.quarkus.test.common.QuarkusTestResource;
import io.quarkus.test.junit.QuarkusTest;
import io.quarkus.test.junit.TestProfile;
import io.restassured.response.Response;

@QuarkusTest
@TestProfile(Accounts.Fresh.class)
@QuarkusTestResource(MailServerResource.class)
class UserTest extends Accounts {

    /**
     * Base URL of the provider process, taken from the first word of its first output line; null
     * until provider() first runs, then reused by every test in the class.
     */
    private static String provider;

    @Test
    void createUserMailsTheLinksAndOnlyTheFirstAccountIsAdministrator() throws Exception {
        Account user = signUp("bob");
        // The admin() account is an administrator, while a freshly signed-up user is not, and its
        // single address starts unvalidated but default.
        as(admin()).get("/v1/users/me").then().body("administrator", is(true));
        as(user).get("/v1/users/me").then().body("administrator", is(false))
                .body("emails[0].validated", is(false)).body("emails[0].defaultAddress", is(true))
                .body("$", not(hasKey("password")));
        // The sign-up mail must hold the validation path v/<user id>/ followed by a token, and the
        // ui:offers text after it.
        mailTo(user.email(), "v/" + user.id() + "/\\S+\\s+.*(ui:offers)");
        // Address uniqueness ignores case: the upper-cased address of an existing account gives
        // 409.
        json(null, Map.of("name", "x", "email", user.email().toUpperCase(), "password", "p"))
                .post("/v1/users").then().statusCode(409);
        json(null, Map.of("name", " ", "email", "new@example.org", "password", "p")).post("/v1/users")
                .then().statusCode(400);
    }

    @Test
    void loginGivesSessionsThatLogoutEndsAndPasswordsChange() {
        Account user = signUp("carol");
        // The wrong password goes through PUT and still gives 401, so the test covers both verbs
        // of login2.
        json(null, Map.of("login", user.email(), "password", "secret")).post("/v1/auth/login2").then().body("user.id", is(user.id()));
        json(null, Map.of("login", user.email(), "password", "wrong")).put("/v1/auth/login2").then().statusCode(401);
        // A wrong old password gives 403, not 401, because the session itself is valid.
        json(user, Map.of("oldPassword", "wrong", "newPassword", "n")).post("/v1/users/me/password")
                .then().statusCode(403);
        json(user, Map.of("oldPassword", "secret", "newPassword", "n2")).put("/v1/users/me/password")
                .then().statusCode(204);
        // Ending the v1 session makes the same account's next call unauthorized.
        as(user).delete("/v1/auth").then().statusCode(204);
        as(user).get("/v1/users/me").then().statusCode(401);
        // The v2 login returns a bearer token; the lines below send it as an OAuth 2 header, and
        // its logout likewise ends access.
        String token = json(null, Map.of("login", user.email(), "password", "n2")).post("/v2/auth/login")
                .then().statusCode(200).extract().path("token");
        given().auth().oauth2(token).get("/v2/users/" + user.id()).then().body("name", is("carol"));
        given().auth().oauth2(token).post("/v2/auth/logout").then().statusCode(204);
        given().auth().oauth2(token).get("/v2/users/me").then().statusCode(401);
    }

    @Test
    void usersAreReadEditedAndDeletedByThemselvesOrTheAdministrator() {
        Account user = signUp("eve");
        String path = "/v1/users/" + user.id();
        // Only the administrator may list all users; a plain user gets 403.
        as(admin()).get("/v1/users").then().body("id", hasItems(user.id()));
        as(user).get("/v1/users").then().statusCode(403);
        as(user).get(path).then().body("name", is("eve"));
        // One user reading another's profile gets 403.
        as(signUp("fay")).get(path).then().statusCode(403);
        as(admin()).get("/v2/users/nobody").then().statusCode(404);
        // The administrator edits another user through POST on the user path.
        json(admin(), Map.of("name", "Eve")).post(path).then().body("name", is("Eve"));
        // After deleting itself, the user's own session gives 401, and the administrator then gets
        // 404 for it.
        as(user).delete(path).then().statusCode(204);
        as(user).get("/v2/users/me").then().statusCode(401);
        as(admin()).get(path).then().statusCode(404);
    }

    @Test
    void addressesAreAddedRevalidatedChangedAndRemoved() throws Exception {
        Account user = signUp("hal");
        // Prefixing "2" derives a second address that is distinct from the sign-up one but in the
        // same domain.
        String email = "2" + user.email();
        String emailId = json(user, Map.of("email", email)).post("/v1/users/me/emails")
                .then().statusCode(200).extract().path("id");
        // Adding the account's existing address again gives 409, here through the id path rather
        // than /me.
        json(user, Map.of("email", user.email())).post("/v1/users/" + user.id() + "/emails").then().statusCode(409);
        String path = "/v1/users/" + user.id() + "/emails/" + emailId;
        // The token is captured before the resend, so the validation on the next lines must reject
        // it with 403 and accept only the one mailed afterwards.
        String old = token(user, email);
        as(user).put("/v1/auth/resendValidation").then().statusCode(204);
        given().queryParam("token", old).put(path + "/validate").then().statusCode(403);
        given().queryParam("token", token(user, email)).put(path + "/validate").then().body("validated", is(true));
        String changed = "3" + user.email();
        // An administrator changing the address clears its validated flag, and a new token is
        // mailed to the changed address.
        json(admin(), Map.of("email", changed)).post(path).then().body("validated", is(false));
        as(user).queryParam("token", token(user, changed)).put("/v1/users/me/emails/" + emailId + "/validate")
                .then().statusCode(200);
        String firstId = as(user).get("/v1/users/me").path("emails[0].id");
        // The default address cannot be removed (409); it becomes removable once the other address
        // is made default.
        as(user).delete("/v1/users/me/emails/" + firstId).then().statusCode(409);
        as(user).put("/v1/users/me/emails/" + emailId + "/default").then().statusCode(200);
        as(user).delete("/v1/users/" + user.id() + "/emails/" + firstId).then().statusCode(204);
        // Only the changed address remains, and it is now the default.
        as(user).get("/v1/users/me").then().body("emails.email", contains(changed))
                .body("emails[0].defaultAddress", is(true));
    }

    @Test
    void lostPasswordMailsANewPasswordAndTheProfileLink() throws Exception {
        Account user = signUp("jon");
        // The lost-password mail must carry the profile link ui:p/<id>. Its captured password is
        // then used to log in.
        as(null).formParam("email", user.email()).post("/v1/auth/lostPassword").then().statusCode(204);
        mailTo(user.email(), "(ui:p/" + user.id() + ")");
        login(user.email(), mailTo(user.email(), "password is (\\S+)"));
        // An address with no account gives 404.
        as(null).formParam("email", "nobody@example.org").post("/v1/auth/lostPassword").then().statusCode(404);
        // REFUSED is an address the mail server refuses. Sign-up and lost password still succeed
        // for it, and the old password "secret" still logs in afterwards.
        String refused = MailServerResource.REFUSED;
        json(null, Map.of("name", "r", "email", refused, "password", "secret")).post("/v1/users").then().statusCode(200);
        as(null).formParam("email", refused).post("/v1/auth/lostPassword").then().statusCode(204);
        login(refused, "secret");
    }

    @Test
    void theUserValidatesTheCurrentTermsOfUseAndFeedbackIsMailed() throws Exception {
        Account user = signUp("lea");
        // The current terms are version 1.1, and /all lists every version in order.
        given().get("/v1/gtu").then().body("version", is("1.1"));
        given().get("/v1/gtu/all").then().body("version", contains("1.0", "1.1"));
        given().get("/v1/configuration").then().body("gtuVersion", is("1.1")).body("version", is("3.5.1-SNAPSHOT"));
        // The validated flag reads false until the user POSTs to it, which records version 1.1.
        // Without a session the call gives 401.
        as(user).get("/v1/gtu/validated").then().body(is("false"));
        as(user).post("/v1/gtu/validated").then().body("gtuVersion", is("1.1"));
        as(user).get("/v1/gtu/validated").then().body(is("true"));
        given().put("/v1/gtu/validated").then().statusCode(401);
        json(null, Map.of("email", "a@example.org", "message", "Nice polls")).post("/v1/feedback")
                .then().statusCode(204);
        // Feedback is mailed to feedback@localhost, and a blank message gives 400.
        mailTo("feedback@localhost", "(Nice polls)");
        json(null, Map.of("message", " ")).post("/v1/feedback").then().statusCode(400);
    }

    @Test
    void theAdministratorManagesLoginProviders() throws Exception {
        // provider() registers a new record on each call, so this test works on its own provider
        // id.
        String id = provider();
        String path = "/v1/auth/providers/" + id;
        json(signUp("ro"), Map.of("name", "x")).post("/v1/auth/providers").then().statusCode(403);
        // The public listing hides clientSecret, and the administrator's /all listing shows it as
        // registered ("s").
        as(null).get("/v1/auth/providers").then().body("find { it.id == '" + id + "' }.clientSecret", nullValue());
        as(admin()).get("/v1/auth/providers/all").then().body("find { it.id == '" + id + "' }.clientSecret", is("s"));
        // The login URL is authorizationUrl with the registered client id, the URL-encoded
        // redirect ui:end and a state.
        as(null).get(path + "/url").then()
                .body(startsWith(provider + "/authorize?response_type=code&client_id=c&redirect_uri=ui%3Aend&state="));
        // Saving the provider as inactive makes its login URL give 404.
        json(admin(), provider(false)).put(path).then().statusCode(200);
        as(null).get(path + "/url").then().statusCode(404);
        as(admin()).delete(path).then().statusCode(204);
    }

    @Test
    void providerCodesGiveSessionsAndCredentialsLinkAccounts() throws Exception {
        String id = provider();
        String email = UUID.randomUUID() + "@example.org";
        // Signing in with a code for an unknown address creates a user whose address is already
        // validated.
        String userId = signIn(id, code(email)).then().body("user.emails[0].validated", is(true))
                .extract().path("user.id");
        String code = code(email);
        signIn(id, code).then().body("user.id", is(userId));
        // The same code works once: the provider's /token removes a code when it trades it, so a
        // second sign-in gives 401.
        signIn(id, code).then().statusCode(401);
        Account user = signUp("sam");
        // A code for an existing account's address signs into that account.
        signIn(id, code(user.email())).then().body("user.id", is(user.id()));
        user = signUp("tia");
        email = UUID.randomUUID() + "@example.org";
        String credential = json(user, Map.of("providerId", id, "code", code(email))).post("/v1/users/me/credentials")
                .then().statusCode(200).extract().path("id");
        String available = "findAll { it.id == '" + id + "' }";
        // Once tia has linked a credential for this provider, the provider no longer shows as
        // available to her.
        as(user).get("/v1/auth/providers/available").then().body(available, empty());
        signIn(id, code(email)).then().body("user.id", is(user.id()));
        // A second user linking the same provider identity gives 409.
        json(signUp("ugo"), Map.of("providerId", id, "code", code(email))).post("/v1/users/me/credentials")
                .then().statusCode(409);
        as(user).delete("/v1/users/me/credentials/" + credential).then().statusCode(204);
        // Deleting the credential makes the provider available again.
        as(user).get("/v1/auth/providers/available").then().body(available, not(empty()));
    }

    private static String token(Account user, String email) throws Exception {
        // Captures the last path segment of the mailed validation link v/<user
        // id>/<segment>/<token>.
        return mailTo(email, "v/" + user.id() + "/\\S+/(\\S+)");
    }

    private static Response signIn(String providerId, String code) {
        return json(null, Map.of("code", code)).post("/v1/auth/providers/" + providerId + "/login");
    }

    /** The code that the stand-in provider gives for this e-mail. */
    private static String code(String email) {
        // Redirects are not followed, so the provider's Location header is read directly. No state
        // is sent, so code= ends that header, and removing everything up to it leaves the bare
        // code.
        return given().redirects().follow(false).get(provider + "/authorize?redirect_uri=ui:end&login_hint=" + email)
                .header("Location").replaceAll(".*code=", "");
    }

    /** Starts the stand-in provider of stubs/ once, and registers it. */
    private static synchronized String provider() throws Exception {
        if (provider == null) {
            Process stub = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(),
                    "stubs/OAuthProvider.java", "0").start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            provider = stub.inputReader().readLine().split(" ")[0];
        }
        return json(admin(), provider(true)).post("/v1/auth/providers").then().statusCode(200).extract().path("id");
    }

    private static Map<String, Object> provider(boolean active) {
        // The clientId "c" and clientSecret "s" here are the values the URL and listing assertions
        // expect; active selects whether the login URL is served.
        return Map.of("name", "P", "clientId", "c", "clientSecret", "s", "authorizationUrl", provider + "/authorize",
                "tokenUrl", provider + "/token", "userInfoUrl", provider + "/userinfo", "active", active);
    }
}
