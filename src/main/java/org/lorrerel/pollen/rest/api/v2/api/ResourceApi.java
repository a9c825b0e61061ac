/*
 * Declares GET /v2/resources/{resourceId}/preview, which sends the returned bytes as is, typed
 * image/png.
 */
package org.lorrerel.pollen.rest.api.v2.api;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

@Path("/v2/resources")
public interface ResourceApi {

    @GET
    @Path("{resourceId}/preview")
    @Produces("image/png")
    byte[] getPreview(@PathParam("resourceId") String resourceId);
}
