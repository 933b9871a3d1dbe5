/*
 * Boots the application. production builds and refreshes a Spring web context, runs the framework
 * initializer, takes the needed services from that context and wraps them in a Server, and
 * getInstance caches that single Server. main either hands command-line arguments to
 * CommandLineInterpreter with console logging detached, or starts the server. start brings up the
 * web server, Orchid poller, RTSP proxy, session cleaner, notification service, clock watcher and
 * layout cleaner in that order, each through Safely, which turns a failure into a
 * ServerAbortException carrying a localized message. main catches that exception, prints and logs
 * it, and exits with ERROR.
 */
package com.melsalor.fusion;

import static com.melsalor.fusion.Messages.getString;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.ConsoleAppender;

import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.endpoints.sockets.IWebSocketClientConnectionService;
import com.melsalor.fusion.endpoints.sockets.IWebSocketProxyService;
import com.melsalor.fusion.initialization.FusionInitializer;
import com.melsalor.fusion.layout.LayoutCleanerService;
import com.melsalor.fusion.notifications.NotificationService;
import com.melsalor.fusion.orchid.proxy.rtsp.OrchidRtspProxyServer;
import com.melsalor.fusion.session.SessionCleanerService;
import com.melsalor.fusion.spring.config.SpringConfig;
import com.melsalor.fusion.utility.OrchidPoller;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

public class Server {
    /**
     * Process exit status passed to System.exit when startup or command handling throws.
     */
    public static final int ERROR = 1;
    private static final Logger LOGGER = LoggerFactory.getLogger(Server.class);
    /**
     * volatile is required by the double-checked locking in getInstance, so that a thread reading
     * a non-null value also sees a fully constructed Server.
     */
    private static volatile Server INSTANCE = null;
    private final WebServer defaultServer;
    private final OrchidPoller orchidPoller;
    private final ClockWatcher clockWatcher;
    private final NotificationService notificationService;
    private final SessionCleanerService sessionCleanerService;
    private final LayoutCleanerService layoutCleanerService;
    private final PropertiesProvider propertiesProvider;
    private final OrchidRtspProxyServer orchidRtspProxyServer;

    /**
     * Only stores its collaborators; nothing runs until start is called.
     */
    public Server(final WebServer webServer, final OrchidPoller orchidPoller,
                  final SessionCleanerService sessionCleanerService,
                  final NotificationService notificationService,
                  final ClockWatcher clockWatcher,
                  final LayoutCleanerService layoutCleanerService,
                  final PropertiesProvider propertiesProvider,
                  final OrchidRtspProxyServer orchidRtspProxyServer) {
        this.defaultServer = webServer;
        this.orchidPoller = orchidPoller;
        this.sessionCleanerService = sessionCleanerService;
        this.notificationService = notificationService;
        this.clockWatcher = clockWatcher;
        this.layoutCleanerService = layoutCleanerService;
        this.propertiesProvider = propertiesProvider;
        this.orchidRtspProxyServer = orchidRtspProxyServer;
    }

    /**
     * getBean throws when the context has no matching bean or more than one, and that exception
     * propagates out, so startup aborts before any Server exists.
     */
    public static Server production() {
        WebApplicationContext webAppContext = initializeSpringFramework();
        //it is now safe to initialize the rest of the framework
        FusionInitializer.initialize(webAppContext);
        PropertiesProvider propertiesProvider = webAppContext.getBean(PropertiesProvider.class);
        IWebSocketClientConnectionService webSocketClientConnectionService =
            webAppContext.getBean(IWebSocketClientConnectionService.class);
        IWebSocketProxyService webSocketProxyService = webAppContext.getBean(IWebSocketProxyService.class);
        return new Server(new DefaultWebServer(
            new DeploymentInfoFactory(webAppContext),
            webSocketClientConnectionService,
            webSocketProxyService),
            webAppContext.getBean(OrchidPoller.class),
            webAppContext.getBean(SessionCleanerService.class),
            webAppContext.getBean(NotificationService.class),
            webAppContext.getBean(ClockWatcher.class),
            webAppContext.getBean(LayoutCleanerService.class),
            propertiesProvider,
            webAppContext.getBean(OrchidRtspProxyServer.class));
    }

