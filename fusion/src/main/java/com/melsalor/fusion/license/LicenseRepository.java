/*
 * Reads and writes rows of the license import table through jOOQ, borrowing a pooled writer
 * connection for inserts, updates and deletes, and a reader connection for queries. Each
 * connection is released by try-with-resources before the method returns, so only the injected
 * pool manager is shared between calls. Status columns hold LicenseImportStatus names. The bulk
 * updates move rows between these states: non-success rows go to pending with a retry bump, one
 * orchid's pending rows go to failed, non-success rows go to canceled, and rows whose orchid id is
 * absent from the orchid table go to failed. Reads return rows ordered by orchid id and license
 * order, or grouped per orchid. Prototype scope gives each injection point its own instance.
 */
package com.melsalor.fusion.license;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.db.tables.Orchid;
import com.melsalor.fusion.db.tables.pojos.OrchidLicenseImportJooq;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jooq.impl.DSL;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

/**
 * Exposes methods to update the license table.
 */
@Component
@Scope(SCOPE_PROTOTYPE)
public class LicenseRepository {
    /**
     * Every method borrows its connection from this manager and closes it inside the same call, so
     * no connection outlives a method.
     */
    private final ConnectionPoolManager connectionPoolManager;

    /**
     * Spring supplies the pool manager through this single constructor; being package-private,
     * other code can only call it from this package.
     */
    LicenseRepository(final ConnectionPoolManager connectionPoolManager) {
        this.connectionPoolManager = connectionPoolManager;
    }

    //The method adds an Orchid license to the database
    public UUID addOrchidLicense(OrchidLicenseImportJooq orchidLicense) {

        // Closing happens at the end of the try block even when the insert throws, so a failed
        // statement still returns the connection.
        try (final var writerConnection = connectionPoolManager.getWriterConnection()) {
            // All nine columns come from the caller's object, including the license id, so the
            // caller must set a unique id before inserting.
            int numberOfRowsInserted = DSL
                .using(JooqConfigProvider.create(writerConnection.get()))
                .insertInto(ORCHID_LICENSE_IMPORT)
                .set(ORCHID_LICENSE_IMPORT.ORCHIDLICENSEID, orchidLicense.getOrchidlicenseid())
                .set(ORCHID_LICENSE_IMPORT.ORCHIDID, orchidLicense.getOrchidid())
                .set(ORCHID_LICENSE_IMPORT.APPLYCODE, orchidLicense.getApplycode())
                .set(ORCHID_LICENSE_IMPORT.LICENSEORDER, orchidLicense.getLicenseorder())
                .set(ORCHID_LICENSE_IMPORT.LASTUPDATED, orchidLicense.getLastupdated())
                .set(ORCHID_LICENSE_IMPORT.UPDATEDBY, orchidLicense.getUpdatedby())
                .set(ORCHID_LICENSE_IMPORT.RETRYCOUNT, orchidLicense.getRetrycount())
                .set(ORCHID_LICENSE_IMPORT.STATUSCODE, orchidLicense.getStatuscode())
                .set(ORCHID_LICENSE_IMPORT.STATUSDETAIL, orchidLicense.getStatusdetail())
                .execute();

            // A count of zero means no row was written; the method then returns null rather than
            // the id, so callers must check for null.
            if (numberOfRowsInserted == 0) {
                return null;
            }
            return orchidLicense.getOrchidlicenseid();
        }
    }

    //The method updates an Orchid license from the database
    public void updateOrchidLicense(OrchidLicenseImportJooq orchidLicense) {
        // Only last-updated, updated-by, status code and detail change; apply code, order, orchid
        // id and retry count keep their stored values. If no row has this license id, nothing
        // changes and no error is raised, since the execute count is ignored.
        try (final var writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL
                .using(JooqConfigProvider.create(writerConnection.get()))
                .update(ORCHID_LICENSE_IMPORT)
                .set(ORCHID_LICENSE_IMPORT.LASTUPDATED, orchidLicense.getLastupdated())
                .set(ORCHID_LICENSE_IMPORT.UPDATEDBY, orchidLicense.getUpdatedby())
                .set(ORCHID_LICENSE_IMPORT.STATUSCODE, orchidLicense.getStatuscode())
                .set(ORCHID_LICENSE_IMPORT.STATUSDETAIL, orchidLicense.getStatusdetail())
                .where(ORCHID_LICENSE_IMPORT.ORCHIDLICENSEID.eq(orchidLicense.getOrchidlicenseid()))
                .execute();
        }
    }

