/*
 * Builds and starts an Undertow server for static web files, two WebSocket endpoints and a servlet
 * deployment, all behind a shared response-compression layer. start calls configure, which adds
 * thread counts and one HTTP or HTTPS listener to the builder from configureServlets. That
 * builder's handler tree routes by path prefix to a redirect, a CORS-enabled OpenAPI file handler,
 * the static HTML handler, the injected services' WebSocket callbacks, or the servlet deployment.
 * Forwarded headers can be honoured for SAML login only.
 */
package com.melsalor.fusion;

import com.melsalor.fusion.endpoints.sockets.IWebSocketClientConnectionService;
import com.melsalor.fusion.endpoints.sockets.IWebSocketProxyService;
import com.melsalor.fusion.library.transport.MediaType;

import io.undertow.Handlers;
import io.undertow.Undertow;
import io.undertow.attribute.ResponseHeaderAttribute;
import io.undertow.predicate.Predicate;
import io.undertow.predicate.Predicates;
import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.server.handlers.BlockingHandler;
import io.undertow.server.handlers.DisableCacheHandler;
import io.undertow.server.handlers.ForwardedHandler;
import io.undertow.server.handlers.encoding.ContentEncodingRepository;
import io.undertow.server.handlers.encoding.DeflateEncodingProvider;
import io.undertow.server.handlers.encoding.EncodingHandler;
import io.undertow.server.handlers.encoding.GzipEncodingProvider;
import io.undertow.server.handlers.resource.FileResourceManager;
import io.undertow.servlet.Servlets;
import io.undertow.servlet.api.DeploymentManager;
import io.undertow.util.Headers;
import io.undertow.util.HttpString;
import io.undertow.util.MimeMappings;

import jakarta.servlet.ServletException;

