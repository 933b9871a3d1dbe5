/*
 * A four-state machine that turns ACTIVE only after the condition has stayed true longer than the
 * warm-up, and turns INACTIVE only after it has stayed false longer than the cool-down. A change
 * of value enters a pending state and stamps lastStateChange. Later results with the same value
 * promote the pending state once its threshold has passed. A reversal while pending jumps straight
 * to the opposite settled state.
 */
package com.melsalor.fusion.notifications.conditions;

import java.time.Duration;
import java.time.Instant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DebounceStateMachine extends AbstractStateMachine {

    /**
     * warmUp is how long a true result must persist before ACTIVE; coolDown is how long a false
     * result must persist before INACTIVE.
     */
    public static class Thresholds {
        public final Duration warmUp;
        public final Duration coolDown;

        public Thresholds(final Duration warmUp, final Duration coolDown) {
            this.warmUp = warmUp;
            this.coolDown = coolDown;
        }
    }

    private final Thresholds thresholds;
    private final static Logger logger = LoggerFactory.getLogger(DebounceStateMachine.class);

    public DebounceStateMachine(final Instant time, final State currentState, final Thresholds thresholds) {
        super(time, currentState);
        this.thresholds = thresholds;
    }

    public static DebounceStateMachine unknown(final Thresholds thresholds) {
        return new DebounceStateMachine(Instant.EPOCH, State.INACTIVE, thresholds);
    }

    public static DebounceStateMachine inactive(final Instant time, final Thresholds thresholds) {
        return new DebounceStateMachine(time, State.INACTIVE, thresholds);
    }

    public static DebounceStateMachine active(final Instant time, final Thresholds thresholds) {
        return new DebounceStateMachine(time, State.ACTIVE, thresholds);
    }

    public Thresholds getThresholds() {
        return this.thresholds;
    }

    @Override
    protected State postApply(final Instant time, final Condition.Result result) {
        // When the value is the same as last time, only a pending state can advance. Example with
        // a 30 s warm-up: true at t=0 gives PENDING_ACTIVE, true at t=20 stays pending, and true
        // at t=31 gives ACTIVE. At exactly t=30 it stays pending because isAfter is strict.
        if (result.value() == this.condition) {
            if (this.state == State.PENDING_ACTIVE) {
                if (time.isAfter(this.lastStateChange.plus(thresholds.warmUp))) {
                    return State.ACTIVE;
                }
            } else if (this.state == State.PENDING_INACTIVE) {
                if (time.isAfter(this.lastStateChange.plus(thresholds.coolDown))) {
                    return State.INACTIVE;
                }
            }
            // Settled states, and pending states still inside their threshold, are kept as they
            // are.
            return this.state;
        } else {
            if (result.value()) {
                // Moving from inactive to active.
                if (this.state == State.PENDING_INACTIVE) {
                    // We had gone inactive, but now we're immediately active again, so skip cooldown.
                    return State.ACTIVE;
                }
                return State.PENDING_ACTIVE;
            }
            // Moving from active to inactive.
            if (this.state == State.PENDING_ACTIVE) {
                // We had gone active, but now we're immediately inactive again, so skip warmup.
                return State.INACTIVE;
            }
            return State.PENDING_INACTIVE;
        }
    }

    @Override
    protected Logger getLogger() {
        return logger;
    }

}
