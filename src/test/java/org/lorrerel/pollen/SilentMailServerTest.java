/*
 * Checks that when the SMTP server accepts connections but never answers, a vote with a voter
 * email answers 502 and is not counted. SilentServer opens a local ServerSocket, keeps it open in
 * a static field, and points pollen.smtp.port at its port; no mail resource is attached.
 */
package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.is;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import io.quarkus.test.junit.QuarkusTest;
import io.quarkus.test.junit.QuarkusTestProfile;
import io.quarkus.test.junit.TestProfile;

@QuarkusTest
@TestProfile(SilentMailServerTest.SilentServer.class)
class SilentMailServerTest {

    /** The SMTP port is one that takes connections and never answers. */
    public static class SilentServer implements QuarkusTestProfile {
        static ServerSocket socket;

        @Override
        public Map<String, String> getConfigOverrides() {
            try {
                // Reuses the socket if overrides are asked for again, so the port stays the same
                // and the socket stays open.
                socket = socket == null ? new ServerSocket(0) : socket;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return Map.of("pollen.smtp.port", String.valueOf(socket.getLocalPort()));
        }
    }

    @Test
    void aVoteWhoseMailServerNeverAnswersIsAFailureAndNotCounted() {
        var poll = Polls.poll("normal", "A");
        // The voter email makes the vote send a mail, which waits on the silent server.
        Polls.json(Map.of("voterName", "V", "voterEmail", "v@example.org",
                "items", List.of(Map.of("choiceId", Polls.id(poll, 0), "value", 1))))
                .post(Polls.url(poll, "/votes")).then().statusCode(502);
        // A count of zero shows the failed vote was not stored.
        given().get(Polls.url(poll, "/results")).then().body("voteCount", is(0));
    }
}
