/*
 * Pulls Fusion credentials out of a web request of any type R in four separate ways: an fsid query
 * parameter, an fsid cookie, a Bearer session id, or a Basic user and password from the
 * Authorization header. Subclasses adapt R by supplying its headers, its parameters and the Source
 * to tag each result with. Each public extractor returns a Chain.ChainResult. A match gives
 * success with a SessionIdCredentials or FusionUserCredentials, and a request carrying nothing
 * recognised gives skip. A Basic value that cannot be decoded or has no colon gives failure. The
 * class keeps no state of its own, so the extractors can be run in any order.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.session.SessionId;

import jakarta.ws.rs.core.Cookie;
import jakarta.ws.rs.core.HttpHeaders;

import java.text.MessageFormat;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.glassfish.jersey.message.internal.HttpHeaderReader;

public abstract class AbstractWebRequestCredentialsFinder<R> {

    /**
     * Both prefixes include the trailing space and are matched case-sensitively with startsWith,
     * so a header beginning with "bearer " or "basic " is not recognised.
     */
    protected static final String BEARER = "Bearer ";
    protected static final String BASIC = "Basic ";

    /**
     * Each returns the Source stored on credentials found in that part of the request.
     */
    protected abstract Credentials.Source getSourceFromQuery(final R request);
    protected abstract Credentials.Source getSourceFromAuthHeader(final R request);
    protected abstract Credentials.Source getSourceFromCookie(final R request);

    /**
     * May return null or an empty list when the header is absent; callers treat both as nothing
     * found.
     */
    protected abstract List<String> getHeaderList(final R request, final String header);
    protected abstract Map<String, List<String>> getRequestParameters(final R request);

    public Chain.ChainResult<FusionCredentials> getSessionIdFromQueryParameters(final R request) {
        SessionId sessionId = getSessionIdFromQueryParameters(getRequestParameters(request));
        if (sessionId != null) {
            return Chain.ChainResult.success(new SessionIdCredentials(sessionId, getSourceFromQuery(request)));
        }
        return Chain.ChainResult.skip();
    }

    public Chain.ChainResult<FusionCredentials> getSessionIdFromCookie(final R request) {
        SessionId sessionId = getSessionIdFromCookie(getHeaderList(request, HttpHeaders.COOKIE));
        if (sessionId != null) {
            return Chain.ChainResult.success(new SessionIdCredentials(sessionId, getSourceFromCookie(request)));
        }
        return Chain.ChainResult.skip();
    }

    public Chain.ChainResult<FusionCredentials> getSessionIdFromAuthHeader(final R request) {
        List<String> authorizationHeaders = getHeaderList(request, HttpHeaders.AUTHORIZATION);

        if (isNullOrEmpty(authorizationHeaders)) {
            return Chain.ChainResult.skip();
        }

        // Headers are tried in order. The first Bearer value of exactly 36 characters wins, and
        // any other Bearer or non-Bearer header is passed over.
        for (String authorizationHeader : authorizationHeaders) {

            // We will attempt to get the fsid from the authorization header.
            if (authorizationHeader.startsWith(BEARER)) {
                // The token is trimmed before its length is checked, so surrounding spaces do not
                // count.
                SessionId bearerToken = new SessionId(authorizationHeader.substring(BEARER.length()).trim());
                if (bearerToken.get().length() == 36) { // filter out jwt tokens.
                    return Chain.ChainResult.success(new SessionIdCredentials(bearerToken, getSourceFromAuthHeader(request)));
                }
            }
        }

        return Chain.ChainResult.skip();
    }

    public Chain.ChainResult<FusionCredentials> getBasicAuthCredentials(final R request) {
        List<String> authorizationHeaders = getHeaderList(request, HttpHeaders.AUTHORIZATION);
        if (isNullOrEmpty(authorizationHeaders)) {
            return Chain.ChainResult.skip();
        }

        // Unlike the Bearer loop, the first header with the Basic prefix ends the search whatever
        // its content, so a badly encoded first Basic header yields failure even if a later one is
        // valid.
        for (String authorizationHeader : authorizationHeaders) {
            // We will attempt to get the basic auth credentials from the authorization header.
            if (authorizationHeader.startsWith(BASIC)) {
                String base64Encoded = authorizationHeader.substring(BASIC.length()).trim();
                return decodeBasicAuthCredentials(base64Encoded, request);
            }
        }

        return Chain.ChainResult.skip();
    }

    // header fsid=f15e2ee4-d78b-4f15-a53d-908c6117f778
    protected SessionId getSessionIdFromCookie(final List<String> cookieHeaders) {
        if (isNullOrEmpty(cookieHeaders)) {
            return null;
        }

        // Every Cookie header is parsed into cookies keyed by name. The first fsid cookie whose
        // trimmed value is non-empty is returned, and null comes back when none qualifies.
        for (String cookieHeader : cookieHeaders) {
            if (null != cookieHeader) {
                Map<String, Cookie> map = HttpHeaderReader.readCookies(cookieHeader);
                for (Cookie cookie : map.values()) {
                    if ("fsid".equals(cookie.getName())) {
                        String value = cookie.getValue().trim();
                        if (!StringUtils.isEmpty(value)) {
                            return new SessionId(value);
                        }
                    }
                }
            }
        }

        return null;
    }

    // query parameter fsid=f15e2ee4-d78b-4f15-a53d-908c6117f778
    protected SessionId getSessionIdFromQueryParameters(final Map<String, List<String>> queryParameters) {
        // Only the first fsid value is used, trimmed. A null map or a missing or empty list gives
        // null.
        if (queryParameters != null) {
            List<String> fsids = queryParameters.get("fsid");
            if (fsids != null && !fsids.isEmpty()) {
                return new SessionId(fsids.get(0).trim());
            }
        }
        return null;
    }

    protected Chain.ChainResult<FusionCredentials> decodeBasicAuthCredentials(final String base64Encoded, final R request) {
        try {
            // Invalid Base64 makes the decoder throw IllegalArgumentException, which the catch
            // below turns into a failure carrying the exception message.
            String decoded = new String(Base64.getDecoder().decode(base64Encoded));
            // The first colon separates user from password: "user:pw" gives two parts, and
            // "a:b:c" gives "a" and "b:c", so the password keeps any further colons. A value
            // with no colon gives one part and fails.
            String[] split = decoded.split(":", 2);
            if (split.length != 2) {
                return Chain.ChainResult.failure(MessageStrings.invalidHttpBasicAuthValue());
            }
            // The user name is everything before the first colon, so it can be empty, as ":pw"
            // shows.
            return Chain.ChainResult.success(new FusionUserCredentials(split[0], split[1], getSourceFromAuthHeader(request)));
        }
        catch (Exception e) {
            return Chain.ChainResult.failure(MessageStrings.errorDecodingBasicAuthValue(e));
        }
    }

    private boolean isNullOrEmpty(final List<String> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Builds the localised failure texts from the Messages bundle; the decode error puts the
     * exception message into its placeholder.
     */
    static final class MessageStrings {

        private MessageStrings() {
            // left intentionally blank.
        }

        public static String errorDecodingBasicAuthValue(final Exception e) {
            return MessageFormat.format(Messages.getString("http.credentials.finder.decode.error"), e.getMessage());
        }

        public static String invalidHttpBasicAuthValue() {
            return Messages.getString("http.credentials.finder.invalid.basic.value");
        }
    } // MessageStrings



} // AbstractWebRequestCredentialsFinder
