package com.melsalor.fusion.library;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * The fixed UTC zone lets the formatter print an Instant, which has no zone of its own.
 */
public class LibraryExportDate  {

    // export dates in the UTC timezone, formatted as
    // yyyy-MM-dd_HH.mm.ss_zzz
    public static final DateTimeFormatter UTC_DATETIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss_zzz")
            .withZone(ZoneId.of("UTC"));
}
