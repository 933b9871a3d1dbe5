/*
 * Turns motion events into alert results without any filtering. MotionAlert asks its supplier for
 * the current list of Context objects on every check and wraps each one in a MotionEventResult.
 * Context holds one event's camera, stream and timing data, and resolves the orchid lazily through
 * a supplier. MotionEventResult exposes that orchid's id to whatever consumes the results.
 */
package com.melsalor.fusion.notifications.alerts;

import com.melsalor.fusion.notifications.conditions.Condition;
import com.melsalor.fusion.notifications.conditions.ConditionVisitor;
import com.melsalor.fusion.notifications.conditions.ContextResult;
import com.melsalor.fusion.orchid.OrchidBasicInfo;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.Range;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

public class MotionAlert implements Alert {
    private final Supplier<List<MotionEventResult.Context>> contextSupplier;

    public MotionAlert(final Supplier<List<MotionEventResult.Context>> supplier) {
        this.contextSupplier = supplier;
    }

    @Override
    public List<Condition.Result> check() {
        // The supplier is called on every check, so results reflect only the events it returns at
        // that moment.
        List<MotionEventResult.Context> motionEventResultContextList = contextSupplier.get();
        // An empty list short-circuits to an empty result; otherwise every context becomes exactly
        // one result, in supplier order.
        if (motionEventResultContextList.isEmpty()) {
            return Collections.emptyList();
        }
        List<Condition.Result> activeConditions = new ArrayList<>();
        for (MotionEventResult.Context resultContext : motionEventResultContextList) {
            activeConditions.add(new MotionEventResult(resultContext));
        }
        return activeConditions;
    }

    public static class MotionEventResult extends ContextResult<MotionEventResult.Context> {

        public MotionEventResult(final Context context) {
            super(context);
        }

        @Override
        public UUID getOrchidId() {
            // Returns null when the context has no supplier or the supplier yields null, because
            // each map step on a null value leaves the Optional empty; otherwise it returns the
            // supplied info's id.
            return Optional.ofNullable(this.context.orchidBasicInfoSupplier)
                    .map(Supplier::get)
                    .map(OrchidBasicInfo::getId)
                    .orElse(null);
        }

        @Override
        public String getCameraName() {
            return null;
        }

        @Override
        public void accept(final ConditionVisitor visitor) {

        }


        /**
         * One motion event: the orchid is fetched lazily through the supplier, and the times are
         * stored both as raw epoch milliseconds and as a derived range.
         */
        public static class Context {
            private final Supplier<OrchidBasicInfo> orchidBasicInfoSupplier;
            private final int streamId;
            private final String cameraName;
            private final int cameraId;
            private final long startTimeEpochMs;
            private final long stopTimeEpochMs;
            private final Range<OrchidTime> eventTimeRange;


            public Context(final Supplier<OrchidBasicInfo> orchidBasicInfoSupplier, final int streamId, final String cameraName, final int cameraId, final long startTimeEpochMs, final long stopTimeEpochMs) {
                this.orchidBasicInfoSupplier = orchidBasicInfoSupplier;
                this.streamId = streamId;
                this.cameraName = cameraName;
                this.cameraId = cameraId;
                this.startTimeEpochMs = startTimeEpochMs;
                this.stopTimeEpochMs = stopTimeEpochMs;
                // The range is built once here from the millisecond values, so it cannot drift
                // from them; for example, start 1000 and stop 5000 give a range from one second to
                // five seconds after the epoch.
                this.eventTimeRange = OrchidTime.createRange(Instant.ofEpochMilli(startTimeEpochMs), Instant.ofEpochMilli(stopTimeEpochMs));

            }

            /**
             * Calls the supplier on every access instead of caching, so the returned info is
             * whatever the supplier gives at that time.
             */
            public OrchidBasicInfo getOrchidBasicInfo() {
                return orchidBasicInfoSupplier.get();
            }

            public int getStreamId() {
                return streamId;
            }

            public String getCameraName() {
                return cameraName;
            }

            public int getCameraId() {
                return cameraId;
            }

            public long getStartTimeEpochMs() {
                return startTimeEpochMs;
            }

            public long getStopTimeEpochMs() {
                return stopTimeEpochMs;
            }

            public Range<OrchidTime> getEventTimeRange() {
                return eventTimeRange;
            }
        }
    }

}
