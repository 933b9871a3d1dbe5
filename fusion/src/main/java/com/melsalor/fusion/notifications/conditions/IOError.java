/*
 * Counts I/O failover events on a server since the previous successful check, using
 * ServerErrorChecks. When any occurred, it returns a true result carrying the server, the time
 * window and the count. The window start is held in lastEvaluate, which begins at construction
 * time and advances to the end of each checked window, so consecutive calls cover adjacent
 * intervals. API errors and out-of-order ranges are logged and yield the shared false result.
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

public class IOError implements Condition<Orchid> {

    private final static Logger logger = LoggerFactory.getLogger(IOError.class);

    private final ServerErrorChecks httpClient;
    /**
     * Start of the next window. Each evaluate changes it, so one instance follows a single
     * timeline.
     */
    private Instant lastEvaluate;

    public IOError(final ServerErrorChecks httpClient) {
        this.httpClient = httpClient;
        lastEvaluate = Instant.now();
    }

    @Override
    public Condition.Result evaluate(final Orchid orchid) {
        final Instant now = Instant.now();
        try {
            final Range<FusionTime> range = FusionTime.createRange(lastEvaluate, now);
            final int ioFailover = httpClient.checkFailOver(orchid, range);
            // Advanced only after the check returns, so an ApiException leaves the window start
            // unchanged and the next call also covers the missed interval.
            lastEvaluate = now;
            if (ioFailover > 0) {
                return Result.asTrue(new Result.IOErrorResult(orchid, range, ioFailover));
            }
        } catch (final ApiException e) {
            logger.warn(Condition.MessageStrings.apiError(e.getClass(), e.getMessage()));
        } catch (final Range.OutOfOrderException e) {
            logger.warn(Condition.MessageStrings.rangeError(lastEvaluate, now));
            // Restarts the window at the current time after an out-of-order range, so that later
            // calls can build ranges in order again.
            lastEvaluate = now;
        }
        return Result.FALSE;
    }

    public static class Result extends ContextResult<Result.IOErrorResult> {

        /**
         * ioError holds the failover count the check returned for this range, which is always
         * positive when the result exists.
         */
        public static class IOErrorResult {
            public final Orchid orchid;
            public final int ioError;
            public final Range<FusionTime> range;

            public IOErrorResult(final Orchid orchid, final Range<FusionTime> range, final int ioError) {
                this.orchid = orchid;
                this.ioError = ioError;
                this.range = range;
            }
        }

        public static Result asTrue(final IOErrorResult ioErrorResult) {
            return new Result(ioErrorResult);
        }

        private Result(final IOErrorResult ioErrorResult) {
            super(ioErrorResult);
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
