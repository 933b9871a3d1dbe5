/*
 * Verifies a Google ID token and returns the stored user whose email matches the token's verified
 * email. The Builder collects an optional verifier and user repository. The private constructor
 * falls back to a verifier built from the configured client id, and to a default UserRepository,
 * when either is absent. authenticate runs the verifier, requires the email-verified claim to be
 * true, then looks the user up by email, turning each failure into an AuthenticationException.
 */
package com.melsalor.fusion.utility.authentication;

import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.user.IUserRepository;
import com.melsalor.fusion.user.UserRepository;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Collections;

import javax.naming.AuthenticationException;

/**
 * Accepts a Google ID token and maps its email to a stored user.
 */
public class GoogleAuthenticator extends Authenticator<TokenCredentials> {

    /**
     * Set once at construction, either injected or built here, then reused by every authenticate
     * call.
     */
    private final GoogleIdTokenVerifier verifier;
    private final IUserRepository userRepository;

    /**
     * Private, so instances come only from the Builder.
     */
    private GoogleAuthenticator(Builder builder) {
        // Configuration is read only when no verifier was injected, so a caller that supplies its
        // own verifier never touches PropertiesProvider.
        if (builder.verifier == null) {
            PropertiesProvider propertiesProvider = PropertiesProvider.getInstance();
            // The audience is the configured client id; tokens issued for other clients do not
            // verify.
            verifier = new GoogleIdTokenVerifier.Builder(new NetHttpTransport(), new JacksonFactory())
                    .setAudience(Collections.singletonList(propertiesProvider.getGoogleAuthenticationClientId()))
                    .build();
        } else {
            verifier = builder.verifier;
        }
        // The repository falls back to a default on its own, whatever was chosen for the verifier.
        userRepository = builder.userRepository != null ? builder.userRepository : new UserRepository();
    }

    @Override
    public User authenticate(TokenCredentials credentials) throws AuthenticationException {
        try {
            // verify returns null, not an exception, when the token is invalid or expired.
            GoogleIdToken idToken = verifier.verify(credentials.token);
            if (idToken != null) {
                GoogleIdToken.Payload payload = idToken.getPayload();

                String email = payload.getEmail();
                // A missing (null) claim fails this check just as false does, so only an explicit
                // true passes.
                if (!Boolean.TRUE.equals(payload.getEmailVerified())) {
                    throw new AuthenticationException("email not verified: " + email);
                }

                // Users are matched by email only, so the stored email must match the token's.
                User user = userRepository.getUserByEmail(email);
                if (user == null) {
                    throw new AuthenticationException("user not found with email: " + email);
                } else {
                    return user;
                }
            } else {
                throw new AuthenticationException("unverified token");
            }
        } catch (GeneralSecurityException | IOException e) {
            // The exceptions thrown by verify are wrapped here. The no-argument exception carries
            // no message, so the root cause holds the only detail.
            AuthenticationException ex = new AuthenticationException();
            ex.setRootCause(e);
            throw ex;
        }
    }

    /**
     * Both setters are optional, and unset fields stay null so the constructor picks the defaults.
     * For example, new Builder().setUserRepository(repo).build() keeps repo but builds its
     * verifier from configuration.
     */
    public static class Builder {

        private GoogleIdTokenVerifier verifier;
        private IUserRepository userRepository;

        public Builder setVerifier(GoogleIdTokenVerifier verifier) {
            this.verifier = verifier;
            return this;
        }

        public Builder setUserRepository(IUserRepository userRepository) {
            this.userRepository = userRepository;
            return this;
        }

        public GoogleAuthenticator build() {
            return new GoogleAuthenticator(this);
        }
    }
}
