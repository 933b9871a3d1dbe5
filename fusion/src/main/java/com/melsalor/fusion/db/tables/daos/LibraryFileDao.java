/*
 * Gives typed read access to the LIBRARY_FILE table through jOOQ's DAOImpl, which supplies the
 * write operations and the generic fetch, fetchRange and fetchOne methods. Each finder below
 * passes one LIBRARY_FILE column to one of those inherited methods and gets back LibraryFileJooq
 * pojos. FILEID serves as the id for by-id operations, and EXPORTID carries the same UUID type as
 * the key of LibraryExportDao.
 */
package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.LibraryFileJooq;
import com.melsalor.fusion.db.tables.records.LibraryFileRecordJooq;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

public class LibraryFileDao extends DAOImpl<LibraryFileRecordJooq, LibraryFileJooq, UUID> {
    public LibraryFileDao() {
        super(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE, com.melsalor.fusion.db.tables.pojos.LibraryFileJooq.class);
    }
    /**
     * Binds the DAO to the given Configuration, so queries can run without a later
     * setConfiguration call.
     */
    public LibraryFileDao(Configuration cfg) { super(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE, com.melsalor.fusion.db.tables.pojos.LibraryFileJooq.class, cfg); }
    /**
     * DAOImpl uses this to get the id for update, delete and existence checks, so it must return
     * FILEID.
     */
    @Override public UUID getId(LibraryFileJooq o) { return o.getFileid(); }
    public List<LibraryFileJooq> fetchRangeOfFileid(UUID low, UUID high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.FILEID, low, high);
    }
    public List<LibraryFileJooq> fetchByFileid(UUID... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.FILEID, values);
    }
    /**
     * Yields null when no file has this id; jOOQ's fetchOne throws TooManyRowsException if several
     * rows match.
     */
    public LibraryFileJooq fetchOneByFileid(UUID value) {
        return fetchOne(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.FILEID, value);
    }
    public List<LibraryFileJooq> fetchRangeOfExportid(UUID low, UUID high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.EXPORTID, low, high);
    }
    /**
     * Returns every file row whose EXPORTID equals any of the given ids, so passing one export's
     * id lists all rows recorded under it.
     */
    public List<LibraryFileJooq> fetchByExportid(UUID... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.EXPORTID, values);
    }
    public List<LibraryFileJooq> fetchRangeOfStorageprovider(String low, String high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.STORAGEPROVIDER, low, high);
    }
    public List<LibraryFileJooq> fetchByStorageprovider(String... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.STORAGEPROVIDER, values);
    }
    public List<LibraryFileJooq> fetchRangeOfName(String low, String high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.NAME, low, high);
    }
    public List<LibraryFileJooq> fetchByName(String... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.NAME, values);
    }
    public List<LibraryFileJooq> fetchRangeOfMimetype(String low, String high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.MIMETYPE, low, high);
    }
    public List<LibraryFileJooq> fetchByMimetype(String... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.MIMETYPE, values);
    }
    /**
     * Inclusive on both ends: fetchRangeOfSize(0L, 1024L) includes rows of size 0 and 1024 but not
     * 1025.
     */
    public List<LibraryFileJooq> fetchRangeOfSize(Long low, Long high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.SIZE, low, high);
    }
    public List<LibraryFileJooq> fetchBySize(Long... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.SIZE, values);
    }
    public List<LibraryFileJooq> fetchRangeOfUripath(String low, String high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.URIPATH, low, high);
    }
    /**
     * Compares the full URIPATH string, so a prefix of a stored path does not match.
     */
    public List<LibraryFileJooq> fetchByUripath(String... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.URIPATH, values);
    }
    /**
     * Range on INFO follows the database's string collation, as with the other String columns.
     */
    public List<LibraryFileJooq> fetchRangeOfInfo(String low, String high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.INFO, low, high);
    }
    public List<LibraryFileJooq> fetchByInfo(String... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryFileJooq.LIBRARY_FILE.INFO, values);
    }
}
