/*
 * Manages at most one embedded RTSP proxy server that is tracked by this component. A caller gets
 * a ServerStarter from getServerStarter, sets options fluently and passes it to start. start
 * validates protocol, port, SSL files and RTP range, probes the port by briefly binding it, logs
 * native environment variables, then builds the configuration and a Fusion_Rtsp_Server wired to a
 * new OrchidRtspProxyAuth. stop deletes that server and clears the wrapper so start may run again.
 * The wrapper field is the shared state: stop, isRunning and the final publishing step of start
 * touch it under fusionRtspServerLock.
 */
package com.melsalor.fusion.orchid.proxy.rtsp;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.utility.authentication.AuthService;

import ipc.sven.rtsp.Fusion_Rtsp_Server;
import ipc.sven.rtsp.Rtsp_Server_Configuration_Primitive;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class OrchidRtspProxyServer {
    private final static Logger logger = LoggerFactory.getLogger(OrchidRtspProxyServer.class);

    /**
     * start accepts only the first four names, compared ignoring case; RTSPH_PROTOCOL is not among
     * them.
     */
    public final static String RTSP_PROTOCOL   = "rtsp";
    public final static String RTSPS_PROTOCOL  = "rtsps";
    public final static String RTSPT_PROTOCOL  = "rtspt";
    public final static String RTSPST_PROTOCOL = "rtspst";
    public final static String RTSPH_PROTOCOL  = "rtsph";

    private final IOrchidRepository orchidRepository;
    private final ISessionIdService sessionIdService;
    private final AuthService authService;

    /**
     * Holds the configuration, auth object, native server and starter of the one running instance,
     * so stop and the getters can reach them together.
     */
    private class FusionRtspServerWrapper {
        private Rtsp_Server_Configuration_Primitive rtspServerConfigurationPrimitive;
        private OrchidRtspProxyAuth orchidRtspProxyAuth;
        private Fusion_Rtsp_Server fusionRtspServer;
        private ServerStarter serverStarter;
    }

    private final Object fusionRtspServerLock = new Object();
    private FusionRtspServerWrapper fusionRtspServerWrapper;

    /**
     * The three dependencies are handed to each OrchidRtspProxyAuth that start creates.
     */
    OrchidRtspProxyServer(final IOrchidRepository orchidRepository, final ISessionIdService sessionIdService,
                          final AuthService authService) {
        this.orchidRepository = orchidRepository;
        this.sessionIdService = sessionIdService;
        this.authService = authService;
    }

    /**
     * GIO_MODULE_DIR and GST_PLUGIN_PATH are the GLib and GStreamer module lookup variables. The
     * TLS bundle variable is checked only when os.name starts with "windows", ignoring case.
     */
    private static void logEnvironmentVariables() {
        logEnvironmentVariable("GIO_MODULE_DIR", "expected: <pathToFusion>/lib/rtsp-proxy/lib/gio/modules");
        logEnvironmentVariable("GST_PLUGIN_PATH", "expected: <pathToFusion>/lib/rtsp-proxy/lib/gstreamer-1.0");
        if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
            logEnvironmentVariable("IPC_TLS_DATABASE", "expected: <pathToFusion>/lib/rtsp-proxy/ca-certs/ca-bundle.crt");
        }
        logEnvironmentVariable("PATH", "should contain: <pathToFusion>/lib/rtsp-proxy/lib");
    }

    /**
     * A missing or empty variable is logged as an error but does not stop startup.
     */
    private static void logEnvironmentVariable(final String varName, final String hint) {
        String value = System.getenv(varName);
        String message = MessageStrings.environmentVariable(varName, value, hint);
        if (value == null || value.isEmpty()) {
            logger.error(message);
        } else {
            logger.info(message);
        }
    }

    /**
     * A non-static inner class, so it is obtained through getServerStarter on a server instance.
     * Only protocol and port are required by start; every other unset option leaves the native
     * configuration at its own default.
     */
    public class ServerStarter {
        /**
         * Sentinel for "not supplied"; passing -1 to any int setter is the same as never calling
         * it.
         */
        private static final int NOT_SET = -1;

        private String protocol;
        private String proxyTransportProtocol;
        private int port = NOT_SET;
        private String sslPemFileLocation;
        private String sslKeyFileLocation;
        private int sessionCleanupPeriod = NOT_SET;
        private int serverBacklog = NOT_SET;
        private int maxThreads = NOT_SET;
        private int maxSessions = NOT_SET;
        private int rtpPortRangeMin = NOT_SET;
        private int rtpPortRangeMax = NOT_SET;

        public ServerStarter setProtocol(final String protocol) {
            this.protocol = protocol;
            return this;
        }

        public ServerStarter setProxyTransportProtocol(final String proxyTransportProtocol) {
            this.proxyTransportProtocol = proxyTransportProtocol;
            return this;
        }

        public ServerStarter setPort(final int port) {
            this.port = port;
            return this;
        }

        public ServerStarter setSslPemFileLocation(final String sslPemFileLocation) {
            this.sslPemFileLocation = sslPemFileLocation;
            return this;
        }

        public ServerStarter setSslKeyFileLocation(final String sslKeyFileLocation) {
            this.sslKeyFileLocation = sslKeyFileLocation;
            return this;
        }

        public ServerStarter setSessionCleanupPeriod(final int sessionCleanupPeriod) {
            this.sessionCleanupPeriod = sessionCleanupPeriod;
            return this;
        }

        public ServerStarter setServerBacklog(final int serverBacklog) {
            this.serverBacklog = serverBacklog;
            return this;
        }

        public ServerStarter setMaxThreads(final int maxThreads) {
            this.maxThreads = maxThreads;
            return this;
        }

        public ServerStarter setMaxSessions(final int maxSessions) {
            this.maxSessions = maxSessions;
            return this;
        }

        public ServerStarter setRtpPortRangeMin(final int rtpPortRangeMin) {
            this.rtpPortRangeMin = rtpPortRangeMin;
            return this;
        }

        public ServerStarter setRtpPortRangeMax(final int rtpPortRangeMax) {
            this.rtpPortRangeMax = rtpPortRangeMax;
            return this;
        }
    }

    /**
     * Every check throws a RuntimeException before any server object exists, so a failed start
     * leaves the component stopped. A null protocol fails the protocol check, because
     * equalsIgnoreCase(null) returns false.
     */
    public void start(final ServerStarter starter) {
        if (fusionRtspServerWrapper != null) {
            throw new RuntimeException(MessageStrings.rtspAlreadyRunning());
        }

        if (!RTSP_PROTOCOL.equalsIgnoreCase(starter.protocol) && !RTSPS_PROTOCOL.equalsIgnoreCase(starter.protocol) &&
            !RTSPT_PROTOCOL.equalsIgnoreCase(starter.protocol) && !RTSPST_PROTOCOL.equalsIgnoreCase(starter.protocol)) {
            throw new RuntimeException(MessageStrings.invalidListeningProtocol(starter.protocol));
        }

        // Only -1 is rejected here; any other value goes to ServerSocket, which throws an uncaught
        // IllegalArgumentException outside 0 to 65535.
        if (ServerStarter.NOT_SET == starter.port) {
            throw new RuntimeException(MessageStrings.invalidListeningPort(Integer.toString(starter.port)));
        }

        // Binds and immediately closes a socket so an occupied port fails early with a specific
        // message. BindException must be caught before IOException because it is a subclass. Close
        // errors are ignored.
        ServerSocket ss = null;
        try {
            ss = new ServerSocket(starter.port);
        } catch (BindException e) {
            throw new RuntimeException(MessageStrings.listeningPortInUse(Integer.toString(starter.port)), e);
        } catch (IOException e) {
            throw new RuntimeException(MessageStrings.listeningPortClosed(Integer.toString(starter.port)), e);
        } finally {
            if (ss != null) {
                try {
                    ss.close();
                } catch (IOException ex) {}
            }
        }

        logger.info(MessageStrings.rtspStarting(starter.protocol, Integer.toString(starter.port)));
        logEnvironmentVariables();

        FusionRtspServerWrapper wrapper = new FusionRtspServerWrapper();
        wrapper.serverStarter = starter;
        wrapper.rtspServerConfigurationPrimitive = new Rtsp_Server_Configuration_Primitive();
        wrapper.rtspServerConfigurationPrimitive.setService(Integer.toString(starter.port));

        // when using SSL both the pem and the key file must be supplied
        if (starter.protocol.equalsIgnoreCase(RTSPS_PROTOCOL) || starter.protocol.equalsIgnoreCase(RTSPST_PROTOCOL)) {
            logger.info(MessageStrings.pemLocation(starter.sslPemFileLocation));
            if (starter.sslPemFileLocation == null || starter.sslPemFileLocation.isEmpty()) {
                throw new RuntimeException(MessageStrings.pemNotSet());
            }
            wrapper.rtspServerConfigurationPrimitive.setCert_file_str(starter.sslPemFileLocation);

            logger.info(MessageStrings.keyLocation(starter.sslKeyFileLocation));
            if (starter.sslKeyFileLocation == null || starter.sslKeyFileLocation.isEmpty()) {
                throw new RuntimeException(MessageStrings.keyNotSet());
            }
            wrapper.rtspServerConfigurationPrimitive.setKey_file_str(starter.sslKeyFileLocation);
        }

        // Optional tuning values are applied only when supplied.
        if (ServerStarter.NOT_SET != starter.sessionCleanupPeriod) {
            wrapper.rtspServerConfigurationPrimitive.setSession_cleanup_period(starter.sessionCleanupPeriod);
        }

        if (ServerStarter.NOT_SET != starter.serverBacklog) {
            wrapper.rtspServerConfigurationPrimitive.setServer_backlog(starter.serverBacklog);
        }

        if (ServerStarter.NOT_SET != starter.maxThreads) {
            wrapper.rtspServerConfigurationPrimitive.setMax_threads(starter.maxThreads);
        }

        if (ServerStarter.NOT_SET != starter.maxSessions) {
            wrapper.rtspServerConfigurationPrimitive.setMax_sessions(starter.maxSessions);
        }

        // The RTP range is all-or-nothing: min 5000 with max unset throws maxPortNotSet, and max
        // alone throws minPortNotSet. The order of min and max is not compared.
        if (ServerStarter.NOT_SET != starter.rtpPortRangeMin) {
            if (ServerStarter.NOT_SET == starter.rtpPortRangeMax) {
                throw new RuntimeException(MessageStrings.maxPortNotSet());
            }

            wrapper.rtspServerConfigurationPrimitive.setRtp_port_range_min(starter.rtpPortRangeMin);
            wrapper.rtspServerConfigurationPrimitive.setRtp_port_range_max(starter.rtpPortRangeMax);
        } else if (ServerStarter.NOT_SET != starter.rtpPortRangeMax) {
            throw new RuntimeException(MessageStrings.minPortNotSet());
        }

        // A fresh auth object is created for each start. The wrapper is published only after the
        // native server is constructed, so isRunning turns true only once the server exists.
        synchronized (fusionRtspServerLock) {
            wrapper.orchidRtspProxyAuth = new OrchidRtspProxyAuth(sessionIdService, orchidRepository, starter.proxyTransportProtocol, authService);
            wrapper.fusionRtspServer = new Fusion_Rtsp_Server(wrapper.orchidRtspProxyAuth, wrapper.rtspServerConfigurationPrimitive);

            fusionRtspServerWrapper = wrapper;
        }

        logger.info(MessageStrings.rtspRunning(starter.protocol, Integer.toString(starter.port)));
    }

    /**
     * Returns a new, unset starter on each call; nothing is stored until start.
     */
    public ServerStarter getServerStarter() {
        return new ServerStarter();
    }

    /**
     * Repeated calls are harmless: after the first call the wrapper is null and only the "already
     * stopped" message is logged.
     */
    public void stop() {
        synchronized (fusionRtspServerLock) {
            if (fusionRtspServerWrapper != null) {
                logger.info(MessageStrings.rtspStopping());
                fusionRtspServerWrapper.fusionRtspServer.delete();
                fusionRtspServerWrapper = null;
                logger.info(MessageStrings.rtspStopped());
            } else {
                logger.info(MessageStrings.rtspAlreadyStopped());
            }
        }
    }

    public boolean isRunning() {
        synchronized (fusionRtspServerLock) {
            return fusionRtspServerWrapper != null;
        }
    }

    /**
     * Reads the wrapper without the lock or a null check, so call this only while running;
     * otherwise it throws NullPointerException. getPort has the same rule.
     */
    public String getProtocol() {
        return fusionRtspServerWrapper.serverStarter.protocol;
    }

    public int getPort() {
        return fusionRtspServerWrapper.serverStarter.port;
    }

    /**
     * Formats the server's log and error messages from Messages keys, filling numbered
     * placeholders with the protocol, port or path passed in.
     */
    final static class MessageStrings {
        private MessageStrings() {}

        public static String environmentVariable(final String varName, final String value, final String hint) {
            return MessageFormat.format(Messages.getString("rtsp.environmental.variable.info"), varName, value, hint);
        }

        public static String rtspAlreadyRunning() {
            return Messages.getString("rtsp.proxy.already.running");
        }

        public static String invalidListeningProtocol(final String protocol) {
            return MessageFormat.format(Messages.getString("rtsp.protocol.invalid"), protocol);
        }

        public static String invalidListeningPort(final String port) {
            return MessageFormat.format(Messages.getString("rtsp.port.invalid"), port);
        }
        
        public static String listeningPortInUse(final String port) {
            return MessageFormat.format(Messages.getString("rtsp.port.already.in.use"), port);
        }

        public static String listeningPortClosed(final String port) {
            return MessageFormat.format(Messages.getString("rtsp.port.cannot.open"), port);
        }

        public static String rtspStarting(final String protocol, final String port) {
            return MessageFormat.format(Messages.getString("rtsp.start.info"), protocol, port);
        }

        public static String pemNotSet() {
            return Messages.getString("rtsp.ssl.pem.missing");
        }

        public static String keyNotSet() {
            return Messages.getString("rtsp.ssl.key.missing");
        }

        public static String pemLocation(final String sslPemFileLocation) {
            return MessageFormat.format(Messages.getString("rtsp.ssl.pem.location"), sslPemFileLocation);
        }

        public static String keyLocation(final String sslKeyFileLocation) {
            return MessageFormat.format(Messages.getString("rtsp.ssl.key.location"), sslKeyFileLocation);
        }

        public static String maxPortNotSet() {
            return Messages.getString("rtsp.max.port.missing");
        }

        public static String minPortNotSet() {
            return Messages.getString("rtsp.min.port.missing");
        }

        public static String rtspRunning(final String protocol, final String port) {
            return MessageFormat.format(Messages.getString("rtsp.running.info"), protocol, port);
        }

        public static String rtspStopping() {
            return Messages.getString("rtsp.stopping.info");
        }

        public static String rtspStopped() {
            return Messages.getString("rtsp.stopped.info");
        }

        public static String rtspAlreadyStopped() {
            return Messages.getString("rtsp.already.stopped.info");
        }
    }
}
