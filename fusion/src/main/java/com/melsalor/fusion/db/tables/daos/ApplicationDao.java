/*
 * Gives jOOQ DAO access to the application table, mapping each row to the Application POJO keyed
 * by its UUID ID. Generic insert, update, delete and find methods come from DAOImpl, and this
 * class adds lookups by ID and by name.
 */
package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.Application;
import com.melsalor.fusion.db.tables.records.ApplicationRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

public class ApplicationDao extends DAOImpl<ApplicationRecord, Application, UUID> {

    public ApplicationDao() {
        super(com.melsalor.fusion.db.tables.Application.APPLICATION, Application.class);
    }

    public ApplicationDao(Configuration configuration) {
        super(com.melsalor.fusion.db.tables.Application.APPLICATION, Application.class, configuration);
    }

    /**
     * DAOImpl uses this to find a POJO's key for update and delete, so it returns the primary-key
     * column.
     */
    protected UUID getId(Application object) {
        return object.getId();
    }

    /**
     * Varargs: fetchById(a, b) runs one query and returns every row whose ID equals a or b.
     */
    public List<Application> fetchById(UUID... values) {
        return fetch(com.melsalor.fusion.db.tables.Application.APPLICATION.ID, values);
    }

    public Application fetchOneById(UUID value) {
        return fetchOne(com.melsalor.fusion.db.tables.Application.APPLICATION.ID, value);
    }

    public List<Application> fetchByName(String... values) {
        return fetch(com.melsalor.fusion.db.tables.Application.APPLICATION.NAME, values);
    }

    /**
     * Returns null when no application has the name; if several rows match, jOOQ's fetchOne throws
     * instead of choosing one.
     */
    public Application fetchOneByName(String value) {
        return fetchOne(com.melsalor.fusion.db.tables.Application.APPLICATION.NAME, value);
    }
}
