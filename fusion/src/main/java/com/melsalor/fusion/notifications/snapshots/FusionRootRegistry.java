/*
 * Groups two root registries in one Spring component: one keyed by OrchidCamera carrying Camera
 * snapshots, and one keyed by UUID carrying Orchid snapshots. Both are set through constructor
 * injection and are only read afterward.
 */
package com.melsalor.fusion.notifications.snapshots;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.Orchid;

import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class FusionRootRegistry {
    private final RootRegistry<OrchidCamera, Camera> cameraRegistry;
    private final RootRegistry<UUID, Orchid> serverRegistry;

    FusionRootRegistry(final RootRegistry<OrchidCamera, Camera> cameraRegistry,
                       final RootRegistry<UUID, Orchid> serverRegistry){
        this.cameraRegistry = cameraRegistry;
        this.serverRegistry = serverRegistry;
    }

    public RootRegistry<OrchidCamera, Camera> getCameraRegistry() {
        return cameraRegistry;
    }

    public RootRegistry<UUID, Orchid> getServerRegistry() {
        return serverRegistry;
    }
}
