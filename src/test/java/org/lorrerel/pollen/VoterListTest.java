/*
 * Covers the voter lists of a GROUP poll: saving lists and members with the poll's admin token,
 * mailing invitations, voting with member tokens, and the per-list and combined results. Each test
 * first calls setUp(), which creates a new poll and saves the poll, base and p fields that the
 * helpers build paths from. JUnit makes a new instance for each test, so tag gives each test its
 * own mail domain, and mails() counts only that test's messages. json() sends the
 * Pollen-UI-Context header, whose pollVoteUrl template shapes the invitation links.
 */
package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lorrerel.pollen.MailServerResource.REFUSED;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import io.quarkus.test.common.QuarkusTestResource;
import io.quarkus.test.junit.QuarkusTest;
import io.restassured.path.json.JsonPath;
import io.restassured.response.ValidatableResponse;
import io.restassured.specification.RequestSpecification;

@QuarkusTest
@QuarkusTestResource(MailServerResource.class)
class VoterListTest {

    /**
     * First 8 characters of a random UUID, used as the per-test mail domain <tag>.org.
     */
    final String tag = UUID.randomUUID().toString().substring(0, 8);
    JsonPath poll;
    /**
     * base is the poll's /voterLists path; p is "?permission=<adminToken>", appended to every call
     * that needs the poll's admin rights.
     */
    String base, p;

    static RequestSpecification json() {
        return given().contentType("application/json").header("Pollen-UI-Context", "{\"pollVoteUrl\":\"http://ui/v/{pollId}?token={token}\"}");
    }

    String mail(String name) {
        // Names that are already addresses, such as REFUSED, are kept as they are; any other name
        // becomes name@<tag>.org.
        return name.contains("@") ? name : name + "@" + tag + ".org";
    }

    Map<String, Object> member(String name, double weight) {
        return Map.of("name", name, "email", mail(name), "weight", weight);
    }

    Map<String, Object> list(String name, double weight, Object... members) {
        return Map.of("name", name, "weight", weight, "members", List.of(members));
    }

    /** A GROUP poll (A, B, C; normal counting): Staff (weight 2: s1, s2 weighing 2), Guests (g1, g2, the refused one). */
    JsonPath setUp() {
        // Saving the lists without the permission gives 403, and saving with no body gives 400.
        // The saved lists must give every member a token.
        poll = json().body(Map.of("title", "T", "pollType", "GROUP", "choices", List.of(Map.of("value", "A"),
                Map.of("value", "B"), Map.of("value", "C")))).post("/v1/polls").then().statusCode(200).extract().jsonPath();
        base = poll("/voterLists");
        p = "?permission=" + poll.getString("adminToken");
        List<?> lists = List.of(list("Staff", 2, member("s1", 1), member("s2", 2)),
                list("Guests", 1, member("g1", 1), member("g2", 1), member(REFUSED, 1)));
        json().body(lists).put(base).then().statusCode(403);
        json().put(base + p).then().statusCode(400);
        return json().body(lists).put(base + p).then().statusCode(200).body("members.flatten().token", everyItem(notNullValue()))
                .extract().jsonPath();
    }

    int mails(String to) {
        // Counts greetings to this name: mail text holding "Hello s1," twice splits into 3 pieces,
        // giving 2. Limit -1 keeps trailing empty pieces, so a greeting at the very end still
        // counts.
        return Polls.mails(tag + ".org").split("Hello " + to + ",", -1).length - 1;
    }

    @Test
    void saveVotersKeepsKnownIdsAndTokensAndCreatesTheOthers() {
        JsonPath lists = setUp();
        // The Staff list and its first member s1, as the save returned them, ids and tokens
        // included.
        Map<String, Object> staff = lists.getMap("[0]"), s1 = lists.getMap("[0].members[0]");
        s1.put("name", "S one");
        // The list is saved again with Staff under its id, holding only a renamed s1, plus a new
        // list without id. Staff keeps its id, the new list gets an id other than the old Guests
        // one, and s1 keeps its id and token.
        List<?> again = List.of(Map.of("id", staff.get("id"), "name", "Staff", "members", List.of(s1)), list("New", 1));
        json().body(again).put(base + p).then().statusCode(200).body("id", contains(equalTo(staff.get("id")), not(lists.getString("[1].id"))))
                .body("[0].members[0].id", equalTo(s1.get("id"))).body("[0].members[0].token", equalTo(s1.get("token")))
                .body("[0].members[0].name", equalTo("S one"));
        json().get(base + p).then().body("name", contains("Staff", "New"));
        JsonPath saved = json().get(base + p).then().extract().jsonPath();
        List<Map<String, Object>> both = saved.getList("");
        // Copying Staff's members into the second list makes both lists hold s1 under the same id.
        // The server's answer is then saved again unchanged, and the second list's first member
        // still carries s1's token.
        both.get(1).put("members", saved.getList("[0].members"));
        String answer = json().body(both).put(base + p).then().statusCode(200).extract().asString();
        json().body(answer).put(base + p).then().statusCode(200).body("[1].members[0].token", equalTo(s1.get("token")));
    }