    /**
     * The first check avoids locking once the instance exists, and the second, inside the lock,
     * makes sure two racing threads build only one Server. If production throws, INSTANCE stays
     * null and a later call tries again.
     */
    public static Server getInstance() {
        Server result = INSTANCE;
        if (result == null) {
            synchronized (Server.class) {
                result = INSTANCE;
                if (result == null) {
                    INSTANCE = result = production();
                }
            }
        }
        return result;
    }

    /**
     * refresh creates the configured singletons, and the shutdown hook closes the context on JVM
     * exit so that beans are destroyed in an orderly way.
     */
    public static WebApplicationContext initializeSpringFramework() {
        AnnotationConfigWebApplicationContext webAppContext = new AnnotationConfigWebApplicationContext();
        //load config
        webAppContext.register(SpringConfig.class);
        //start Spring
        webAppContext.refresh();
        // register a shutdown hook
        webAppContext.registerShutdownHook();
        return webAppContext;
    }

    @SuppressWarnings("PMD.SystemPrintln")
    public static void main(final String[] args) {
        try {
            // Any argument at all selects command-line mode, and only an empty argument array
            // starts the server.
            if (args.length > 0) {
                // Console appenders are detached before the interpreter runs, so its logging goes
                // only to the appenders that remain.
                disableConsoleLogging();
                CommandLineInterpreter.interpret(args);
            } else {
                getInstance().start();
            }
        } catch (Throwable allOtherExceptions) {
            //Output to console has been shut off for running as a service so this is the only safe place to
            //  print stack traces
            allOtherExceptions.printStackTrace();
            // Catching Throwable also covers Errors and the ServerAbortException that Safely
            // throws when a service fails to start.
            LOGGER.error(MessageStrings.serverNotStarted(Branding.FUSION_NAME), allOtherExceptions);
            System.exit(ERROR);
        }
    }

    /** This turns off the console logger when starting in headless mode (i.e. running as a service) */
    private static void disableConsoleLogging() {
        // The cast holds only when SLF4J is bound to logback; otherwise a ClassCastException ends
        // up in main's handler.
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        //this properly accesses the List in the superclass; don't let PMD's UseArrayListInsteadOfVector
        //  rule fool you
        for (ch.qos.logback.classic.Logger logger : context.getLoggerList()) {
            // Each logger holds its own appenders, so every logger is walked, and only
            // ConsoleAppender instances are detached, leaving file or other appenders working.
            for (Iterator<Appender<ILoggingEvent>> iterable = logger.iteratorForAppenders(); iterable.hasNext(); ) {
                Appender<ILoggingEvent> appender = iterable.next();
                if (appender instanceof ConsoleAppender) {
                    logger.detachAppender(appender);
                }
            }
        }
    }

    private void startWebServer() {
        // Every setting is read from properties at start time, so property changes take effect on
        // the next start.
        WebServer.Params params = new WebServer.Params();
        params.port = propertiesProvider.getListeningPort();
        params.host = propertiesProvider.getListeningHost();
        params.ioThreads = propertiesProvider.getIoThreads();
        params.workerThreads = propertiesProvider.getWorkerThreads();
        params.htmlDirPath = propertiesProvider.getHTMLDirPath();
        params.trustForwardedHeaders = propertiesProvider.getWhetherForwardedHeadersAreTrusted();
        // The comparison is exact and case-sensitive: only "https" sets sslFiles, and any other
        // value leaves params.sslFiles at the default set by Params.
        if (propertiesProvider.getListeningProtocol().equals("https")) {
            WebServer.SSLFiles sslFiles = new WebServer.SSLFiles();
            sslFiles.sslPemFilePath = propertiesProvider.getSslPemFile();
            sslFiles.sslKeyFilePath = propertiesProvider.getSslKeyFile();
            params.sslFiles = Optional.of(sslFiles);
        }
        Safely.start(
            () -> defaultServer.start(params),
            () -> MessageStrings.webServerNotStarted(params.host, Integer.toString(params.port)));
    }

    private void startOrchidPoller() {
        // The polling interval and thread count are passed straight to the poller when it starts.
        Safely.start(
            () -> orchidPoller.start(
                propertiesProvider.getOrchidPollingInterval(),
                propertiesProvider.getOrchidPollingThreads()),
            MessageStrings::pollingNotStarted);
    }

