/*
 * Tests uploaded files and user avatars: multipart and base64 uploads, metadata with links built
 * from Accounts.UI, raw download with a Content-Disposition header, PNG previews, and delete
 * rights. It extends Accounts, so as, json, signUp and admin are used unqualified, and a null
 * account means an anonymous request. Under the Fresh profile admin() is the administrator, who
 * may delete other users' files and avatars.
 */
package org.lorrerel.pollen;

import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import io.quarkus.test.common.QuarkusTestResource;
import io.quarkus.test.junit.QuarkusTest;
import io.quarkus.test.junit.TestProfile;
import io.restassured.response.ValidatableResponse;

@QuarkusTest
@TestProfile(Accounts.Fresh.class)
@QuarkusTestResource(MailServerResource.class)
class ResourceTest extends Accounts {

    private static final String R = "/v1/resources/";

    @Test
    void filesAreServedWithTheirTypeNameLinksAndPreview() throws Exception {
        byte[] png = png();
        String id = upload(null, R, png, "image/png");
        // The name is the fixed upload filename, and the links come from the resourceUrl and
        // resourceDownloadUrl templates with the id filled in.
        as(null).get(R + id + "/meta").then().body("name", is("a.png")).body("size", is(png.length))
                .body("url", is("ui:r/" + id)).body("downloadUrl", is("ui:d/" + id));
        assertArrayEquals(png, as(null).get(R + id).then().contentType("image/png").extract().asByteArray());
        String text = json(null, Map.of("name", "t.txt", "contentType", "text/plain",
                "content", Base64.getEncoder().encodeToString("hi".getBytes()))).post(R + "base64")
                .then().statusCode(200).extract().path("id");
        as(null).get(R + text + "/download").then().body(is("hi"))
                .header("Content-Disposition", "attachment; filename=\"t.txt\"");
        // Content that is not valid base64 is refused with 400.
        json(null, Map.of("name", "x", "content", "%%")).post(R + "base64").then().statusCode(400);
        // A content type containing a space is refused with 400.
        json(null, Map.of("name", "x", "contentType", "text plain", "content", "aGk=")).post(R + "base64")
                .then().statusCode(400);
        // Carriage return and line feed are dropped from the download filename, which becomes
        // t.txt. The upload also succeeds without a content type.
        String lines = json(null, Map.of("name", "t\r\n.txt", "content", "aGk=")).post(R + "base64").then().extract().path("id");
        as(null).get(R + lines + "/download").then().header("Content-Disposition", "attachment; filename=\"t.txt\"");
        as(null).get(R + "nope/meta").then().statusCode(404);
        // A text file has no preview and answers 415.
        as(null).get(R + text + "/preview").then().statusCode(415);
        for (String path : new String[] {R, "/v2/resources/"}) {
            byte[] preview = as(null).get(path + id + "/preview").then().contentType("image/png").extract().asByteArray();
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(preview));
            // The 400×300 upload is previewed at 200×150 in both versions, compared here by pixel
            // count.
            assertEquals(200 * 150, image.getWidth() * image.getHeight());
        }
    }

    @Test
    void filesAreDeletedByTheirOwnerOrTheAdministrator() throws Exception {
        Account owner = signUp("oli");
        String id = upload(owner, R, png(), "image/png");
        // Another user cannot delete the file; its owner can, and after that the file is gone.
        as(signUp("pat")).delete(R + id).then().statusCode(403);
        as(owner).delete(R + id).then().statusCode(204);
        as(owner).get(R + id).then().statusCode(404);
        // The administrator deletes a file that belongs to someone else.
        as(admin()).delete(R + upload(owner, R, png(), "image/png")).then().statusCode(204);
    }

    @Test
    void theAvatarIsOneOfTheUsersImages() throws Exception {
        Account user = signUp("quin");
        byte[] png = png();
        String image = upload(user, "/v1/users/me/resources", png, "image/png");
        String text = upload(user, "/v1/users/me/resources", "hi".getBytes(), "text/plain");
        String avatar = "/v1/users/" + user.id() + "/avatar";
        // A non-image resource cannot be an avatar and answers 415.
        avatar(user, text).statusCode(415);
        // The administrator cannot take another user's image as its own avatar.
        avatar(admin(), image).statusCode(403);
        avatar(user, image).body("avatar", is(image));
        // The avatar is public by user id and serves the uploaded bytes unchanged.
        assertArrayEquals(png, as(null).get(avatar).then().statusCode(200).extract().asByteArray());
        as(user).delete("/v1/users/me/avatar").then().statusCode(204);
        as(null).get(avatar).then().statusCode(404);
        // Sets the avatar again for the checks below; this call's result is not checked.
        avatar(user, image);
        // Through the path with the user id, the user's own delete is refused with 403, while the
        // administrator's succeeds.
        as(user).delete(avatar).then().statusCode(403);
        as(admin()).delete(avatar).then().statusCode(204);
        as(null).get(avatar).then().statusCode(404);
    }

    private static String upload(Account account, String path, byte[] content, String type) {
        // The filename is always "a.png", whatever the content type.
        return as(account).multiPart("file", "a.png", content, type).post(path).then().statusCode(200).extract().path("id");
    }

    private static ValidatableResponse avatar(Account account, String resourceId) {
        // The resource id is sent as the plain-text body.
        return as(account).contentType("text/plain").body(resourceId).post("/v1/users/me/avatar").then();
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 400×300 RGB image, encoded as PNG in memory.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
