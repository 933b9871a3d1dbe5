package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.MapJooq;
import com.melsalor.fusion.db.tables.records.MapRecordJooq;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

/**
 * Reads and writes rows of the MAP table as MapJooq objects, keyed by mapid.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class MapDao extends DAOImpl<MapRecordJooq, MapJooq, UUID> {

    /**
     * Create a new MapDao without any configuration
     */
    public MapDao() {
        // Without a Configuration this DAO has no connection, so setConfiguration must be called
        // before it is used.
        super(com.melsalor.fusion.db.tables.MapJooq.MAP, com.melsalor.fusion.db.tables.pojos.MapJooq.class);
    }

    /**
     * Create a new MapDao with an attached configuration
     */
    public MapDao(Configuration configuration) {
        super(com.melsalor.fusion.db.tables.MapJooq.MAP, com.melsalor.fusion.db.tables.pojos.MapJooq.class, configuration);
    }

    // The key column of this table is mapid, not id. DAOImpl uses this value to update, delete and
    // check existence by POJO.
    @Override
    public UUID getId(MapJooq object) {
        return object.getMapid();
    }

    /**
     * Fetch records that have <code>mapid BETWEEN lowerInclusive AND upperInclusive</code>
     */
    public List<MapJooq> fetchRangeOfMapid(UUID lowerInclusive, UUID upperInclusive) {
        return fetchRange(com.melsalor.fusion.db.tables.MapJooq.MAP.MAPID, lowerInclusive, upperInclusive);
    }

    /**
     * Fetch records that have <code>mapid IN (values)</code>
     */
    public List<MapJooq> fetchByMapid(UUID... values) {
        return fetch(com.melsalor.fusion.db.tables.MapJooq.MAP.MAPID, values);
    }

    /**
     * Fetch a unique record that has <code>mapid = value</code>
     */
    public MapJooq fetchOneByMapid(UUID value) {
        // Returns null when no map has this mapid.
        return fetchOne(com.melsalor.fusion.db.tables.MapJooq.MAP.MAPID, value);
    }

    /**
     * Fetch records that have <code>groupid BETWEEN lowerInclusive AND upperInclusive</code>
     */
    public List<MapJooq> fetchRangeOfGroupid(UUID lowerInclusive, UUID upperInclusive) {
        return fetchRange(com.melsalor.fusion.db.tables.MapJooq.MAP.GROUPID, lowerInclusive, upperInclusive);
    }

    /**
     * Fetch records that have <code>groupid IN (values)</code>
     */
    public List<MapJooq> fetchByGroupid(UUID... values) {
        return fetch(com.melsalor.fusion.db.tables.MapJooq.MAP.GROUPID, values);
    }

    /**
     * Fetch a unique record that has <code>groupid = value</code>
     */
    public MapJooq fetchOneByGroupid(UUID value) {
        // At most one map per groupid is expected. If several rows share a groupid, this throws
        // TooManyRowsException instead of choosing one, and it returns null when none match.
        return fetchOne(com.melsalor.fusion.db.tables.MapJooq.MAP.GROUPID, value);
    }

    /**
     * Fetch records that have <code>type BETWEEN lowerInclusive AND upperInclusive</code>
     */
    public List<MapJooq> fetchRangeOfType(String lowerInclusive, String upperInclusive) {
        return fetchRange(com.melsalor.fusion.db.tables.MapJooq.MAP.TYPE, lowerInclusive, upperInclusive);
    }

    /**
     * Fetch records that have <code>type IN (values)</code>
     */
    public List<MapJooq> fetchByType(String... values) {
        return fetch(com.melsalor.fusion.db.tables.MapJooq.MAP.TYPE, values);
    }

    /**
     * Fetch records that have <code>uripath BETWEEN lowerInclusive AND upperInclusive</code>
     */
    public List<MapJooq> fetchRangeOfUripath(String lowerInclusive, String upperInclusive) {
        return fetchRange(com.melsalor.fusion.db.tables.MapJooq.MAP.URIPATH, lowerInclusive, upperInclusive);
    }

    /**
     * Fetch records that have <code>uripath IN (values)</code>
     */
    public List<MapJooq> fetchByUripath(String... values) {
        // Each value must equal the stored uripath exactly. Prefixes and partial paths do not
        // match.
        return fetch(com.melsalor.fusion.db.tables.MapJooq.MAP.URIPATH, values);
    }

    /**
     * Fetch records that have <code>configuration BETWEEN lowerInclusive AND upperInclusive</code>
     */
    public List<MapJooq> fetchRangeOfConfiguration(String lowerInclusive, String upperInclusive) {
        return fetchRange(com.melsalor.fusion.db.tables.MapJooq.MAP.CONFIGURATION, lowerInclusive, upperInclusive);
    }

    /**
     * Fetch records that have <code>configuration IN (values)</code>
     */
    public List<MapJooq> fetchByConfiguration(String... values) {
        return fetch(com.melsalor.fusion.db.tables.MapJooq.MAP.CONFIGURATION, values);
    }
}