    @Test
    void listAndMemberOperations() {
        String staff = base(setUp().getString("[0].id"));
        // Updating the list returns the new weight. The poll then counts 5 members over its two
        // lists.
        json().body(Map.of("name", "Team", "weight", 3)).put(staff + p).then().statusCode(200).body("weight", equalTo(3f));
        json().get(staff + p).then().body("name", equalTo("Team"));
        json().get(base + "/members" + p).then().body("size()", is(5));
        String m = json().body(Map.of("name", "s3", "email", mail("s3"))).post(staff + "/members" + p).then().statusCode(200)
                .body("token", notNullValue()).extract().path("id");
        // An address already in the list gives 409.
        json().body(Map.of("email", mail("s3"))).post(staff + "/members" + p).then().statusCode(409);
        // POST on a member path edits it, changing address and weight, so the list holds s1, s2
        // and s3: 3 members.
        json().body(Map.of("name", "S3", "email", mail("s4"), "weight", 2)).post(staff + "/members/" + m + p).then().statusCode(200);
        json().get(staff + "/members/" + m + p).then().body("email", equalTo(mail("s4"))).body("weight", equalTo(2f));
        json().get(staff + "/members" + p).then().body("size()", is(3));
        json().delete(staff + "/members/" + m + p).then().statusCode(204);
        json().get(staff + "/members/" + m + p).then().statusCode(404);
        json().delete(staff + p).then().statusCode(204);
        json().get(staff + p).then().statusCode(404);
    }

    String base(String listId) {
        return base + "/" + listId;
    }

    @Test
    void invitationsMailTheVoteLinkToMembersAndMarkRefusedAddresses() {
        JsonPath lists = setUp();
        String staff = base(lists.getString("[0].id")), s1 = staff + "/members/" + lists.getString("[0].members[0].id");
        String guests = base(lists.getString("[1].id")), malformed = "g 3@" + tag + ".org";
        // An address with a space, so it is malformed, added to Guests as a fourth member.
        json().body(Map.of("name", "g3", "email", malformed)).post(guests + "/members" + p).then().statusCode(200);
        // Guests are sent in member order g1, g2, REFUSED, g3. The refused and the malformed
        // address are not invited and are marked invalid, and the poll's invalidEmails lists both.
        json().post(guests + "/send" + p).then().statusCode(200).body("members.invited", contains(true, true, false, false))
                .body("members.invalidEmail", contains(false, false, true, true));
        json().get(poll("/invalidEmails") + p).then().body("", containsInAnyOrder(REFUSED, malformed));
        json().post(s1 + "/send" + p).then().statusCode(200).body("invited", is(true));
        // The pollVoteUrl template from json() filled with the poll id and s1's member token.
        String link = "http://ui/v/" + poll.getString("id") + "?token=" + lists.getString("[0].members[0].token");
        assertTrue(Polls.mails(tag + ".org").contains(link));
        // Sending to a member already invited gives 409, while sending to the whole list still
        // succeeds and does not mail s1 twice: each of s1, s2 and g1 has 1 mail.
        json().post(s1 + "/send" + p).then().statusCode(409);
        json().post(staff + "/send" + p).then().statusCode(200);
        assertEquals(List.of(1, 1, 1), List.of(mails("s1"), mails("s2"), mails("g1")));
        json().post(staff + "/resend" + p).then().statusCode(200);
        json().post(s1 + "/resend" + p).then().statusCode(200);
        // Resending the list mails s1 and s2 again, and resending to s1 mails it a third time: 3,
        // 2 and 1 for g1.
        assertEquals(List.of(3, 2, 1), List.of(mails("s1"), mails("s2"), mails("g1")));
    }

