/*
 * Adapts the shared credential lookup of AbstractWebRequestCredentialsFinder to Undertow web
 * socket handshakes. Each source hook wraps the exchange in a WebSocketSource tagged with where
 * the credential was found. The header and parameter hooks read the exchange's request maps.
 * Prototype scope gives each injection point its own instance.
 */
package com.melsalor.fusion.utility.authentication;

import io.undertow.websockets.spi.WebSocketHttpExchange;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Extracts {@link com.melsalor.fusion.utility.authentication.Credentials} from a {@link WebSocketHttpExchange}.
 * Everything needed by a {@link com.melsalor.fusion.utility.authentication.WebSocketFusionAuth} is provided here.
 */
@Component
@Scope("prototype")
public class WebSocketCredentialsFinder extends AbstractWebRequestCredentialsFinder<WebSocketHttpExchange> {

    @Override
    protected Credentials.Source getSourceFromQuery(final WebSocketHttpExchange httpExchange) {
        return WebSocketSource.fromQuery(httpExchange);
    }

    @Override
    protected Credentials.Source getSourceFromAuthHeader(final WebSocketHttpExchange httpExchange) {
        return WebSocketSource.fromAuthHeader(httpExchange);
    }

    @Override
    protected Credentials.Source getSourceFromCookie(final WebSocketHttpExchange httpExchange) {
        return WebSocketSource.fromCookie(httpExchange);
    }

    /**
     * An absent header map or an absent header name both yield an empty list rather than null.
     */
    @Override
    protected List<String> getHeaderList(final WebSocketHttpExchange httpExchange, final String name) {
        final Map<String, List<String>> headerMap = httpExchange.getRequestHeaders();
        return headerMap != null ? headerMap.getOrDefault(name, Collections.emptyList()) : Collections.emptyList();
    }

    /**
     * Unlike getHeaderList, this returns the exchange's parameter map as it is, so a null map
     * reaches the caller.
     */
    @Override
    protected Map<String, List<String>> getRequestParameters(final WebSocketHttpExchange httpExchange) {
        return httpExchange.getRequestParameters();
    }
}
