/*
 * Authenticates RTSP proxy clients and rewrites their request URL so it points at the RTSP
 * endpoint of the orchid named in the path. authenticate turns the RTSP username and password into
 * session-id or user credentials and checks them through AuthService. It then resolves the orchid
 * UUID from the path and requires the principal to hold at least one permission on that orchid,
 * and obtains a session token for that orchid. translate reads the orchid and token that
 * authenticate stored in instance fields, so it must follow a successful authenticate on the same
 * instance. It drops any "sid" query parameters, re-encodes the rest, and builds a URL whose
 * userinfo carries the token.
 */
package com.melsalor.fusion.orchid.proxy.rtsp;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.orchid.proxy.OrchidProxyHelper;
import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.utility.Strings;
import com.melsalor.fusion.utility.authentication.AuthLogger;
import com.melsalor.fusion.utility.authentication.AuthService;
import com.melsalor.fusion.utility.authentication.AuthenticationException;
import com.melsalor.fusion.utility.authentication.Credentials;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.authentication.FusionUserCredentials;
import com.melsalor.fusion.utility.authentication.RtspSource;
import com.melsalor.fusion.utility.authentication.SessionIdCredentials;
import com.melsalor.orchid.client.model.DiscoverableOrchidResource;

import ipc.sven.rtsp.Fusion_Auth_Base;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends Fusion_Auth_Base; the server class passes an instance of this class into
 * Fusion_Rtsp_Server, which makes the authenticate and translate calls.
 */
public class OrchidRtspProxyAuth extends Fusion_Auth_Base {
    private final static Logger logger = LoggerFactory.getLogger(OrchidRtspProxyAuth.class);

    /**
     * SESSION_ID is the fixed username written into the translated URL's userinfo; S_ID is the
     * query key stripped out by translate.
     */
    private final static String SESSION_ID = "sessionId";
    private final static String S_ID = "sid";

    private final ISessionIdService sessionIdService;
    private final IOrchidRepository orchidRepository;
    private final String rtspProxyTransportProtocol;
    private final AuthService authService;

    /**
     * Set by authenticate and read by translate, so they hold whatever the most recent
     * authenticate call reached; these fields are shared by every call on this instance.
     */
    private FusionSubject fusionPrincipal;
    private Orchid orchid;
    private String sessionId;

    public OrchidRtspProxyAuth(final ISessionIdService sessionIdService, final IOrchidRepository orchidRepository,
                               final String rtspProxyTransportProtocol, final AuthService authService) {
        this.sessionIdService = sessionIdService;
        this.orchidRepository = orchidRepository;
        this.rtspProxyTransportProtocol = rtspProxyTransportProtocol;
        this.authService = authService;

        logger.debug(MessageStrings.proxyCreated());
    }

