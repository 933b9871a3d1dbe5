package com.melsalor.fusion.notifications.conditions;

import java.time.Instant;

/**
 * Interface for alert condition state machines that track state transitions.
 */
public interface StateMachine {

    /**
     * Applies a condition result and returns the resulting state change.
     *
     * @param now the current time
     * @param result the condition evaluation result
     * @return a StateChange describing the transition (or no change)
     */
    StateChange apply(Instant now, Condition.Result result);

    /**
     * Represents the state of a condition over time.
     */
    enum State {
        /** Condition is not active. */
        INACTIVE,
        /** Condition is transitioning toward active. */
        PENDING_ACTIVE,
        /** Condition is active. */
        ACTIVE,
        /** Condition is transitioning toward inactive. */
        PENDING_INACTIVE
    }

    /**
     * Describes a change in state machine state.
     */
    class StateChange {
        private final State previousState;
        private final State newState;

        public StateChange(final State previousState, final State newState) {
            this.previousState = previousState;
            this.newState = newState;
        }

        public State getPreviousState() { return previousState; }
        public State getCurrentState() { return newState; }

        /**
         * Previous and current state are the same, so stateChanged() returns false and
         * isNewlyActive() returns false.
         */
        public static StateChange none(State current) {
            return new StateChange(current, current);
        }

        public boolean stateChanged() {
            return newState != previousState;
        }

        public boolean isActive() {
            return newState == State.ACTIVE;
        }

        /**
         * True only when entering ACTIVE from INACTIVE or PENDING_ACTIVE. A move from
         * PENDING_INACTIVE back to ACTIVE changes state but is not reported as a new activation.
         */
        public boolean isNewlyActive() {
            return stateChanged()
                    && previousState != State.PENDING_INACTIVE
                    && newState == State.ACTIVE;
        }
    }
}
