package com.melsalor.fusion.orchid.proxy;

import com.melsalor.fusion.orchid.proxy.rtsp.OrchidRtspProxyServer;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Path parsing for the Orchid proxies. Every proxied path names the Orchid by its UUID, followed
 * by the path on that Orchid:
 * <ul>
 * <li>HTTP proxy (servlet path info below /service/orchid-proxy): /{orchidUuid}/{orchidPath}</li>
 * <li>websocket proxy (request URI): /service/orchid-proxy-ws/{orchidUuid}/{orchidPath}[?query]</li>
 * <li>RTSP proxy (path of the URL built by OrchidProxyService): /orchid/{orchidUuid}/{orchidPath}</li>
 * </ul>
 * The getters expect a path that passed the matching check and throw IllegalArgumentException
 * otherwise.
 */
public final class OrchidProxyHelper {
    private static final String UUID_REGEX =
            "([0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12})";

    private static final Pattern HTTP_PROXY_PATH = Pattern.compile("^/" + UUID_REGEX + "(/.*)$");
    private static final Pattern WEBSOCKET_PROXY_PATH =
            Pattern.compile("^/service/orchid-proxy-ws/" + UUID_REGEX + "(/[^?]*)(\\?.*)?$");
    private static final Pattern RTSP_PROXY_PATH = Pattern.compile("^/orchid/" + UUID_REGEX + "(/.*)?$");

    /**
     * Query parameters that never reach the Orchid: the caller's own session id and JWT, and an
     * Orchid session id, since the proxy sends the session it holds for the caller.
     */
    private static final Set<String> CREDENTIAL_QUERY_PARAMETERS = Set.of("fsid", "jwt", "sid");

    private OrchidProxyHelper() {
    }

    public static boolean isValidHttpProxyPath(final String fusionPath) {
        return fusionPath != null && HTTP_PROXY_PATH.matcher(fusionPath).matches();
    }

    public static UUID getOrchidFromHttpProxyPath(final String fusionPath) {
        return UUID.fromString(match(HTTP_PROXY_PATH, fusionPath).group(1));
    }

    public static String getOrchidPathFromHttpProxyPath(final String fusionPath) {
        return match(HTTP_PROXY_PATH, fusionPath).group(2);
    }

    public static boolean isValidWebSocketProxyPath(final String proxyPath) {
        return proxyPath != null && WEBSOCKET_PROXY_PATH.matcher(proxyPath).matches();
    }

    public static UUID getOrchidFromWebSocketProxyPath(final String proxyPath) {
        return UUID.fromString(match(WEBSOCKET_PROXY_PATH, proxyPath).group(1));
    }

    /**
     * The ws (or wss, for an https Orchid) URL of the Orchid path and query named in proxyPath,
     * below the Orchid's stored URI.
     */
    public static String getOrchidWebSocketPath(final UUID orchidUuid, final String orchidUri, final String proxyPath) {
        final Matcher matcher = match(WEBSOCKET_PROXY_PATH, proxyPath);
        final URI uri = URI.create(orchidUri);
        final String scheme = "https".equalsIgnoreCase(uri.getScheme()) ? "wss" : "ws";
        final String basePath = uri.getRawPath() == null ? "" : uri.getRawPath().replaceAll("/+$", "");
        final String query = matcher.group(3) == null ? "" : matcher.group(3);
        return scheme + "://" + uri.getRawAuthority() + basePath + matcher.group(2) + query;
    }

    /**
     * Drops the credential parameters from a raw query string and keeps the others as they were.
     * Returns null when nothing is left.
     */
    public static String cleanProxyRequestQueryString(final String queryString) {
        if (queryString == null) {
            return null;
        }
        final String cleaned = Stream.of(queryString.split("&"))
                .filter(parameter -> !parameter.isEmpty())
                .filter(parameter -> !CREDENTIAL_QUERY_PARAMETERS.contains(parameterName(parameter)))
                .collect(Collectors.joining("&"));
        return cleaned.isEmpty() ? null : cleaned;
    }

    public static UUID getOrchidFromRtspPath(final String fusionRtspPath) {
        return UUID.fromString(match(RTSP_PROXY_PATH, fusionRtspPath).group(1));
    }

    /**
     * The path on the Orchid, empty when the RTSP path ends at the Orchid id.
     */
    public static String getOrchidPathFromRtspProxyPath(final String fusionRtspPath) {
        final String orchidPath = match(RTSP_PROXY_PATH, fusionRtspPath).group(2);
        return orchidPath == null ? "" : orchidPath;
    }

    /**
     * The protocol a client uses for the Orchid's RTSP protocol over the configured proxy
     * transport (udp, tcp or http); the secure variant is kept where the transport has one.
     */
    public static String translateRtspProtocol(final String orchidRtspProtocol, final String rtspProxyTransportProtocol) {
        final boolean useSsl = orchidRtspProtocol.equalsIgnoreCase(OrchidRtspProxyServer.RTSPS_PROTOCOL) || orchidRtspProtocol.equalsIgnoreCase(OrchidRtspProxyServer.RTSPST_PROTOCOL);

        switch (rtspProxyTransportProtocol) {
        case "tcp":
            return useSsl ? OrchidRtspProxyServer.RTSPST_PROTOCOL : OrchidRtspProxyServer.RTSPT_PROTOCOL;
        case "http":
            return OrchidRtspProxyServer.RTSPH_PROTOCOL;
        case "udp":
            return useSsl ? OrchidRtspProxyServer.RTSPS_PROTOCOL : OrchidRtspProxyServer.RTSP_PROTOCOL;
        default:
            return orchidRtspProtocol;
        }
    }

    private static Matcher match(final Pattern pattern, final String path) {
        final Matcher matcher = pattern.matcher(path == null ? "" : path);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Not an Orchid proxy path: " + path);
        }
        return matcher;
    }

    private static String parameterName(final String parameter) {
        final int equals = parameter.indexOf('=');
        final String name = equals < 0 ? parameter : parameter.substring(0, equals);
        try {
            return URLDecoder.decode(name, StandardCharsets.UTF_8);
        } catch (final IllegalArgumentException e) {
            return name;
        }
    }
}
