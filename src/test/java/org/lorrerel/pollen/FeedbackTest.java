/*
 * Checks that POST /v1/feedback answers 502 when the mail server refuses the recipient.
 * RefusedAddress sets the feedback address to MailServerResource.REFUSED, which the GreenMail
 * resource rejects with a 550 reply. The SMTP port still comes from that resource.
 */
package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;

import java.util.Map;

import org.junit.jupiter.api.Test;

import io.quarkus.test.common.QuarkusTestResource;
import io.quarkus.test.junit.QuarkusTest;
import io.quarkus.test.junit.QuarkusTestProfile;
import io.quarkus.test.junit.TestProfile;

@QuarkusTest
@TestProfile(FeedbackTest.RefusedAddress.class)
@QuarkusTestResource(MailServerResource.class)
class FeedbackTest {

    /** The feedback address is one that the mail server refuses. */
    public static class RefusedAddress implements QuarkusTestProfile {
        @Override
        public Map<String, String> getConfigOverrides() {
            return Map.of("pollen.feedback.email", MailServerResource.REFUSED);
        }
    }

    @Test
    void feedbackToARefusedAddressIsAFailure() {
        // Anonymous and without a UI context header: only the message is sent.
        given().contentType("application/json").body(Map.of("message", "Hi")).post("/v1/feedback").then().statusCode(502);
    }
}
