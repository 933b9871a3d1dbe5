/*
 * Derives the owner string that layouts store in their userid column from an authenticated
 * subject, then uses it to stamp a layout's owner or to check ownership.
 */
package com.melsalor.fusion.layout;

import com.melsalor.fusion.db.tables.pojos.Layout;
import com.melsalor.fusion.utility.authentication.AuthProvider;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.authentication.Identity;

import java.util.Objects;

public class LegacyLayoutIdHandler {

    private LegacyLayoutIdHandler() { }

    /**
     * Internal providers give the identity id, ACTIVE_DIRECTORY gives the identity name, and any
     * other provider gives the subject's own id, which must be present or Optional.get throws.
     */
    public static String getId(final FusionSubject subject) {
        Identity identity = subject.getIdentity();
        AuthProvider authProvider = identity.getProvider();
        if (AuthProvider.isInternal(authProvider)) {
            return identity.getId();
        } else if (authProvider == AuthProvider.External.ACTIVE_DIRECTORY) {
            return identity.getName();
        } else {
            return subject.getId().get();
        }
    }

    public static void setId(final FusionSubject subject, final Layout layout) {
        layout.setUserid(getId(subject));
    }

    public static boolean isOwner(final FusionSubject subject, final Layout layout) {
        return Objects.equals(layout.getUserid(), getId(subject));
    }
}
