package com.melsalor.fusion.notifications;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.time.FusionTime;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.Range;
import com.melsalor.fusion.time.TimeOffset;
import com.melsalor.orchid.client.ApiClient;
import com.melsalor.orchid.client.ApiException;
import com.melsalor.orchid.client.api.CameraApi;
import com.melsalor.orchid.client.api.EventApi;
import com.melsalor.orchid.client.api.StreamApi;
import com.melsalor.orchid.client.model.CameraResource;
import com.melsalor.orchid.client.model.CameraStreamEventResource;
import com.melsalor.orchid.client.model.CameraStreamEventResponse;
import com.melsalor.orchid.client.model.FilesplitConfiguration;
import com.melsalor.orchid.client.model.ServerEventResource;
import com.melsalor.orchid.client.model.ServerEventResponse;
import com.melsalor.orchid.client.model.StreamResource;
import com.melsalor.orchid.client.model.StreamStatusResource;
import com.melsalor.orchid.client.model.StreamsStatusResponse;

import java.text.MessageFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements checks for Orchid server errors.
 */
public class ServerErrorChecks {
    private static final Logger logger = LoggerFactory.getLogger(ServerErrorChecks.class);
    // This is used to set the next start one millisecond before a degraded event with no second start found before the end
    private static final Duration NEGATIVE_ONE_MILLISECOND = Duration.ofMillis(-1L);
    private final OrchidApi orchidApi;

    /**
     * Public constructor for this class
     *
     * @param orchidApi the orchid api client used for data retrieval
     */
    public ServerErrorChecks(final OrchidApi orchidApi) {
        this.orchidApi = orchidApi;
    }

    /**
     * Get the count of Orchid stream/camera failover failure events.
     * We do not provide any detailed information about the failover events.
     *
     * @param orchid the configured Orchid server from which the events will be queried
     * @param fusionTimeRange the time range over which the events will be searched for
     * @return The count of events
     */
    public int checkFailOver(final Orchid orchid, final Range<FusionTime> fusionTimeRange) throws ApiException {
        // The API takes epoch milliseconds on the Orchid clock, so the Fusion range is shifted by
        // this server's offset before querying.
        Range<OrchidTime> orchidTimeRange = TimeOffset.from(orchid).apply(fusionTimeRange);

        EventApi eventApi = createEventClient(orchid);

        // Get all failover event objects
        CameraStreamEventResponse cameraStreamFailoverEvents = eventApi.getCameraStreamEvents(null, null,
                orchidTimeRange.start.toEpochMilli(), orchidTimeRange.stop.toEpochMilli(), null, null,
                null, null, Arrays.asList(CameraStreamEventResource.EventEnum.FAILOVER_FAIL.toString()));
        // Only the number of returned events is used. The event details are dropped.
        return cameraStreamFailoverEvents.getEvents().size();
    }

    /**
     * Get the count of Orchid server start events.
     *
     * @param orchid the configured Orchid server from which the events will be queried
     * @param fusionTimeRange the time range over which the events will be searched for
     * @param ignorePlanned whether to exclude planned events or not
     * @return The count of events
     */
    public int checkServerRestarts(final Orchid orchid, final Range<FusionTime> fusionTimeRange, boolean ignorePlanned)
            throws ApiException {
        Range<OrchidTime> orchidTimeRange = TimeOffset.from(orchid).apply(fusionTimeRange);

        EventApi eventApi = createEventClient(orchid);
        // The API flag asks whether to include intended starts, so it is the inverse of
        // ignorePlanned.
        boolean includeIntended = !ignorePlanned;
        ServerEventResponse serverRestartEvents = eventApi.getServerEvents(orchidTimeRange.start.toEpochMilli(), null, null,
                orchidTimeRange.stop.toEpochMilli(), null, null,
                Arrays.asList(ServerEventResource.EventEnum.SERVER_START.toString()), includeIntended);

        return serverRestartEvents.getEvents().size();
    }

