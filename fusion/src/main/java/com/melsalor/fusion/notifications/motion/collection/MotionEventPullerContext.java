/*
 * Holds the per-orchid state that a motion-event puller keeps between runs. It stores the
 * configuration suppliers and the shared API and consumer, the ids of events already handled, the
 * last stop time per camera, and at most one deferred event per stream. The Factory binds one API
 * client and one consumer to every context it builds, and takes the rest from a MotionAlertConfig.
 * processedEvent records an event and drops the matching deferred entry. clearEventsExcept later
 * trims the processed set down to the ids a caller still needs.
 */
package com.melsalor.fusion.notifications.motion.collection;

import com.melsalor.fusion.camera.CameraBasicInfo;
import com.melsalor.fusion.notifications.motion.MotionAlertConfig;
import com.melsalor.fusion.orchid.OrchidBasicInfo;
import com.melsalor.fusion.time.TimeSlot;

import java.time.Duration;
import java.time.Instant;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

class MotionEventPullerContext {

    private final UUID orchidId;

    /**
     * The suppliers are called again on every getter call and never cached, so each read reflects
     * whatever the supplier returns at that moment.
     */
    private final Supplier<OrchidBasicInfo> orchidBasicInfoSupplier;

    private final Supplier<List<CameraBasicInfo>> cameraBasicInfoSupplier;

    private final Supplier<Duration> refractoryPerCameraSupplier;

    private final Supplier<Duration> minVideoDurationSupplier;

    private final Supplier<Duration> maxExportDurationSupplier;
    
    private final Consumer<OrchidMotionEventData> eventsConsumer;

    private final OrchidMotionEventApi orchidMotionEventApi;

    /**
     * Keyed on stream id plus start time, so the same start time on two streams counts as two
     * events; insertion order is kept.
     */
    private final Set<MotionEventId> processedEventSet = new LinkedHashSet<>();

    /**
     * Holds one entry per camera UUID, and a later set overwrites the earlier one; a camera that
     * was never set reads back as null.
     */
    private final Map<UUID, Instant> cameraIdAndLastEventStopTime = new HashMap<>();

    /**
     * Keyed by stream id alone, so deferring a second event on a stream replaces the first one.
     */
    private final Map<Integer,DeferredMotionEvent> streamIdAndDeferredMotionEvent = new HashMap<>();

    private MotionEventPullerContext(final UUID orchidId,
                                     final Supplier<OrchidBasicInfo> basicInfoSupplier,
                                     final Supplier<List<CameraBasicInfo>> cameraBasicInfoSupplier,
                                     final Supplier<Duration> refractoryPerCameraSupplier,
                                     final Supplier<Duration> minVideoDurationSupplier,
                                     final Supplier<Duration> maxExportDurationSupplier,
                                     final Consumer<OrchidMotionEventData> eventsConsumer,
                                     final OrchidMotionEventApi orchidMotionEventApi) {
        this.orchidId = orchidId;
        orchidBasicInfoSupplier = basicInfoSupplier;
        this.cameraBasicInfoSupplier = cameraBasicInfoSupplier;
        this.refractoryPerCameraSupplier = refractoryPerCameraSupplier;
        this.minVideoDurationSupplier = minVideoDurationSupplier;
        this.maxExportDurationSupplier = maxExportDurationSupplier;
        this.eventsConsumer = eventsConsumer;
        this.orchidMotionEventApi = orchidMotionEventApi;
    }

    UUID getOrchidId() {
        return orchidId;
    }

    Supplier<OrchidBasicInfo> getOrchidBasicInfoSupplier() {
        return orchidBasicInfoSupplier;
    }

    OrchidBasicInfo getOrchidBasicInfo() {
        return orchidBasicInfoSupplier.get();
    }

    Instant getLastEventStopTime(final UUID cameraId) {
        return cameraIdAndLastEventStopTime.get(cameraId);
    }

    /**
     * Takes epoch milliseconds and stores them as an Instant.
     */
    void setLastEventStopTime(final UUID cameraId, final long lastEventStopTimeMs) {
        cameraIdAndLastEventStopTime.put(cameraId, Instant.ofEpochMilli(lastEventStopTimeMs));
    }

    List<CameraBasicInfo> getCameraBasicInfoList() {
        return cameraBasicInfoSupplier.get();
    }

    Duration getRefractoryPerCamera() {
        return refractoryPerCameraSupplier.get();
    }

    Duration getMinVideoDuration() {
        return minVideoDurationSupplier.get();
    }

    Duration getMaxExportDuration() {
        return maxExportDurationSupplier.get();
    }

    /**
     * Every context built by the same Factory passes its data to the same consumer.
     */
    void collectData(final OrchidMotionEventData data) {
        eventsConsumer.accept(data);
    }

    OrchidMotionEventApi getOrchidMotionEventApi() {
        return orchidMotionEventApi;
    }

    /**
     * Builds contexts that share one API client and one events consumer; only the orchid id and
     * config differ per context.
     */
    static class Factory {

