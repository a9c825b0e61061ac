/*
 * A stand-in OAuth 2 provider (authorization code flow) to try pollen's login providers by hand (see
 * the README): no password, /authorize redirects with a new code for the login_hint e-mail, /token
 * trades a code once for an access token, /userinfo names its account. JDK only: java
 * stubs/OAuthProvider.java PORT (0: any free one) serves on localhost and prints its URL.
 */

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class OAuthProvider {

    /** The e-mail of each code not traded yet, and of each access token. */
    static final Map<String, String> EMAILS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.parseInt(args[0])), 0);
        server.createContext("/authorize", OAuthProvider::authorize);
        server.createContext("/token", OAuthProvider::token);
        server.createContext("/userinfo", OAuthProvider::userInfo);
        server.start();
        System.out.println("http://localhost:" + server.getAddress().getPort() + " (/authorize, /token, /userinfo)");
    }

    static void authorize(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String email = param(query, "login_hint");
        String redirectUri = param(query, "redirect_uri");
        if (email == null || !email.contains("@") || redirectUri == null) {
            reply(exchange, 400, "{\"error\":\"invalid_request\"}");
            return;
        }
        String code = UUID.randomUUID().toString();
        EMAILS.put("code:" + code, email);
        String state = param(query, "state");
        exchange.getResponseHeaders().set("Location", redirectUri + (redirectUri.contains("?") ? "&" : "?")
                + "code=" + code + (state == null ? "" : "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8)));
        reply(exchange, 302, "");
    }

    static void token(HttpExchange exchange) throws IOException {
        String email = EMAILS.remove("code:" + param(new String(exchange.getRequestBody().readAllBytes()), "code"));
        if (email == null) {
            reply(exchange, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        EMAILS.put("token:" + token, email);
        reply(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\"}");
    }

    static void userInfo(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String email = header == null ? null : EMAILS.get("token:" + header.substring(header.indexOf(' ') + 1));
        if (email == null) {
            reply(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        reply(exchange, 200, "{\"sub\":" + quote(email.toLowerCase()) + ",\"email\":" + quote(email)
                + ",\"name\":" + quote(email.substring(0, email.indexOf('@'))) + "}");
    }

    /** The decoded value of this parameter of a query or form, or null. */
    static String param(String encoded, String name) {
        Matcher matcher = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(encoded == null ? "" : encoded);
        return matcher.find() ? URLDecoder.decode(matcher.group(1), StandardCharsets.UTF_8) : null;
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
