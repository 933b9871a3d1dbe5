// Stands in for an Orchid recording server (a device-like host that can't be had here): how the recorder
// tells who calls. A request passes with an HMAC-signed JWT (HS256/384/512) of the registered trusted
// issuer (Authorization: Bearer, or the jwt query parameter), with a live session id (Bearer or the sid
// cookie), or with HTTP Basic and the data file's admin credentials.
package standin.orchid;

import com.fasterxml.jackson.databind.JsonNode;

import io.undertow.server.HttpServerExchange;
import io.undertow.server.handlers.Cookie;
import io.undertow.util.Headers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Deque;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Auth {
    private Auth() {
    }

    /** True when the token is a JWT signed with the issuer's key and not expired. */
    static boolean validJwt(final RecorderState state, final String token) {
        if (state.issuer == null || token == null) {
            return false;
        }
        final String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return false;
        }
        try {
            final Base64.Decoder decoder = Base64.getUrlDecoder();
            final JsonNode header = RecorderState.JSON.readTree(decoder.decode(parts[0]));
            final String macName = switch (header.path("alg").asText()) {
                case "HS256" -> "HmacSHA256";
                case "HS384" -> "HmacSHA384";
                case "HS512" -> "HmacSHA512";
                default -> null;
            };
            if (macName == null) {
                return false;
            }
            final Mac mac = Mac.getInstance(macName);
            mac.init(new SecretKeySpec(state.issuer.key(), macName));
            final byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            if (!MessageDigest.isEqual(expected, decoder.decode(parts[2]))) {
                return false;
            }
            final JsonNode claims = RecorderState.JSON.readTree(decoder.decode(parts[1]));
            return !claims.has("exp") || claims.get("exp").asLong() * 1000 > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    static String bearer(final HttpServerExchange exchange) {
        final String header = exchange.getRequestHeaders().getFirst(Headers.AUTHORIZATION);
        if (header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return header.substring(7).trim();
        }
        return null;
    }

    static boolean basicAdmin(final RecorderState state, final HttpServerExchange exchange) {
        final String header = exchange.getRequestHeaders().getFirst(Headers.AUTHORIZATION);
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return false;
        }
        final String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        final JsonNode admin = state.data.path("admin");
        return pair.equals(admin.path("username").asText() + ":" + admin.path("password").asText());
    }

    /** Issuer JWT only: what the trusted-issuer and session calls and the backchannel take. */
    static boolean issuer(final RecorderState state, final HttpServerExchange exchange) {
        if (validJwt(state, bearer(exchange))) {
            return true;
        }
        final Deque<String> jwt = exchange.getQueryParameters().get("jwt");
        return jwt != null && validJwt(state, jwt.peekFirst());
    }

    static boolean any(final RecorderState state, final HttpServerExchange exchange) {
        if (issuer(state, exchange) || basicAdmin(state, exchange)) {
            return true;
        }
        final String bearer = bearer(exchange);
        if (bearer != null && state.sessionValid(bearer)) {
            return true;
        }
        final Cookie sid = exchange.getRequestCookie("sid");
        return sid != null && state.sessionValid(sid.getValue());
    }
}
