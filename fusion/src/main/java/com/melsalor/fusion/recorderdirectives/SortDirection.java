/*
 * Ascending or descending sort order, applied together with a sort field.
 */
package com.melsalor.fusion.recorderdirectives;

/**
 * Sort order.
 */
public enum SortDirection {

    ASC,
    DESC;

}