        private final OrchidMotionEventApi orchidMotionEventApi;

        private final Consumer<OrchidMotionEventData> eventsConsumer;

        Factory(final OrchidMotionEventApi orchidMotionEventApi,
                final Consumer<OrchidMotionEventData> eventsConsumer) {
            this.orchidMotionEventApi = orchidMotionEventApi;
            this.eventsConsumer = eventsConsumer;
        }

        /**
         * The minimum video duration is taken from the config's min event duration supplier.
         */
        MotionEventPullerContext create(final UUID orchidId, final MotionAlertConfig config) {
            return new MotionEventPullerContext(orchidId,
                                                config.getOrchidBasicInfoSupplier(),
                                                config.getCameraBasicInfoSupplier(),
                                                config.getRefractoryPerCameraSupplier(),
                                                config.getMinEventDurationSupplier(),
                                                config.getMaxExportDurationSupplier(),
                                                eventsConsumer,
                                                orchidMotionEventApi);
        }
    }

    /**
     * Value key for a motion event: two ids are equal exactly when stream id and start time both
     * match, e.g. (3, 1000) equals (3, 1000) but not (4, 1000).
     */
    static class MotionEventId {

        private final int streamId;

        private final long startTimeMs;

        MotionEventId(final int streamId, final long startTimeMs) {
            this.streamId = streamId;
            this.startTimeMs = startTimeMs;
        }

        int getStreamId() {
            return streamId;
        }

        long getStartTimeMs() {
            return startTimeMs;
        }

        @Override
        public int hashCode() {
            return Objects.hash(startTimeMs, streamId);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            // The exact-class check means an instance of a subclass never equals a MotionEventId.
            if (getClass() != obj.getClass()) {
                return false;
            }
            final MotionEventId other = (MotionEventId) obj;
            return (streamId == other.streamId) && (startTimeMs == other.startTimeMs);
        }
    }

    /**
     * Pairs an event's id with the active-period slot it was seen in, so it can be matched later
     * by stream and start time.
     */
    static class DeferredMotionEvent {

        private final MotionEventId motionEventId;

        private final TimeSlot<Long> activePeriodSlot;

        DeferredMotionEvent(final int streamId, final long startTimeMs, final TimeSlot<Long> activePeriodSlot) {
            motionEventId = new MotionEventId(streamId, startTimeMs);
            this.activePeriodSlot = activePeriodSlot;
        }

        int getStreamId() {
            return motionEventId.streamId;
        }

        long getStartTimeMs() {
            return motionEventId.startTimeMs;
        }

        MotionEventId getMotionEventId() {
            return motionEventId;
        }

        TimeSlot<Long> getActivePeriodSlot() {
            return activePeriodSlot;
        }
    }

    /**
     * Builds a fresh id and relies on its equals and hashCode to find a matching entry.
     */
    boolean eventProcessed(final int streamId, final long startTimeMs) {
        return processedEventSet.contains(new MotionEventId(streamId, startTimeMs));
    }

    /**
     * Marks the event as processed, then clears the deferred entry only if it is this exact event:
     * with deferred (5, 2000), processedEvent(5, 1000) leaves it in place.
     */
    void processedEvent(final int streamId, final long startTimeMs) {
        final MotionEventId motionEventId = new MotionEventId(streamId, startTimeMs);
        processedEventSet.add(motionEventId);
        // If event is deferred, remove it
        final DeferredMotionEvent deferredEvent = streamIdAndDeferredMotionEvent.get(streamId);
        if ((deferredEvent != null) && motionEventId.equals(deferredEvent.motionEventId)) {
            removeDeferredEvent(streamId);
        }
    }

    /**
     * Removes every processed id not in the given set, and adds none from it: processed {A, B, C}
     * with save {B, D} leaves {B}. The copy keeps the removal from altering the set while it is
     * being read.
     */
    void clearEventsExcept(final Set<MotionEventId> eventsToBeSavedSet) {
        final Set<MotionEventId> pastEventsSet = new HashSet<>(processedEventSet);
        pastEventsSet.removeAll(eventsToBeSavedSet);
        processedEventSet.removeAll(pastEventsSet);
    }

    void deferEvent(final int streamId, final long startTimeMs, final TimeSlot<Long> activePeriodSlot) {
        streamIdAndDeferredMotionEvent.put(streamId, new DeferredMotionEvent(streamId, startTimeMs, activePeriodSlot));
    }

    /**
     * Does nothing when the stream has no deferred event.
     */
    void removeDeferredEvent(final int streamId) {
        streamIdAndDeferredMotionEvent.remove(streamId);
    }

    /**
     * Returns an immutable empty set when nothing is deferred; otherwise returns a new copy, so
     * changes to the result do not touch the map. The order follows the HashMap's values.
     */
    Set<DeferredMotionEvent> getDeferredEvents() {
        if (streamIdAndDeferredMotionEvent.isEmpty()) {
            return Collections.emptySet();
        }
        return new LinkedHashSet<>(streamIdAndDeferredMotionEvent.values());
    }

}
