/*
 * Runs as a Quartz job that pulls motion events for one orchid's cameras, filters them and hands
 * the accepted ones to the job's shared context. Each run reads the MotionEventPullerContext from
 * the JobDataMap and builds an ExecutionDetail that supplies the state and the time slots to
 * query. It picks a query path by orchid version and queries the slots in order. For each slot,
 * events are sorted and checked against processed, deferred, refractory and duration rules held in
 * the context, then added to an OrchidMotionEventData. That data is passed to the context's
 * collectData at the end of the run, or early when a slot query fails.
 */
package com.melsalor.fusion.notifications.motion.collection;

import com.melsalor.fusion.camera.CameraBasicInfo;
import com.melsalor.fusion.notifications.NotificationTracker;
import com.melsalor.fusion.notifications.motion.MotionAlertConfig.CameraStream;
import com.melsalor.fusion.notifications.motion.MotionAlertLogger;
import com.melsalor.fusion.notifications.motion.collection.ExecutionDetail.State;
import com.melsalor.fusion.notifications.motion.collection.MotionEventPullerContext.DeferredMotionEvent;
import com.melsalor.fusion.notifications.motion.collection.MotionEventPullerContext.MotionEventId;
import com.melsalor.fusion.orchid.OrchidBasicInfo;
import com.melsalor.fusion.time.TimeSlot;
import com.melsalor.fusion.utility.OrchidVersionRegistry;
import com.melsalor.fusion.utility.Version;
import com.melsalor.fusion.utility.exceptions.OrchidException;
import com.melsalor.orchid.client.model.CameraStreamEventResource;
import com.melsalor.orchid.client.model.CameraStreamEventResponse;

import java.text.MessageFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;

