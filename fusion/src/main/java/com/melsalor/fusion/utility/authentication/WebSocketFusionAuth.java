package com.melsalor.fusion.utility.authentication;

import io.undertow.websockets.spi.WebSocketHttpExchange;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * {@link FusionAuth} implementation for web socket requests.
 * Check authentication by checking for credentials in the following order of preference:
 * <ul>
 *     <li>Basic authentication username and password</li>
 *     <li>Session id in authentication header</li>
 *     <li>Session id as URL query parameter</li>
 *     <li>Session id cookie</li>
 * </ul>
 */
@Component
@Scope("prototype")
public class WebSocketFusionAuth extends FusionAuth<WebSocketHttpExchange> {

    public WebSocketFusionAuth(final AuthService authService, final WebSocketCredentialsFinder credentialsFinder) {
        // The order sets precedence: basic auth wins over any session id, and the cookie is
        // consulted only when the header and query give nothing.
        super(authService, Chain.build(credentialsFinder::getBasicAuthCredentials,
                                       credentialsFinder::getSessionIdFromAuthHeader,
                                       credentialsFinder::getSessionIdFromQueryParameters,
                                       credentialsFinder::getSessionIdFromCookie));
    }
}
