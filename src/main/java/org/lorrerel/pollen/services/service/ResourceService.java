package org.lorrerel.pollen.services.service;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.NotSupportedException;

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

    private static final int PREVIEW_SIZE = 200;

    private final Map<String, ResourceBean> resources = new ConcurrentHashMap<>();

    @Inject
    SessionService sessionService;

    /** Stores the multipart upload (400 without a file). */
    public ResourceBean create(FileUpload file, UserBean owner, PollenUrlProvider urls) {
        if (file == null) {
            throw new BadRequestException("a file part is needed");
        }
        try {
            return create(file.fileName(), file.contentType(), Files.readAllBytes(file.uploadedFile()), owner, urls);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stores the decoded content (400 when it is not base64). */
    public ResourceBean create(Base64Resource input, UserBean owner, PollenUrlProvider urls) {
        if (input == null || input.content() == null) {
            throw new BadRequestException("a content is needed");
        }
        try {
            return create(input.name(), input.contentType(), Base64.getDecoder().decode(input.content()), owner, urls);
        } catch (IllegalArgumentException e) {
            throw new BadRequestException("the content is not base64", e);
        }
    }

    private ResourceBean create(String name, String contentType, byte[] content, UserBean owner,
                                PollenUrlProvider urls) {
        ResourceBean resource = new ResourceBean();
        resource.id = UUID.randomUUID().toString();
        resource.name = name == null || name.isBlank() ? "file" : name;
        resource.contentType = contentType == null ? "application/octet-stream" : contentType;
        resource.size = content.length;
        resource.content = content;
        resource.ownerId = owner == null ? null : owner.id;
        ResourceBean answer = withLinks(resource, urls);
        resources.put(resource.id, resource);
        return answer;
    }

    /** The stored resource with its content, or 404. */
    public ResourceBean get(String resourceId) {
        ResourceBean resource = resourceId == null ? null : resources.get(resourceId);
        if (resource == null) {
            throw new NotFoundException();
        }
        return resource;
    }

    /** A copy without content, with url and downloadUrl filled from the UI's templates. */
    public ResourceBean withLinks(ResourceBean resource, PollenUrlProvider urls) {
        ResourceBean copy = new ResourceBean();
        copy.id = resource.id;
        copy.name = resource.name;
        copy.contentType = resource.contentType;
        copy.size = resource.size;
        copy.url = PollenUrlProvider.fill(urls.getResourceUrl(), "resourceId", resource.id);
        copy.downloadUrl = PollenUrlProvider.fill(urls.getResourceDownloadUrl(), "resourceId", resource.id);
        return copy;
    }

    /** The image scaled down to fit 200x200, as PNG; 415 when the resource is no image. */
    public byte[] preview(String resourceId) {
        BufferedImage image = image(get(resourceId));
        double scale = Math.min(1, Math.min((double) PREVIEW_SIZE / image.getWidth(),
                (double) PREVIEW_SIZE / image.getHeight()));
        int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage preview = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = preview.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();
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
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(resource.content));
            if (image == null) {
                throw new NotSupportedException("not an image");
            }
            return image;
        } catch (IOException e) {
            throw new NotSupportedException("not an image", e);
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
        ResourceBean resource = get(resourceId == null ? null : resourceId.trim());
        if (!user.id.equals(resource.ownerId)) {
            throw new ForbiddenException();
        }
        image(resource);
        user.avatar = resource.id;
        return user;
    }

    /** The user's avatar, 404 when none. */
    public ResourceBean getAvatar(UserBean user) {
        return get(user.avatar);
    }
}
