/*
 * Builds an error body that sets an old and a new Orchid server side by side, each with its ID,
 * URI and camera list. generate takes the old server's cameras from database rows and the new
 * server's cameras from an Orchid cameras response. Both become the same camera record, so a
 * client can compare them directly. Camera configuration travels as JSON text and is written raw
 * into the output.
 */
package com.melsalor.fusion.endpoints.responses;

import com.fasterxml.jackson.annotation.JsonRawValue;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.utility.serialization.MapperUtil;
import com.melsalor.orchid.client.model.CameraResource;
import com.melsalor.orchid.client.model.CamerasResponse;

import java.util.ArrayList;
import java.util.List;

public record AdvancedRecoveryErrorResponse(AdvancedRecoveryErrorResponse.AdvancedRecoveryOrchid oldServer, AdvancedRecoveryErrorResponse.AdvancedRecoveryOrchid newServer) {


    public static AdvancedRecoveryErrorResponse generate(final Orchid oldOrchid, final Orchid newOrchid, final List<Camera> cameras, final CamerasResponse camerasResponse) throws JsonProcessingException {
        List<AdvancedRecoveryOrchidCamera> oldOrchidCameras = new ArrayList<>();

        for (Camera camera : cameras) {
            // The database configuration is already a string, so it is passed through unchanged.
            oldOrchidCameras.add(new AdvancedRecoveryOrchidCamera(camera.getCameraid(), camera.getName(), camera.getConfiguration()));
        }

        List<AdvancedRecoveryOrchidCamera> newOrchidCameras = new ArrayList<>();

        for (CameraResource cameraResource : camerasResponse.getCameras()) {
            // The client model holds configuration as an object, so it is serialized to text here
            // to match the database side. A serialization failure propagates out of generate as
            // JsonProcessingException.
            newOrchidCameras.add(new AdvancedRecoveryOrchidCamera(cameraResource.getId(), cameraResource.getName(), MapperUtil.writeValueAsString(cameraResource.getConfiguration())));
        }

        AdvancedRecoveryOrchid oldServer = new AdvancedRecoveryOrchid(oldOrchid.getId().toString(), oldOrchid.getUri(), oldOrchidCameras);
        AdvancedRecoveryOrchid newServer = new AdvancedRecoveryOrchid(newOrchid.getId().toString(), newOrchid.getUri(), newOrchidCameras);

        return new AdvancedRecoveryErrorResponse(oldServer, newServer);
    }

    public record AdvancedRecoveryOrchid(String id, String uri, List<AdvancedRecoveryOrchidCamera> cameras) {

    }

    /**
     * JsonRawValue inserts configuration into the output as JSON rather than as a quoted string,
     * so it must hold valid JSON text.
     */
    public record AdvancedRecoveryOrchidCamera(Integer id, String name, @JsonRawValue String configuration) {

    }
}
