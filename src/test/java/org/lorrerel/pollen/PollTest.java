/*
 * Tests the poll lifecycle: creation, reading, editing and deletion with the admin token, closing
 * and end dates, and choices with their vote items. It also covers CSV export, links built from
 * the UI context, and ownership by connected accounts. Anonymous polls come from Polls.poll, which
 * sends Polls.UI as context; account-bound calls use Accounts.as. Under the Fresh profile admin()
 * is the administrator, so it may act on polls it does not own.
 */
package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.lorrerel.pollen.Accounts.*;
import static org.lorrerel.pollen.Polls.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import io.quarkus.test.common.QuarkusTestResource;
import io.quarkus.test.junit.QuarkusTest;
import io.quarkus.test.junit.TestProfile;
import io.restassured.http.ContentType;
import io.restassured.path.json.JsonPath;

@QuarkusTest
@TestProfile(Accounts.Fresh.class)
@QuarkusTestResource(MailServerResource.class)
class PollTest {

    @Test
    void pollIsCreatedReadEditedAndDeletedWithItsAdminToken() {
        JsonPath poll = poll("normal", "A");
        // Without a permission parameter the admin token is left out of the poll.
        given().get(url(poll, "")).then().body("adminToken", nullValue());
        given().get(url(poll, p(poll))).then().body("adminToken", equalTo(poll.getString("adminToken")));
        json(Map.of("title", "U")).put(url(poll, p(poll))).then().body("title", equalTo("U"));
        // Editing with a wrong token is refused with 403, here through POST on the poll's URL.
        json(Map.of("title", "U")).post(url(poll, "?permission=x")).then().statusCode(403);
        json(Map.of("title", " ")).post("/v1/polls").then().statusCode(400);
        // An unknown vote counting type is refused with 400.
        json(Map.of("title", "U", "voteCountingType", "x")).post("/v1/polls").then().statusCode(400);
        given().delete(url(poll, p(poll))).then().statusCode(204);
        given().get(url(poll, "")).then().statusCode(404);
    }

    @Test
    void closedOrEndedPollsRefuseVotesAndReopenedOnesTakeThem() {
        JsonPath poll = poll("normal", "A");
        given().put(url(poll, "/close" + p(poll))).then().body("closed", equalTo(true));
        // The vote gives 1 to the first choice; a closed poll answers 409.
        vote(poll, "v", 1).statusCode(409);
        given().put(url(poll, "/reopen" + p(poll))).then().body("closed", equalTo(false));
        vote(poll, "v", 1).statusCode(200);
        // An end date long past ends the poll, so the next vote is refused although the poll is
        // not closed.
        json(Map.of("title", "T", "endDate", "2000-01-01T00:00:00")).put(url(poll, p(poll))).then().statusCode(200);
        vote(poll, "v", 1).statusCode(409);
    }

    @Test
    void choicesAreAddedEditedAndDeletedWithTheirVoteItems() {
        JsonPath poll = poll("normal", "A");
        json(Map.of("value", "")).post(url(poll, "/choices" + p(poll))).then().statusCode(400);
        String b = json(Map.of("value", "B")).post(url(poll, "/choices" + p(poll))).then().statusCode(200)
                .extract().path("id");
        json(Map.of("value", "C")).put(url(poll, "/choices/" + b + p(poll))).then().statusCode(200);
        given().get(url(poll, "/choices/" + b)).then().body("value", equalTo("C"));
        json(Map.of("voterName", "v", "items", new Object[] {Map.of("choiceId", b, "value", 1)}))
                .post(url(poll, "/votes")).then().statusCode(200);
        // Deleting the choice also removes the vote's item for it, which leaves that vote with no
        // items.
        given().delete(url(poll, "/choices/" + b + p(poll))).then().statusCode(204);
        given().get(url(poll, "/choices")).then().body("value", contains("A"));
        given().get(url(poll, "/votes")).then().body("[0].items", empty());
    }

