/*
 * Tells whether an export request covers one source or several sources.
 */
package com.melsalor.fusion.library.orchid;

public enum OrchidRequestType {

    SINGLE_SOURCE,
    MULTI_SOURCE;

}
