/*
 * Reports a fixed UP status with the configured version and checks no other part of the system.
 */
package org.lorrerel.pollen.rest.api.v2;

import java.util.Map;

import jakarta.inject.Inject;

import org.lorrerel.pollen.rest.api.v2.api.HealthApi;
import org.lorrerel.pollen.services.config.PollenServicesConfig;

public class HealthResource implements HealthApi {

    @Inject
    PollenServicesConfig config;

    @Override
    public Map<String, String> status() {
        // Map.of rejects null values, so config.getVersion() must not return null here.
        return Map.of("status", "UP", "version", config.getVersion());
    }
}
