/*
 * Authenticates a Google ID token. The token is verified, its email claim must be flagged as
 * verified, and that email is looked up in the user repository. The matching user yields a
 * FusionSubject with permissions from the permissions factory. The Builder can inject a verifier,
 * user repository and permissions factory; any left unset are replaced with defaults in the
 * constructor. Every rejection path throws AuthenticationException with a localized message, so
 * authenticate never returns null.
 */
package com.melsalor.fusion.utility.authentication;

import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.UserRepository;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.MessageFormat;
import java.util.Collections;

/**
 * The JWT {@link GoogleIdToken} is verified against the Google OAuth2 backend.  Validating the ID token requires
 * network access so just keep in mind there might be slight pauses with the validation of a token.
 */
public class GoogleAuthAuthenticator implements Authenticator<GoogleLoginCredentials>
{
    /**
     * Every setter is optional; a value left null is replaced with a default when the
     * authenticator is constructed.
     */
    public static class Builder
    {
        private GoogleIdTokenVerifier verifier;
        private UserRepository userRepository;
        private PermissionsFactory permissionsFactory;

        public Builder setVerifier(GoogleIdTokenVerifier verifier)
        {
            this.verifier = verifier;
            return this;
        }

        public Builder setUserRepository(UserRepository userRepository)
        {
            this.userRepository = userRepository;
            return this;
        }

        public Builder setPermissionsFactory(PermissionsFactory permissionsFactory)
        {
            this.permissionsFactory = permissionsFactory;
            return this;
        }

        public GoogleAuthAuthenticator build()
        {
            return new GoogleAuthAuthenticator(this);
        }
    }

    private GoogleAuthAuthenticator(Builder builder)
    {

        // The default verifier checks tokens against Google's published keys over HTTP. It accepts
        // only tokens whose audience is the client id from PropertiesProvider.
        if (builder.verifier == null) {
            PropertiesProvider propertiesProvider = PropertiesProvider.getInstance();
            verifier = new GoogleIdTokenVerifier.Builder(new NetHttpTransport(), new JacksonFactory())
                    // Specify the CLIENT_ID of the app that accesses the backend:
                    .setAudience(Collections.singletonList(propertiesProvider.getGoogleAuthClientId()))
                    .build();
        } else {
            verifier = builder.verifier;
        }

        // Defaults are created per instance, so each authenticator built without injected
        // collaborators gets its own UserRepository, and a PermissionsFactory backed by a new
        // SecurityGroupRepository.
        userRepository = builder.userRepository != null ? builder.userRepository : new UserRepository();
        permissionsFactory = builder.permissionsFactory != null ? builder.permissionsFactory : new PermissionsFactory(new SecurityGroupRepository());
    }

    /**
     * Resolves localized texts through Messages; userNotFound inserts the email as argument {0}.
     */
    static final class MessageStrings
    {
        private MessageStrings()
        {
        }

        public static String verifyException()
        {
            return Messages.getString("google.auth.token.verify.exception");
        }

        public static String cantRetrieve()
        {
            return Messages.getString("google.auth.user.cant.be.retrieved");
        }

        public static String userNotFound(String email)
        {
            return MessageFormat.format(Messages.getString("google.auth.user.not.found"), email);
        }

    }

    private final GoogleIdTokenVerifier verifier;
    private final UserRepository userRepository;
    private final PermissionsFactory permissionsFactory;

    @Override
    public FusionSubject authenticate(GoogleLoginCredentials credentials)
    {
        try {
            // verify returns null for a token that fails its signature or claim checks, and throws
            // GeneralSecurityException or IOException when verification itself cannot complete.
            GoogleIdToken idToken = verifier.verify(credentials.getGoogleToken());
            if (idToken != null) {
                GoogleIdToken.Payload payload = idToken.getPayload();

                // Get profile information from payload
                String email = payload.getEmail();
                // getEmailVerified can be null when the claim is absent. Comparing against
                // Boolean.TRUE treats that like false and avoids an unboxing NullPointerException.
                if (!Boolean.TRUE.equals(payload.getEmailVerified())) {
                    throw new AuthenticationException(MessageStrings.cantRetrieve());
                }
                // Users are matched by verified email alone. An unknown email fails with a message
                // that names it.
                User user = userRepository.getUserByEmail(email);
                if (user != null) {
                    // The identity reports Google sign-in as its provider, while permissions are
                    // derived from the stored user record.
                    return new FusionSubject(new GoogleIdentity(user), permissionsFactory.create(user));
                }
                else {
                    throw new AuthenticationException(MessageStrings.userNotFound(email));
                }
            }
            else {
                // Reached when verify returns null; it shares its message with the
                // unverified-email case.
                throw new AuthenticationException(MessageStrings.cantRetrieve());
            }
        }
        catch (GeneralSecurityException | IOException e) {
            // Network and crypto errors from verify are reported with one fixed message, and the
            // caught exception is not attached.
            throw new AuthenticationException(MessageStrings.verifyException());
        }
    }

    /**
     * Reuses FusionUser's handling of the stored user and only changes the provider the identity
     * reports.
     */
    public static class GoogleIdentity extends FusionAuthenticator.FusionUser
    {
        public GoogleIdentity(User user)
        {
            super(user);
        }

        @Override
        public AuthProvider getProvider()
        {
            return AuthProvider.Internal.GOOGLE_SIGN_IN;
        }
    }

}
