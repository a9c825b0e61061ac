/*
 * Answers a fixed status of UP together with the configured version, as a small JSON map.
 */
package org.lorrerel.pollen.rest.api.v1;

import java.util.Map;

import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.config.PollenServicesConfig;

@Path("/v1/health")
@Produces(MediaType.APPLICATION_JSON)
public class HealthApi {

    @Inject
    PollenServicesConfig config;

    @GET
    public Map<String, String> getStatus() {
        // Map.of rejects null values, so a null version would throw instead of answering.
        return Map.of("status", "UP", "version", config.getVersion());
    }
}
