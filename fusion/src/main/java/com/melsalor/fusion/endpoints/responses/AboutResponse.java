/*
 * Data for the server's about reply: version, export limits, greeting settings, timezone mode,
 * config and proto key/value pairs, and a list of authentication providers. Each provider entry is
 * an AuthProviderType subclass that Jackson writes as type, externalProviderId, providesGroups and
 * configuration. NoConfigAuthProviderType fills the configuration slot with an empty map for
 * providers that need none.
 */
package com.melsalor.fusion.endpoints.responses;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melsalor.fusion.utility.authentication.AuthProvider;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AboutResponse {
    public String version;
    public String minimumOrchidVersion;
    public long maxLibraryExportHours;
    public String greeting;
    public boolean greetingAllowPreAcceptance;
    public List<AuthProviderType> authProviders;

    public long motionAlertMaxExportSeconds;
    public Map<String, String> config;
    public List<ProtoPropertyResponse> protos;

    public String fusionTimezoneModeDefault;

    public static class ProtoPropertyResponse {
        public String key;
        public String value;
    }

    /**
     * T is the shape of the provider-specific configuration object, and each subclass fixes it by
     * implementing configuration().
     */
    public abstract static class AuthProviderType<T> {
        private final AuthProvider authProvider;
        /**
         * The field annotation gives this property the JSON name externalProviderId instead of
         * providerId.
         */
        @JsonProperty("externalProviderId")
        private final UUID providerId;

        public AuthProviderType(final AuthProvider authProvider, final UUID providerId) {
            this.authProvider = authProvider;
            this.providerId = providerId;
        }

        /**
         * Used by providers with no external ID, which leaves the ID null.
         */
        public AuthProviderType(final AuthProvider authProvider) {
            this.authProvider = authProvider;
            this.providerId = null;
        }

        public String getType() {
            return authProvider.get();
        }

        public UUID getProviderId() {
            return providerId;
        }

        /**
         * Needs the annotation because the name lacks a get or is prefix, so Jackson would not
         * pick it up otherwise. It returns whatever AuthProvider.isExternal reports for the stored
         * provider.
         */
        @JsonProperty("providesGroups")
        public boolean providesGroups() {
            return AuthProvider.isExternal(authProvider);
        }

        /**
         * Called when the entry is serialized, so a subclass may build a new object on each call.
         */
        @JsonProperty("configuration")
        abstract public T configuration();

    }

    public abstract static class NoConfigAuthProviderType extends AuthProviderType<Map<String, String>> {


        public NoConfigAuthProviderType(final AuthProvider authProvider, final UUID providerId) {
            super(authProvider, providerId);
        }

        public NoConfigAuthProviderType(final AuthProvider authProvider) {
            super(authProvider);
        }

        @Override
        public Map<String, String> configuration() {
            // An empty map is written as an empty JSON object.
            return Collections.emptyMap();
        }

    }
}
