/*
 * Gives jOOQ DAO access to Flyway's schema history table, mapping each row to the
 * FlywaySchemaHistory POJO. Unlike the UUID-keyed DAOs, it is keyed by the Integer installed rank,
 * so the generic find, update and delete methods take that rank. Each fetchBy method returns the
 * rows matching any of its values, and only installed rank has a single-row variant.
 */
package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.FlywaySchemaHistory;
import com.melsalor.fusion.db.tables.records.FlywaySchemaHistoryRecord;

import java.util.List;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

public class FlywaySchemaHistoryDao extends DAOImpl<FlywaySchemaHistoryRecord, FlywaySchemaHistory, Integer> {

    public FlywaySchemaHistoryDao() {
        super(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY, FlywaySchemaHistory.class);
    }

    public FlywaySchemaHistoryDao(Configuration configuration) {
        super(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY, FlywaySchemaHistory.class, configuration);
    }

    /**
     * Installed rank is the key DAOImpl uses to locate rows for update and delete.
     */
    protected Integer getId(FlywaySchemaHistory object) {
        return object.getInstalledRank();
    }

    public List<FlywaySchemaHistory> fetchByInstalledRank(Integer... values) {
        return fetch(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.INSTALLED_RANK, values);
    }

    public FlywaySchemaHistory fetchOneByInstalledRank(Integer value) {
        return fetchOne(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.INSTALLED_RANK, value);
    }

    /**
     * Version is a String, so matching is textual: fetchByVersion("1.1") does not return a row
     * stored as "1.10".
     */
    public List<FlywaySchemaHistory> fetchByVersion(String... values) {
        return fetch(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.VERSION, values);
    }

    public List<FlywaySchemaHistory> fetchByDescription(String... values) {
        return fetch(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.DESCRIPTION, values);
    }

    public List<FlywaySchemaHistory> fetchByType(String... values) {
        return fetch(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.TYPE, values);
    }

    public List<FlywaySchemaHistory> fetchByScript(String... values) {
        return fetch(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.SCRIPT, values);
    }

    /**
     * Matches exact Integer checksums, so a row appears only when its stored checksum equals one
     * of the arguments.
     */
    public List<FlywaySchemaHistory> fetchByChecksum(Integer... values) {
        return fetch(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.CHECKSUM, values);
    }

    public List<FlywaySchemaHistory> fetchByInstalledBy(String... values) {
        return fetch(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.INSTALLED_BY, values);
    }

    /**
     * Installed-on is mapped to String here, so callers pass the exact stored text rather than a
     * date object.
     */
    public List<FlywaySchemaHistory> fetchByInstalledOn(String... values) {
        return fetch(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.INSTALLED_ON, values);
    }

    public List<FlywaySchemaHistory> fetchByExecutionTime(Integer... values) {
        return fetch(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.EXECUTION_TIME, values);
    }

    /**
     * fetchBySuccess(false) lists rows recorded as failed; passing both true and false returns
     * every row whose success value is not null.
     */
    public List<FlywaySchemaHistory> fetchBySuccess(Boolean... values) {
        return fetch(com.melsalor.fusion.db.tables.FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.SUCCESS, values);
    }
}