    ValidatableResponse vote(String token, Integer... values) {
        // One item per value, the i-th value going to the i-th choice of the poll.
        List<?> items = IntStream.range(0, values.length)
                .mapToObj(i -> Map.of("choiceId", Polls.id(poll, i), "value", values[i])).toList();
        return json().body(Map.of("voterName", "x", "memberToken", token, "items", items)).post(poll("/votes")).then();
    }

    String poll(String rest) {
        return "/v1/polls/" + poll.getString("id") + rest;
    }

    @Test
    void membersVoteOnceUnderTheirNameAndWeightAndGroupResultCombinesTheLists() {
        JsonPath lists = setUp();
        vote(lists.getString("[0].members[0].token"), 1, 1, 0);
        String s2 = lists.getString("[0].members[1].token");
        vote(s2, 0, 1, 0).statusCode(200).body("voterName", equalTo("s2")).body("weight", equalTo(2f));
        // A member token votes once (409 after), and an unknown token gives 403.
        vote(s2).statusCode(409);
        vote("nope").statusCode(403);
        vote(lists.getString("[1].members[0].token"), 1, 0, 1);
        vote(lists.getString("[1].members[1].token"), 0, 0, 1);
        // Staff (weight 2): A 1, B 1 + 2 = 3, C 0, total 4; Guests (weight 1): A 1, B 0, C 2, total 3.
        // Combined: A 2 x 1/4 + 1/3 = 0.8333, B 2 x 3/4 = 1.5, C 2/3 = 0.6667; B wins.
        json().get(poll("/results/groups")).then().statusCode(200)
                .body("groups.name", contains("Staff", "Guests")).body("groups.weight", contains(2f, 1f))
                .body("groups[0].result.choices.score", contains(1f, 3f, 0f))
                .body("groups[1].result.choices.score", contains(1f, 0f, 2f))
                .body("result.choices.score", contains(0.8333333f, 1.5f, 0.6666667f))
                .body("result.choices.rank", contains(2, 1, 3)).body("result.voteCount", is(4))
                .body("result.winners", contains(poll.getString("choices[1].id")));
    }

    @Test
    void fractionalWeightsThatSumEquallyTieInTheListAndInTheCombination() {
        setUp();
        // Replaces setUp's lists with three lists whose fractional weights make A and B equal in
        // Staff and C equal to them in the combination.
        List<?> lists = List.of(list("Staff", 0.6, member("a1", 0.1), member("a2", 0.2), member("b", 0.3)),
                list("X", 0.1, member("x", 1)), list("Y", 0.2, member("y", 1)));
        JsonPath saved = json().body(lists).put(base + p).then().statusCode(200).extract().jsonPath();
        vote(saved.getString("[0].members[0].token"), 1, 0, 0);
        vote(saved.getString("[0].members[1].token"), 1, 0, 0);
        vote(saved.getString("[0].members[2].token"), 0, 1, 0);
        vote(saved.getString("[1].members[0].token"), 0, 0, 1);
        vote(saved.getString("[2].members[0].token"), 0, 0, 1);
        // Staff: A 0.1 + 0.2 = B 0.3, so A and B share half of 0.6 each; C: 0.1 + 0.2.
        json().get(poll("/results/groups")).then().body("groups[0].result.choices.rank", contains(1, 1, 3))
                .body("result.choices.rank", contains(1, 1, 1));
    }

    @Test
    void voterListsBecomeFavoriteListsOfTheConnectedUser() {
        JsonPath lists = setUp();
        var me = Accounts.signUp("f");
        // Exporting the lists to favorites needs a signed-in user (401 without one). The export
        // keeps both lists, refused address included.
        json().post(base + "/export" + p).then().statusCode(401);
        Accounts.as(me).post(base + "/export" + p).then().statusCode(200).body("name", contains("Staff", "Guests"))
                .body("[1].members.email", hasItem(REFUSED));
        String fav = FavoriteListTest.L + FavoriteListTest.list(me, "F") + "/import/voterList";
        String q = "?pollId=" + poll.getString("id") + "&voterListId=" + lists.getString("[0].id");
        // Importing a voter list into a favorite list needs the poll's permission as well, added
        // with & since the query already starts with ?.
        Accounts.as(me).post(fav + q).then().statusCode(403);
        Accounts.as(me).post(fav + q + p.replace('?', '&')).then().statusCode(200).body("members.name", contains("s1", "s2"));
    }
}
