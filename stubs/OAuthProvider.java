/*
 * A stand-in for a sign-in service: a plain OAuth 2 provider (authorization code flow) for trying
 * pollen's login providers by hand. It is no real provider: it asks for no password and signs in
 * whoever the e-mail given as login_hint names. JDK only, listens on localhost:
 *
 *     java stubs/OAuthProvider.java PORT
 *
 * GET  /authorize?response_type=code&client_id=..&redirect_uri=..&state=..&login_hint=EMAIL
 *      -> 302 to redirect_uri?code=NEW_CODE&state=..
 * POST /token (form: grant_type=authorization_code, code, redirect_uri) -> {"access_token": ..}
 *      a code is traded once, with the redirect_uri it was given for
 * GET  /userinfo (header Authorization: Bearer ACCESS_TOKEN) -> {"sub": .., "email": .., "name": ..}
 */

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class OAuthProvider {

    record Grant(String email, String redirectUri) {
    }

    static final Map<String, Grant> CODES = new ConcurrentHashMap<>();
    static final Map<String, String> EMAILS_BY_TOKEN = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/authorize", OAuthProvider::authorize);
        server.createContext("/token", OAuthProvider::token);
        server.createContext("/userinfo", OAuthProvider::userInfo);
        server.start();
        System.out.println("OAuth 2 stand-in on http://localhost:" + port + "/authorize, /token, /userinfo");
    }

    static void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        String email = query.get("login_hint");
        String redirectUri = query.get("redirect_uri");
        if (!"code".equals(query.get("response_type")) || email == null || !email.contains("@") || redirectUri == null) {
            reply(exchange, 400, "{\"error\":\"invalid_request\"}");
            return;
        }
        String code = UUID.randomUUID().toString();
        CODES.put(code, new Grant(email, redirectUri));
        String state = query.containsKey("state") ? "&state=" + encode(query.get("state")) : "";
        exchange.getResponseHeaders().set("Location",
                redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code + state);
        reply(exchange, 302, "");
    }

    static void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Grant grant = form.get("code") == null ? null : CODES.remove(form.get("code"));
        if (grant == null || !grant.redirectUri().equals(form.get("redirect_uri"))) {
            reply(exchange, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        EMAILS_BY_TOKEN.put(token, grant.email());
        reply(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}");
    }

    static void userInfo(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String email = header == null || !header.startsWith("Bearer ") ? null : EMAILS_BY_TOKEN.get(header.substring(7));
        if (email == null) {
            reply(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        String subject = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString();
        reply(exchange, 200, "{\"sub\":\"" + subject + "\",\"email\":" + quote(email)
                + ",\"name\":" + quote(email.substring(0, email.indexOf('@'))) + "}");
    }

    static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
