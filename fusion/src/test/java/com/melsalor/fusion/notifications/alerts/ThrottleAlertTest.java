/*
 * Drives ThrottleAlert.check against an in-memory list of Orchids, which it reads through a
 * supplier lambda. A registry answers every Orchid with the ALWAYS condition and records each
 * Orchid handed to remove. Between calls the tests edit or clear the shared orchids list to stand
 * for a new poll or a vanished Orchid. Each ThrottleAlert instance answers from what it saw on its
 * own earlier calls, so the order of check calls within a test is what is being tested.
 */
package com.melsalor.fusion.notifications.alerts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.conditions.Condition;
import com.melsalor.fusion.notifications.conditions.ConditionVisitor;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** ThrottleAlert: checks an Orchid only after a new poll of it, and stays quiet for the throttle time after an alert. */
class ThrottleAlertTest {
    /**
     * Its result is a True result for any Orchid and carries that Orchid's id, so a test can tell
     * which Orchid alerted; accept does nothing and the camera name is null, since only
     * getOrchidId is read here.
     */
    private static final Condition<Orchid> ALWAYS = orchid -> new Condition.Result.True() {
        @Override
        public void accept(final ConditionVisitor visitor) {
        }

        @Override
        public UUID getOrchidId() {
            return orchid.getId();
        }

        @Override
        public String getCameraName() {
            return null;
        }
    };

    private final List<Orchid> orchids = new ArrayList<>();
    private final List<Orchid> removed = new ArrayList<>();

    /**
     * get returns the single ALWAYS condition for any Orchid, so each Orchid that ThrottleAlert
     * actually evaluates yields exactly one result; remove appends to the removed list, which the
     * second test reads.
     */
    private final ThrottleAlert.ConditionRegistry registry = new ThrottleAlert.ConditionRegistry() {
        @Override
        public List<Condition<Orchid>> get(final Orchid orchid) {
            return List.of(ALWAYS);
        }

        @Override
        public void remove(final Orchid orchid) {
            removed.add(orchid);
        }
    };

    /**
     * isavailable is an int flag: the tests use 1 for an Orchid that may alert and 0 for one that
     * must not; lastchecked is the poll time ThrottleAlert compares against.
     */
    private static Orchid orchid(final UUID id, final int available, final LocalDateTime lastChecked) {
        final Orchid orchid = new Orchid();
        orchid.setId(id);
        orchid.setIsavailable(available);
        orchid.setLastchecked(lastChecked);
        return orchid;
    }

    private ThrottleAlert alert(final Duration throttle) {
        // The supplier returns the live orchids list, so edits made after construction are seen by
        // later check calls; the final five-second Duration is the same in every test.
        return new ThrottleAlert(() -> orchids, registry, throttle, Duration.ofSeconds(5));
    }

    @Test
    void anOrchidIsCheckedAgainOnlyAfterANewPollAndNotWhenUnavailable() {
        // A zero throttle leaves poll freshness and availability as the only gates.
        final ThrottleAlert alert = alert(Duration.ZERO);
        final UUID id = UUID.randomUUID();
        final LocalDateTime polled = LocalDateTime.now();
        orchids.add(orchid(id, 1, polled));
        orchids.add(orchid(UUID.randomUUID(), 0, polled));
        // Two Orchids, but the unavailable one yields nothing, so the count is 1, not 2.
        assertEquals(1, alert.check().size());
        // Same lastchecked as before means no new poll, so nothing is checked again.
        assertEquals(0, alert.check().size());
        // Replacing the row with lastchecked 30 seconds later counts as a new poll, and the alert
        // comes back for that id.
        orchids.set(0, orchid(id, 1, polled.plusSeconds(30)));
        assertEquals(id, alert.check().get(0).getOrchidId());
    }

    @Test
    void afterAnAlertChecksWaitForTheThrottleTimeAndGoneOrchidsLeaveTheRegistry() {
        final ThrottleAlert alert = alert(Duration.ofHours(1));
        final UUID id = UUID.randomUUID();
        orchids.add(orchid(id, 1, LocalDateTime.now()));
        assertEquals(1, alert.check().size());
        // A newer poll 30 seconds on is still inside the one-hour throttle after the alert, so
        // check returns nothing.
        orchids.set(0, orchid(id, 1, LocalDateTime.now().plusSeconds(30)));
        assertTrue(alert.check().isEmpty());

        // A second instance with its own memory: its first check sees the Orchid, and once the
        // list is cleared, its next check passes that Orchid to registry.remove.
        final ThrottleAlert quiet = alert(Duration.ZERO);
        quiet.check();
        orchids.clear();
        quiet.check();
        assertEquals(id, removed.get(0).getId());
    }
}
