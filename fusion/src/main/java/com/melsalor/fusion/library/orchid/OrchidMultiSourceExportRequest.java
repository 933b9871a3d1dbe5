/*
 * Immutable multi-source export request for one orchid and a set of its stream ids over one time
 * range. The interface getters return the record components directly, and the request type is
 * fixed at MULTI_SOURCE. Because streamIds is a Set, each stream id appears at most once.
 */
package com.melsalor.fusion.library.orchid;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.library.LibraryStorage;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.Range;

import java.util.Set;

public record OrchidMultiSourceExportRequest(
        String name,
        LibraryStorage storage,
        Orchid orchid,
        Set<Integer> streamIds,
        Range<OrchidTime> range) implements OrchidExportRequest {

    @Override
    public String getName() {
        return name();
    }

    @Override
    public LibraryStorage getStorage() {
        return storage();
    }

    @Override
    public Range<OrchidTime> getRange() {
        return range;
    }

    @Override
    public OrchidRequestType getRequestType() {
        return OrchidRequestType.MULTI_SOURCE;
    }

}
