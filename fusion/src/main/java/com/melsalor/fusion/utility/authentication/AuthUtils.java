/*
 * Reports whether a user row has the superuser flag, converting the stored integer through
 * IntegerBoolean.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.utility.IntegerBoolean;

public class AuthUtils {
    private AuthUtils() {
    }

    public static boolean isSuperUser(final User user) {
        return IntegerBoolean.toBoolean(user.getSuperuser());
    }
}
