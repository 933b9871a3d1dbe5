/*
 * Converts between 0/1 integer flags and Java booleans, turning null into false or 0 in each
 * direction.
 */
package com.melsalor.fusion.utility;

public class IntegerBoolean {
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    public static Boolean toBoolean(final Integer i) {
        if (i == null)
            return Boolean.FALSE;
        // Only exactly 1 counts as true, so 2 or -1 become false; i is unboxed to int for the
        // comparison.
        return (i == IntegerBoolean.TRUE) ? Boolean.TRUE : Boolean.FALSE;
    }

    public static Integer toInteger(final boolean b) {
        return b ? IntegerBoolean.TRUE : IntegerBoolean.FALSE;
    }

    public static Integer toInteger(final Boolean b) {
        if (b == null)
            return IntegerBoolean.FALSE;
        return b ? IntegerBoolean.TRUE : IntegerBoolean.FALSE;
    }

    public static boolean safeUnbox(final Boolean b) {
        if (b == null) {
            return false;
        }
        return b;
    }

}
