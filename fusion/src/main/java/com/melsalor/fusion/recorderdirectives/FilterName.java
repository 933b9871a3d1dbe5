/*
 * External filter names under which FilterParam groups its accepted values.
 */
package com.melsalor.fusion.recorderdirectives;

public enum FilterName {
    ISAVAILABLE,
    STATUS
}
