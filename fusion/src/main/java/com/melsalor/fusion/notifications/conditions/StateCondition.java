/*
 * Wraps a plain condition with a state machine, so a true result is passed on only when the
 * machine reports the state as newly active. Each snapshot's value is evaluated, and the
 * snapshot's time and the result are fed to the machine. Every other outcome becomes the shared
 * false result. Snapshots older than the last one seen are rejected before they reach the
 * condition or the machine.
 */
package com.melsalor.fusion.notifications.conditions;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.notifications.snapshots.Snapshot;

import java.text.MessageFormat;
import java.time.Instant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StateCondition<Value> implements SnapshotCondition<Value> {
    private final static Logger logger = LoggerFactory.getLogger(StateCondition.class);

    private final Condition<Value> condition;
    private final StateMachine stateMachine;
    private Instant lastEvaluate;

    public StateCondition(final Condition<Value> condition, final StateMachine stateMachine) {
        this.condition = condition;
        this.stateMachine = stateMachine;
        // Starts at the epoch, so the first snapshot is not treated as older.
        lastEvaluate = Instant.EPOCH;
    }

    @Override
    public Result evaluate(final Snapshot<Value> snapshot) {
        // A stale snapshot leaves lastEvaluate and the state machine untouched, so input that
        // arrives out of order cannot roll the state back.
        if (snapshot.isBefore(lastEvaluate)) {
            logger.warn(MessageStrings.snapPreviousOlder());
            if (logger.isTraceEnabled()) {
                logger.trace(MessageStrings.snapshotTimeDifference(snapshot.time, lastEvaluate));
            }
            return Result.FALSE;
        }
        // Recorded before evaluating, so a later snapshot with an earlier time is rejected even if
        // this evaluation throws.
        lastEvaluate = snapshot.time;
        final Result result = condition.evaluate(snapshot.value);
        final StateMachine.StateChange currentState = stateMachine.apply(snapshot.time, result);
        // The result is forwarded only on the transition the machine flags as newly active, not on
        // every true evaluation.
        if (currentState.isNewlyActive()) {
            return result;
        }
        return Result.FALSE;
    }

    public final static class MessageStrings {

        private MessageStrings() {
        }

        public static String snapshotTimeDifference(final Instant time, final Instant lastEvaluate) {
            return MessageFormat.format(Messages.getString("snapshot.time.info"), time, lastEvaluate);
        }

        public static String snapPreviousOlder() {
            return Messages.getString("snapshot.older");
        }
    }
}
