/*
 * Gives jOOQ DAO access to the camera group table, mapping rows to the CameraGroup POJO keyed by
 * its UUID ID. Besides DAOImpl's generic methods, it fetches groups by ID, by name and by
 * PARENTID.
 */
package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.CameraGroup;
import com.melsalor.fusion.db.tables.records.CameraGroupRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

public class CameraGroupDao extends DAOImpl<CameraGroupRecord, CameraGroup, UUID> {

    public CameraGroupDao() {
        super(com.melsalor.fusion.db.tables.CameraGroup.CAMERA_GROUP, CameraGroup.class);
    }

    public CameraGroupDao(Configuration configuration) {
        super(com.melsalor.fusion.db.tables.CameraGroup.CAMERA_GROUP, CameraGroup.class, configuration);
    }

    protected UUID getId(CameraGroup object) {
        return object.getId();
    }

    public List<CameraGroup> fetchById(UUID... values) {
        return fetch(com.melsalor.fusion.db.tables.CameraGroup.CAMERA_GROUP.ID, values);
    }

    /**
     * Returns null when no group has the ID.
     */
    public CameraGroup fetchOneById(UUID value) {
        return fetchOne(com.melsalor.fusion.db.tables.CameraGroup.CAMERA_GROUP.ID, value);
    }

    public List<CameraGroup> fetchByName(String... values) {
        return fetch(com.melsalor.fusion.db.tables.CameraGroup.CAMERA_GROUP.NAME, values);
    }

    /**
     * Returns groups whose PARENTID equals any given value, so one call reaches only the rows that
     * reference those IDs directly; reaching further needs repeated calls with the IDs found.
     */
    public List<CameraGroup> fetchByParentid(UUID... values) {
        return fetch(com.melsalor.fusion.db.tables.CameraGroup.CAMERA_GROUP.PARENTID, values);
    }
}
