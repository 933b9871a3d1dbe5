/*
 * Queries an Orchid server's camera-stream events endpoint for IPC motion events and converts the
 * JSON into the client model's CameraStreamEventResponse. Each call creates an admin JWT from the
 * time offset and shared secret, builds the query URL, and fetches the JSON through WebClient into
 * one of two nested response shapes. The multi-stream form sends a minimum duration and a
 * comma-joined id list, and its events carry their own stream id. The single-stream legacy form
 * has no stream id in its events, so the caller's id is stamped on every converted event.
 */
package com.melsalor.fusion.notifications.motion.collection;

import com.melsalor.fusion.jwt.OrchidJwt;
import com.melsalor.fusion.utility.TokenProvider;
import com.melsalor.fusion.utility.WebClient;
import com.melsalor.fusion.utility.exceptions.OrchidException;
import com.melsalor.orchid.client.model.CameraStreamEventResource;
import com.melsalor.orchid.client.model.CameraStreamEventResponse;

import java.text.MessageFormat;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection point its own instance instead of one shared singleton.
 */
@Component
@Scope("prototype")
public class OrchidMotionEventApi {

    private final WebClient webClient;

    private final TokenProvider orchidJwtProvider;

    private static final Logger logger = LoggerFactory.getLogger(OrchidMotionEventApi.class);

    /**
     * {0} is the server base URI and {1} the query parameters joined with "&"; the event type is
     * always fixed as the last parameter.
     */
    private static final String ORCHID_MOTION_EVENTS_URL_TEMPLATE =
        "{0}/service/events/camera-stream?{1}&eventType=IPC_MOTION_EVENT";

    /**
     * The "#" pattern prints numbers with no grouping separators, so 1234567 becomes "1234567" and
     * not "1,234,567".
     */
    private static final String START_QUERY_PARAM_TEMPLATE = "start={0,number,#}";
    private static final String STOP_QUERY_PARAM_TEMPLATE = "stop={0,number,#}";
    private static final String MIN_DURATION_QUERY_PARAM_TEMPLATE = "minDuration={0,number,#}";
    /**
     * The id is always passed in as a String, so it skips number formatting: 12345 stays "12345".
     */
    private static final String ID_QUERY_PARAM_TEMPLATE = "id={0}";

    OrchidMotionEventApi(final WebClient webClient, final TokenProvider orchidJwtProvider) {
        this.webClient = webClient;
        this.orchidJwtProvider = orchidJwtProvider;
    }

    /**
     * The stream ids are sent as one comma-joined list in the set's iteration order; an empty set
     * yields "id=".
     */
    public CameraStreamEventResponse getMotionEvents(final String orchidUri,
                                                     final String orchidSharedSecret,
                                                     final Long orchidTimeoffset,
                                                     final Long start,
                                                     final Long stop,
                                                     final Long minDuration,
                                                     final Set<Integer> id)
                                                     throws OrchidException {
        // A new token is created for every request, using the caller's time offset for this
        // orchid.
        final OrchidJwt jwt = orchidJwtProvider.createAdminOrchidJwt(orchidTimeoffset, orchidSharedSecret);
        final String url = buildUrl(orchidUri, start, stop, minDuration, id);
        logger.trace("Querying Orchid API: " + url);
        final OrchidMotionEventResponse response = webClient.getJson(url, jwt.get(), OrchidMotionEventResponse.class);
        return response.convert();
    }

    // Use legacy API on single stream id
    public CameraStreamEventResponse getMotionEvents(final String orchidUri,
                                                     final String orchidSharedSecret,
                                                     final Long orchidTimeoffset,
                                                     final Long start,
                                                     final Long stop,
                                                     final Integer streamId)
            throws OrchidException {
        final OrchidJwt jwt = orchidJwtProvider.createAdminOrchidJwt(orchidTimeoffset, orchidSharedSecret);
        final String url = buildUrl(orchidUri, start, stop, streamId);
        logger.trace("Querying Orchid API: " + url);
        final LegacyOrchidMotionEventResponse response = webClient.getJson(url, jwt.get(), LegacyOrchidMotionEventResponse.class);
        // Unboxing the Integer stream id for the long cast throws NullPointerException if it is
        // null.
        return response.convert((long) streamId);
    }

