package com.melsalor.fusion.camera.group;

import com.melsalor.fusion.CameraGroupRepository.CameraGroupNode;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.endpoints.dtos.AbstractCameraDto;
import com.melsalor.fusion.endpoints.dtos.AbstractCameraGroupRequestDto;
import com.melsalor.fusion.utility.permissions.Permissions;

import java.util.UUID;

public final class CameraGroupManagement {
    private CameraGroupManagement() {
    }

    /** Returns whether the {@link CameraGroupNode} is fully managed.
     * <p>
     * Note: Admins can always manage every group.
     */
    public static boolean isFullyManaged(final Permissions permissions, final CameraGroupNode node) {
        // The admin check comes first, so admins skip the recursive tree walk.
        return permissions.isAdmin() || allContentManaged(permissions, node);
    }

    /** Returns whether the requested Group is fully managed. */
    public static boolean isRequestedFullyManaged(final Permissions permissions, final AbstractCameraGroupRequestDto<?> dto) {
        // Only the request body is checked, so a request with no orchids and no cameras returns
        // true.
        if (permissions.isAdmin()) {
            return true;
        }

        // the user must manage all requested orchids
        for (final UUID orchidId : dto.orchids) {
            if (!permissions.isManager(orchidId)) {
                return false;
            }
        }
        // ... and all cameras
        for (final AbstractCameraDto camera : dto.cameras) {
            if (!permissions.isManager(camera.orchidId)) {
                return false;
            }
        }
        // this Group is fully managed
        return true;
    }

    /**
     * Walks the node tree depth first and stops at the first camera or orchid the user doesn't
     * manage. A node with no cameras, orchids or children counts as managed.
     */
    private static boolean allContentManaged(final Permissions permissions, final CameraGroupNode node) {
        // the user must manage all visible Cameras and ...
        for (final Camera camera : node.cameras.keySet()) {
            if (!permissions.isManager(camera.getOrchidid())) {
                return false;
            }
        }
        // ... all visible Orchids for the current node
        for (final Orchid orchid : node.orchids) {
            if (!permissions.isManager(orchid.getId())) {
                return false;
            }
        }
        // this node is fully managed, let's check recursively all children
        for (final CameraGroupNode child : node.children) {
            // Recursion depth equals the depth of the group tree.
            if (!allContentManaged(permissions, child)) {
                return false;
            }
        }
        // all fine, this node is managed
        return true;
    }
}
