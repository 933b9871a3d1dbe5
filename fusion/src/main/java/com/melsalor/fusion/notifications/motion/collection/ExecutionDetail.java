package com.melsalor.fusion.notifications.motion.collection;

import com.melsalor.fusion.time.TimeSlot;

import java.util.List;

import org.quartz.JobExecutionContext;

/**
 * Fully specifies parameters necessary for a {@link MotionEventPuller} to perform an execution.
 */
class ExecutionDetail {
    private final State state;
    private final List<TimeSlot<Long>> queryTimeList;

    /**
     * The query times are derived from the state, so the state must be resolved first.
     */
    ExecutionDetail(final JobExecutionContext context) {
        state = MotionEventPullerHelper.getState(context);
        queryTimeList = MotionEventPullerHelper.getQueryTimes(state, context);
    }

    State getState() {
        return state;
    }

    List<TimeSlot<Long>> getQueryTimeList() {
        return queryTimeList;
    }

    /**
     * Describes how the previous execution of this job ended, which decides the query times.
     */
    enum State {
        OPENING, // We have not performed an execution for this job yet. This is our first exec.
        LAST_ACTIVE, // Last execution returned with no error.
        RECOVERING, // Last execution did not finish nor exit on error.
        NORMAL,
    }
}
