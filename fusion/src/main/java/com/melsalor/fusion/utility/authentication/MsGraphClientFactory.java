/*
 * Builds a Microsoft Graph client for a user who has just finished an authorization-code sign-in.
 * The tenant domain and client secret are read from properties once, in the constructor. create
 * joins them with the caller's client id, code and redirect URI into an authorization-code
 * credential. It wraps that credential in a token provider for the default Graph scope and returns
 * the built client paired with the domain.
 */
package com.melsalor.fusion.utility.authentication;

import com.azure.identity.AuthorizationCodeCredential;
import com.azure.identity.AuthorizationCodeCredentialBuilder;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.microsoft.graph.authentication.TokenCredentialAuthProvider;
import com.microsoft.graph.requests.GraphServiceClient;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope means Spring creates a new instance for each injection.
 */
@Component
@Scope("prototype")
public class MsGraphClientFactory {

    private final String domain;
    private final String clientSecret;

    MsGraphClientFactory(final PropertiesProvider propertiesProvider) {
        domain = propertiesProvider.getAzureOAuthDomain();
        clientSecret = propertiesProvider.getAzureOAuthClientSecret();
    }

    public MsGraphClient create(final AzureAdCredentials credentials) {
        // The .default scope asks for the permissions already granted to the app registration,
        // rather than naming each one.
        final List<String> scopes = List.of("https://graph.microsoft.com/.default");

        final AuthorizationCodeCredential authCodeCredential = new AuthorizationCodeCredentialBuilder()
            .clientId(credentials.getClientId())
            .tenantId(domain)
            .clientSecret(clientSecret)
            .authorizationCode(credentials.getCode())
            .redirectUrl(credentials.getRedirectUri())
            .build();
        if (authCodeCredential == null) {
            throw new AuthenticationException(MessageStrings.acquireAccessTokenError());
        }

        final TokenCredentialAuthProvider authProvider = new TokenCredentialAuthProvider(scopes, authCodeCredential);

        // The same domain used as tenant id above travels with the client.
        return new MsGraphClient(
            domain,
            GraphServiceClient.builder()
                .authenticationProvider(authProvider)
                .buildClient());
    }

    public static final class MessageStrings {
        private MessageStrings() {
        }

        public static String acquireAccessTokenError() {
            return Messages.getString("ms.graph.client.factory.access.token.error");
        }
    }
}
