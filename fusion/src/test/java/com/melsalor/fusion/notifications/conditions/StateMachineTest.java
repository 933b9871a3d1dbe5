/*
 * Feeds timestamped condition results into DebounceStateMachine and BinaryStateMachine and reads
 * the state and transition flags that each apply returns. It then runs CameraDown on its own and
 * wrapped in a StateCondition fed with Snapshots. Every machine keeps state between calls, so the
 * order and timing of apply calls within a test is what the assertions depend on. Times are
 * offsets from the fixed instant T0 so thresholds can be checked to the second.
 */
package com.melsalor.fusion.notifications.conditions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.notifications.conditions.StateMachine.State;
import com.melsalor.fusion.notifications.snapshots.Snapshot;

import java.time.Duration;
import java.time.Instant;

import org.junit.jupiter.api.Test;

/** The debounce and binary state machines the alert conditions rest on, and the camera-down condition they wrap. */
class StateMachineTest {
    private static final Instant T0 = Instant.parse("2026-01-01T00:00:00Z");
    /**
     * Its orchid id and camera name are null because the machines only look at whether a result is
     * true.
     */
    private static final Condition.Result TRUE = new Condition.Result.True() {
        @Override
        public void accept(final ConditionVisitor visitor) {
        }

        @Override
        public java.util.UUID getOrchidId() {
            return null;
        }

        @Override
        public String getCameraName() {
            return null;
        }
    };

    private static DebounceStateMachine debounce() {
        // From the traces below, the first threshold (30 s) is how long the condition must stay
        // true before ACTIVE, and the second (10 s) how long it must stay false before INACTIVE;
        // both must be exceeded, not just reached.
        return DebounceStateMachine.unknown(new DebounceStateMachine.Thresholds(Duration.ofSeconds(30), Duration.ofSeconds(10)));
    }

    @Test
    void debounceBecomesActiveOnlyWhenTheConditionHoldsPastTheWarmUp() {
        final DebounceStateMachine machine = debounce();
        // From the unknown start, the first true result only opens the warm-up, so nothing is
        // newly active yet.
        final var pending = machine.apply(T0, TRUE);
        assertEquals(State.PENDING_ACTIVE, pending.getCurrentState());
        assertFalse(pending.isNewlyActive());
        // Exactly 30 seconds after T0 is still pending; at 31 seconds the machine turns ACTIVE and
        // flags it as newly active, and at 40 it simply stays ACTIVE.
        assertEquals(State.PENDING_ACTIVE, machine.apply(T0.plusSeconds(30), TRUE).getCurrentState());
        assertTrue(machine.apply(T0.plusSeconds(31), TRUE).isNewlyActive());
        assertEquals(State.ACTIVE, machine.apply(T0.plusSeconds(40), TRUE).getCurrentState());
    }

    @Test
    void debounceFlipsBackAtOnceDuringAPendingPeriodAndAReturnFromCoolDownIsNoNewAlert() {
        final DebounceStateMachine machine = debounce();
        machine.apply(T0, TRUE);
        // A false result during warm-up drops straight to INACTIVE, with no cool-down, because the
        // machine was never active.
        assertEquals(State.INACTIVE, machine.apply(T0.plusSeconds(5), Condition.Result.FALSE).getCurrentState());

        // The true result at 10 s restarts the warm-up; at 50 s it has held 40 s, more than 30, so
        // the machine is ACTIVE.
        machine.apply(T0.plusSeconds(10), TRUE);
        machine.apply(T0.plusSeconds(50), TRUE);
        // False at 60 s starts the 10-second cool-down instead of going INACTIVE.
        assertEquals(State.PENDING_INACTIVE, machine.apply(T0.plusSeconds(60), Condition.Result.FALSE).getCurrentState());
        // True again at 62 s, inside the cool-down, returns to ACTIVE without isNewlyActive, so a
        // short dropout raises no second alert.
        final var back = machine.apply(T0.plusSeconds(62), TRUE);
        assertEquals(State.ACTIVE, back.getCurrentState());
        assertFalse(back.isNewlyActive());

        // A fresh cool-down from 70 s: at 80 s (10 s exactly) it is still pending, and at 81 s it
        // becomes INACTIVE.
        machine.apply(T0.plusSeconds(70), Condition.Result.FALSE);
        assertEquals(State.PENDING_INACTIVE, machine.apply(T0.plusSeconds(80), Condition.Result.FALSE).getCurrentState());
        assertEquals(State.INACTIVE, machine.apply(T0.plusSeconds(81), Condition.Result.FALSE).getCurrentState());
    }

    @Test
    void binaryMachineFollowsEachChangeOfTheCondition() {
        // Unlike the debounce machine, the binary one has no warm-up or cool-down: each change of
        // the condition is a state change at once, and a repeat is no change.
        final BinaryStateMachine machine = BinaryStateMachine.unknown();
        assertTrue(machine.apply(T0, TRUE).isNewlyActive());
        assertFalse(machine.apply(T0.plusSeconds(1), TRUE).stateChanged());
        assertEquals(State.INACTIVE, machine.apply(T0.plusSeconds(2), Condition.Result.FALSE).getCurrentState());
        assertTrue(machine.apply(T0.plusSeconds(3), TRUE).isNewlyActive());
    }

    private static Camera camera(final String state, final int active) {
        final Camera camera = new Camera();
        camera.setName("Lobby");
        camera.setLaststreamstate(state);
        camera.setActive(active);
        return camera;
    }

    @Test
    void aCameraDownConditionReportsOnceAndIgnoresOlderSnapshotsAndInactiveCameras() {
        // CameraDown is true only for a stopped stream on an active camera: a running camera, or a
        // stopped one with active 0, gives false. When true, the result names the camera.
        assertFalse(new CameraDown().evaluate(camera("running", 1)).value());
        assertFalse(new CameraDown().evaluate(camera("stopped", 0)).value());
        assertEquals("Lobby", new CameraDown().evaluate(camera("stopped", 1)).getCameraName());

        // With a binary machine around it, the condition is true only when the camera newly goes
        // down. At T0 it goes down (true); at +1 s it is still down (no change); at +2 s it is
        // running (inactive). The snapshot stamped +1 s is older than the last one seen, so it is
        // ignored though the camera is stopped; at +3 s the camera goes down again (true).
        final StateCondition<Camera> condition = new StateCondition<>(new CameraDown(), BinaryStateMachine.unknown());
        assertTrue(condition.evaluate(Snapshot.create(T0, camera("stopped", 1))).value());
        assertFalse(condition.evaluate(Snapshot.create(T0.plusSeconds(1), camera("stopped", 1))).value());
        assertFalse(condition.evaluate(Snapshot.create(T0.plusSeconds(2), camera("running", 1))).value());
        assertFalse(condition.evaluate(Snapshot.create(T0.plusSeconds(1), camera("stopped", 1))).value());
        assertTrue(condition.evaluate(Snapshot.create(T0.plusSeconds(3), camera("stopped", 1))).value());
    }
}
