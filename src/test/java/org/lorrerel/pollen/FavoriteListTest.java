/*
 * Covers the connected user's favourite lists: creating, renaming and deleting lists and their
 * members. It also covers weighted child lists with cycle refusal, CSV and LDAP imports, and a
 * JSON export that can be imported again. Every request goes through the local as(), which adds a
 * JSON content type to Accounts.as. Each test signs up new accounts, so lists from different tests
 * never share an owner. The LDAP test runs an in-memory UnboundID directory on a loopback port. It
 * also checks that an import stuck on a server that never answers does not hold up another user's
 * request.
 */
package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import io.quarkus.test.common.QuarkusTestResource;
import io.quarkus.test.junit.QuarkusTest;
import io.restassured.specification.RequestSpecification;

@QuarkusTest
@QuarkusTestResource(MailServerResource.class)
class FavoriteListTest {

    /**
     * Base path with a trailing slash, so ids and "import" or "export" can be appended directly.
     */
    static final String L = "/v1/favoriteLists/";

    static RequestSpecification as(Accounts.Account account) {
        // Sets JSON as the default content type; the CSV test overrides it per request.
        return Accounts.as(account).contentType("application/json");
    }

    static String list(Accounts.Account me, String name) {
        return as(me).body(Map.of("name", name)).post(L).then().statusCode(200).extract().path("id");
    }

    @Test
    void listsAndMembersBelongToTheirOwner() {
        var me = Accounts.signUp("u");
        // A blank name and a missing body are both refused with 400.
        as(me).body(Map.of("name", " ")).post(L).then().statusCode(400);
        as(me).post(L).then().statusCode(400);
        String id = list(me, "Friends");
        as(me).body(Map.of("name", "Pals")).put(L + id).then().statusCode(200).body("name", equalTo("Pals"));
        as(me).get(L).then().body("id", hasItem(id));
        String m = as(me).body(Map.of("name", "Ann", "email", "ann@x.org", "weight", 2)).post(L + id + "/members")
                .then().statusCode(200).body("weight", equalTo(2f)).extract().path("id");
        // A member update that sends only a name is refused; the PUT below, which also sends an
        // email, succeeds.
        as(me).body(Map.of("name", "Ann")).post(L + id + "/members/" + m).then().statusCode(400);
        as(me).post(L + id + "/members").then().statusCode(400);
        as(me).body(Map.of("name", "Anna", "email", "anna@x.org")).put(L + id + "/members/" + m).then().statusCode(200);
        as(me).get(L + id + "/members/" + m).then().body("email", equalTo("anna@x.org"));
        // Another user gets 404 rather than 403, so they cannot tell that the list exists; an
        // anonymous call gets 401.
        as(Accounts.signUp("v")).get(L + id).then().statusCode(404);
        given().get(L + id).then().statusCode(401);
        as(me).delete(L + id + "/members/" + m).then().statusCode(204);
        as(me).get(L + id + "/members").then().body("size()", is(0));
        as(me).delete(L + id).then().statusCode(204);
        as(me).get(L + id).then().statusCode(404);
    }

    @Test
    void childListsRefuseCyclesAndAllChildrenReachesEachOnce() {
        var me = Accounts.signUp("u");
        String a = list(me, "A"), b = list(me, "B"), c = list(me, "C");
        // Edges A→B, B→C and A→C form a diamond, so C is reachable from A in two ways.
        for (String[] edge : new String[][] {{a, b}, {b, c}, {a, c}}) {
            as(me).body(Map.of("childListId", edge[1], "weight", 2)).post(L + edge[0] + "/children").then().statusCode(200);
        }
        // Each edge here is refused with 409: C→A would close the cycle A→B→C→A, A→A points to
        // itself, and A→B already exists.
        for (String[] edge : new String[][] {{c, a}, {a, a}, {a, b}}) {
            as(me).body(Map.of("childListId", edge[1])).post(L + edge[0] + "/children").then().statusCode(409);
        }
        // allChildren returns B and C once each, in that order, although C is reached both through
        // B and directly.
        as(me).get(L + a + "/allChildren").then().body("id", contains(b, c));
        as(me).body(Map.of("weight", 3)).put(L + a + "/children/" + b).then().body("weight", equalTo(3f));
        // Deleting list C also removes it as a child of B.
        as(me).delete(L + c).then().statusCode(204);
        as(me).get(L + b + "/children").then().body("size()", is(0));
        as(me).delete(L + a + "/children/" + b).then().statusCode(204);
        as(me).get(L + a + "/children/" + b).then().statusCode(404);
    }