    @Test
    void exportListsEachVoteUnderEachChoice() {
        // The second choice contains the CSV separator, so the export quotes it in the header.
        JsonPath poll = poll("normal", "A", "B;C");
        vote(poll, "Ann", 1, 0).statusCode(200);
        // null gives no item for the first choice, so that cell is empty in the export.
        vote(poll, "Bob", null, 1).statusCode(200);
        given().post(url(poll, "/export" + p(poll))).then().statusCode(200).contentType("text/csv")
                .body(equalTo("voter;A;\"B;C\"\nAnn;1;0\nBob;;1\n"));
    }

    @Test
    void linksComeFromTheUiContextAndOnlyTheVoteLinkFallsBack() throws Exception {
        // A raw JSON string; json(title) sends it as the body together with the UI context header.
        String title = "{\"title\":\"T\",\"creatorEmail\":\"ann@edit.test\"}";
        // The same body without the UI context header is refused with 400.
        given().contentType(ContentType.JSON).body(title).post("/v1/polls").then().statusCode(400);
        JsonPath poll = json(title).post("/v1/polls").then().statusCode(200).extract().jsonPath();
        String id = poll.getString("id");
        // The creator's mail holds pollEditUrl with the poll id and admin token filled in; the
        // regex takes the first run of non-spaces that starts with "http".
        assertEquals("http://ui/edit/" + id + "?t=" + poll.getString("adminToken"), mailTo("ann@edit.test", "(http\\S+)"));
        vote(poll, "Ann").statusCode(200);
        vote(poll, "Bob").statusCode(200);
        // The feed links to pollVoteUrl and lists the later vote before the earlier one.
        json().get(url(poll, "/feed")).then().statusCode(200).contentType("application/atom+xml")
                .body(matchesRegex("(?s).*<link href=\"http://ui/vote/" + id + "\"/>.*Vote by Bob<.*Vote by Ann<.*"));
        // Read without a UI context, the feed's vote link falls back to a server URL carrying a
        // token.
        given().get(url(poll, "/feed")).then()
                .body(containsString("http://localhost:8080/poll/" + id + "/vote?token="));
    }

    @Test
    void ownerAndAdministratorNeedNoTokenAndCloneOrAssignToTheConnectedUser() {
        var ann = signUp("ann");
        var bob = signUp("bob");
        // A poll created by a connected user gets that user as owner.
        String id = json(ann, Map.of("title", "T")).post("/v1/polls").then().body("ownerId", equalTo(ann.id()))
                .extract().path("id");
        // In both API versions a user's listing holds only the polls they own, and anonymous
        // callers get 401.
        for (String path : List.of("/v1/polls", "/v2/polls")) {
            as(ann).get(path).then().body("id", hasItem(id));
            as(bob).get(path).then().body("id", not(hasItem(id)));
            given().get(path).then().statusCode(401);
        }
        as(ann).get("/v1/polls/" + id).then().body("adminToken", notNullValue());
        as(bob).put("/v1/polls/" + id + "/close").then().statusCode(403);
        as(ann).put("/v1/polls/" + id + "/close").then().statusCode(200);
        // The administrator reopens a poll it does not own.
        as(admin()).put("/v1/polls/" + id + "/reopen").then().statusCode(200);
        JsonPath poll = poll("borda", "A", "B");
        vote(poll, "v", 1, 2).statusCode(200);
        // Assigning needs both a connected user and the admin token: the token alone gets 401, the
        // user alone 403, and both make that user the owner.
        given().put(url(poll, "/assign" + p(poll))).then().statusCode(401);
        as(bob).put(url(poll, "/assign")).then().statusCode(403);
        as(bob).put(url(poll, "/assign" + p(poll))).then().body("ownerId", equalTo(bob.id()));
        // Cloning needs no token. The clone belongs to the caller, keeps the counting type and
        // choices, and gets a new admin token but none of the votes.
        JsonPath clone = as(bob).post(url(poll, "/clone")).then().body("ownerId", equalTo(bob.id()))
                .body("voteCountingType", equalTo("borda")).body("choices.value", contains("A", "B"))
                .body("adminToken", not(equalTo(poll.getString("adminToken")))).extract().jsonPath();
        given().get(url(clone, "/votes")).then().body("", empty());
    }
}
