/*
 * Keeps uploaded files in a concurrent map keyed by a random id. Both public create methods, one
 * for a multipart upload and one for a base64 body, funnel into the private create. It fills
 * defaults, validates the content type, records the connected user as owner and stores the bean,
 * while the caller gets a copy built by withLinks. preview and setAvatar decode the stored bytes
 * with ImageIO, and delete and setAvatar check ownership against the session user.
 */
package org.lorrerel.pollen.services.service;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.NotSupportedException;
import jakarta.ws.rs.core.MediaType;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.jboss.resteasy.reactive.multipart.FileUpload;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.ResourceBean;
import org.lorrerel.pollen.services.bean.UserBean;

/**
 * The stored files, in memory with their name, content type and owner; image previews; avatars.
 */
@ApplicationScoped
public class ResourceService {

    /** The body of createResource64: the content in base64. */
    public record Base64Resource(String name, String contentType, String content) {
    }

    /**
     * The longest side of a preview, in pixels.
     */
    private static final int PREVIEW_SIZE = 200;

    private final Map<String, ResourceBean> resources = new ConcurrentHashMap<>();

    @Inject
    SessionService sessionService;

    @Inject
    ObjectMapper objectMapper;

    /** Stores the upload, owned by the connected user if any (400 without a file or with a malformed type). */
    public ResourceBean create(FileUpload file, PollenUrlProvider urls) {
        if (file == null) {
            throw new BadRequestException();
        }
        try {
            // The uploaded file is read fully into memory; a read failure becomes an
            // UncheckedIOException.
            return create(file.fileName(), file.contentType(), Files.readAllBytes(file.uploadedFile()), urls);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stores the decoded content (400 when it is not base64). */
    public ResourceBean create(Base64Resource input, PollenUrlProvider urls) {
        if (input == null || input.content() == null) {
            throw new BadRequestException();
        }
        try {
            // Base64.getDecoder rejects non-base64 input with IllegalArgumentException, which is
            // turned into 400.
            return create(input.name(), input.contentType(), Base64.getDecoder().decode(input.content()), urls);
        } catch (IllegalArgumentException e) {
            throw new BadRequestException(e);
        }
    }

    private ResourceBean create(String name, String contentType, byte[] content, PollenUrlProvider urls) {
        ResourceBean resource = new ResourceBean();
        resource.id = UUID.randomUUID().toString();
        // A blank name becomes "file", and a missing type becomes application/octet-stream.
        resource.name = PollService.isBlank(name) ? "file" : name;
        resource.contentType = contentType == null ? "application/octet-stream" : contentType;
        try {
            // MediaType.valueOf is called only to validate the type; a malformed type gives 400
            // before anything is stored.
            MediaType.valueOf(resource.contentType);
        } catch (IllegalArgumentException e) {
            throw new BadRequestException("Not a content type: " + contentType, e);
        }
        resource.size = content.length;
        resource.content = content;
        // Anonymous uploads have no owner, so only the administrator can delete them and no one
        // can make them an avatar.
        resource.ownerId = sessionService.getConnectedUser().map(owner -> owner.id).orElse(null);
        // The answer is built before storing, so the caller's copy and the stored bean are
        // separate objects.
        ResourceBean answer = withLinks(resource, urls);
        resources.put(resource.id, resource);
        return answer;
    }

    /** The stored resource with its content, or 404. */
    public ResourceBean get(String resourceId) {
        // Optional guards against a null id, which ConcurrentHashMap.get would reject, so a null
        // id gives 404 too.
        return Optional.ofNullable(resourceId).map(resources::get).orElseThrow(NotFoundException::new);
    }

    /** A copy without content, with url and downloadUrl filled from the UI's templates. */
    public ResourceBean withLinks(ResourceBean resource, PollenUrlProvider urls) {
        ResourceBean copy = objectMapper.convertValue(resource, ResourceBean.class);
        copy.url = PollenUrlProvider.fill(urls.getResourceUrl(), "resourceId", resource.id);
        copy.downloadUrl = PollenUrlProvider.fill(urls.getResourceDownloadUrl(), "resourceId", resource.id);
        return copy;
    }

    /** The image scaled down to fit 200x200, as PNG; 415 when the resource is no image. */
    public byte[] preview(String resourceId) {
        BufferedImage image = image(get(resourceId));
        // The scale is capped at 1, so small images are never enlarged; an 800x400 image gets
        // 200/800 = 0.25 and becomes 200x100.
        double scale = Math.min(1, (double) PREVIEW_SIZE / Math.max(image.getWidth(), image.getHeight()));
        // The floor of 1 keeps very thin images drawable: 1000x1 scales to 200x0.2, which rounds
        // to 0 and is raised to 1.
        int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
        // ARGB keeps transparency in the PNG.
        BufferedImage preview = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        preview.createGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(preview, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static BufferedImage image(ResourceBean resource) {
        try {
            // ImageIO.read returns null for bytes that no reader recognises, so both that case and
            // a read error give 415.
            return Optional.ofNullable(ImageIO.read(new ByteArrayInputStream(resource.content)))
                    .orElseThrow(NotSupportedException::new);
        } catch (IOException e) {
            throw new NotSupportedException(e);
        }
    }

    /** By its owner or the administrator (401, 404, 403). */
    public void delete(String resourceId) {
        UserBean user = sessionService.requireConnectedUser();
        ResourceBean resource = get(resourceId);
        if (!user.id.equals(resource.ownerId) && !user.administrator) {
            throw new ForbiddenException();
        }
        resources.remove(resourceId);
    }

    /** Makes one of the user's image resources the avatar (404, 403 not theirs, 415 no image). */
    public UserBean setAvatar(UserBean user, String resourceId) {
        // The id is trimmed first, and a null id gives 404 through get.
        ResourceBean resource = get(resourceId == null ? null : resourceId.trim());
        if (!user.id.equals(resource.ownerId)) {
            throw new ForbiddenException();
        }
        // Called only to check that the resource decodes as an image; the decoded image is
        // discarded.
        image(resource);
        user.avatar = resource.id;
        return user;
    }
}
