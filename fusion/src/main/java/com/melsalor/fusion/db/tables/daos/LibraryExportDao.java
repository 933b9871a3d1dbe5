/*
 * Gives typed, read-oriented access to the LIBRARY_EXPORT table on top of jOOQ's DAOImpl, which
 * itself supplies insert, update, delete and the generic fetch methods. Each finder here hands one
 * LIBRARY_EXPORT column to an inherited fetch, fetchRange or fetchOne call. That call runs a
 * select and maps every resulting record to a LibraryExportJooq pojo. Queries need a
 * Configuration, given either through the second constructor or later through setConfiguration.
 */
package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.LibraryExportJooq;
import com.melsalor.fusion.db.tables.records.LibraryExportRecordJooq;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

public class LibraryExportDao extends DAOImpl<LibraryExportRecordJooq, LibraryExportJooq, UUID> {
    /**
     * Leaves the DAO detached with no Configuration, so setConfiguration must be called before any
     * query method runs.
     */
    public LibraryExportDao() {
        super(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT, com.melsalor.fusion.db.tables.pojos.LibraryExportJooq.class);
    }
    public LibraryExportDao(Configuration cfg) { super(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT, com.melsalor.fusion.db.tables.pojos.LibraryExportJooq.class, cfg); }
    /**
     * DAOImpl calls this to read a pojo's id when updating, deleting or checking existence by id,
     * so it must keep returning the EXPORTID value.
     */
    @Override public UUID getId(LibraryExportJooq o) { return o.getExportid(); }
    /**
     * Both bounds are inclusive, as with SQL BETWEEN, and the database does the comparison, so
     * UUID order is the database's, not that of UUID.compareTo.
     */
    public List<LibraryExportJooq> fetchRangeOfExportid(UUID low, UUID high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.EXPORTID, low, high);
    }
    /**
     * Returns each row whose EXPORTID equals any given value; repeating a value in the arguments
     * does not repeat rows in the result.
     */
    public List<LibraryExportJooq> fetchByExportid(UUID... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.EXPORTID, values);
    }
    /**
     * Returns null when no row matches; jOOQ's fetchOne throws TooManyRowsException if more than
     * one does.
     */
    public LibraryExportJooq fetchOneByExportid(UUID value) {
        return fetchOne(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.EXPORTID, value);
    }
    /**
     * String bounds compare by the database collation, so fetchRangeOfName("a", "c") returns "a",
     * "bob" and "c" but not "cat", which sorts after "c".
     */
    public List<LibraryExportJooq> fetchRangeOfName(String low, String high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.NAME, low, high);
    }
    public List<LibraryExportJooq> fetchByName(String... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.NAME, values);
    }
    public List<LibraryExportJooq> fetchRangeOfState(String low, String high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.STATE, low, high);
    }
    public List<LibraryExportJooq> fetchByState(String... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.STATE, values);
    }
    public List<LibraryExportJooq> fetchRangeOfCreatedby(String low, String high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.CREATEDBY, low, high);
    }
    public List<LibraryExportJooq> fetchByCreatedby(String... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.CREATEDBY, values);
    }
    /**
     * Worked example: fetchRangeOfCreatedon(100L, 200L) returns rows whose CREATEDON is 100, 150
     * or 200, but not 201.
     */
    public List<LibraryExportJooq> fetchRangeOfCreatedon(Long low, Long high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.CREATEDON, low, high);
    }
    public List<LibraryExportJooq> fetchByCreatedon(Long... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.CREATEDON, values);
    }
    public List<LibraryExportJooq> fetchRangeOfStatus(String low, String high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.STATUS, low, high);
    }
    public List<LibraryExportJooq> fetchByStatus(String... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.STATUS, values);
    }
    public List<LibraryExportJooq> fetchRangeOfRequest(String low, String high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.REQUEST, low, high);
    }
    /**
     * Matches the whole REQUEST string for equality, so a fragment of a stored value finds
     * nothing.
     */
    public List<LibraryExportJooq> fetchByRequest(String... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.REQUEST, values);
    }
    public List<LibraryExportJooq> fetchRangeOfTransferstarttime(Long low, Long high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.TRANSFERSTARTTIME, low, high);
    }
    public List<LibraryExportJooq> fetchByTransferstarttime(Long... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.TRANSFERSTARTTIME, values);
    }
    /**
     * Same inclusive range rule as the other Long columns, applied to TRANSFERCOMPLETETIME.
     */
    public List<LibraryExportJooq> fetchRangeOfTransfercompletetime(Long low, Long high) {
        return fetchRange(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.TRANSFERCOMPLETETIME, low, high);
    }
    public List<LibraryExportJooq> fetchByTransfercompletetime(Long... values) {
        return fetch(com.melsalor.fusion.db.tables.LibraryExportJooq.LIBRARY_EXPORT.TRANSFERCOMPLETETIME, values);
    }
}
