/*
 * Checks vote submission, vote permissions and the results of the four counting types over HTTP,
 * using the static Polls helpers to create polls and send votes. In vote(...), values follow the
 * choices' order, and a null value leaves that choice out of the vote. result() compares the
 * /results scores and ranks, in choice order, with expected lists. It maps the expected winner
 * indexes to choice ids through id(), so winners are checked as ids.
 */
package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.lorrerel.pollen.Accounts.mailTo;
import static org.lorrerel.pollen.Polls.*;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import io.quarkus.test.common.QuarkusTestResource;
import io.quarkus.test.junit.QuarkusTest;
import io.restassured.path.json.JsonPath;

@QuarkusTest
@QuarkusTestResource(MailServerResource.class)
class VoteTest {

    /** Scores and ranks in the order of the choices, then the winners' indexes. */
    private static void result(JsonPath poll, List<Float> scores, List<Integer> ranks, int... winners) {
        // Scores are compared as Float because RestAssured reads JSON decimals as floats. The
        // winners list must equal the mapped ids in order.
        given().get(url(poll, "/results")).then().body("choices.score", equalTo(scores))
                .body("choices.rank", equalTo(ranks))
                .body("winners", equalTo(IntStream.of(winners).mapToObj(i -> id(poll, i)).toList()));
    }

    @Test
    void voteIsMailedAndEditedOrDeletedWithItsToken() throws Exception {
        JsonPath poll = poll("normal", "A", "B");
        JsonPath vote = json(Map.of("voterName", "Ann", "voterEmail", "ann@vote.test", "items",
                List.of(Map.of("choiceId", id(poll, 0), "value", 1)))).post(url(poll, "/votes")).then()
                .statusCode(200).extract().jsonPath();
        String path = url(poll, "/votes/" + vote.getString("id"));
        String token = vote.getString("token");
        // The mail carries the vote link /vote/<id>?t=<token>, so its captured part must equal id,
        // "?t=" and token.
        assertEquals(vote.getString("id") + "?t=" + token, mailTo("ann@vote.test", "/vote/(\\S+)"));
        // The public vote list hides each vote's token. The token is returned only when the
        // request carries it as permission.
        given().get(url(poll, "/votes")).then().body("[0].voterName", equalTo("Ann")).body("[0].token", nullValue());
        given().get(path + "?permission=" + token).then().body("token", equalTo(token));
        var bob = Map.of("voterName", "Bob", "items", List.of(Map.of("choiceId", id(poll, 1), "value", 1)));
        // A wrong permission gives 403, while the right one lets PUT replace Ann's vote with
        // Bob's.
        json(bob).post(path + "?permission=x").then().statusCode(403);
        json(bob).put(path + "?permission=" + token).then().body("voterName", equalTo("Bob"));
        // After the edit, only B has a vote: A 0, B 1, so B ranks 1, A ranks 2 and choice 1 wins.
        result(poll, List.of(0f, 1f), List.of(2, 1), 1);
        given().delete(path + "?permission=" + token).then().statusCode(204);
        given().get(path).then().statusCode(404);
    }

    @Test
    void votesNeedAVoterAndThisPollsChoicesOnceAndAFreePoll() {
        JsonPath poll = poll("normal", "A");
        // A blank voter name, an empty body, value 2 in normal counting, a repeated choice and an
        // unknown choice id each give 400.
        vote(poll, " ", 1).statusCode(400);
        json().post(url(poll, "/votes")).then().statusCode(400);
        vote(poll, "v", 2).statusCode(400);
        Map<String, Object> item = Map.of("choiceId", id(poll, 0), "value", 1);
        for (List<?> items : List.of(List.of(item, item), List.of(Map.of("choiceId", "x", "value", 1)))) {
            json(Map.of("voterName", "v", "items", items)).post(url(poll, "/votes")).then().statusCode(400);
        }
        // Switching the poll to RESTRICTED makes an anonymous vote give 403.
        json(Map.of("pollType", "RESTRICTED", "title", "T")).put(url(poll, p(poll))).then().statusCode(200);
        vote(poll, "v", 1).statusCode(403);
    }

