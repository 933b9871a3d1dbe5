/*
 * Asks ServerErrorChecks for degraded events on a server between a moving start time and now,
 * passing the configured warm-up along. When the event list is non-empty, it returns a true result
 * with the server, the window and the events. Unlike the other windowed checks, the next window's
 * start comes from the check's nextStart rather than being set to now, so the check decides where
 * the following scan resumes. Orchid and API exceptions, and out-of-order ranges, are logged and
 * give the shared false result.
 */
package com.melsalor.fusion.notifications.conditions;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.ServerErrorChecks;
import com.melsalor.fusion.time.FusionTime;
import com.melsalor.fusion.time.Range;
import com.melsalor.fusion.utility.exceptions.OrchidException;
import com.melsalor.orchid.client.ApiException;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerDegraded implements Condition<Orchid> {

    private static final Logger logger = LoggerFactory.getLogger(ServerDegraded.class);

    private final ServerErrorChecks httpClient;
    private final Duration warmup;
    /**
     * Start of the next query window; set at construction and changed by each evaluate.
     */
    private Instant start;

    public ServerDegraded(final ServerErrorChecks httpClient, final Duration warmup) {
        this.httpClient = httpClient;
        this.warmup = warmup;
        start = Instant.now();
    }

    @Override
    public Condition.Result evaluate(final Orchid orchid) {
        final Instant now = Instant.now();
        try {
            final Range<FusionTime> range = FusionTime.createRange(start, now);
            // The warm-up is passed through to the check rather than applied here.
            final ServerErrorChecks.DegradedResult result = httpClient.checkServerDegraded(orchid, range, warmup);
            // Updated before the emptiness test, so the start moves on whether or not events were
            // found. When an exception is thrown this line is skipped and the old start is reused.
            start = result.nextStart.get();
            if (!result.degradedEvents.isEmpty()) {
                return Result.asTrue(new Result.ServerDegradedResult(orchid, range, result.degradedEvents));
            }
        } catch (final OrchidException | ApiException e) {
            logger.warn(Condition.MessageStrings.apiError(e.getClass(), e.getMessage()));
        } catch (final Range.OutOfOrderException e) {
            logger.warn(Condition.MessageStrings.rangeError(start, now));
            // Restarts the window at the current time so that subsequent ranges are in order.
            start = now;
        }
        return Result.FALSE;
    }

    public static class Result extends ContextResult<Result.ServerDegradedResult> {

        public static class ServerDegradedResult {
            public final Orchid orchid;
            public final Range<FusionTime> range;
            /**
             * Never empty when this result exists, since evaluate returns FALSE for an empty list.
             */
            public final List<ServerErrorChecks.DegradedEvent> degradedEvents;

            public ServerDegradedResult(
                    final Orchid orchid, final Range<FusionTime> range, final List<ServerErrorChecks.DegradedEvent> degradedEvents
            ) {
                this.orchid = orchid;
                this.range = range;
                this.degradedEvents = degradedEvents;
            }
        }

        protected Result(final ServerDegradedResult serverDegradedResult) {
            super(serverDegradedResult);
        }

        public static Result asTrue(final ServerDegradedResult serverDegradedResult) {
            return new Result(serverDegradedResult);
        }

        @Override
        public void accept(final ConditionVisitor visitor) {
            visitor.visit(this);
        }

        @Override
        public UUID getOrchidId() {
            return context.orchid.getId();
        }

        @Override
        public String getCameraName() {
            return null;
        }
    }
}
