/*
 * Checks the string functions of OrchidProxyHelper without a server. They parse HTTP, WebSocket
 * and RTSP proxy paths into an Orchid UUID and the path left over, and build the Orchid WebSocket
 * URL. They also strip credential parameters from a query string and map an RTSP scheme to a proxy
 * transport.
 */
package com.melsalor.fusion.orchid.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class OrchidProxyHelperTest {
    private static final String ID = "0e5a5b8e-3c1d-4c4e-9d7a-1b2c3d4e5f60";

    @Test
    void httpProxyPathsNameTheOrchidThenItsPath() {
        // An HTTP proxy path is a slash, the Orchid's UUID, then the Orchid path, which must not
        // be empty.
        assertTrue(OrchidProxyHelper.isValidHttpProxyPath("/" + ID + "/service/cameras/1"));
        assertEquals(UUID.fromString(ID), OrchidProxyHelper.getOrchidFromHttpProxyPath("/" + ID + "/service/cameras/1"));
        assertEquals("/service/cameras/1", OrchidProxyHelper.getOrchidPathFromHttpProxyPath("/" + ID + "/service/cameras/1"));
        assertFalse(OrchidProxyHelper.isValidHttpProxyPath("/" + ID));
        assertFalse(OrchidProxyHelper.isValidHttpProxyPath("/not-a-uuid/service/cameras"));
        // The validity check answers false for null, while extracting the path from a malformed
        // one throws IllegalArgumentException instead.
        assertFalse(OrchidProxyHelper.isValidHttpProxyPath(null));
        assertThrows(IllegalArgumentException.class, () -> OrchidProxyHelper.getOrchidPathFromHttpProxyPath("/x/service"));
    }

    @Test
    void websocketPathsBecomeWsOrWssUrlsBelowTheOrchidUri() {
        final String path = "/service/orchid-proxy-ws/" + ID + "/service/live?stream=2";
        // Only paths under the orchid-proxy-ws prefix count as WebSocket proxy paths; the HTTP
        // proxy prefix is rejected.
        assertTrue(OrchidProxyHelper.isValidWebSocketProxyPath(path));
        assertFalse(OrchidProxyHelper.isValidWebSocketProxyPath("/service/orchid-proxy/" + ID + "/service/live"));
        assertEquals(UUID.fromString(ID), OrchidProxyHelper.getOrchidFromWebSocketProxyPath(path));
        assertEquals("ws://10.0.0.5:8080/service/live?stream=2",
            OrchidProxyHelper.getOrchidWebSocketPath(UUID.fromString(ID), "http://10.0.0.5:8080", path));
        assertEquals("wss://nvr.example/base/service/live?stream=2",
            OrchidProxyHelper.getOrchidWebSocketPath(UUID.fromString(ID), "https://nvr.example/base/", path));
    }

    @Test
    void credentialsAreDroppedFromTheQueryAndTheRestKeptAsItWas() {
        // fsid, jwt and sid are removed; the other pairs keep their order and their
        // percent-encoding exactly as sent.
        assertEquals("a=1&b=%20x", OrchidProxyHelper.cleanProxyRequestQueryString("fsid=s&a=1&jwt=t&b=%20x&sid=o"));
        // Names are compared after percent-decoding, so f%73id counts as fsid and is dropped,
        // while fsidx is a different name and stays.
        assertEquals("fsidx=1", OrchidProxyHelper.cleanProxyRequestQueryString("f%73id=s&fsidx=1"));
        // When nothing is left after removal, including empty pieces and a bare sid, the result is
        // null rather than an empty string; null input also gives null.
        assertNull(OrchidProxyHelper.cleanProxyRequestQueryString("jwt=t&&sid"));
        assertNull(OrchidProxyHelper.cleanProxyRequestQueryString(null));
    }

    @Test
    void rtspPathsNameTheOrchidAndAnOptionalPath() {
        // An RTSP proxy path must start with /orchid/ and the UUID. What follows is the Orchid
        // path, or an empty string when nothing follows; without the prefix,
        // IllegalArgumentException is thrown.
        assertEquals(UUID.fromString(ID), OrchidProxyHelper.getOrchidFromRtspPath("/orchid/" + ID + "/stream/2"));
        assertEquals("/stream/2", OrchidProxyHelper.getOrchidPathFromRtspProxyPath("/orchid/" + ID + "/stream/2"));
        assertEquals("", OrchidProxyHelper.getOrchidPathFromRtspProxyPath("/orchid/" + ID));
        assertThrows(IllegalArgumentException.class, () -> OrchidProxyHelper.getOrchidFromRtspPath("/" + ID + "/stream/2"));
    }

    @Test
    void theRtspProtocolFollowsTheProxyTransportAndKeepsTls() {
        // tcp appends t to the scheme (rtsp to rtspt, rtsps to rtspst), and udp strips it again
        // (rtspst to rtsps). http turns rtsps into rtsph, and any other transport leaves the
        // scheme unchanged.
        assertEquals("rtspt", OrchidProxyHelper.translateRtspProtocol("rtsp", "tcp"));
        assertEquals("rtspst", OrchidProxyHelper.translateRtspProtocol("rtsps", "tcp"));
        assertEquals("rtsps", OrchidProxyHelper.translateRtspProtocol("rtspst", "udp"));
        assertEquals("rtsp", OrchidProxyHelper.translateRtspProtocol("rtsp", "udp"));
        assertEquals("rtsph", OrchidProxyHelper.translateRtspProtocol("rtsps", "http"));
        assertEquals("rtsps", OrchidProxyHelper.translateRtspProtocol("rtsps", "other"));
    }
}
