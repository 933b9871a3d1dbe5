/*
 * Mutable holder for one orchid's id, name, discovery value and camera counts, with public fields
 * and a no-argument constructor that leaves both counts at 0.
 */
package com.melsalor.fusion.license;

import java.beans.ConstructorProperties;
import java.util.UUID;

public class OrchidLicenseInfo {
    public UUID orchidId;
    public String name;
    public String discoverableOrchid;
    public int numberOfCameras;
    public int numberOfAiCameras;

    public OrchidLicenseInfo() {

    }

    /**
     * Names the constructor parameters in order, so bean-aware mappers can build the object
     * through this constructor by property name.
     */
    @ConstructorProperties({ "orchidId", "name", "discoverableOrchid", "numberOfCameras", "numberOfAiCameras"})
    public OrchidLicenseInfo(
        UUID orchidId,
        String name,
        String discoverableOrchid,
        int numberOfCameras,
        int numberOfAiCameras) {
        this.orchidId = orchidId;
        this.name = name;
        this.discoverableOrchid = discoverableOrchid;
        this.numberOfCameras = numberOfCameras;
        this.numberOfAiCameras = numberOfAiCameras;
    }

}