    /**
     * Get information about Orchid server degradation. The degraded and start events in the range are
     * walked in time order; a degraded period ends once two server starts follow it. A degraded period
     * is reported when it lasted at least the warmup, measured up to the second start or, if it has not
     * ended, up to the end of the range. If an unfinished period has not yet met the warmup, the next
     * start is set just before it so it can be checked again.
     *
     * @param orchid the configured Orchid server from which the events will be queried
     * @param fusionTimeRange the time range over which the events will be searched for
     * @param warmup the minimum range the system must have been degraded to produce a notification
     * @return an instance of the {@link DegradedResult} holding the next start and the degraded events
     */
    public DegradedResult checkServerDegraded(final Orchid orchid, final Range<FusionTime> fusionTimeRange,
            final Duration warmup) throws ApiException {
        // If the range is shorter than the warmup, no event in it can meet the warmup
        if (fusionTimeRange.toDuration().compareTo(warmup) < 0) {
            logger.debug(MessageStrings.rangeShorterThanDuration());
            // The next start stays at the range start, so this whole range is queried again once
            // more time has passed.
            return new DegradedResult(fusionTimeRange.start, Collections.emptyList());
        }

        TimeOffset timeOffset = TimeOffset.from(orchid);
        Range<OrchidTime> orchidTimeRange = timeOffset.apply(fusionTimeRange);

        // Get all degraded and start event objects
        ServerEventResponse serverEvents = orchidApi.getServerDegradedAndStartEvents(orchid, orchidTimeRange);
        List<ServerEventResource> events = serverEvents.getEvents();

        if (events.isEmpty()) {
            logger.debug(MessageStrings.noDegradedAndStartEvents());
            // With nothing to carry over, the next query can begin where this range ends.
            return new DegradedResult(fusionTimeRange.stop, Collections.emptyList());
        }
        logger.debug(MessageStrings.numberDegradedAndStartEvents(events.size()));

        // Sort all the events in ascending time order
        events.sort(Comparator.comparing(ServerEventResource::getStart));

        // These three hold the walk's state. The degraded events already reported, the earliest
        // degraded event of the open period (null when none is open), and the starts seen since
        // the latest degraded event.
        List<DegradedEvent> active = new ArrayList<>();
        DegradedEvent firstDegraded = null;
        int numberOfStartsAfterDegraded = 0;
        // Loop through the events, oldest first
        for (ServerEventResource event : events) {
            // The event time on the Orchid clock. When this is the second start, it closes the
            // period.
            OrchidTime start = new OrchidTime(Instant.ofEpochMilli(event.getStart()));
            if (event.getEvent().equals(ServerEventResource.EventEnum.ENTER_DEGRADED)) {
                // Only the earliest degraded event of an open period is kept, so the duration is
                // always measured from it. Later degraded events only reset the counter.
                if (firstDegraded == null) {
                    logger.debug(MessageStrings.firstDegradedEvent());
                    firstDegraded = new DegradedEvent(event, timeOffset);
                }
                // Any new degraded event kickstarts the monitoring cycle and any previous starts are no longer included
                logger.debug(MessageStrings.resetEventCounter());
                numberOfStartsAfterDegraded = 0;
            } else if (firstDegraded != null && event.getEvent().equals(ServerEventResource.EventEnum.SERVER_START)) {
                logger.debug(MessageStrings.foundStartAfterDegradedEvent());
                // Starts before any degraded event are ignored by the guard above, so they never
                // count toward a period.
                numberOfStartsAfterDegraded++;
            }
            // Because a degraded event resets the counter, this reaches two only on a start event.
            // For example, with degraded at 10:00, start 10:02, degraded 10:03, start 10:05 and
            // start 10:06, the period runs from 10:00 to 10:06.
            if (firstDegraded != null && numberOfStartsAfterDegraded == 2) {
                logger.debug(MessageStrings.twoStartsDetected());
                // The comparison is inclusive, so a period exactly as long as the warmup is
                // reported.
                if (OrchidTime.getDuration(firstDegraded.orchidStart, start).compareTo(warmup) >= 0) {
                    logger.debug(MessageStrings.warmupMetWithStart());
                    active.add(firstDegraded);
                }
                // On finding the complete series we must reset everything
                firstDegraded = null;
                numberOfStartsAfterDegraded = 0;
            }
        }
        logger.debug(MessageStrings.traveralComplete());
        // This is the default when no unfinished period has to be rechecked.
        FusionTime nextStartTime = fusionTimeRange.stop;
        if (firstDegraded != null) {
            // An unfinished period is measured up to the range stop on the Orchid clock.
            if (OrchidTime.getDuration(firstDegraded.orchidStart, orchidTimeRange.stop).compareTo(warmup) >= 0) {
                logger.debug(MessageStrings.warmupMetWithRangeStop());
                active.add(firstDegraded);
            } else {
                // The period is not reported yet. The next range starts before it so the same
                // degraded event is found again and rechecked.
                logger.debug(MessageStrings.warmupNotMet());
                // The next start time is set to one millisecond before the first degraded event is detected
                nextStartTime = timeOffset.inverse(firstDegraded.orchidStart, NEGATIVE_ONE_MILLISECOND);
            }
        }
        return new DegradedResult(nextStartTime, active);
    }

