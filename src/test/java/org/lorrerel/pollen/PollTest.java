package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.*;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lorrerel.pollen.Polls.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import io.quarkus.test.common.QuarkusTestResource;
import io.quarkus.test.junit.QuarkusTest;
import io.restassured.http.ContentType;
import io.restassured.path.json.JsonPath;

@QuarkusTest
@QuarkusTestResource(MailServerResource.class)
class PollTest {

    @Test
    void pollIsCreatedReadEditedAndDeletedWithItsAdminToken() {
        JsonPath poll = poll("normal", "A");
        given().get(url(poll, "")).then().statusCode(200).body("title", equalTo("T")).body("adminToken", nullValue());
        given().get(url(poll, p(poll))).then().body("adminToken", equalTo(poll.getString("adminToken")));
        json().body(Map.of("title", "U")).put(url(poll, p(poll))).then().statusCode(200).body("title", equalTo("U"));
        json().body(Map.of("title", "U")).post(url(poll, "?permission=x")).then().statusCode(403);
        json().body(Map.of("title", " ")).post("/v1/polls").then().statusCode(400);
        json().body(Map.of("title", "U", "voteCountingType", "x")).post("/v1/polls").then().statusCode(400);
        given().delete(url(poll, p(poll))).then().statusCode(204);
        given().get(url(poll, "")).then().statusCode(404);
        given().get("/v1/polls").then().statusCode(401);
        given().get("/v2/polls").then().statusCode(401);
    }

    @Test
    void closedOrEndedPollsRefuseVotesAndReopenedOnesTakeThem() {
        JsonPath poll = poll("normal", "A");
        given().put(url(poll, "/close?permission=x")).then().statusCode(403);
        given().put(url(poll, "/close" + p(poll))).then().statusCode(200).body("closed", equalTo(true));
        vote(poll, "v", 1).statusCode(409);
        given().put(url(poll, "/reopen" + p(poll))).then().statusCode(200).body("closed", equalTo(false));
        vote(poll, "v", 1).statusCode(200);
        json().body(Map.of("title", "T", "endDate", "2000-01-01T00:00:00")).put(url(poll, p(poll))).then().statusCode(200);
        vote(poll, "v", 1).statusCode(409);
    }

    @Test
    void cloneCopiesSettingsAndChoicesWithoutVotes() {
        JsonPath poll = poll("borda", "A", "B");
        vote(poll, "v", 1, 2).statusCode(200);
        JsonPath clone = given().post(url(poll, "/clone" + p(poll))).then().statusCode(200)
                .body("voteCountingType", equalTo("borda")).body("choices.value", contains("A", "B"))
                .body("adminToken", not(equalTo(poll.getString("adminToken")))).extract().jsonPath();
        given().get(url(clone, "/votes")).then().body("", empty());
        given().put(url(poll, "/assign" + p(poll))).then().statusCode(401);
    }

    @Test
    void choicesAreAddedEditedAndDeletedWithTheirVoteItems() {
        JsonPath poll = poll("normal", "A");
        json().body(Map.of("value", "")).post(url(poll, "/choices" + p(poll))).then().statusCode(400);
        String b = json().body(Map.of("value", "B")).post(url(poll, "/choices" + p(poll))).then().statusCode(200)
                .extract().path("id");
        json().body(Map.of("value", "C")).put(url(poll, "/choices/" + b + p(poll))).then().statusCode(200);
        given().get(url(poll, "/choices/" + b)).then().statusCode(200).body("value", equalTo("C"));
        json().body(Map.of("voterName", "v", "items", new Object[] {Map.of("choiceId", b, "value", 1)}))
                .post(url(poll, "/votes")).then().statusCode(200);
        given().delete(url(poll, "/choices/" + b + p(poll))).then().statusCode(204);
        given().get(url(poll, "/choices")).then().body("value", contains("A"));
        given().get(url(poll, "/votes")).then().body("[0].items", empty());
        given().get(url(poll, "/choices/" + b)).then().statusCode(404);
    }

    @Test
    void exportListsEachVoteUnderEachChoice() {
        JsonPath poll = poll("normal", "A", "B;C");
        vote(poll, "Ann", 1, 0).statusCode(200);
        vote(poll, "Bob", null, 1).statusCode(200);
        given().post(url(poll, "/export")).then().statusCode(403);
        given().post(url(poll, "/export" + p(poll))).then().statusCode(200).contentType("text/csv")
                .body(equalTo("voter;A;\"B;C\"\nAnn;1;0\nBob;;1\n"));
    }

    @Test
    void linksComeFromTheUiContextAndOnlyTheVoteLinkFallsBack() {
        String title = "{\"title\":\"T\",\"creatorEmail\":\"ann@edit.test\"}";
        given().contentType(ContentType.JSON).body(title).post("/v1/polls").then().statusCode(400);
        JsonPath poll = json().body(title).post("/v1/polls").then().statusCode(200).extract().jsonPath();
        String id = poll.getString("id");
        assertTrue(mails("edit.test").contains("http://ui/edit/" + id + "?t=" + poll.getString("adminToken")));
        vote(poll, "Ann").statusCode(200);
        vote(poll, "Bob").statusCode(200);
        json().get(url(poll, "/feed")).then().statusCode(200).contentType("application/atom+xml")
                .body(containsString("<link href=\"http://ui/vote/" + id + "\"/>"), containsString("Vote by Bob</title>"));
        given().get(url(poll, "/feed")).then().body(matchesRegex("(?s).*Bob.*Ann.*"))
                .body(containsString("http://localhost:8080/poll/" + id + "/vote?token="));
    }
}
