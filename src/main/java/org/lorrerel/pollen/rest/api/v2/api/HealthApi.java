/*
 * Declares GET /v2/health, which returns a JSON map of string keys to string values.
 */
package org.lorrerel.pollen.rest.api.v2.api;

import java.util.Map;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

@Path("/v2/health")
@Produces(MediaType.APPLICATION_JSON)
public interface HealthApi {

    @GET
    Map<String, String> status();
}
