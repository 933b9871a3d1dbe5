/*
 * Prototype-scoped FusionAuth for servlet requests, passing AuthService a Chain of credential
 * finders built from HttpRequestCredentialsFinder.
 */
package com.melsalor.fusion.utility.authentication;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class HttpFusionAuth extends FusionAuth<HttpServletRequest> {

    HttpFusionAuth(final AuthService authService, final HttpRequestCredentialsFinder credentialsFinder) {
        // The finders are listed as basic auth, then session id from header, query and cookie,
        // then JWT from header and query; reordering changes each one's position in the Chain.
        super(authService, Chain.build(
                credentialsFinder::getBasicAuthCredentials,
                credentialsFinder::getSessionIdFromAuthHeader,
                credentialsFinder::getSessionIdFromQueryParameters,
                credentialsFinder::getSessionIdFromCookie,
                credentialsFinder::getJwtFromAuthHeader,
                credentialsFinder::getJwtFromQueryParameters));

    }

}