    @Test
    void csvImportAddsLinesAndRefusesALineWithoutEmail() {
        var me = Accounts.signUp("u");
        String id = list(me, "Csv");
        // Each CSV line is name;email;weight. When the weight is missing it defaults to 1, so the
        // second member reads 1f.
        as(me).contentType("text/csv").body("Ann;ann@x.org;2\nBob;bob@x.org\n").post(L + id + "/import/csv")
                .then().statusCode(200).body("members.name", contains("Ann", "Bob")).body("members.weight", contains(2f, 1f));
        // A line without an email refuses the whole file: the member before it is not added
        // either, and the count stays at 2.
        as(me).contentType("text/csv").body("Cid;cid@x.org\nDan;\n").post(L + id + "/import/csv").then().statusCode(400);
        as(me).get(L + id + "/members").then().body("size()", is(2));
    }

    @Test
    void ldapImportReadsCnAndMailOfTheDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=test,dc=org");
        // Port 0 lets the listener pick a free port; getListenPort below reads the port it chose.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
        directory.add("dn: dc=test,dc=org", "objectClass: domain", "dc: test");
        for (String cn : new String[] {"Ann", "Bob", "Cid"}) {
            directory.add("dn: cn=" + cn + ",dc=test,dc=org", "objectClass: inetOrgPerson", "cn: " + cn, "sn: " + cn,
                    "mail: " + cn.toLowerCase() + "@test.org");
        }
        // This entry has no mail attribute and is absent from the imported emails, although the
        // filter matches it.
        directory.add("dn: cn=Nomail,dc=test,dc=org", "objectClass: inetOrgPerson", "cn: Nomail", "sn: N");
        directory.startListening();
        try {
            var me = Accounts.signUp("u");
            String id = list(me, "Ldap"), url = "ldap://127.0.0.1:" + directory.getListenPort();
            // The filter excludes one entry by cn, so only two of the four people are imported.
            as(me).body(Map.of("url", url, "baseDn", "dc=test,dc=org", "filter", "(!(cn=Cid))"))
                    .post(L + id + "/import/ldap").then().statusCode(200)
                    .body("members.email", containsInAnyOrder("ann@test.org", "bob@test.org"))
                    .body("members.name", hasItem("Ann"));
            // A base DN that is not in the directory is refused with 400.
            as(me).body(Map.of("url", url, "baseDn", "dc=none,dc=org")).post(L + id + "/import/ldap").then().statusCode(400);
            var other = Accounts.signUp("w");
            String mine = list(other, "Mine");
            // The socket accepts connections but never writes, so an LDAP import pointed at it
            // waits for an answer.
            try (ServerSocket silent = new ServerSocket(0)) {
                var silentImport = CompletableFuture.supplyAsync(() -> as(me).body(Map.of("url", "ldap://127.0.0.1:"
                        + silent.getLocalPort(), "baseDn", "dc=x")).post(L + id + "/import/ldap").statusCode());
                // Gives the stuck import time to start before the other user's request is sent.
                Thread.sleep(500);
                // The other user's request must finish within five seconds while the import is
                // still waiting.
                assertTimeoutPreemptively(Duration.ofSeconds(5), () -> as(other).body(Map.of("email", "w@x.org"))
                        .post(L + mine + "/members").then().statusCode(200));
                // Waits for the stuck import to end; its status code is not checked.
                silentImport.join();
            }
        } finally {
            // Shuts the directory down even when an assertion failed; true also closes its client
            // connections.
            directory.shutDown(true);
        }
    }

    @Test
    void exportThenImportGivesTheSameListsUnderNewIds() {
        var me = Accounts.signUp("u");
        String a = list(me, "A"), b = list(me, "B");
        as(me).body(Map.of("email", "ann@x.org")).post(L + a + "/members").then().statusCode(200);
        as(me).body(Map.of("childListId", b, "weight", 2)).post(L + a + "/children").then().statusCode(200);
        // The export is a JSON array of the user's lists; the path "" extracts the whole body.
        List<Map<String, Object>> lists = as(me).get(L + "export").then().statusCode(200).extract().path("");
        // The import creates copies under new ids, in the order A then B, keeping the member and
        // the child weight.
        var copy = as(me).body(lists).post(L + "import").then().statusCode(200).body("name", contains("A", "B"))
                .body("id", not(hasItems(a, b))).body("[0].members[0].email", equalTo("ann@x.org"))
                .body("[0].children[0].weight", equalTo(2f)).extract().jsonPath();
        // The copied child link points at the copy of B, not at the original B.
        assertEquals(copy.getString("[1].id"), copy.getString("[0].children[0].childListId"));
        // Two original lists plus two copies make four.
        as(me).get(L).then().body("size()", is(4));
    }
}
