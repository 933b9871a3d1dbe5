/*
 * Gives jOOQ DAO access to the camera table, mapping each row to the Camera POJO keyed by its UUID
 * ID. Each fetchByX method runs one query that returns every camera whose column equals any of the
 * given values. Only the ID has a single-row fetchOne variant. Text columns such as configuration,
 * capabilities, streams and features are compared as whole strings, so these lookups match the
 * full stored text rather than part of it.
 */
package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.records.CameraRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

public class CameraDao extends DAOImpl<CameraRecord, Camera, UUID> {

    public CameraDao() {
        super(com.melsalor.fusion.db.tables.Camera.CAMERA, Camera.class);
    }

    public CameraDao(Configuration configuration) {
        super(com.melsalor.fusion.db.tables.Camera.CAMERA, Camera.class, configuration);
    }

    /**
     * DAOImpl reads the key through this for update and delete, so it returns the UUID primary
     * key.
     */
    protected UUID getId(Camera object) {
        return object.getId();
    }

    public List<Camera> fetchById(UUID... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.ID, values);
    }

    public Camera fetchOneById(UUID value) {
        return fetchOne(com.melsalor.fusion.db.tables.Camera.CAMERA.ID, value);
    }

    /**
     * Filters on the ORCHIDID UUID column, separate from the primary key; a list is returned and
     * there is no single-row variant.
     */
    public List<Camera> fetchByOrchidid(UUID... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.ORCHIDID, values);
    }

    /**
     * CAMERAID is an Integer column distinct from the UUID ID; it has only this list form.
     */
    public List<Camera> fetchByCameraid(Integer... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.CAMERAID, values);
    }

    public List<Camera> fetchByDriver(String... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.DRIVER, values);
    }

    public List<Camera> fetchByName(String... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.NAME, values);
    }

    public List<Camera> fetchByModel(String... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.MODEL, values);
    }

    public List<Camera> fetchByHostname(String... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.HOSTNAME, values);
    }

    public List<Camera> fetchByIpaddress(String... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.IPADDRESS, values);
    }

    /**
     * Equality on the whole configuration string: any difference in the stored text, even
     * whitespace, leaves a row out.
     */
    public List<Camera> fetchByConfiguration(String... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.CONFIGURATION, values);
    }

    public List<Camera> fetchByPrimarystream(String... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.PRIMARYSTREAM, values);
    }

    public List<Camera> fetchByCapabilities(String... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.CAPABILITIES, values);
    }

    public List<Camera> fetchByLaststreamstate(String... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.LASTSTREAMSTATE, values);
    }

    public List<Camera> fetchByStreams(String... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.STREAMS, values);
    }

    /**
     * Matches exact Long values, not a range: fetchByRetention(7L, 30L) returns cameras whose
     * retention is 7 or 30.
     */
    public List<Camera> fetchByRetention(Long... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.RETENTION, values);
    }

    /**
     * As with the other text lookups, a camera is returned only when its stored features string
     * equals one of the arguments exactly.
     */
    public List<Camera> fetchByFeatures(String... values) {
        return fetch(com.melsalor.fusion.db.tables.Camera.CAMERA.FEATURES, values);
    }
}
