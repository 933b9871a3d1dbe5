/*
 * Carries an authenticated FusionSubject together with optional named extras, currently a session
 * id and a Fusion JWT, stored as untyped objects. Builder collects them in a map keyed by each
 * Property's string value, and build wraps that map in an anonymous AuthContext.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.jwt.FusionJwt;
import com.melsalor.fusion.session.SessionId;

import java.util.HashMap;
import java.util.Map;

public interface AuthContext {

    FusionSubject getSubject();
    Object getProperty(final Property property);

    enum Property {
        SESSION_ID("FUSION-FSID"),
        FUSION_JWT("FUSION-JWT");

        private final String value;

        String value() {
            return value;
        }

        Property(final String value) {
            this.value = value;
        }
    }

    public static class Builder {
        private final Map<String, Object> store = new HashMap<>();
        private final FusionSubject subject;

        private Builder(final FusionSubject subject) {
            this.subject = subject;
        }

        public static Builder create(final FusionSubject subject) {
            return new Builder(subject);
        }

        public Builder setProperty(final Property property, final Object object) {
            store.put(property.value(), object);
            return this;
        }

        public Builder setSessionId(final SessionId sessionId) {
            store.put(Property.SESSION_ID.value(), sessionId);
            return this;
        }

        public Builder setFusionJwt(final FusionJwt jwt) {
            store.put(Property.FUSION_JWT.value(), jwt);
            return this;
        }

        /**
         * The returned context reads this builder's own map, not a copy, so properties set on the
         * builder after build are visible through it too. getProperty returns null for any
         * property never set.
         */
        public AuthContext build() {
            return new AuthContext() {
                @Override
                public FusionSubject getSubject() {
                    return subject;
                }

                @Override
                public Object getProperty(final Property property) {
                    return store.get(property.value());
                }
            };
        }
    }
}
