/*
 * Counts server restarts since the previous successful check through ServerErrorChecks. When the
 * count is positive, it reports a true result with the server, the window and the count. The
 * window runs from lastEvaluate, which is set at construction and advanced to each check's end
 * time, up to the current time. The ignorePlannedRestartEvents flag is fixed at construction and
 * forwarded to every check. API errors and out-of-order ranges are logged and yield the shared
 * false result.
 */
package com.melsalor.fusion.notifications.conditions;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.ServerErrorChecks;
import com.melsalor.fusion.time.FusionTime;
import com.melsalor.fusion.time.Range;
import com.melsalor.orchid.client.ApiException;

import java.time.Instant;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerRestarted implements Condition<Orchid> {
    private final static Logger logger = LoggerFactory.getLogger(ServerRestarted.class);

    private final ServerErrorChecks httpClient;
    /**
     * Start of the next window; it is carried across calls, so one instance follows a single
     * timeline.
     */
    private Instant lastEvaluate;
    private final boolean ignorePlannedRestartEvents;


    public ServerRestarted(final ServerErrorChecks httpClient, boolean ignorePlannedRestartEvents) {
        this.httpClient = httpClient;
        lastEvaluate = Instant.now();
        this.ignorePlannedRestartEvents = ignorePlannedRestartEvents;

    }

    @Override
    public Condition.Result evaluate(final Orchid orchid) {
        final Instant now = Instant.now();
        try {
            final Range<FusionTime> range = FusionTime.createRange(lastEvaluate, now);
            final int serverRestarts = httpClient.checkServerRestarts(orchid, range, ignorePlannedRestartEvents);
            // Set only after a successful check, so an ApiException keeps the old start and the
            // next window widens. For example, a check at 10:00 followed by a failure at 10:05
            // makes the 10:10 call cover 10:00 to 10:10.
            lastEvaluate = now;
            if (serverRestarts > 0) {
                return Result.asTrue(new Result.ServerRestartResult(orchid, range, serverRestarts));
            }
        } catch (final ApiException e) {
            logger.warn(Condition.MessageStrings.apiError(e.getClass(), e.getMessage()));
        } catch (final Range.OutOfOrderException e) {
            logger.warn(Condition.MessageStrings.rangeError(lastEvaluate, now));
            // Restarts from the current time so that the following range is in order.
            lastEvaluate = now;
        }
        return Result.FALSE;
    }

    public static class Result extends ContextResult<Result.ServerRestartResult> {
        public static class ServerRestartResult {
            public final Orchid orchid;
            public final Range<FusionTime> range;
            /**
             * Always positive here, since evaluate returns FALSE for a count of zero or less.
             */
            public final int serverRestarts;

            public ServerRestartResult(final Orchid orchid, final Range<FusionTime> range, final int serverRestarts) {
                this.orchid = orchid;
                this.range = range;
                this.serverRestarts = serverRestarts;
            }
        }

        public static Result asTrue(final ServerRestartResult serverRestarts) {
            return new Result(serverRestarts);
        }

        private Result(final ServerRestartResult serverRestarts) {
            super(serverRestarts);
        }

        @Override
        public void accept(final ConditionVisitor visitor) {
            visitor.visit(this);
        }

        @Override
        public UUID getOrchidId() {
            return this.context.orchid.getId();
        }

        @Override
        public String getCameraName() {
            return null;
        }
    }
}