    //The method marks all non-successful licenses as pending and increments their retry count
    public void updateOrchidLicenseStateToPending(String associatedUserName, String pendingMessage) {
        try (final var writerConnection = connectionPoolManager.getWriterConnection()) {
            // The retry count is raised in SQL from each row's own value, e.g. 2 becomes 3.
            // SUCCESS rows are skipped, and under SQL three-valued logic so are rows whose status
            // is null.
            DSL
                .using(JooqConfigProvider.create(writerConnection.get()))
                .update(ORCHID_LICENSE_IMPORT)
                .set(ORCHID_LICENSE_IMPORT.LASTUPDATED, Instant.now().toEpochMilli())
                .set(ORCHID_LICENSE_IMPORT.UPDATEDBY, associatedUserName)
                .set(ORCHID_LICENSE_IMPORT.RETRYCOUNT, ORCHID_LICENSE_IMPORT.RETRYCOUNT.plus(1))
                .set(ORCHID_LICENSE_IMPORT.STATUSCODE, LicenseImportStatus.PENDING.name())
                .set(ORCHID_LICENSE_IMPORT.STATUSDETAIL, pendingMessage)
                .where(ORCHID_LICENSE_IMPORT.STATUSCODE.notEqual(LicenseImportStatus.SUCCESS.name()))
                .execute();
        }
    }

    //The method marks the pending licenses of the given orchid as failed
    public void updatePendingLicensesToFailedByOrchidId(UUID orchidId,
                                                        String associatedUserName,
                                                        String failMessage) {
        // Both conditions must hold, so rows of this orchid in any other status, and pending rows
        // of other orchids, are left as they are; the retry count is not touched.
        try (final var writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL
                .using(JooqConfigProvider.create(writerConnection.get()))
                .update(ORCHID_LICENSE_IMPORT)
                .set(ORCHID_LICENSE_IMPORT.UPDATEDBY, associatedUserName)
                .set(ORCHID_LICENSE_IMPORT.LASTUPDATED, Instant.now().toEpochMilli())
                .set(ORCHID_LICENSE_IMPORT.STATUSCODE, LicenseImportStatus.FAILED.name())
                .set(ORCHID_LICENSE_IMPORT.STATUSDETAIL, failMessage)
                .where(ORCHID_LICENSE_IMPORT.ORCHIDID.eq(orchidId).and(ORCHID_LICENSE_IMPORT.STATUSCODE.eq(LicenseImportStatus.PENDING.name())))
                .execute();
        }
    }

    //The method will update the status of all non-successful licenses to be cancelled
    public void updateAllNonSuccessfulLicensesToCanceled(String associatedUserName, String cancelMessage) {
        // FAILED and PENDING rows alike become CANCELED, while SUCCESS rows and null-status rows
        // do not match; the retry count is unchanged.
        try (final var writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL
                .using(JooqConfigProvider.create(writerConnection.get()))
                .update(ORCHID_LICENSE_IMPORT)
                .set(ORCHID_LICENSE_IMPORT.UPDATEDBY, associatedUserName)
                .set(ORCHID_LICENSE_IMPORT.LASTUPDATED, Instant.now().toEpochMilli())
                .set(ORCHID_LICENSE_IMPORT.STATUSCODE, LicenseImportStatus.CANCELED.name())
                .set(ORCHID_LICENSE_IMPORT.STATUSDETAIL, cancelMessage)
                .where(ORCHID_LICENSE_IMPORT.STATUSCODE.notEqual(LicenseImportStatus.SUCCESS.name()))
                .execute();
        }
    }

