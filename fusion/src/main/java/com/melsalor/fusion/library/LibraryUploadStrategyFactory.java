/*
 * Creates the upload strategy that decides where the files for a given export request are stored.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.orchid.OrchidExportRequest;

public interface LibraryUploadStrategyFactory {

  LibraryUploadStrategy create(final OrchidExportRequest request);

}
