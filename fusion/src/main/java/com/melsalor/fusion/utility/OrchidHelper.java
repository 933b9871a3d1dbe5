/*
 * Small derived views of an orchid row: authenticated when a shared secret is present, available
 * from its 0/1 flag, and a version string that is never null.
 */
package com.melsalor.fusion.utility;

import com.melsalor.fusion.db.tables.pojos.Orchid;

public class OrchidHelper {
    public static boolean isAuthenticated(final Orchid orchid) {
        return (orchid.getSharedsecret() != null);
    } 

    public static boolean isAvailable(final Orchid orchid) {
        return IntegerBoolean.toBoolean(orchid.getIsavailable());
    }

    public static String getVersionString(final Orchid orchid) {
        return (orchid.getVersionnum() == null) 
            ? ""
            : orchid.getVersionnum();
    }
}