/**
 * Quartz stores JobDataMap changes (such as the recovery start time) after each run, and never
 * runs two instances of this job detail at once, so the mutable context is not shared by
 * overlapping runs.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class MotionEventPuller implements Job {

    private static final MotionAlertLogger logger = MotionAlertLogger.create(MotionEventPuller.class);
    /**
     * JobDataMap key for the MotionEventPullerContext; execute casts the value directly, so the
     * entry must be present and of that type.
     */
    static final String CONTEXT_KEY = "job_context";
    /**
     * JobDataMap key under which an Instant is stored when a slot query fails, marking the start
     * of the failed slot.
     */
    static final String RECOVERY_START_TIME_KEY = "recovery_start_time";

    /**
     * Returns without querying, and without writing a recovery time, when the orchid is null or
     * unavailable, when there are no cameras, on the first (OPENING) run, or when no camera has a
     * primary stream.
     */
    public void execute(JobExecutionContext context) throws JobExecutionException {
        JobDataMap dataMap = context.getJobDetail().getJobDataMap();
        MotionEventPullerContext taskContext = (MotionEventPullerContext) dataMap.get(CONTEXT_KEY);
        UUID orchidId = taskContext.getOrchidId();
        OrchidBasicInfo orchid = taskContext.getOrchidBasicInfo();
        // An isavailable value of 0 counts as unavailable; any other value lets the run continue.
        if (orchid == null || orchid.getIsavailable() == 0) {
            logger.debug(orchidId, "Unavailable orchid");
            return;
        }

        List<CameraBasicInfo> cameraBasicInfoList = taskContext.getCameraBasicInfoList();
        if (cameraBasicInfoList == null || cameraBasicInfoList.isEmpty()) {
            logger.debug(orchidId, "No camera streams available to query for motion events");
            return;
        }
        // ExecutionDetail is derived from the Quartz context and supplies both the run state used
        // here and in processEvents, and the list of query slots.
        ExecutionDetail detail = new ExecutionDetail(context);
        if (detail.getState().equals(ExecutionDetail.State.OPENING)) {
            logger.trace(orchidId, "Skipping first execution of job");
            return;
        }

        OrchidMotionEventApi orchidMotionEventApi = taskContext.getOrchidMotionEventApi();

        OrchidMotionEventData orchidData = new OrchidMotionEventData(
                orchidId, taskContext.getOrchidBasicInfoSupplier(),
                taskContext.getRefractoryPerCamera());

        // Keys each camera by its primary stream ID, which is the ID sent to the API and the ID
        // events come back with; Collectors.toMap throws IllegalStateException if two cameras
        // share a primary stream ID.
        Map<Integer, CameraStream> streamIdAndCameraMap = cameraBasicInfoList.stream()
                .filter((CameraBasicInfo cs) -> {
                    if (cs.getPrimaryStreamId() == null) {
                        String msg = MessageFormat.format(
                                "Camera \"{0}\", ID {1} does not have a Primary Stream. Skipping motion event query for this camera.",
                                cs.getName(), cs.getCameraId());
                        logger.debug(orchidId, msg);
                        return false;
                    } else {
                        return true;
                    }
                }).collect(Collectors.toMap(
                        (CameraBasicInfo cs) -> cs.getPrimaryStreamId(),
                        (CameraBasicInfo cs) -> new CameraStream(
                        cs.getId(), cs.getName(), cs.getPrimaryStreamId(),
                        cs.getCameraId())));
        if (streamIdAndCameraMap.isEmpty()) {
            logger.debug(orchidId, "No Camera Streams to process. Skip job execution");
            return;
        }

        // The query path is chosen once per run; both paths receive the same stream IDs, slot and
        // minimum duration.
        Function<TimeSlot<Long>, List<CameraStreamEventResource>> orchidApiFunction;
        Iterator<TimeSlot<Long>> iterator = detail.getQueryTimeList().iterator();

        // The minimum duration in milliseconds is passed to the new endpoint as a parameter and
        // used by the legacy path for its own local filtering.
        final Long minEventDurationMs = taskContext.getMinVideoDuration().toMillis();

        // Orchids that support the camera-stream events endpoint are queried once per slot for all
        // streams; older ones get one request per stream.
        if (OrchidVersionRegistry.EVENTS_CAMERA_STREAM_ENDPOINT.isSupportedBy(Version.from(orchid))) {
            orchidApiFunction = (TimeSlot<Long> queryTimeSlot) -> {
                logger.trace(orchid.getId(), "Processing Orchid Event API Request:"
                        + "\n---------------------"
                        + "== Orchid Camera IDs: " + streamIdAndCameraMap.keySet()
                        + "\n============== Start: " + new Date(queryTimeSlot.getStart())
                        + "\n=============== Stop: " + new Date(queryTimeSlot.getStop())
                        + "\n== Min Duration (ms): " + minEventDurationMs
                        + "\n---------------------");
                return MotionEventPuller.this.queryNewOrchid(
                        orchidMotionEventApi, orchid.getUri(),
                        orchid.getSharedsecret(), orchid.getTimeoffset(),
                        queryTimeSlot, minEventDurationMs,
                        streamIdAndCameraMap.keySet());
            };
        } else {
            orchidApiFunction = (TimeSlot<Long> queryTimeSlot) -> {
                logger.trace(orchid.getId(), "Processing Legacy Orchid Event API Request(s):"
                        + "\n---------------------"
                        + "\n== Orchid Camera IDs: " + streamIdAndCameraMap.keySet()
                        + "\n============== Start: " + new Date(queryTimeSlot.getStart())
                        + "\n=============== Stop: " + new Date(queryTimeSlot.getStop())
                        + "\n== Min Duration (ms): " + minEventDurationMs
                        + "\n---------------------");
                return MotionEventPuller.this.queryLegacyOrchid(
                        orchidMotionEventApi, orchid.getUri(),
                        orchid.getSharedsecret(), orchid.getTimeoffset(),
                        queryTimeSlot, minEventDurationMs,
                        streamIdAndCameraMap.keySet());
            };
        }

        // Slots are processed in the order the ExecutionDetail lists them, so deferred and
        // processed markers set for one slot affect the next.
        while (iterator.hasNext()) {
            TimeSlot<Long> queryTime = iterator.next();
            List<CameraStreamEventResource> eventList;
            try {
                eventList = orchidApiFunction.apply(queryTime);
            } catch (OrchidException e) {
                logger.debug(orchidId, "Error while querying API for motion events", e);
                // The start of the failed slot is recorded so a later run can resume from it.
                // Returning here also skips the remaining slots; events gathered from earlier
                // slots in this run are handed off first.
                dataMap.put(RECOVERY_START_TIME_KEY, Instant.ofEpochMilli(queryTime.start));
                if (orchidData.hasEvents()) {
                    taskContext.collectData(orchidData);
                }
                return;
            }

            // An empty slot skips processEvents entirely, so deferred events are only resolved and
            // cleared in slots that return events.
            if (!eventList.isEmpty()) {
                logger.trace(orchidId, "Retrieved " + eventList.size() + " motion events from the API query");
                // The start limit defaults to the slot start; when the calendar has an active
                // period at that time it becomes the later of the period start and the trigger
                // start, e.g. period 08:00 and trigger 08:05 give 08:05.
                long minExportStartTime = queryTime.start;
                // The job's calendar must be a MotionAlertCalendar, or this cast throws.
                MotionAlertCalendar calendar = (MotionAlertCalendar) context.getCalendar();

                Optional<TimeSlot<Long>> optActiveTimeSlot = calendar.getActivePeriod(queryTime.start);
                if (optActiveTimeSlot.isPresent()) {
                    minExportStartTime = Math.max(optActiveTimeSlot.get().start, context.getTrigger().getStartTime().getTime());
                }

                // The slot stop is the upper export limit for every event in this slot.
                processEvents(orchidData, eventList, streamIdAndCameraMap, taskContext, 
                        minExportStartTime, queryTime.stop, detail.getState(), calendar);
            } else {
                logger.trace(orchidId, "No motion events");
            }
        }

        // collectData is only called when at least one event was added during the run.
        if (orchidData.hasEvents()) {
            taskContext.collectData(orchidData);
        }
    }

    /**
     * Sends one request for all streams with the minimum duration as a parameter; a null response
     * becomes an empty list, and an OrchidException reaches the catch in execute.
     */
    private List<CameraStreamEventResource> queryNewOrchid(
            final OrchidMotionEventApi orchidMotionEventApi,
            final String orchidUri, final String orchidSharedSecret,
            final Long orchidTimeoffset, final TimeSlot<Long> queryTime,
            final Long minEventDurationMs, final Set<Integer> cameraStreamIdStringSet)
             throws OrchidException {

        CameraStreamEventResponse response = orchidMotionEventApi.getMotionEvents(orchidUri,
                orchidSharedSecret, orchidTimeoffset, queryTime.start,
                queryTime.stop, minEventDurationMs, cameraStreamIdStringSet);

        return (response == null)
                ? Collections.emptyList()
                : response.getEvents();
    }

    /**
     * Queries each stream separately and keeps only events whose duration meets the minimum,
     * applying that filter locally.
     */
    private List<CameraStreamEventResource> queryLegacyOrchid(
            OrchidMotionEventApi orchidMotionEventApi,
            String orchidUri, String orchidSharedSecret, Long orchidTimeoffset,
            TimeSlot<Long> queryTime, Long minEventDurationMs,
            Set<Integer> cameraStreamIdStringSet) {

        // Capacity is sized to one event per stream only as a starting point; the list grows as
        // needed.
        List<CameraStreamEventResource> resourceList = new ArrayList<>(cameraStreamIdStringSet.size());

        for (Integer streamId : cameraStreamIdStringSet) {
            CameraStreamEventResponse response = orchidMotionEventApi.getMotionEvents(orchidUri,
                    orchidSharedSecret, orchidTimeoffset, queryTime.start, queryTime.stop, streamId);

            if (response != null) {
                response.getEvents().stream().forEach((CameraStreamEventResource resource) -> {
                    // Ongoing events (start == stop) are measured up to the end of the query window.
                    boolean ongoingEvent = resource.getStart().compareTo(resource.getStop()) == 0;
                    // Example: an event with start and stop both 1000, in a slot ending at 5000,
                    // measures 4000 ms and is kept when the minimum is 3000 ms.
                    long stopLimit = ongoingEvent
                            ? queryTime.getStop() : resource.getStop();
                    long eventDuration = stopLimit - resource.getStart();
                    if (eventDuration >= minEventDurationMs) {
                        resourceList.add(resource);
                    }
                });                
            }
        }

        return resourceList;
    }

    /**
     * Resolves deferred events that no longer appear in the response, then walks the sorted
     * events, applying the processed, refractory, minimum-duration, deferral and maximum-duration
     * rules before adding survivors to data.
     */
    private void processEvents(final OrchidMotionEventData data,
            final List<CameraStreamEventResource> eventResponseList, 
            final Map<Integer, CameraStream> streamIdAndCameraMap,
            final MotionEventPullerContext taskContext,
            final long startLimitMs, final long stopLimitMs,
            final State state, final MotionAlertCalendar calendar) {

        Duration minEventDuration = taskContext.getMinVideoDuration();
        Duration maxExportDuration = taskContext.getMaxExportDuration();

        // Sorts the list in place by start, then stop, so events are handled chronologically; the
        // refractory check relies on this because each accepted event updates the camera's last
        // stop time.
        Collections.sort(eventResponseList, new Comparator<CameraStreamEventResource>() {
            @Override
            public int compare(CameraStreamEventResource o1, CameraStreamEventResource o2) {
                int startTimeComparison = Long.compare(o1.getStart(), o2.getStart());
                return (startTimeComparison != 0)
                        ? startTimeComparison
                        : Long.compare(o1.getStop(), o2.getStop());
            }
        });

        // Identifies each returned event by stream and start time, matching how deferred and
        // processed events are keyed in the context.
        Set<MotionEventId> returnedEvents = eventResponseList.stream()
                .map((CameraStreamEventResource response) -> new MotionEventId(response.getStreamId().intValue(), response.getStart()))
                .collect(Collectors.toSet());

        Set<DeferredMotionEvent> deferredEventSet = taskContext.getDeferredEvents();

        if (!deferredEventSet.isEmpty()) {
            // A deferred event still present in the response is handled by the main loop below;
            // one missing from it has no known end, so it is submitted with an estimated window.
            for (DeferredMotionEvent deferredEvent : deferredEventSet) {
                if (returnedEvents.contains(deferredEvent.getMotionEventId())) {
                    continue;
                }

                CameraStream cameraStream = streamIdAndCameraMap.get(deferredEvent.getStreamId());
                // A deferred event whose stream is no longer in the camera map is dropped without
                // being submitted.
                if (cameraStream == null) {
                    logger.trace(data.getOrchidId(), deferredEvent.getStreamId(),
                            "No longer monitoring ongoing event that started at " + new Date(deferredEvent.getStartTimeMs()));
                    taskContext.removeDeferredEvent(deferredEvent.getStreamId());
                    continue;
                }

                // Example: deferred start 07:55, active period 08:00 to 09:00, maximum export 10
                // minutes gives a submission from 08:00 to 08:10.
                long startTimeMs = deferredEvent.getStartTimeMs();
                if (startTimeMs < deferredEvent.getActivePeriodSlot().getStart()) {
                    startTimeMs = deferredEvent.getActivePeriodSlot().getStart();
                }

                long stopTimeMs = startTimeMs + maxExportDuration.toMillis();
                if (stopTimeMs > deferredEvent.getActivePeriodSlot().getStop()) {
                    stopTimeMs = deferredEvent.getActivePeriodSlot().getStop();
                }

                logger.trace(data.getOrchidId(), deferredEvent.getStreamId(),
                        "Unable to retrieve ending time for valid event starting at " + new Date(deferredEvent.getStartTimeMs())
                        + ". Submitting event as " + new Date(startTimeMs) + " to " + new Date(stopTimeMs));
                data.addEvent(cameraStream.getCameraUuid(), cameraStream.getCameraId(), cameraStream.getStreamId(),
                        cameraStream.getCameraName(), startTimeMs, stopTimeMs);

                // Marked processed under its original start time, not the clamped one, so it
                // matches the event ID if it reappears; the stop time feeds later refractory
                // checks.
                taskContext.processedEvent(cameraStream.getStreamId(), deferredEvent.getStartTimeMs());
                taskContext.setLastEventStopTime(cameraStream.getCameraUuid(), stopTimeMs);
            }
        }

        // Runs after the deferred loop has read the deferred set, passing the IDs returned in this
        // slot as the ones to keep.
        taskContext.clearEventsExcept(returnedEvents);

        for (CameraStreamEventResource eventResponse : eventResponseList) {
            CameraStream cameraStream = streamIdAndCameraMap.get(eventResponse.getStreamId().intValue());

            // Events already submitted or rejected in an earlier slot or run are skipped, which
            // keeps repeated queries over overlapping windows from resubmitting them.
            if (taskContext.eventProcessed(cameraStream.getStreamId(), eventResponse.getStart())) {
                logger.trace(data.getOrchidId(), eventResponse.getStreamId().intValue(), "Ignoring event that has already been processed: "
                        + new Date(eventResponse.getStart()) + " to " + new Date(eventResponse.getStop()));
                continue;
            }

            Instant previousSubmittedEventStopTime = taskContext.getLastEventStopTime(cameraStream.getCameraUuid());
            // Example: last stop 10:00:00, refractory 30 s, event start 10:00:20 gives a 20 s gap,
            // which is under 30 s, so the event is ignored; a start before the last stop gives a
            // negative gap and is ignored too.
            if (previousSubmittedEventStopTime != null
                    && Duration.ofMillis(eventResponse.getStart() - previousSubmittedEventStopTime.toEpochMilli())
                    .compareTo(taskContext.getRefractoryPerCamera()) < 0) {
                logger.trace(data.getOrchidId(), cameraStream.getStreamId(), "Ignoring event that occurred during the refractory period for this camera: "
                        + new Date(eventResponse.getStart()) + " to " + new Date(eventResponse.getStop()));
                taskContext.processedEvent(cameraStream.getStreamId(), eventResponse.getStart());
                continue;
            }
            long exportStartTime = eventResponse.getStart();
            long exportStopTime = eventResponse.getStop();
            // The API reports an event that has not ended with its stop equal to its start.
            boolean ongoing = (exportStartTime == exportStopTime);

            // Start and stop are clamped to the slot's limits, and an ongoing event is treated as
            // lasting until the slot stop.
            if (exportStartTime < startLimitMs) {
                exportStartTime = startLimitMs;
            }
            if (exportStopTime > stopLimitMs || ongoing) {
                exportStopTime = stopLimitMs;
            }

            Duration eventDurationWithinSchedule = Duration.ofMillis(exportStopTime - exportStartTime);

            if (eventDurationWithinSchedule.compareTo(minEventDuration) < 0) {
                // An ongoing event that is still too short is not marked processed, so a later
                // slot can recheck it once it has grown; a finished short event is marked and
                // never rechecked.
                if (ongoing) {
                    logger.trace(data.getOrchidId(), cameraStream.getStreamId(), "Event starting at " + new Date(eventResponse.getStart())
                            + " has not terminated. Ignoring event that does not meet the minimum duration requirement.");
                } else {
                    logger.trace(data.getOrchidId(), cameraStream.getStreamId(), "Ignoring event that does not meet the minimum duration requirement: "
                            + new Date(eventResponse.getStart()) + " to " + new Date(eventResponse.getStop()));
                    taskContext.processedEvent(cameraStream.getStreamId(), eventResponse.getStart());
                }
                continue;
            } else if (ongoing
                    && eventDurationWithinSchedule.compareTo(maxExportDuration) < 0
                    && (!state.equals(State.LAST_ACTIVE))) {

                // Event has not terminated and it has met the minimum duration requirement.
                // Event is deferred until reaching the maximum duration requirement or event termination.
                logger.trace(data.getOrchidId(), cameraStream.getStreamId(), "Event starting at " + new Date(eventResponse.getStart())
                        + " has not terminated but has reached the minimum event duration requirement."
                        + " Monitoring event until it terminates or reaches max duration requirement.");

                // The active period containing the start limit is stored with the deferred event,
                // so a later submission can be clamped to it.
                TimeSlot<Long> activePeriodSlot = calendar.getActivePeriod(startLimitMs).get();

                taskContext.deferEvent(cameraStream.getStreamId(), eventResponse.getStart(), activePeriodSlot);
                continue;
            } else if (eventDurationWithinSchedule.compareTo(maxExportDuration) > 0) {
                exportStopTime = exportStartTime + maxExportDuration.toMillis();
            }

            data.addEvent(cameraStream.getCameraUuid(),
                    cameraStream.getCameraId(), cameraStream.getStreamId(),
                    cameraStream.getCameraName(), exportStartTime, exportStopTime);

            // For a finished event the real stop is recorded even when the export was clamped or
            // truncated, so the refractory window counts from the true end; an ongoing one records
            // its export stop.
            taskContext.setLastEventStopTime(cameraStream.getCameraUuid(),
                    ongoing ? exportStopTime : eventResponse.getStop());

            // The tracking ID is built from the orchid, stream and export window only when tracker
            // trace logging is on.
            if (NotificationTracker.LOGGER.isTraceEnabled()) {
                UUID trackingId = NotificationTracker.generateTrackingId(
                        data.getOrchidId(),
                        cameraStream.getStreamId(),
                        new Date(exportStartTime).toInstant().toEpochMilli(),
                        new Date(exportStopTime).toInstant().toEpochMilli());

                NotificationTracker.LOGGER.trace("[Tracking ID: {}][orchid id: {}][stream: {}]: {}",
                        trackingId,
                        data.getOrchidId(),
                        cameraStream.getStreamId(),
                        "Added event from " + new Date(exportStartTime) + " to " + new Date(exportStopTime));
            }

            // Every submitted event is marked processed by its original start, so the same event
            // returned by a later slot is skipped.
            taskContext.processedEvent(cameraStream.getStreamId(), eventResponse.getStart());
        }
    }

}
