package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.IntStream;

import com.icegreen.greenmail.util.GreenMailUtil;

import io.restassured.http.ContentType;
import io.restassured.path.json.JsonPath;
import io.restassured.response.ValidatableResponse;
import io.restassured.specification.RequestSpecification;

/** Shared steps of the poll tests: a poll with choices, votes on it, mails received. */
final class Polls {

    static final String UI = "{\"pollEditUrl\":\"http://ui/edit/{pollId}?t={token}\","
            + "\"pollVoteEditUrl\":\"http://ui/{pollId}/vote/{voteId}?t={token}\",\"pollVoteUrl\":\"http://ui/vote/{pollId}\"}";

    static RequestSpecification json() {
        return given().contentType(ContentType.JSON).header("Pollen-UI-Context", UI);
    }

    static RequestSpecification json(Object body) {
        return json().body(body);
    }

    /** A FREE poll, counted by this type, with these choices. */
    static JsonPath poll(String type, String... choices) {
        var list = Arrays.stream(choices).map(choice -> Map.of("value", choice)).toList();
        return json(Map.of("title", "T", "voteCountingType", type, "choices", list))
                .post("/v1/polls").then().statusCode(200).extract().jsonPath();
    }

    /** A vote giving these values to the poll's choices, in their order (null: no item). */
    static ValidatableResponse vote(JsonPath poll, String voter, Number... values) {
        var items = IntStream.range(0, values.length).filter(i -> values[i] != null)
                .mapToObj(i -> Map.of("choiceId", id(poll, i), "value", values[i])).toList();
        return json(Map.of("voterName", voter, "items", items)).post(url(poll, "/votes")).then();
    }

    static String url(JsonPath poll, String rest) {
        return "/v1/polls/" + poll.getString("id") + rest;
    }

    static String p(JsonPath poll) {
        return "?permission=" + poll.getString("adminToken");
    }

    static String id(JsonPath poll, int choice) {
        return poll.getString("choices[" + choice + "].id");
    }

    /** The bodies of the mails received by this domain's addresses. */
    static String mails(String domain) {
        return Arrays.stream(MailServerResource.greenMail.getReceivedMessagesForDomain(domain))
                .map(GreenMailUtil::getBody).reduce("", String::concat);
    }
}
