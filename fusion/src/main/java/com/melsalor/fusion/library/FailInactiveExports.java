/*
 * Marks exports still recorded as pending or started as failed, with a status saying they did not
 * finish before a restart. It first scans every stored export and changes state and status in
 * memory. It then works through each affected export, deleting its storage and writing the updated
 * row back.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.LibraryExportJooq;

import java.util.ArrayList;
import java.util.List;

public class FailInactiveExports {
    private static final ExportLogger exportLogger = ExportLogger.create(FailInactiveExports.class);

    private final LibraryRepository libraryRepository;
    private final LibraryStorages storages;

    public FailInactiveExports(final LibraryRepository libraryRepository,
                               final LibraryStorages storages) {
        this.libraryRepository = libraryRepository;
        this.storages = storages;
    }

    public void audit() {
        exportLogger.getLogger().info("Checking for inactive library exports with state set to pending or started");
        final var                    allLibraryExports = libraryRepository.getAllLibraryExports();
        final List<LibraryExportJooq> inactiveExports  = new ArrayList<>();
        // Only the map's keys, the export rows, are used here.
        for (final var exportJooq : allLibraryExports.keySet()) {
            final var jobState = JobState.from(exportJooq.getState());
            // Only PENDING and STARTED count as inactive; every other state is left untouched.
            if (jobState != JobState.PENDING && jobState != JobState.STARTED) {
                continue;
            }

            exportJooq.setState(JobState.FAILED.getNameLowerCase());
            exportJooq.setStatus("Export did not finish before " + Branding.FUSION_NAME + " restart");

            inactiveExports.add(exportJooq);
        }

        exportLogger.getLogger().info("Failing " + inactiveExports.size() + " inactive exports");
        for (final var inactiveExport : inactiveExports) {
            exportLogger.info(inactiveExport.getExportid(), "Deleting inactive export's storage");
            // Storage for each export is deleted before its row is updated in the repository.
            storages.safelyDelete(inactiveExport.getExportid());

            libraryRepository.updateLibraryExport(inactiveExport);
        }
    }
}
