/*
 * Answers one GET with the application version taken from the services config and the version of
 * the current terms of use. When GtuService has no current version, the empty Optional turns into
 * a null gtuVersion rather than an error.
 */
package org.lorrerel.pollen.rest.api.v1;

import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;

import org.lorrerel.pollen.services.bean.ConfigurationBean;
import org.lorrerel.pollen.services.bean.GtuBean;
import org.lorrerel.pollen.services.config.PollenServicesConfig;
import org.lorrerel.pollen.services.service.GtuService;

/**
 * The application's version and the current version of the terms of use.
 */
@Path("/v1/configuration")
public class TransverseApi {

    @Inject
    PollenServicesConfig config;

    @Inject
    GtuService gtuService;

    @GET
    public ConfigurationBean getConfiguration() {
        return new ConfigurationBean(config.getVersion(), gtuService.current().map(GtuBean::version).orElse(null));
    }
}