    /**
     * Gets a list of cameras whose running primary stream has not had an archive written in the Orchid
     * server since the indicated Fusion time.
     *
     * @param orchid the Orchid server to interrogate for last archive written times
     * @param thresholdTime the time which written times should be newer
     * @return a list of cameras who have not had a recent archive
     */
    public List<CameraLastArchive> checkLastArchive(final Orchid orchid, final FusionTime thresholdTime) throws ApiException {
        List<CameraLastArchive> problemArchives = new ArrayList<>();
        // Maps camera id to camera name, only for cameras that have a primary stream.
        Map<Integer, String> cameraMap = new HashMap<>();
        List<StreamResource> streamResource = new ArrayList<>();
        TimeOffset timeOffset = TimeOffset.from(orchid);
        OrchidTime orchidThresholdTime = timeOffset.apply(thresholdTime);

        ApiClient apiClient = orchidApi.getApiClientJWTAuth(orchid);
        StreamApi streamApi = orchidApi.getStreamApi(apiClient);
        CameraApi cameraApi = orchidApi.getCameraApi(apiClient);
        List<CameraResource> cameras = cameraApi.getCameras(null, null, null).getCameras();

        // Compile a list of the cameras' primary streams
        for (CameraResource camera : cameras) {
            if (camera.getPrimaryStream() != null) {
                Integer primaryStreamId = camera.getPrimaryStream().getId();
                // The primary stream is looked up by id in the camera's own stream list. If it is
                // absent, nothing is checked for that camera, though its name is still recorded.
                Optional<StreamResource> primaryStream = camera.getStreams().stream().filter(x -> x.getId().equals(primaryStreamId)).findFirst();
                primaryStream.ifPresent(streamResource::add);
                cameraMap.put(camera.getId(), camera.getName());
            }
        }

        // Fetch a list of last archived written time
        StreamsStatusResponse streamStatuses = streamApi.getStreamsStatus(null, null, "all");
        // Map for easy access as we iterate through the streams
        Map<Integer, StreamStatusResource> streamStatus = streamStatuses.getStreams().stream()
                .collect(Collectors.toMap(StreamStatusResource::getId, Function.identity()));

        // Streams without a status entry are skipped. Collecting the statuses by id throws if two
        // share an id.
        for (StreamResource stream : streamResource) {
            StreamStatusResource streamStatusResource = streamStatus.get(stream.getId());

            // Only check streams that are in a running state
            if (streamStatusResource != null && streamStatusResource.getStreamState().equals(StreamStatusResource.StreamStateEnum.RUNNING)) {
                OrchidTime lastArchiveWrittenOrchid = OrchidTime.ofEpochMilli(streamStatusResource.getLastArchiveWritten());
                // The comparison below uses Orchid time, while the reported time is converted back
                // to Fusion time.
                FusionTime lastArchiveWrittenFusion = timeOffset.inverse(lastArchiveWrittenOrchid);

                // Only these two recording modes are checked; any other mode is skipped.
                switch (stream.getRecordingConfiguration().getMode()) {
                    case ALL_FEATURES_MODE:
                        // Streams with motion mode _2 are skipped
                        if (stream.getRecordingConfiguration().getFilesplit().getMotionMode()
                                .equals(FilesplitConfiguration.MotionModeEnum._2)) {
                            // Inside the switch, continue moves on to the next stream rather than
                            // ending the switch.
                            continue;
                        }
                        // The test is strict, so an archive written exactly at the threshold is
                        // not reported.
                        if (lastArchiveWrittenOrchid.isBefore(orchidThresholdTime)) {
                            problemArchives.add(new CameraLastArchive(cameraMap.get(stream.getCamera().getId()), lastArchiveWrittenFusion));
                        }
                        break;
                    case EMBEDDED_LITE_MODE:
                        if (lastArchiveWrittenOrchid.isBefore(orchidThresholdTime)) {
                            problemArchives.add(new CameraLastArchive(cameraMap.get(stream.getCamera().getId()), lastArchiveWrittenFusion));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return problemArchives;
    }

    /**
     * Each call builds a new JWT-authenticated client for the given server.
     */
    private EventApi createEventClient(final Orchid orchid) {
        ApiClient apiClient = orchidApi.getApiClientJWTAuth(orchid);
        return orchidApi.getEventApi(apiClient);
    }

    /**
     * Result of a degraded check: the time the next query should start from and the degraded
     * events that met the warmup.
     */
    public static class DegradedResult {
        /**
         * The Fusion time from which the next degraded check should query.
         */
        public final FusionTime nextStart;
        public final List<DegradedEvent> degradedEvents;

        public DegradedResult(final FusionTime nextStart, final List<DegradedEvent> degradedEvents) {
            this.nextStart = nextStart;
            this.degradedEvents = degradedEvents;
        }
    }

    /**
     * Models information about an event indicating Orchid server degradation: its start time in
     * Orchid and Fusion time, and its message.
     */
    public static class DegradedEvent {
        public final FusionTime fusionStart;
        public final OrchidTime orchidStart;
        public final String message;

        public DegradedEvent(final ServerEventResource event, final TimeOffset offset) {
            // The start is kept on both clocks: Orchid time for duration checks and Fusion time
            // for reporting.
            orchidStart = OrchidTime.ofEpochMilli(event.getStart());
            fusionStart = offset.inverse(orchidStart);
            message = event.getMessage();
        }
    }

    public static class CameraLastArchive {
        public final String cameraName;
        public final FusionTime lastArchiveWritten;

        public CameraLastArchive(String cameraName, FusionTime lastArchiveWritten) {
            this.cameraName = cameraName;
            this.lastArchiveWritten = lastArchiveWritten;
        }
    }

    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String rangeShorterThanDuration() {
            return Messages.getString("notification.server.degraded.short");
        }

        public static String noDegradedAndStartEvents() {
            return Messages.getString("notification.server.degraded.none");
        }

        /**
         * The argument fills the first placeholder of the looked-up pattern.
         */
        public static String numberDegradedAndStartEvents(final int throttle) {
            return MessageFormat.format(Messages.getString("notification.server.degraded.total.events"), throttle);
        }

        public static String firstDegradedEvent() {
            return Messages.getString("notification.server.degraded.first.event");
        }

        public static String resetEventCounter() {
            return Messages.getString("notification.server.degraded.reset.event.counter");
        }

        public static String foundStartAfterDegradedEvent() {
            return Messages.getString("notification.server.degraded.start.after.degraded.event");
        }

        public static String twoStartsDetected() {
            return Messages.getString("notification.server.degraded.two.start.events");
        }

        public static String warmupMetWithStart() {
            return Messages.getString("notification.server.degraded.warmup.met.start.event");
        }

        public static String traveralComplete() {
            return Messages.getString("notification.server.degraded.traversal.complete");
        }

        public static String warmupMetWithRangeStop() {
            return Messages.getString("notification.server.degraded.warmup.met.range.stop");
        }

        public static String warmupNotMet() {
            return Messages.getString("notification.server.degraded.warmup.not.met");
        }
    }
}
