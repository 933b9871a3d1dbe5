/*
 * Finds the local user record behind an identity, subject or auth context by visiting the
 * identity. Only FusionUser identities yield a record; external identities and null subjects or
 * contexts give null.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.db.tables.pojos.User;

public class LinkedFusionUser {

    /**
     * Visitor that keeps the user of a FusionUser identity and ignores external identities,
     * leaving user null for them.
     */
    private static final class FindFusionUser implements IdentityVisitor {
        private User user = null;

        @Override
        public void visit(final FusionAuthenticator.FusionUser identity) {
            user = identity.user;
        }

        @Override
        public void visit(final ExternalIdentity identity) {}
    }

    private LinkedFusionUser() {}

    public static User get(final FusionSubject subject) {
        if (subject == null) {
            return null;
        }

        return get(subject.getIdentity());
    }

    public static User get(final Identity identity) {
        FindFusionUser finder = new FindFusionUser();
        identity.accept(finder);

        return finder.user;
    }

    public static User get(final AuthContext context) {
        if (context == null) {
            return null;
        }

        return get(context.getSubject());
    }
}
