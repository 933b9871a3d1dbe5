/*
 * Authenticates Google login credentials in three steps. It exchanges the authorization code for a
 * token response through GoogleTokenRequestFactory, checks the ID token inside it with the
 * injected verifier, and then maps the token's verified email to a stored user whose permissions
 * come from PermissionsFactory. Each failure is logged with detail and rethrown as
 * AuthenticationException carrying a generic localized message. The nested GoogleIdentity
 * overrides the provider reported by FusionUser, which changes SubjectId keys and equality for
 * subjects built here.
 */
package com.melsalor.fusion.utility.authentication;

import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.user.UserRepository;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class GoogleOauthAuthenticator implements Authenticator<GoogleLoginCredentials> {

    private static final Logger logger = LoggerFactory.getLogger(GoogleOauthAuthenticator.class);

    /**
     * The qualifier selects the verifier bean named googleIdTokenVerifier.
     */
    private final GoogleIdTokenVerifier verifier;
    private final UserRepository userRepository;
    private final PermissionsFactory permissionsFactory;
    private final GoogleTokenRequestFactory googleTokenRequestFactory;
    GoogleOauthAuthenticator(
            @Qualifier("googleIdTokenVerifier") final GoogleIdTokenVerifier verifier,
            final UserRepository userRepository,
            final PermissionsFactory permissionsFactory,
            final GoogleTokenRequestFactory tokenRequestFactory) {
        this.verifier = verifier;
        this.userRepository = userRepository;
        this.permissionsFactory = permissionsFactory;
        this.googleTokenRequestFactory = tokenRequestFactory;
    }

    @Override
    public FusionSubject authenticate(final GoogleLoginCredentials credentials) {
        logger.trace("Retrieve OAuth token response using authorization code.");
        // First, convert the Oauth2 authorization code to a token and retrieve the TokenResponse.
        final GoogleTokenResponse tokenResponse = retrieveTokenResponse(credentials.getGoogleToken());
        logger.trace("Received TokenResponse. Verify Google ID token.");
        // Then, grab the Google ID Token from the TokenResponse and verify the integrity of the ID token.
        final GoogleIdToken idToken = verifyToken(tokenResponse.getIdToken());
        logger.trace("Google ID token verified. Find Fusion Subject associated with the Google ID.");
        // Finally, retrieve the Fusion user associated with the Google user and generate a permissions object.
        return generateFusionSubjectFromGoogleId(idToken);
    }

    private GoogleTokenResponse retrieveTokenResponse(String authorizationCode) throws AuthenticationException {
        try {
            // Use the GoogleAuthorizationCodeTokenRequest configured with all the GoogleOauth details
            // to convert the authorization code returned by Google to a TokenResponse which holds the
            // Google ID Token.
            return googleTokenRequestFactory.createRequest(authorizationCode).execute();
        } catch (IOException ex) {
            StringBuilder errorMessage = new StringBuilder("Error retrieving Google OAuth Token Response: ");
            // Details may be absent when the error body is not parsed; in that case the exception
            // message is logged instead.
            if(ex instanceof TokenResponseException tokenResponseEx && tokenResponseEx.getDetails() != null) {
                TokenErrorResponse errorResponse = tokenResponseEx.getDetails();
                String errorDescription = errorResponse.getErrorDescription();
                String errorUri = errorResponse.getErrorUri();
                // The log text takes the form "error :: description :: uri", and each optional
                // part is skipped when it is null.
                errorMessage.append(errorResponse.getError());
                if (errorDescription != null) {
                    errorMessage.append(" :: ").append(errorDescription);
                }
                if (errorUri != null) {
                    errorMessage.append(" :: ").append(errorUri);
                }
            } else {
                errorMessage.append(ex.getMessage());
            }
            logger.warn(errorMessage.toString());
            // The detailed server text only goes to the log; the thrown message is generic, and
            // the cause is not chained.
            throw new AuthenticationException(MessageStrings.errorRetrievingTokenResponse());
        }
    }

    private GoogleIdToken verifyToken(String idTokenString) throws AuthenticationException {
        try {
            GoogleIdToken idToken = verifier.verify(idTokenString);
            // GoogleIdTokenVerifier returns null when the token fails its checks, such as
            // signature, audience or expiry.
            if (idToken == null) {
                logger.warn("Failed to verify Google ID Token. NULL token returned.");
                throw new AuthenticationException(MessageStrings.failedToVerifyToken());
            }
            return idToken;
        } catch (IOException | GeneralSecurityException ex) {
            // These exceptions come from the verification step itself, for example when the
            // verifier cannot load public keys.
            logger.warn("Failed to verify Google ID Token: " + ex.getMessage());
            throw new AuthenticationException(MessageStrings.failedToVerifyToken());
        }
    }

    private FusionSubject generateFusionSubjectFromGoogleId(GoogleIdToken idToken) throws AuthenticationException {
        final String email = idToken.getPayload().getEmail();
        // A token without a verified email claim cannot be matched to a user and is rejected.
        if (email == null || !Boolean.TRUE.equals(idToken.getPayload().getEmailVerified())) {
            logger.warn("GoogleIdToken does not contain a verified email address!");
            throw new AuthenticationException(MessageStrings.failedToExtractEmail());
        }
        logger.trace("Find Fusion user associated with email: " + email);
        // The user is matched by email alone, so the email must be tied to exactly the right
        // stored user.
        final User user = userRepository.getUserByEmail(email);
        if (user == null) {
            logger.debug("No user associated with email: " + email);
            throw new AuthenticationException(MessageStrings.userNotFound(email));
        }
        logger.trace("Google ID Token associated with user : " + user.getUsername());
        // The subject reuses the stored user with a Google-specific provider, and its permissions
        // are built from the user record.
        return new FusionSubject(new GoogleIdentity(user), permissionsFactory.create(user));
    }

    public static class GoogleIdentity extends FusionAuthenticator.FusionUser {

        public GoogleIdentity(final User user) {
            super(user);
        }

        @Override
        public AuthProvider getProvider() {
            // Reporting GOOGLE_OAUTH makes generateId produce a key with this provider prefix.
            return AuthProvider.Internal.GOOGLE_OAUTH;
        }
    }

    static final class MessageStrings {
        private MessageStrings() {}

        public static String userNotFound(final String email) {
            // Puts the email in argument 0 of the localized pattern.
            return MessageFormat.format(Messages.getString("google.auth.user.not.found"), email);
        }

        public static String errorRetrievingTokenResponse() {
            return Messages.getString("google.oauth.token.retrieve.error");
        }

        public static String failedToVerifyToken() {
            return Messages.getString("google.oauth.token.verify.fail");
        }

        public static String failedToExtractEmail() {
            return Messages.getString("google.oauth.token.email.fail");
        }
    }
}
