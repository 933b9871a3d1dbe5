/*
 * Holds the current state, the last condition value and the time of the last real state change,
 * and turns each evaluated result into a StateChange. Subclasses pick the next state in postApply
 * from the previous condition value and the current state. apply then records the new value, and
 * moves the state and timestamp only when the state differs. It logs the transition at trace
 * level.
 */
package com.melsalor.fusion.notifications.conditions;

import com.melsalor.fusion.Messages;

import java.text.MessageFormat;
import java.time.Instant;

import org.slf4j.Logger;

public abstract class AbstractStateMachine implements StateMachine {
    protected State state;
    protected boolean condition;
    protected Instant lastStateChange;

    public AbstractStateMachine(final Instant time, final State currentState) {
        this.lastStateChange = time;
        this.state = currentState;
        // PENDING_ACTIVE counts as a true condition, so a repeated true result for a machine built
        // in that state is treated as unchanged rather than as a new transition.
        this.condition = currentState == State.ACTIVE
                || currentState == State.PENDING_ACTIVE;
    }

    public State getState() {
        return state;
    }

    public Instant getTime() {
        return lastStateChange;
    }

    @Override
    public StateChange apply(final Instant time, final Condition.Result result) {
        final Logger logger = getLogger();
        // postApply must run before update. It compares the incoming value against the previous
        // result still held in condition, and update then overwrites that field.
        final State newState = postApply(time, result);
        final StateChange stateChange = update(time, newState, result);
        if (logger.isTraceEnabled()) {
            logger.trace(MessageStrings.stateChange(stateChange.getPreviousState(), stateChange.getCurrentState()));
        }
        return stateChange;
    }

    protected abstract State postApply(final Instant time, final Condition.Result result);

    protected abstract Logger getLogger();

    private StateChange update(final Instant time, final State newState, final Condition.Result result) {
        // Recorded even when the state stays put, so the next postApply compares against this
        // result.
        condition = result.value();
        // lastStateChange is left untouched when nothing changes, so timing checks in subclasses
        // measure from when the current state began.
        if (newState == state) {
            return StateChange.none(state);
        }
        final StateChange stateChange = new StateChange(state, newState);
        state = newState;
        lastStateChange = time;
        return stateChange;
    }

    final static class MessageStrings {

        private MessageStrings() {
        }

        public static String olderSnapshot() {
            return Messages.getString("snapshot.older");
        }

        public static String timeDifference(final String time, final String lastApply) {
            return MessageFormat.format(Messages.getString("snapshot.time.info"), time, lastApply);
        }

        public static String stateChange(final State previousState, final State currentState) {
            return MessageFormat.format(Messages.getString("snapshot.state.change"), previousState, currentState);
        }
    }
}
