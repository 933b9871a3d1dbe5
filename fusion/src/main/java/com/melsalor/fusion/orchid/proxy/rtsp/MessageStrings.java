/*
 * Builds localized log and error text for the RTSP proxy by looking up keys through Messages and,
 * where the text takes arguments, filling them in with MessageFormat. Every method is static and
 * keeps no state.
 */
package com.melsalor.fusion.orchid.proxy.rtsp;

import com.melsalor.fusion.Messages;

import java.text.MessageFormat;

final class MessageStrings {
        
    /**
     * The private constructor, together with final on the class, blocks instances and subclasses.
     */
    private MessageStrings() {}

    /**
     * Arguments are positional: the path fills {0} and the query parameters fill {1}, so passing
     * them in the other order swaps them in the text.
     */
    public static String authenticateDebug(final String fusionRtspPath, final String queryParams) {
        return MessageFormat.format(Messages.getString("fusion.rtsp.path.params.authenticate.info"),
            fusionRtspPath, queryParams);
    }

    public static String missingAuth() {
        // Returned without MessageFormat, so quotes or braces in this text are not processed.
        return Messages.getString("fusion.rtsp.proxy.auth.missing.info");
    }

    public static String invalidRtsp(final String fusionRtspPath) {
        return MessageFormat.format(Messages.getString("fusion.rtsp.path.invalid"), fusionRtspPath);
    }

    /**
     * The name, UUID and path fill {0}, {1} and {2} in that order.
     */
    public static String invalidOrchidId(final String orchidName, final String orchidUuid, final String fusionRtspPath) {
        return MessageFormat.format(Messages.getString("fusion.rtsp.path.invalid.orchid.id"), orchidName, orchidUuid,
            fusionRtspPath);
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

    /**
     * The original path fills {0} and its translated form fills {1}.
     */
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
