package org.lorrerel.pollen.rest.api.v2;

import jakarta.inject.Inject;

import org.lorrerel.pollen.rest.api.v2.api.ResourceApi;
import org.lorrerel.pollen.services.service.ResourceService;

/**
 * v2 image previews, on the same service as v1.
 */
public class ResourceResource implements ResourceApi {

    @Inject
    ResourceService resourceService;

    @Override
    public byte[] getPreview(String resourceId) {
        return resourceService.preview(resourceId);
    }
}
