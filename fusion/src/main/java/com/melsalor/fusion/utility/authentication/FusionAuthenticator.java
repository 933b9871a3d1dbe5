/*
 * Authenticates users stored in the Fusion user table by salted password hash, consulting
 * FailedLoginThrottle around every check. Both entry points follow the same order. A locked source
 * and user name is refused and recorded as a failure; otherwise the user is looked up and the
 * password verified, the failure or success is recorded with the throttle, and a subject is built.
 * Admin login additionally requires a superuser or admin record and grants admin permissions.
 * Locked accounts get an exception whose masked message omits the user name.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.user.UserRepository;
import com.melsalor.fusion.utility.Passwords;
import com.melsalor.fusion.utility.permissions.Permissions;

import jakarta.ws.rs.ForbiddenException;

import java.text.MessageFormat;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FusionAuthenticator implements HttpFusionAuthenticator<FusionUserCredentials>, Authenticator<FusionUserCredentials> {
    private final UserRepository userRepository;
    private final AuthenticationRepository authenticationRepository;
    private final PermissionsFactory permissionsFactory;
    private final FailedLoginThrottle failedLoginThrottle;

    FusionAuthenticator(final UserRepository userRepository,
            final AuthenticationRepository authenticationRepository,
            final PermissionsFactory permissionsFactory,
            final FailedLoginThrottle failedLoginThrottle) {
        this.userRepository = userRepository;
        this.authenticationRepository = authenticationRepository;
        this.permissionsFactory = permissionsFactory;
        this.failedLoginThrottle = failedLoginThrottle;
    }

    @Override
    public FusionSubject authenticate(FusionUserCredentials credentials) {
        // A locked request is refused without checking the password, even a correct one. It is
        // still recorded, so a password not yet tried in this record restarts the block window.
        if (failedLoginThrottle.isLocked(credentials)) {
            failedLoginThrottle.loginFailed(credentials);
            throw new LockedAccountException(credentials);
        }

        User user = userRepository.getUser(credentials.userName);
        // Unknown user names are throttled exactly like wrong passwords and get the same message.
        if (user == null || !verifyPassword(user, credentials.password)) {
            failedLoginThrottle.loginFailed(credentials);
            throw new AuthenticationException(MessageStrings.loginFailed(credentials.userName));
        }
        failedLoginThrottle.loginSuccessful(credentials);
        Permissions permissions = permissionsFactory.create(user);
        return new FusionSubject(new FusionUser(user), permissions);
    }

    @Override
    public FusionSubject authenticateAdmin(final FusionUserCredentials credentials) {
        if (failedLoginThrottle.isLocked(credentials)) {
            failedLoginThrottle.loginFailed(credentials);
            throw new LockedAccountException(credentials);
        }

        User user = userRepository.getUser(credentials.userName);
        if (user == null || !verifyPassword(user, credentials.password)) {
            failedLoginThrottle.loginFailed(credentials);
            throw new AuthenticationException(MessageStrings.loginFailed(credentials.userName));
        }
        // The throttle is cleared before the admin check, so a non-admin with the right password
        // resets its count and then gets ForbiddenException rather than an
        // AuthenticationException.
        failedLoginThrottle.loginSuccessful(credentials);
        if (AuthUtils.isSuperUser(user) || authenticationRepository.isAdmin(user.getId(), false)) {
            return new FusionSubject(new FusionUser(user), Permissions.adminPermissions());
        } else {
            throw new ForbiddenException(MessageStrings.notAdmin());
        }
    }

    /**
     * Uses the user's base64-decoded salt and stored hash, and lets Passwords.isExpectedPassword
     * compare the given password against them.
     */
    private static boolean verifyPassword(final User user, final String password) {
        return Passwords.isExpectedPassword(
            password.toCharArray(),
            Passwords.base64Decode(user.getSalt()),
            Passwords.base64Decode(user.getPassword()));
    }

    /**
     * Identity wrapping the user record; the id is the record's id as a string, and the provider
     * is always internal Fusion.
     */
    public static class FusionUser implements Identity {
        public final User user;

        public FusionUser(final User user) {
            this.user = user;
        }

        @Override
        public String getName() {
            return user.getUsername();
        }

        @Override
        public AuthProvider getProvider() {
            return AuthProvider.Internal.FUSION;
        }

        @Override
        public String getId() {
            return user.getId().toString();
        }

        @Override
        public void accept(final IdentityVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * The full message includes the user name, while getMaskedMessage returns the variant without
     * it.
     */
    public static class LockedAccountException extends AuthenticationException {
        public LockedAccountException(final FusionUserCredentials credentials) {
            super(FusionAuthenticator.MessageStrings.accountLocked(credentials.userName));
        }

        @Override
        public String getMaskedMessage() {
            return FusionAuthenticator.MessageStrings.accountLocked();
        }
    }

    /**
     * Message texts come from Messages and, where a user name is given, it is substituted into the
     * pattern with MessageFormat.
     */
    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String loginFailed(final String userName) {
            return MessageFormat.format(
                Messages.getString("fusion.user.auth.failed.login"),
                userName);
        }

        public static String accountLocked(final String username) {
            return MessageFormat.format (
                Messages.getString("fusion.user.auth.failed.locked.user.internal"),
                username);
        }

        public static String accountLocked() {
            return Messages.getString("fusion.user.auth.failed.locked.user");
        }

        public static String notAdmin() {
            return Messages.getString("authorization.not.admin");
        }
    }
}