import java.io.File;
import java.security.Security;
import java.text.MessageFormat;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultWebServer implements WebServer {

    private static final Logger logger = LoggerFactory.getLogger(DefaultWebServer.class);

    /**
     * Response Content-Types that skip compression; the predicates below match when the header
     * contains any of these strings.
     */
    private static final String[] BINARY_MIME_TYPES = {
            MediaType.APPLICATION_ZIP.getMimeType(),
            MediaType.VIDEO_MATROSKA.getMimeType(),
            MediaType.VIDEO_QUICKTIME.getMimeType(),
            MediaType.VIDEO_MP4.getMimeType(),
            MediaType.IMAGE_JPEG.getMimeType()};

    /**
     * Only requests whose full path starts with this prefix may honour forwarded headers.
     */
    private static final String SAML_LOGIN_PATH_PREFIX = "/service/sessions/login/saml";

    private final DeploymentInfoFactory deploymentInfoFactory;
    private final IWebSocketClientConnectionService webSocketClientConnectionService;
    private final IWebSocketProxyService webSocketProxyService;

    DefaultWebServer(
            final DeploymentInfoFactory deploymentInfoFactory,
            final IWebSocketClientConnectionService webSocketClientConnectionService,
            final IWebSocketProxyService webSocketProxyService
    ) {
        this.deploymentInfoFactory = deploymentInfoFactory;
        this.webSocketClientConnectionService = webSocketClientConnectionService;
        this.webSocketProxyService = webSocketProxyService;
    }

    @Override
    public void start(final Params params) {
        // The server is built and its listener bound here; the log reports https only when SSL
        // files were supplied.
        configure(params).build().start();
        logger.info(MessageStrings.startServer(params.sslFiles.isPresent() ? "https" : "http", params.host, Integer.toString(params.port)));
    }

    private Undertow.Builder configure(final Params params) {
        // configureServlets deploys and starts the servlet deployment before any listener exists,
        // so a ServletException surfaces before the server starts.
        Undertow.Builder uBuilder = configureServlets(params).setIoThreads(params.ioThreads).setWorkerThreads(params.workerThreads);
        if (params.sslFiles.isPresent()) {
            // The following line is required to use the BouncyCastle provider.
            Security.addProvider(new BouncyCastleProvider());
            // Host and port are shared by both branches, so exactly one listener is added.
            uBuilder.addHttpsListener(params.port, params.host, WebServer.Helper.createSSLContext(params.sslFiles.get()));
        } else {
            uBuilder.addHttpListener(params.port, params.host);
        }
        return uBuilder;
    }

    private Undertow.Builder configureServlets(final Params params) {

        Undertow.Builder builder = Undertow
                .builder();

        // Root path 'service' gives context path /service; deploy must run before start, whose
        // returned handler dispatches into the servlets.
        final DeploymentManager serviceDeploymentManager = Servlets.defaultContainer().addDeployment(deploymentInfoFactory.build("service"));
        serviceDeploymentManager.deploy();

        logger.debug(MessageStrings.webConfig());

        try {

            final HttpHandler serviceDispatchHandler = buildServiceDispatchHandler(serviceDeploymentManager.start(), params.trustForwardedHeaders);

            // When a client accepts both encodings gzip wins, its priority 100 beating deflate's
            // 50, and either is skipped for the binary types above. Prefix routing picks the
            // longest registered prefix, so /service/events and /service/orchid-proxy-ws reach
            // their WebSocket handlers rather than /service, '/' catches anything else, and
            // registration order does not matter.
            final EncodingHandler rootHandler =
                    new EncodingHandler(new ContentEncodingRepository()
                            .addEncodingHandler(
                                    "gzip",
                                    new GzipEncodingProvider(),
                                    100,
                                    Predicates.not(
                                            Predicates.contains(new ResponseHeaderAttribute(Headers.CONTENT_TYPE), BINARY_MIME_TYPES)))
                            .addEncodingHandler(
                                    "deflate",
                                    new DeflateEncodingProvider(),
                                    50,
                                    Predicates.not(
                                            Predicates.contains(new ResponseHeaderAttribute(Headers.CONTENT_TYPE), BINARY_MIME_TYPES))))
                            .setNext(Handlers
                                    .path()
                                    .addPrefixPath(
                                            "/api/",
                                            Handlers.redirect("/#!/api"))
                                    .addPrefixPath(
                                            "/openapi-spec",
                                            getCorsFilterHandler(params.htmlDirPath))
                                    .addPrefixPath(
                                            "/",
                                            getConditionalNoCacheHandlerForRootAndIndex(params.htmlDirPath))
                                    .addPrefixPath(
                                            "/service/events",
                                            Handlers.websocket(webSocketClientConnectionService.getWebSocketConnectionCallback()))
                                    .addPrefixPath(
                                            "/service/orchid-proxy-ws",
                                            new BlockingHandler(Handlers.websocket(webSocketProxyService.getWebSocketConnectionCallback())))
                                    .addPrefixPath(
                                            "/service",
                                            serviceDispatchHandler));

            // The proxy WebSocket route is wrapped in BlockingHandler, which moves the upgrade
            // request to a worker thread where blocking calls are allowed.
            builder.setHandler(rootHandler);

        } catch (ServletException ex) {
            // A deployment start failure is rethrown as the server's own exception, with host and
            // port in its message.
            throw new WebServer.WebServerException(MessageStrings.serverFailed(params.host, Integer.toString(params.port)), ex);
        }

        return builder;
    }

    /**
     * Build a servlet dispatch handler and conditionally add forwarded header handling only for SAML login.
     */
    private HttpHandler buildServiceDispatchHandler(final HttpHandler serviceHandler, final boolean trustForwardedHeaders) {
        // Without trust every service request uses the plain handler, so forwarded headers are
        // ignored.
        if (!trustForwardedHeaders) {
            return serviceHandler;
        }

        // ForwardedHandler applies the Forwarded header and proxyPeerAddress the X-Forwarded-*
        // headers, updating the client address, scheme and host the servlets see.
        final HttpHandler forwardedAwareServiceHandler = Handlers.proxyPeerAddress(new ForwardedHandler(serviceHandler));

        // Tests the full request path, which prefix routing leaves unchanged, so
        // /service/sessions/login/saml/acs is selected while /service/sessions/login is not.
        final Predicate isSamlLoginPath = exchange -> exchange.getRequestPath().startsWith(SAML_LOGIN_PATH_PREFIX);

        logger.info(MessageStrings.trustingForwardedHeaders());

        return Handlers.predicate(isSamlLoginPath, forwardedAwareServiceHandler, serviceHandler);
    }

    /**
     * Serves the openapi-spec subfolder, then allows any origin; the resource manager is built,
     * and its directory logged, on each request.
     */
    private HttpHandler getCorsFilterHandler(final String htmlDirPath) {
        return new HttpHandler() {

            @Override
            public void handleRequest(final HttpServerExchange exchange) throws Exception {
                Handlers.resource(getHTMLResourceManager(htmlDirPath + "/openapi-spec")).handleRequest(exchange);
                exchange.getResponseHeaders().put(new HttpString("Access-Control-Allow-Origin"), "*");
            }
        };
    }

    /**
     * Adds UTF-8 charsets for text types on top of the default MIME table and serves index.html
     * for directory requests. Only '/' and '/index.html' get cache-disabling headers, so the entry
     * page is refetched while other files cache normally.
     */
    private HttpHandler getConditionalNoCacheHandlerForRootAndIndex(final String htmlDirPath) {
        final HttpHandler resourceHandler =
                Handlers.resource(getHTMLResourceManager(htmlDirPath)).setMimeMappings(
                        MimeMappings.builder(true)
                                .addMapping("txt", "text/plain; charset=utf-8")
                                .addMapping("html", "text/html; charset=utf-8")
                                .addMapping("css", "text/css; charset=utf-8")
                                .addMapping("xml", "text/xml; charset=utf-8")
                                .build())
                        .addWelcomeFiles("index.html");

        final Predicate pathPredicate = exchange -> {
            final String requestPath = exchange.getRequestPath();
            return "/".equals(requestPath) || "/index.html".equals(requestPath);
        };

        return Handlers.predicate(
                pathPredicate,
                new DisableCacheHandler(resourceHandler),
                resourceHandler
        );
    }

    private FileResourceManager getHTMLResourceManager(final String htmlDirPath) {
        // The helper validates the directory path before the file manager is built over it.
        final File htmlDir = WebServer.Helper.validateHTMLDirPath(htmlDirPath);
        logger.info(MessageStrings.webDir(htmlDir.getAbsolutePath()));
        return new FileResourceManager(htmlDir);
    }


    static final class MessageStrings {

        private MessageStrings() {
        }

        public static String startServer(final String ssl, final String host, final String port) {
            return MessageFormat.format(Messages.getString("server.started.info"), ssl, host, port);
        }

        public static String serverFailed(final String host, final String port) {
            return MessageFormat.format(Messages.getString("server.proxy.start.failed"), host, port);
        }

        public static String webDir(final String absolutePath) {
            return MessageFormat.format(Messages.getString("server.directory.info"), absolutePath);
        }

        public static String webConfig() {
            return Messages.getString("server.proxy.server.info");
        }

        public static String trustingForwardedHeaders() {
            return Messages.getString("server.forwarded.headers.trusted");
        }


    }

}