    /**
     * Returns true only when the credentials authenticate, the orchid exists and the principal has
     * a permission on it. Every other path returns false, and exceptions are logged rather than
     * thrown. queryParams is only logged here.
     */
    public boolean authenticate(final String fusionRtspPath, final String queryParams,
                                final String username, final String password) {
        Credentials credentials = null;

        try {
            logger.debug(MessageStrings.authenticateDebug(fusionRtspPath, queryParams));
            if (Strings.isNullOrEmpty(username) || Strings.isNullOrEmpty(password)) {
                return false;
            }

            // A username of "sessionid", in any letter case, means the password is an existing
            // session id rather than a user password.
            if (username.equalsIgnoreCase("sessionid")) {
                credentials = new SessionIdCredentials(new SessionId(password), RtspSource.fromAuthHeader(fusionRtspPath));
            } else {
                credentials = new FusionUserCredentials(username, password, RtspSource.fromAuthHeader(fusionRtspPath));
            }
            // the call to authenticate will throw if auth fails
            fusionPrincipal = authService.authenticate(credentials);

            // the credentials were good, now look up the orchid named in the path
            UUID orchidUuid = OrchidProxyHelper.getOrchidFromRtspPath(fusionRtspPath);
            // orchid is assigned before the null check, so a failed lookup leaves it null and a
            // later translate call fails and returns null.
            orchid = this.orchidRepository.getOrchid(orchidUuid);
            if (orchid == null) {
                logger.error(MessageStrings.invalidOrchidId(Branding.ORCHID_NAME,orchidUuid.toString(),fusionRtspPath));
                return false;
            }

            // potentially the user is iAuth/iAuthz'ed to fusion, but not to this specific orchid
            if (fusionPrincipal.getPermissions().getOrchidPermissions(orchid).isEmpty()) {
                logger.error(MessageStrings.unathenticatedUser(Branding.ORCHID_NAME,orchidUuid.toString()));
                return false;
            }

            // since the user is now known to be good, generate a sessionId for the orchid
            this.sessionId = sessionIdService.getSessionToken(fusionPrincipal, orchidUuid);

            return true;
        }
        catch (AuthenticationException e) {
            AuthLogger.log(logger, credentials, e);
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        return false;
    }

    public String translate(final String fusionRtspPath, final String queryParams) {
        try {
            logger.debug(MessageStrings.rtspQueryParams(fusionRtspPath, queryParams));

            Map<String, List<String>> stringListMap = mapQueryParams(queryParams);
            // remove drops every value of "sid" at once; the returned list only decides whether
            // the removal is logged.
            List<String> sessionIds = stringListMap.remove(S_ID);
            if (sessionIds != null) {
                logger.debug(MessageStrings.removeSidParams());
            }

            String translatedQueryParams = stringQueryParams(stringListMap);

            URI orchidURI = new URI(orchid.getUri());
            String orchidHostName = orchidURI.getHost();

            DiscoverableOrchidResource discoverableOrchidResource = OrchidApi.deserialize(orchid.getDiscoverableorchid(), DiscoverableOrchidResource.class);
            String orchidRtspProtocol = discoverableOrchidResource.getRtspProtocol();
            // The client-facing scheme comes from the orchid's advertised RTSP protocol combined
            // with the transport protocol this proxy was configured with.
            String proxyRtspProtocol = OrchidProxyHelper.translateRtspProtocol(orchidRtspProtocol, rtspProxyTransportProtocol);

            StringBuilder stringBuilder = new StringBuilder(proxyRtspProtocol)
                .append("://")
                .append(SESSION_ID)
                .append(":")
                .append(sessionId) // the sessionId generated in authenticate()
                .append("@")
                .append(orchidHostName)
                .append(":")
                .append(discoverableOrchidResource.getRtspPort())
                .append(OrchidProxyHelper.getOrchidPathFromRtspProxyPath(fusionRtspPath))
                .append("?")
                .append(translatedQueryParams);

            String translated = stringBuilder.toString();
            // keep the session token out of the log
            String loggable = Strings.isNullOrEmpty(sessionId) ? translated : translated.replace(sessionId, "****");
            logger.debug(MessageStrings.translatePath(fusionRtspPath, loggable));

            return translated;
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        return null;
    }

    /**
     * URLEncoder uses form encoding, so a space becomes "+". UTF-8 is a charset every Java
     * platform must support, so the wrapped exception is not expected.
     */
    private static String encode(final String decoded) {
        try {
            return URLEncoder.encode(decoded, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(MessageStrings.utf8Required(), e);
        }
    }

    /**
     * URLDecoder turns "+" into a space and throws IllegalArgumentException on a malformed
     * %-escape; translate catches that and returns null.
     */
    private static String decode(final String encoded) {
        try {
            return URLDecoder.decode(encoded, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(MessageStrings.utf8Required(), e);
        }
    }

    /**
     * Emits one name=value pair per value, in map iteration order, joined by "&". For example,
     * {a:[1,2], b:[x y]} gives "a=1&a=2&b=x+y", and an empty map gives "".
     */
    public static String stringQueryParams(final Map<String, List<String>> map) {
        StringBuilder stringBuilder = new StringBuilder();

        boolean firstEntry = true;

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String queryParamName = encode(entry.getKey());

            for (String decodedValue : entry.getValue()) {
                String encodedValue = encode(decodedValue);

                if (!firstEntry) {
                    stringBuilder.append("&");
                }
                else {
                    firstEntry = false;
                }

                stringBuilder.append(queryParamName);
                stringBuilder.append("=");
                stringBuilder.append(encodedValue);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Splitting "" yields one empty segment, which the filter removes, so an empty query gives an
     * empty map; doubled or leading "&" are skipped the same way. LinkedHashMap keeps keys in
     * first-seen order. For example, "sid=abc&a=1&a=2" gives {sid:[abc], a:[1,2]}.
     */
    public Map<String, List<String>> mapQueryParams(final String queryParams) {
        return Arrays
            .stream(queryParams.split("&"))
            .filter(it -> !it.isEmpty())
            .map(this::splitQueryParameter)
            .collect(
                Collectors.groupingBy(
                    AbstractMap.SimpleImmutableEntry::getKey,
                    LinkedHashMap::new,
                    Collectors.mapping(Map.Entry::getValue, Collectors.toList())
                )
            );
    }

    /**
     * Splits on the first "=" only: "a=b=c" gives key a and value "b=c", while "a" and "a=" both
     * give value "". Because idx must be greater than 0, "=v" keeps the whole text "=v" as the key
     * with an empty value.
     */
    public AbstractMap.SimpleImmutableEntry<String, String> splitQueryParameter(final String it) {
        final int idx = it.indexOf("=");

        final String keyEncoded = idx > 0 ? it.substring(0, idx) : it;
        final String key = decode(keyEncoded);

        final String valueEncoded = idx > 0 && it.length() > idx + 1 ? it.substring(idx + 1) : null;
        final String value = valueEncoded == null ? "" : decode(valueEncoded);

        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    /**
     * Builds log and error text from Messages keys; MessageFormat substitutes the arguments into
     * the numbered placeholders of each message.
     */
    final static class MessageStrings {
        private MessageStrings() {}

        public static String authenticateDebug(final String fusionRtspPath, final String queryParams) {
            return MessageFormat.format(Messages.getString("fusion.rtsp.path.params.authenticate.info"), fusionRtspPath, queryParams);
        }

        public static String missingAuth() {
            return Messages.getString("fusion.rtsp.proxy.auth.missing.info");
        }

        public static String invalidRtsp(final String fusionRtspPath) {
            return MessageFormat.format(Messages.getString("fusion.rtsp.path.invalid"), fusionRtspPath);
        }

        public static String invalidOrchidId(final String orchidName, final String orchidUuid, final String fusionRtspPath) {
            return MessageFormat.format(Messages.getString("fusion.rtsp.path.invalid.orchid.id"), orchidName, orchidUuid, fusionRtspPath);
        }

        public static String unathenticatedUser(final String orchidName, final String orchidUuid) {
            return MessageFormat.format(Messages.getString("fusion.rtsp.proxy.user.not.authorized"), orchidName, orchidUuid);
        }

        public static String rtspQueryParams(final String fusionRtspPath, final String queryParams) {
            return MessageFormat.format(Messages.getString("fusion.rtsp.translate.info"), fusionRtspPath, queryParams);
        }

        public static String removeSidParams() {
            return Messages.getString("fusion.rtsp.proxy.remove.sid.query.info");
        }

        public static String translatePath(final String fusionRtspPath, final String translated) {
            return MessageFormat.format(Messages.getString("fusion.rtsp.path.translate.info"), fusionRtspPath, translated);
        }

        public static String utf8Required() {
            return Messages.getString("fusion.rtsp.proxy.utf8.required.error");
        }

        public static String proxyCreated() {
            return Messages.getString("fusion.rtsp.proxy.created.info");
        }
    }
}
