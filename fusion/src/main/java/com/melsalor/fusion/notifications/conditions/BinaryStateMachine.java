/*
 * A two-state machine that switches to ACTIVE or INACTIVE as soon as a result differs from the
 * previous one, with no delay.
 */
package com.melsalor.fusion.notifications.conditions;

import java.time.Instant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BinaryStateMachine extends AbstractStateMachine {
    private final static Logger logger = LoggerFactory.getLogger(BinaryStateMachine.class);

    public BinaryStateMachine(final Instant time, final State currentState) {
        super(time, currentState);
    }

    /**
     * Starts INACTIVE at the epoch, so its condition is false and the first true result makes it
     * ACTIVE.
     */
    public static BinaryStateMachine unknown() {
        return new BinaryStateMachine(Instant.EPOCH, State.INACTIVE);
    }

    public static BinaryStateMachine inactive(final Instant time) {
        return new BinaryStateMachine(time, State.INACTIVE);
    }

    public static BinaryStateMachine active(final Instant time) {
        return new BinaryStateMachine(time, State.ACTIVE);
    }

    @Override
    protected State postApply(final Instant time, final Condition.Result result) {
        // Only a change of value moves the state. For example, with condition false a true result
        // gives ACTIVE, and a second true result keeps ACTIVE.
        if (result.value() != this.condition) {
            if (result.value()) {
                return State.ACTIVE;
            }
            return State.INACTIVE;
        }
        return state;
    }

    @Override
    protected Logger getLogger() {
        return logger;
    }
}