    /**
     * The RTSP proxy listens with the rtsp.* settings; its TLS files are the web server's.
     */
    private void startRtspProxyServer() {
        // getServerStarter returns a starter that the chained setters configure before it goes
        // back to start. The failure text here is a literal, not looked up through Messages.
        Safely.start(
            () -> orchidRtspProxyServer.start(orchidRtspProxyServer.getServerStarter()
                .setProtocol(propertiesProvider.getRtspListeningProtocol())
                .setPort(propertiesProvider.getRtspListeningPort())
                .setProxyTransportProtocol(propertiesProvider.getRtspProxyTransportProtocol())
                .setSslPemFileLocation(propertiesProvider.getSslPemFile())
                .setSslKeyFileLocation(propertiesProvider.getSslKeyFile())
                .setSessionCleanupPeriod(propertiesProvider.getRtspSessionCleanupPeriod())
                .setServerBacklog(propertiesProvider.getRtspServerBacklog())
                .setMaxThreads(propertiesProvider.getRtspMaxThreads())
                .setMaxSessions(propertiesProvider.getRtspMaxSessions())
                .setRtpPortRangeMin(propertiesProvider.getRtspPortRangeMin())
                .setRtpPortRangeMax(propertiesProvider.getRtspPortRangeMax())),
            () -> "Unable to start RTSP proxy server.");
    }

    private void startSessionCleaner() {
        Safely.start(sessionCleanerService::start, MessageStrings::sessionCleanerNotStarted);
    }

    private void startNotificationService() {
        Safely.start(notificationService::start, MessageStrings::notificationServiceNotStarted);
    }

    private void startClockWatcher() {
        Safely.start(clockWatcher::start, MessageStrings::clockWatcherNotStarted);
    }

    /**
     * A failure stops the sequence, because ServerAbortException propagates: later services never
     * start, and earlier ones are not stopped here.
     */
    public void start() {
        startWebServer();
        startOrchidPoller();
        startRtspProxyServer();
        startSessionCleaner();
        startNotificationService();
        startClockWatcher();
        Safely.start(layoutCleanerService::start, () -> "Unable to start layout cleaner service.");
        // Reached only after every service started without throwing.
        LOGGER.info(MessageStrings.serverStop());
    }

    /**
     * Each method looks up a key through Messages.getString, and MessageFormat fills the pattern's
     * numbered placeholders with the arguments in order.
     */
    static final class MessageStrings {
        //inhibit default constructor for this check.
        private MessageStrings() { }

        public static String notificationServiceNotStarted() {
            return getString("notification.service.start.failed");
        }

        public static String invalidServerConfig(final String serverName) {
            return MessageFormat.format(getString("server.invalid.config"), serverName);
        }

        /**
         * The port arrives as a String because MessageFormat would format an Integer with locale
         * grouping, turning 8443 into 8,443 in an English locale.
         */
        public static String webServerNotStarted(final String host, final String port) {
            return MessageFormat.format(getString("server.web.start.failed"), host, port);
        }

        public static String pollingNotStarted() {
            return getString("poller.service.start.fail");
        }

        public static String sessionCleanerNotStarted() {
            return getString("session.cleaner.start.failed");
        }

        public static String clockWatcherNotStarted() {
            return getString("clock.watcher.start.failed");
        }

        public static String serverStop() {
            return getString("stop.server");
        }

        public static String serverNotStarted(final String serverName) {
            return MessageFormat.format(getString("server.start.fail"), serverName);
        }

        public static String serverNotInitialized(final String serverName) {
            return MessageFormat.format(getString("server.not.initialized"), serverName);
        }

        public static String schedulerCreateError() {
            return getString("scheduler.create.error");
        }
    }

    /**
     * Unchecked, so it can pass out of Runnable and Callable lambdas while keeping the original
     * failure as its cause.
     */
    public static class ServerAbortException extends RuntimeException {
        public ServerAbortException(final String message, final Throwable rootCause) {
            super(message, rootCause);
        }
    }

    public static class Safely {
        private Safely() { }

        /**
         * Only Exception is caught, so Errors reach main unwrapped; the supplier is called only
         * after a failure.
         */
        public static void start(final Runnable service, final Supplier<String> message) {
            try {
                service.run();
            } catch (Exception exception) {
                throw new ServerAbortException(message.get(), exception);
            }
        }

        /**
         * Same wrapping as start, but for work that returns a value; checked exceptions from the
         * Callable are wrapped as well.
         */
        public static <T> T create(final Callable<T> create, final Supplier<String> message) {
            try {
                return create.call();
            } catch (Exception exception) {
                throw new ServerAbortException(message.get(), exception);
            }
        }
    }
}