    /**
     * Builds, for start 1000, stop 2000, minDuration 500 and ids {3, 7}: uri +
     * "/service/events/camera-stream?start=1000&stop=2000&minDuration=500&id=3,7&eventType=IPC_MOTION_EVENT".
     */
    private static String buildUrl(final String uri,
                                   final Long start,
                                   final Long stop,
                                   final Long minDuration,
                                   final Set<Integer> streamIdSet) {
        final String startQueryString = MessageFormat.format(START_QUERY_PARAM_TEMPLATE, start);
        final String stopQueryString = MessageFormat.format(STOP_QUERY_PARAM_TEMPLATE, stop);
        final String minDurationQueryString = MessageFormat.format(MIN_DURATION_QUERY_PARAM_TEMPLATE, minDuration);
        final String idQueryString = MessageFormat.format(ID_QUERY_PARAM_TEMPLATE,
                                                          streamIdSet.stream().map(Object::toString).collect(Collectors.joining(",")));
        return MessageFormat.format(ORCHID_MOTION_EVENTS_URL_TEMPLATE,
                                    uri,
                                    String.join("&", startQueryString, stopQueryString, minDurationQueryString, idQueryString));
    }

    /**
     * Same as the set form but without minDuration: start, stop and a single id.
     */
    private static String buildUrl(final String uri,
                                   final Long start,
                                   final Long stop,
                                   final Integer streamId) {
        final String startQueryString = MessageFormat.format(START_QUERY_PARAM_TEMPLATE, start);
        final String stopQueryString = MessageFormat.format(STOP_QUERY_PARAM_TEMPLATE, stop);
        final String idQueryString = MessageFormat.format(ID_QUERY_PARAM_TEMPLATE, String.valueOf(streamId));
        return MessageFormat.format(ORCHID_MOTION_EVENTS_URL_TEMPLATE,
                                    uri,
                                    String.join("&", startQueryString, stopQueryString, idQueryString));
    }

    /**
     * JSON shape for the multi-stream query, read through public fields.
     */
    static class OrchidMotionEventResponse {

        public String href;
        public List<OrchidMotionEventResource> events;

        CameraStreamEventResponse convert() {
            final CameraStreamEventResponse response = new CameraStreamEventResponse();
            response.setHref(href);
            // Calling stream() on a null events list throws NullPointerException.
            response.setEvents(events.stream().map(resource -> resource.convert()).collect(Collectors.toList()));
            return response;
        }

        /**
         * Reuses the legacy resource's fields and adds the streamId that this response carries per
         * event.
         */
        static class OrchidMotionEventResource extends LegacyOrchidMotionEventResponse.LegacyOrchidMotionEventResource {

            public Long streamId;

            CameraStreamEventResource convert() {
                final CameraStreamEventResource resource = new CameraStreamEventResource();
                // The event type is always set to MOTION_EVENT whatever the JSON "event" string
                // says; "message" is not copied.
                resource.setEvent(CameraStreamEventResource.EventEnum.MOTION_EVENT);
                resource.setStreamId(streamId);
                resource.setLastUpdate(lastUpdate);
                resource.setStart(start);
                resource.setStop(stop);
                return resource;
            }

        }

    }

    /**
     * JSON shape for the single-stream query, whose events have no stream id field.
     */
    static class LegacyOrchidMotionEventResponse {

        public List<LegacyOrchidMotionEventResource> events;
        public String href;

        CameraStreamEventResponse convert(final Long streamId) {
            final CameraStreamEventResponse response = new CameraStreamEventResponse();
            response.setHref(href);
            response.setEvents(events.stream().map(resource -> resource.convert(streamId)).collect(Collectors.toList()));
            return response;
        }

        static class LegacyOrchidMotionEventResource {
            public String event;
            public Long lastUpdate;
            public String message;
            public Long start;
            public Long stop;

            /**
             * Stamps the stream id the caller queried onto each event, since the legacy payload
             * lacks one.
             */
            CameraStreamEventResource convert(final Long streamId) {
                final CameraStreamEventResource resource = new CameraStreamEventResource();
                resource.setEvent(CameraStreamEventResource.EventEnum.MOTION_EVENT);
                resource.setStreamId(streamId);
                resource.setLastUpdate(lastUpdate);
                resource.setStart(start);
                resource.setStop(stop);
                return resource;
            }

        }

    }

}
