/*
 * Bundles an authenticated identity with its permissions and builds a SubjectId from that identity
 * once, at construction; a null identity or permissions throws at once. The SubjectId holds a
 * provider-qualified string key and a legacy UUID, which comes from the linked user record when
 * one exists and is otherwise derived from the key. Its equality and hash use only the identity's
 * provider and id.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.utility.permissions.Permissions;

import java.util.Objects;
import java.util.UUID;

/**
 * Container for a fusion subject, holding the identity and permissions for that identity.
 */
public class FusionSubject {

    private final Identity identity;
    private final Permissions permissions;
    private final SubjectId subjectId;

    public FusionSubject(final Identity identity, final Permissions permissions) {
        this.identity = Objects.requireNonNull(identity);
        this.permissions = Objects.requireNonNull(permissions);
        // The id is derived once from the final identity, so it stays the same for the subject's
        // lifetime; building it includes a LinkedFusionUser lookup.
        this.subjectId = new SubjectId(identity);
    }

    public SubjectId getId() {
        return subjectId;
    }

    public String getDisplayName() {
        return identity.getName();
    }

    public Identity getIdentity() {
        return identity;
    }

    public Permissions getPermissions() {
        return permissions;
    }


    /**
     * Uniquely identify a FusionSubject
     */
    public static class SubjectId {

        private final Identity identity;
        private final String id;
        private final UUID legacyUuid;

        public SubjectId(final Identity identity) {
            // The identity is kept because equals, hashCode and getInfo read its provider, id and
            // name on each call.
            this.identity = identity;
            //Use a string for the new identifier moving forward
            this.id = generateId(identity);

            //Use the linked Fusion User UUID if it exists, else generate a UUID from our
            //string identifier.
            this.legacyUuid = generateLegacyUuid(identity, this.id);
        }

        private static String generateId(final Identity identity) {
            // The key has the form "<provider>:<id>"; a provider string "p" and an identity id
            // "42" give "p:42".
            return identity.getProvider().get() + ":" +
                    identity.getId();
        }

        private static UUID generateLegacyUuid(final Identity identity, final String id) {
            final User user = LinkedFusionUser.get(identity);
            if (user != null) {
                return user.getId();
            }
            // nameUUIDFromBytes is deterministic (an MD5-based version 3 UUID), so the same key
            // always yields the same UUID; getBytes uses the platform default charset.
            return UUID.nameUUIDFromBytes(id.getBytes());
        }

        public String get() {
            return id;
        }

        public UUID getLegacyId() {
            return legacyUuid;
        }

        public String getInfo() {
            return identity.getName() + ":" + id;
        }

        public static boolean equals(final SubjectId a, final SubjectId b) {
            // Objects.equals makes two nulls equal and one null unequal, then defers to the
            // instance equals below.
            return Objects.equals(a, b);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof SubjectId rhs)) {
                return false;
            }
            // Only provider and identity id are compared; name and legacy UUID are ignored, so ids
            // with equal keys but different linked users still count as equal.
            return Objects.equals(this.identity.getProvider(), rhs.identity.getProvider())
                    && Objects.equals(this.identity.getId(), rhs.identity.getId());
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal ids land in the same
            // bucket when used as map keys, as in the map returned by
            // FusionSubjectService.removeAll.
            return Objects.hash(identity.getProvider(), identity.getId());
        }
    }

}
