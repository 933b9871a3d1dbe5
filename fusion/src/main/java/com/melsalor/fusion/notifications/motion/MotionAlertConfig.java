/*
 * Bundles what one motion alert needs: suppliers for orchid info, the camera list and three
 * durations (per-camera refractory time, minimum event length, maximum export length), plus an
 * alert schedule. The constructor stores the suppliers without calling them, and the convenience
 * getters call get() on each read, so values are fetched when used rather than when the config is
 * built. The schedule is the only field that can be replaced after construction. There are
 * convenience getters only for orchid info, refractory time and minimum event length; the camera
 * list and maximum export length are reached through their raw suppliers.
 */
package com.melsalor.fusion.notifications.motion;

import com.melsalor.fusion.camera.CameraBasicInfo;
import com.melsalor.fusion.orchid.OrchidBasicInfo;
import com.melsalor.fusion.schedules.FusionSchedule;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Groups the configuration parameters for a motion alert operation, including
 * deferred suppliers for orchid/camera info and the alert schedule.
 */
public class MotionAlertConfig {

    private final Supplier<OrchidBasicInfo> orchidBasicInfoSupplier;
    private final Supplier<List<CameraBasicInfo>> cameraBasicInfoSupplier;
    private final Supplier<Duration> refractoryPerCameraSupplier;
    private final Supplier<Duration> minEventDurationSupplier;
    private final Supplier<Duration> maxExportDurationSupplier;
    /**
     * Not final, unlike the suppliers, so setSchedule can swap the schedule on an existing
     * instance.
     */
    private FusionSchedule schedule;

    public MotionAlertConfig(
            final Supplier<OrchidBasicInfo> orchidBasicInfoSupplier,
            final Supplier<List<CameraBasicInfo>> cameraBasicInfoSupplier,
            final Supplier<Duration> refractoryPerCameraSupplier,
            final Supplier<Duration> minEventDurationSupplier,
            final Supplier<Duration> maxExportDurationSupplier,
            final FusionSchedule schedule
    ) {
        this.orchidBasicInfoSupplier = orchidBasicInfoSupplier;
        this.cameraBasicInfoSupplier = cameraBasicInfoSupplier;
        this.refractoryPerCameraSupplier = refractoryPerCameraSupplier;
        this.schedule = schedule;
        this.minEventDurationSupplier = minEventDurationSupplier;
        this.maxExportDurationSupplier = maxExportDurationSupplier;
    }

    public FusionSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(final FusionSchedule schedule) {
        this.schedule = schedule;
    }

    public Supplier<OrchidBasicInfo> getOrchidBasicInfoSupplier() {
        return orchidBasicInfoSupplier;
    }

    public Supplier<List<CameraBasicInfo>> getCameraBasicInfoSupplier() {
        return cameraBasicInfoSupplier;
    }

    public Supplier<Duration> getRefractoryPerCameraSupplier() {
        return refractoryPerCameraSupplier;
    }

    public Supplier<Duration> getMinEventDurationSupplier() {
        return minEventDurationSupplier;
    }

    public Supplier<Duration> getMaxExportDurationSupplier() {
        return maxExportDurationSupplier;
    }

    /**
     * Calls the supplier on every call with no caching, so repeated calls repeat its work and can
     * return different values if the supplier does.
     */
    public OrchidBasicInfo getOrchidBasicInfo() {
        return orchidBasicInfoSupplier.get();
    }

    public Duration getRefractoryPerCamera() {
        return refractoryPerCameraSupplier.get();
    }

    public Duration getEventMinDuration() {
        return minEventDurationSupplier.get();
    }

    /**
     * Identifies one camera stream by camera UUID, display name, stream id and numeric camera id;
     * Lombok generates a constructor taking these four in declared order and a getter for each.
     */
    @AllArgsConstructor
    @Getter
    public static class CameraStream {
        private final UUID cameraUuid;
        private final String cameraName;
        private final int streamId;
        private final int cameraId;
    }
}
