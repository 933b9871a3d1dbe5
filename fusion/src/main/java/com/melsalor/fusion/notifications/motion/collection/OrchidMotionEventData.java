/*
 * Gathers the motion events found for one orchid in a run, each with its camera, stream, name and
 * export window, together with the orchid id, its basic-info supplier and the refractory duration.
 * Events are added with addEvent and read back by getOrderedEvents, sorted by export start and
 * then export stop.
 */
package com.melsalor.fusion.notifications.motion.collection;

import com.melsalor.fusion.orchid.OrchidBasicInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

class OrchidMotionEventData {

    private final UUID orchidId;

    private final Supplier<OrchidBasicInfo> orchidBasicInfoSupplier;

    private final Duration refractoryPerCamera;

    /**
     * Sorted in place by getOrderedEvents, so its order changes after each read.
     */
    private final List<ProcessedEvent> processedEventList = new ArrayList<>();

    OrchidMotionEventData(final UUID orchidId,
                          final Supplier<OrchidBasicInfo> orchidBasicInfoSupplier,
                          final Duration refractoryPerCamera) {
        this.orchidId = orchidId;
        this.orchidBasicInfoSupplier = orchidBasicInfoSupplier;
        this.refractoryPerCamera = refractoryPerCamera;
    }

    UUID getOrchidId() {
        return orchidId;
    }

    Supplier<OrchidBasicInfo> getOrchidBasicInfoSupplier() {
        return orchidBasicInfoSupplier;
    }

    Duration getRefractoryPerCamera() {
        return refractoryPerCamera;
    }

    boolean hasEvents() {
        return !processedEventList.isEmpty();
    }

    void addEvent(final UUID cameraUuid, final int cameraId, final int streamId, final String name, final long exportStartMs, final long exportStopMs) {
        processedEventList.add(new ProcessedEvent(cameraUuid, cameraId, streamId, name, exportStartMs, exportStopMs));
    }

    /**
     * Sorts the backing list in place and returns a read-only view of it. Later addEvent calls
     * show through the view unsorted until the next call. Example: (2000, 3000), (1000, 5000),
     * (1000, 4000) comes back as (1000, 4000), (1000, 5000), (2000, 3000).
     */
    List<ProcessedEvent> getOrderedEvents() {
        Collections.sort(processedEventList, new Comparator<ProcessedEvent>() {
            @Override
            public int compare(final ProcessedEvent o1, final ProcessedEvent o2) {
                final int startTimeComparison = Long.compare(o1.exportStartMs, o2.exportStartMs);
                return startTimeComparison == 0 ? Long.compare(o1.exportStopMs, o2.exportStopMs) : startTimeComparison;
            }
        });
        return Collections.unmodifiableList(processedEventList);
    }

    /**
     * A non-static inner class, so each event keeps a reference to its enclosing data object. Its
     * private constructor leaves addEvent as the only way to create one from outside this file.
     */
    class ProcessedEvent {

        private final UUID cameraUuid;

        private final int cameraId;

        private final int streamId;

        private final String name;

        private final long exportStartMs;

        private final long exportStopMs;

        private ProcessedEvent(final UUID cameraUuid, final int cameraId, final int streamId, final String name, final long exportStartMs, final long exportStopMs) {
            this.cameraUuid = cameraUuid;
            this.cameraId = cameraId;
            this.streamId = streamId;
            this.name = name;
            this.exportStartMs = exportStartMs;
            this.exportStopMs = exportStopMs;
        }

        UUID getCameraUuid() {
            return cameraUuid;
        }

        int getCameraId() {
            return cameraId;
        }

        int getStreamId() {
            return streamId;
        }

        String getName() {
            return name;
        }

        long getExportStartMs() {
            return exportStartMs;
        }

        long getExportStopMs() {
            return exportStopMs;
        }

    }

}
