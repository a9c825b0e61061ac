/*
 * Stores uploaded files and serves them back in four forms: raw with their stored content type, as
 * an attachment download, as a bean with links, or as a PNG preview. Uploads arrive either as
 * multipart form data or as a JSON body holding base64 content. Both kinds reach
 * ResourceService.create with a PollenUrlProvider built from the Pollen-UI-Context header.
 */
package org.lorrerel.pollen.rest.api.v1;

import java.util.Optional;

import jakarta.inject.Inject;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.jboss.resteasy.reactive.RestForm;
import org.jboss.resteasy.reactive.RestPath;
import org.jboss.resteasy.reactive.multipart.FileUpload;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.PollenUIContext;
import org.lorrerel.pollen.services.bean.ResourceBean;
import org.lorrerel.pollen.services.config.PollenServicesConfig;
import org.lorrerel.pollen.services.service.DefaultUrlProvider;
import org.lorrerel.pollen.services.service.ResourceService;

/**
 * Stored files: upload (multipart or base64), content, download, description, image preview.
 */
@Path("/v1/resources")
public class PollenResourceApi {

    private static final String UI_CONTEXT = "Pollen-UI-Context";

    @Inject
    ResourceService resourceService;

    @Inject
    PollenServicesConfig config;

    @POST
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    public ResourceBean createResource(@RestForm FileUpload file, @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        // The multipart part must be named file for RestForm to bind it to this parameter.
        return resourceService.create(file, urls(uiContext));
    }

    @POST
    @Path("base64")
    @Consumes(MediaType.APPLICATION_JSON)
    public ResourceBean createResource64(ResourceService.Base64Resource resource,
                                         @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        return resourceService.create(resource, urls(uiContext));
    }

    @GET
    @Path("{resourceId}")
    public Response getResource(@RestPath String resourceId) {
        ResourceBean resource = resourceService.get(resourceId);
        // Sends the stored content with the stored content type. Unlike the download route, it
        // sets no Content-Disposition header.
        return Response.ok(resource.content, resource.contentType).build();
    }

    @GET
    @Path("{resourceId}/download")
    public Response getDownloadResource(@RestPath String resourceId) {
        ResourceBean resource = resourceService.get(resourceId);
        // Quotes, CR and LF are removed from the name so they cannot close the quoted filename or
        // break the header line. For example, a"b.pdf becomes ab.pdf.
        return Response.ok(resource.content, resource.contentType)
                .header("Content-Disposition",
                        "attachment; filename=\"" + resource.name.replaceAll("[\"\r\n]", "") + "\"")
                .build();
    }

    @GET
    @Path("{resourceId}/meta")
    public ResourceBean getMetaResource(@RestPath String resourceId,
                                        @HeaderParam(UI_CONTEXT) PollenUIContext uiContext) {
        // The stored bean is passed through withLinks, so its links match the calling UI.
        return resourceService.withLinks(resourceService.get(resourceId), urls(uiContext));
    }

    @GET
    @Path("{resourceId}/preview")
    @Produces("image/png")
    public byte[] getPreviewResource(@RestPath String resourceId) {
        // Answers image/png bytes; producing the preview is left to the service.
        return resourceService.preview(resourceId);
    }

    @DELETE
    @Path("{resourceId}")
    public void deleteResource(@RestPath String resourceId) {
        resourceService.delete(resourceId);
    }

    private PollenUrlProvider urls(PollenUIContext uiContext) {
        // Same helper as in AuthApi and PollenUserApi: a missing or blank header gives
        // Optional.empty().
        return new DefaultUrlProvider(Optional.ofNullable(uiContext), config);
    }
}
