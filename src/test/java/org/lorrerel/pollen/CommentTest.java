/*
 * Exercises a poll's comment and question threads over v1 and v2. Also covers the reports that can
 * be filed on a poll and on its choices, votes, comments and questions. Each test creates its own
 * anonymous poll through Polls. It then acts on the threads with the poll's admin token from p,
 * with a comment's own token, or as a connected account from Accounts. The Fresh profile makes
 * admin() the administrator.
 */
package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.*;
import static org.lorrerel.pollen.Polls.*;
import static org.lorrerel.pollen.Accounts.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import io.quarkus.test.common.QuarkusTestResource;
import io.quarkus.test.junit.QuarkusTest;
import io.quarkus.test.junit.TestProfile;
import io.restassured.path.json.JsonPath;

@QuarkusTest
@TestProfile(Accounts.Fresh.class)
@QuarkusTestResource(MailServerResource.class)
class CommentTest {

    /**
     * Posts as author "Zoe" to the thread given by path, fails unless the answer is 200, and
     * returns the body with the new id and its edit token.
     */
    static JsonPath comment(JsonPath poll, String path, String text) {
        return json(Map.of("author", "Zoe", "text", text)).post(url(poll, path)).then().statusCode(200)
                .extract().jsonPath();
    }

    @Test
    void threadsStayApartAndTheTokenOrThePollAdminEditsAComment() {
        JsonPath poll = poll("normal", "A");
        String c = url(poll, "/comments/" + comment(poll, "/comments", "Hi").getString("id"));
        JsonPath question = comment(poll, "/questions", "Why?");
        String q = url(poll, "/questions/" + question.getString("id"));
        // The question's own token authorises edits and deletion of that question.
        String token = "?permission=" + question.getString("token");
        // Text that is only a space is refused with 400.
        json(Map.of("text", " ")).post(url(poll, "/comments")).then().statusCode(400);
        // Listing a thread does not expose the entries' edit tokens.
        given().get(url(poll, "/comments")).then().body("text", contains("Hi")).body("[0].token", nullValue());
        given().get(url(poll, "/questions")).then().body("text", contains("Why?"));
        // A question's id is not found under the comments path, so the two threads stay apart.
        given().get(q.replace("questions", "comments")).then().statusCode(404);
        json(Map.of("text", "How?")).put(q + "?permission=x").then().statusCode(403);
        json(Map.of("text", "How?")).put(q + token).then().statusCode(200);
        // The poll's admin token edits any comment, here through POST on the comment's URL.
        json(Map.of("text", "Hello")).post(c + p(poll)).then().statusCode(200);
        given().get(c).then().body("text", equalTo("Hello"));
        // Deletion works with the poll's admin token and, on the next line, with the question's
        // own token.
        given().delete(c + p(poll)).then().statusCode(204);
        given().delete(q + token).then().statusCode(204);
    }

    @Test
    void v2ServesTheCommentsThread() {
        JsonPath poll = poll("normal", "A");
        String v2 = "/v2/polls/" + poll.getString("id") + "/comments";
        // The v2 endpoint also returns the new comment's token.
        JsonPath comment = json(Map.of("text", "Hi")).post(v2).then().statusCode(200).extract().jsonPath();
        String path = v2 + "/" + comment.getString("id") + "?permission=";
        json(Map.of("text", "Yo")).put(path + comment.getString("token")).then().statusCode(200);
        // The v1 listing shows the v2 edit, so both versions serve the same thread.
        given().get(url(poll, "/comments")).then().body("text", contains("Yo"));
        given().delete(path + comment.getString("token")).then().statusCode(204);
        given().get(v2).then().body("", empty());
    }

    @Test
    void reportsOnEachTargetAreListedToThePollAdminAndMarkedTreated() {
        JsonPath poll = poll("normal", "A");
        String vote = vote(poll, "v").extract().path("id");
        // An empty target is the poll itself; the others are its first choice, a vote, a comment
        // and a question. Each target gets "/reports" appended.
        for (String target : List.of("", "/choices/" + id(poll, 0), "/votes/" + vote,
                "/comments/" + comment(poll, "/comments", "Hi").getString("id"),
                "/questions/" + comment(poll, "/questions", "Hi").getString("id"))) {
            String reports = url(poll, target + "/reports");
            json(Map.of("reason", "")).post(reports).then().statusCode(400);
            String report = json(Map.of("reason", "spam")).post(reports).then().statusCode(200)
                    .body("treated", equalTo(false)).extract().path("id");
            // Anonymous callers cannot list reports; only the admin token can.
            given().get(reports).then().statusCode(403);
            // A report update without a body is refused with 400.
            json().post(reports + "/" + report + p(poll)).then().statusCode(400);
            json(Map.of("treated", true)).post(reports + "/" + report + p(poll)).then().statusCode(200);
            // contains() needs exactly one report, so each target's list holds only its own
            // report.
            given().get(reports + p(poll)).then().body("reason", contains("spam"))
                    .body("treated", contains(true));
        }
        // The poll feed shows the question and the comment, both by their author name.
        given().get(url(poll, "/feed")).then().body(containsString("Question by Zoe"), containsString("Comment by Zoe"));
    }

    @Test
    void theConnectedUserIsTheAuthorAndMayEdit() {
        var ann = signUp("ann");
        JsonPath poll = poll("normal", "A");
        // The "author" sent in the body is ignored; the connected account's name is used instead.
        String c = url(poll, "/comments/") + json(ann, Map.of("author", "x", "text", "Hi"))
                .post(url(poll, "/comments")).then().body("author", equalTo("ann")).extract().path("id");
        // Another connected account cannot edit the comment, while its author can.
        json(signUp("bob"), Map.of("text", "No")).put(c).then().statusCode(403);
        json(ann, Map.of("text", "Yo")).put(c).then().statusCode(200);
        // The administrator account lists the poll's reports without the admin token.
        as(admin()).get(url(poll, "/reports")).then().statusCode(200);
    }
}
