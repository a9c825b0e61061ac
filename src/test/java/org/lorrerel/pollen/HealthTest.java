/*
 * Checks that the v1 and v2 health endpoints both answer 200 with status UP and the same
 * application version, and that /q/health also reports UP.
 */
package org.lorrerel.pollen;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.equalTo;

import org.junit.jupiter.api.Test;

import io.quarkus.test.common.QuarkusTestResource;
import io.quarkus.test.junit.QuarkusTest;

@QuarkusTest
@QuarkusTestResource(MailServerResource.class)
class HealthTest {

    @Test
    void bothVersionsAnswerUpWithTheApplicationVersion() {
        for (String path : new String[] {"/v1/health", "/v2/health"}) {
            given().get(path).then().statusCode(200)
                    .body("status", equalTo("UP"))
                    .body("version", equalTo("3.5.1-SNAPSHOT"));
        }
        given().get("/q/health").then().statusCode(200).body("status", equalTo("UP"));
    }
}
