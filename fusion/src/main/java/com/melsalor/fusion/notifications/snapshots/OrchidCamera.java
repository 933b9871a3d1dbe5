/*
 * Composite key naming one camera within one Orchid by the Orchid's UUID and the camera's integer
 * id, with value equality so it can serve as a map key.
 */
package com.melsalor.fusion.notifications.snapshots;

import java.util.Objects;
import java.util.UUID;

public class OrchidCamera {
    private OrchidCamera(){}

    public OrchidCamera(final UUID orchidId, final int cameraId) {
        this.orchidId = orchidId;
        this.id = cameraId;
    }

    @Override
    public boolean equals(Object obj){
       if (this == obj) return true;
       if (! (obj instanceof OrchidCamera)) return false;
       OrchidCamera right = (OrchidCamera)obj;
       return Objects.equals(orchidId, right.orchidId) &&
               id == right.id;
    }

    @Override
    public int hashCode(){
        return Objects.hash(orchidId, id);
    }

    /**
     * Both fields are public and mutable, and changing one while the key sits in a hash map leaves
     * it in the wrong bucket.
     */
    public UUID orchidId;
    public int id;
}
