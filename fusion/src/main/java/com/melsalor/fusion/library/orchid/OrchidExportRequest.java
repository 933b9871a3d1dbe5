/*
 * Common read-only view of an orchid export request: name, target storage, time range and request
 * type.
 */
package com.melsalor.fusion.library.orchid;

import com.melsalor.fusion.library.LibraryStorage;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.Range;

public interface OrchidExportRequest {

    String getName();

    LibraryStorage getStorage();

    Range<OrchidTime> getRange();

    OrchidRequestType getRequestType();

}