    @Test
    void normalSumsApprovalsAndTiesShareTheRank() {
        JsonPath poll = poll("normal", "A", "B", "C");
        vote(poll, "v1", 1, 1).statusCode(200);
        vote(poll, "v2", 1).statusCode(200);
        vote(poll, "v3", null, 1, 0).statusCode(200);
        vote(poll, "v4", null, null, 1).statusCode(200);
        // Sums per choice: A 1+1 = 2, B 1+1 = 2, C 0+1 = 1. The tie shares rank 1, so C is 3rd and
        // both A and B win.
        result(poll, List.of(2f, 2f, 1f), List.of(1, 1, 3), 0, 1);
    }

    @Test
    void percentageIsTheMeanOfVotesSummingTo100() {
        JsonPath poll = poll("percentage", "A", "B", "C");
        vote(poll, "v1", 50, 30, 20).statusCode(200);
        vote(poll, "v2", 20, 30, 50).statusCode(200);
        vote(poll, "v3", 80, null, 20).statusCode(200);
        // A vote that does not sum to 100 (50+40) is rejected, as is one that sums to 100 with
        // values out of range (120, -20).
        vote(poll, "bad", 50, 40).statusCode(400);
        vote(poll, "bad", 120, -20).statusCode(400);
        // Each mean is over all three votes, a missing value counting 0: A (50+20+80)/3 = 50, B
        // (30+30)/3 = 20, C (20+50+20)/3 = 30.
        result(poll, List.of(50f, 20f, 30f), List.of(1, 3, 2), 0);
    }

    @Test
    void decimalScoresThatAreEqualShareRank1WhateverTheVoteOrder() {
        JsonPath poll = poll("percentage", "A", "B", "C");
        vote(poll, "v1", 33.3, 33.3, 33.4).statusCode(200);
        vote(poll, "v2", 33.3, 33.4, 33.3).statusCode(200);
        vote(poll, "v3", 33.4, 33.3, 33.3).statusCode(200);
        // Each choice sums to 100 in a different order of addends, and the test expects the three
        // means to be equal, all ranked 1 and all winners.
        result(poll, List.of(100f / 3, 100f / 3, 100f / 3), List.of(1, 1, 1), 0, 1, 2);
    }

    @Test
    void condorcetCountsDuelsWonWithUnrankedLast() {
        JsonPath poll = poll("condorcet", "A", "B", "C");
        vote(poll, "v1", 1, 2, 3).statusCode(200);
        vote(poll, "v2", 1, 3, 2).statusCode(200);
        vote(poll, "v3", 2, 1).statusCode(200);
        // Duels: A beats B in v1 and v2, and A beats C in all three votes. B beats C in v1 and v3,
        // since C is unranked in v3. So A wins 2 duels, B 1 and C 0.
        result(poll, List.of(2f, 1f, 0f), List.of(1, 2, 3), 0);
    }

    @Test
    void bordaGivesNMinusRankPoints() {
        JsonPath poll = poll("borda", "A", "B", "C");
        vote(poll, "v1", 1, 2, 3).statusCode(200);
        vote(poll, "v2", 2, 1, 3).statusCode(200);
        vote(poll, "v3", null, 2, 1).statusCode(200);
        vote(poll, "v4", null, null, 1).statusCode(200);
        vote(poll, "bad", 4).statusCode(400);
        // With 3 choices, rank 1 gets 2 points, rank 2 gets 1 and unranked gets 0. A 2+1 = 3; B
        // 1+2+1 = 4; C 2+2 = 4, so B and C share rank 1. Rank 4 exceeds the choices and gives 400.
        result(poll, List.of(3f, 4f, 4f), List.of(3, 1, 1), 1, 2);
        given().get(url(poll, "/results/groups")).then().statusCode(200)
                .body("result.winners", contains(id(poll, 1), id(poll, 2))).body("groups", empty());
    }

    @Test
    void countingTypesAreListed() {
        // The types are listed in this order, and an unknown id gives 404.
        given().get("/v1/voteCountingTypes").then().body("id", contains("normal", "percentage", "condorcet", "borda"));
        given().get("/v1/voteCountingTypes/borda").then().body("name", equalTo("Borda"));
        given().get("/v1/voteCountingTypes/nope").then().statusCode(404);
    }
}
