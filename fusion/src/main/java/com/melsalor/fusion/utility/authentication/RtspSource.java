/*
 * Describes where RTSP credentials came from: a fixed source id plus a localized info string built
 * from the credential location's display value and the RTSP path.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;

import java.text.MessageFormat;

public class RtspSource implements Credentials.Source {
    private final Credentials.Location location;
    private final String rtspPath;

    public RtspSource(final Credentials.Location location, final String rtspPath) {
        this.location = location;
        this.rtspPath = rtspPath;
    }

    /**
     * Shortcut for credentials carried in the authentication header.
     */
    public static RtspSource fromAuthHeader(final String rtspPath) {
        return new RtspSource(Credentials.Location.AUTHENTICATION_HEADER, rtspPath);
    }

    @Override
    public String getId() {
        return "RTSP";
    }

    @Override
    public String getInfo() {
        return MessageStrings.rtspSourceInfo(location, rtspPath);
    }

    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String rtspSourceInfo(final Credentials.Location location, final String path) {
            // The message template's first placeholder gets the location display value, and the
            // second gets the path.
            return MessageFormat.format(Messages.getString("rtsp.source.info"), location.getDisplayValue(), path);
        }
    }
}
