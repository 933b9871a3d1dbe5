/*
 * Names the supported authentication providers as two enums, each provider keyed by a fixed string
 * id. Internal covers Fusion's own and Google login, and External covers directory and SAML
 * providers. Lookup by id goes through a static map per enum, and getAuthProvider tries the
 * internal map first and then the external one. The static helpers classify a provider by which
 * enum it belongs to.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AuthProvider {

    String get();

    public static boolean isInternal(final AuthProvider authProvider) {
        // A null provider fails the instanceof test, so both checks return false for it.
        return authProvider instanceof Internal;
    }

    public static boolean isExternal(final AuthProvider authProvider) {
        return authProvider instanceof External;
    }

    /**
     * Will return null if authProvider matches no known provider
     */
    public static AuthProvider getAuthProvider(final String authProvider) {
        Internal internal = Internal.from(authProvider);
        // No id appears in both enums, so the order only decides which map is searched first.
        return internal != null ? internal : External.from(authProvider);
    }

    enum Internal implements AuthProvider {
        FUSION("fusion"),
        GOOGLE_OAUTH("google.oauth");

        private static final Map<String, Internal> allInternalAuthProviders;

        static {
            // The map is filled by hand, so a new constant must also be put here or from will not
            // find it.
            allInternalAuthProviders = new HashMap<String, Internal>();
            allInternalAuthProviders.put(FUSION.value, FUSION);
            allInternalAuthProviders.put(GOOGLE_OAUTH.value, GOOGLE_OAUTH);
        }

        private final String value;

        private Internal(final String value) {
            this.value = value;
        }

        @Override
        public String get() {
            return value;
        }

        public static List<String> getAll() {
            // Returns a fresh list on each call, so callers may change it. Its order follows the
            // HashMap and is not fixed.
            return new ArrayList<>(allInternalAuthProviders.keySet());
        }

        public static Internal from(final String value, boolean strict) {
            Internal internal = allInternalAuthProviders.get(value);
            // In strict mode an unknown id, including null, throws AuthenticationException;
            // otherwise null comes back.
            if (strict && internal == null) {
                throw new AuthenticationException(MessageStrings.noAuthProviderInternalConstant(value));
            }
            return internal;
        }

        public static Internal from (final String value) {
            return from(value, false);
        }
    }

    enum External implements AuthProvider {
        ACTIVE_DIRECTORY("active.directory"),
        FREE_IPA("freeipa"),
        AZURE_ACTIVE_DIRECTORY("azure.active.directory"),
        SAML_GENERIC("saml");

        private static final Map<String, External> allExternalAuthProviders;

        static {
            // As with the internal map, each new constant has to be registered here by hand.
            allExternalAuthProviders = new HashMap<String, External>();
            allExternalAuthProviders.put(ACTIVE_DIRECTORY.value, ACTIVE_DIRECTORY);
            allExternalAuthProviders.put(FREE_IPA.value, FREE_IPA);
            allExternalAuthProviders.put(AZURE_ACTIVE_DIRECTORY.value, AZURE_ACTIVE_DIRECTORY);
            allExternalAuthProviders.put(SAML_GENERIC.value, SAML_GENERIC);
        }

        private final String value;

        private External(final String value) {
            this.value = value;
        }

        public String get() {
            return value;
        }

        public static List<String> getAll() {
            return new ArrayList<String>(allExternalAuthProviders.keySet());
        }

        public static External from(final String value, boolean strict) {
            External external = allExternalAuthProviders.get(value);
            if (strict && external == null) {
                throw new AuthenticationException(MessageStrings.noAuthProviderExternalConstant(value));
            }
            return external;
        }

        public static External from(final String value) {
            return from(value, false);
        }
    }

    final class MessageStrings {
        private MessageStrings() {
            // left blank
        }

        /**
         * Formats the rejected id into the localised invalid-provider message used by the strict
         * from methods.
         */
        public static String noAuthProviderExternalConstant(final String value) {
            return java.text.MessageFormat.format(Messages.getString("auth.provider.external.invalid.string"), value);
        }

        public static String noAuthProviderInternalConstant(final String value) {
            return java.text.MessageFormat.format(Messages.getString("auth.provider.internal.invalid.string"), value);
        }
    }
}
