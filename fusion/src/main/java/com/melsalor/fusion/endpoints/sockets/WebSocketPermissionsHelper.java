package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.SecurityGroupRepository.Descriptions;
import com.melsalor.fusion.user.SecurityGroupRepository.Descriptions.CameraDescription;
import com.melsalor.fusion.user.SecurityGroupRepository.Descriptions.OrchidDescription;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Static utility class; the private constructor prevents instances.
 */
public class WebSocketPermissionsHelper {

    private WebSocketPermissionsHelper() {

    }

    /**
     * Compares two {@link SecurityGroupRepository.Descriptions} instances and returns {@code true} if they describe permissions that are
     * similar (but not necessarily identical).  The {@link SecurityGroupRepository.Descriptions.OrchidDescription} and
     * {@link SecurityGroupRepository.Descriptions.CameraDescription} order within their respective lists are not checked or compared.
     * {@code false} will be returned if any {@link SecurityGroupRepository.Descriptions.OrchidDescription}s or
     * {@link SecurityGroupRepository.Descriptions.CameraDescription}s are different in either instance.
     *
     * @param oldDescriptions the first Descriptions instance to compare
     * @param newDescriptions the second Descriptions instance to compare
     *
     * @return true if the Descriptions are similar, false otherwise
     */
    public static boolean isSimilar(final Descriptions oldDescriptions, final Descriptions newDescriptions) {
        // Unequal sizes rule out a match before any set is built. Equal sizes, the duplicate
        // checks and the leftover checks below together prove both lists hold the same ids.
        if (oldDescriptions.getOrchids()
            .size() != newDescriptions.getOrchids()
            .size()) {
            return false;
        }

        if (oldDescriptions.getCameras()
            .size() != newDescriptions.getCameras()
            .size()) {
            return false;
        }

        Set<String> oldOrchidIds = new HashSet<>(oldDescriptions.getOrchids()
            .size());
        for (OrchidDescription orchid : oldDescriptions.getOrchids()) {
            // A repeated id in the old list makes the result false, so an old list [a, a] never
            // matches a new list [a, b].
            if (!oldOrchidIds.add(orchid.id.toString())) {
                return false;
            }
        }
        for (OrchidDescription orchid : newDescriptions.getOrchids()) {
            // if the new orchid instance wasn't present in oldDescriptions, this remove
            // will return false and the function will return false.
            if (!oldOrchidIds.remove(orchid.id.toString())) {
                return false;
            }
        }
        // Ids still here were in the old list but not in the new one.
        if (!oldOrchidIds.isEmpty()) {
            return false;
        }

        Map<String, CameraDescription> oldCameraDescriptions = new HashMap<>(oldDescriptions.getOrchids()
            .size());
        for (CameraDescription cameraDescription : oldDescriptions.getCameras()) {
            // if the camera instance has been seen before, return false
            if (oldCameraDescriptions.put(cameraDescription.id.toString(), cameraDescription) != null) {
                return false;
            }
        }
        for (CameraDescription newCameraDescription : newDescriptions.getCameras()) {
            // if the new camera instance wasn't present in oldDescriptions, this remove
            // will return null and the function will return false.
            CameraDescription oldCameraDescription = oldCameraDescriptions.remove(newCameraDescription.id.toString());

            if (oldCameraDescription == null) {
                return false;
            }

            // check the equality of each key in oldCameraDescription only
            for (Entry<String, Boolean> entry : oldCameraDescription.permissions.actions.entrySet()) {
                Boolean oldValue = entry.getValue();
                Boolean newValue = newCameraDescription.permissions.actions.get(entry.getKey());
                if (!oldValue.equals(newValue)) {
                    return false;
                }
            }
            // check each key in newCameraDescription as well
            // this catches keys present in newCameraDescription but missing from oldCameraDescription
            for (Entry<String, Boolean> entry : newCameraDescription.permissions.actions.entrySet()) {
                Boolean newValue = entry.getValue();
                Boolean oldValue = oldCameraDescription.permissions.actions.get(entry.getKey()); // value of shared key comparison
                                                                                                 // would be identical and already
                                                                                                 // checked
                if (!newValue.equals(oldValue)) {
                    return false;
                }
            }
        }
        // if an old camera instance wasn't present in newDescriptions it'll still be in here and we should return false
        if (!oldCameraDescriptions.isEmpty()) {
            return false;
        }

        // if we've reached here none of the orchids or cameras are different
        return true;
    }
}