    //The method marks licenses as failed whose orchid is not present in the orchid table
    public void updateNonRegisteredOrchids(String associatedUserName, String nonRegisteredMessage) {
        // The subquery is built on the same writer connection and embedded in the update as NOT
        // IN, so it is sent as one statement. There is no status filter, so matching rows become
        // FAILED whatever their current status.
        try (final var writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL
                .using(JooqConfigProvider.create(writerConnection.get()))
                .update(ORCHID_LICENSE_IMPORT)
                .set(ORCHID_LICENSE_IMPORT.LASTUPDATED, Instant.now().toEpochMilli())
                .set(ORCHID_LICENSE_IMPORT.UPDATEDBY, associatedUserName)
                .set(ORCHID_LICENSE_IMPORT.STATUSCODE, LicenseImportStatus.FAILED.name())
                .set(ORCHID_LICENSE_IMPORT.STATUSDETAIL, nonRegisteredMessage)
                .where(
                    ORCHID_LICENSE_IMPORT.ORCHIDID.notIn(DSL
                        .using(JooqConfigProvider.create(writerConnection.get()))
                        .select(Orchid.ORCHID.ID.as(ORCHID_LICENSE_IMPORT.ORCHIDID))
                        .from(Orchid.ORCHID)))
                .execute();
        }
    }

    //Get all the orchid licenses
    public List<OrchidLicenseImportJooq> getAllOrchidLicenses() {
        // Rows are sorted by orchid id, then license order, so each orchid's licenses come out
        // together in sequence.
        try (final var readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                .using(JooqConfigProvider.create(readerConnection.get()))
                .select()
                .from(ORCHID_LICENSE_IMPORT)
                .orderBy(ORCHID_LICENSE_IMPORT.ORCHIDID, ORCHID_LICENSE_IMPORT.LICENSEORDER)
                .fetchInto(OrchidLicenseImportJooq.class);
        }
    }

    //Get all the orchid licenses as per the status
    public List<OrchidLicenseImportJooq> getAllOrchidLicensesByStatus(LicenseImportStatus statusCode) {
        // The enum's name is compared with the stored status text, so this only matches rows
        // written through LicenseImportStatus names.
        try (final var readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                .using(JooqConfigProvider.create(readerConnection.get()))
                .select()
                .from(ORCHID_LICENSE_IMPORT)
                .where(ORCHID_LICENSE_IMPORT.STATUSCODE.eq(statusCode.name()))
                .orderBy(ORCHID_LICENSE_IMPORT.ORCHIDID, ORCHID_LICENSE_IMPORT.LICENSEORDER)
                .fetchInto(OrchidLicenseImportJooq.class);
        }
    }

    //Get the orchid licenses with the given status, grouped by orchid and ordered by license order
    public Map<com.melsalor.fusion.db.tables.pojos.Orchid, List<OrchidLicenseImportJooq>> getAllOrchidLicensesByOrder(LicenseImportStatus statusCode) {
        // The where clause repeats the join condition, so licenses without a matching orchid row
        // are dropped despite the left join. Each record is mapped into an orchid key and a
        // license value, and sorting by license order before grouping keeps each list in that
        // order.
        try (final var readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                .using(JooqConfigProvider.create(readerConnection.get()))
                .select()
                .from(ORCHID_LICENSE_IMPORT).leftJoin(Orchid.ORCHID).on(Orchid.ORCHID.ID.eq(ORCHID_LICENSE_IMPORT.ORCHIDID))
                .where(ORCHID_LICENSE_IMPORT.STATUSCODE.eq(statusCode.name()), Orchid.ORCHID.ID.eq(ORCHID_LICENSE_IMPORT.ORCHIDID))
                .orderBy(ORCHID_LICENSE_IMPORT.LICENSEORDER)
                .fetchGroups(com.melsalor.fusion.db.tables.pojos.Orchid.class, OrchidLicenseImportJooq.class);
        }
    }

    //Get all distinct status codes
    public List<String> getAllDistinctLicenseStatus() {
        // Returns each stored status string once, in no defined order, since the query has no
        // order-by clause.
        try (final var readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                .using(JooqConfigProvider.create(readerConnection.get()))
                .selectDistinct(ORCHID_LICENSE_IMPORT.STATUSCODE)
                .from(ORCHID_LICENSE_IMPORT)
                .fetchInto(String.class);
        }
    }

    //The method will delete the existing orchid licenses
    public boolean deleteAllLicenses() {
        // Every row is deleted unconditionally; the result is true when at least one row was
        // removed and false when the table was already empty.
        try (final var writeConnection = connectionPoolManager.getWriterConnection()) {
            int numberOfRowsDeleted = DSL
                .using(JooqConfigProvider.create(writeConnection.get()))
                .deleteFrom(ORCHID_LICENSE_IMPORT)
                .execute();
            return numberOfRowsDeleted > 0;
        }
    }
}
