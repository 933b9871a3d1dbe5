/*
 * Checks the program's scheduled cleanup against its real database, using the JDBC settings in the
 * test server's fusion.properties. It seeds one old and one new row into each of three eta tables
 * and fires the scheduler's event_notification_cleanup_job by key. It then checks, id by id, that
 * only the old rows are gone. Random UUIDs keep these rows apart from anything else in the shared
 * database. The job runs on the scheduler's own thread, so the test polls and pauses before it
 * asserts.
 */
package com.melsalor.fusion.eta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.Properties;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.impl.StdSchedulerFactory;

import com.melsalor.fusion.FusionTestServer;

/** The cleanup job the program schedules removes expired notifications, digests and throttles and keeps newer ones. */
class EventNotificationCleanupTest {

    /**
     * Binds the single parameter and reads the first column of the first row; this only works for
     * a count(*) query, which always yields exactly one row.
     */
    private static int count(final Connection db, final String sql, final Object id) throws Exception {
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            statement.setObject(1, id);
            try (ResultSet rows = statement.executeQuery()) {
                rows.next();
                return rows.getInt(1);
            }
        }
    }

    /**
     * Binds each value in order to JDBC's 1-based parameter positions, so the values must match
     * the order of the placeholders in the SQL.
     */
    private static void insert(final Connection db, final String sql, final Object... values) throws Exception {
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    @Test
    void theCleanupJobRemovesOldRowsOnly() throws Exception {
        final Properties settings = new Properties();
        try (var reader = Files.newBufferedReader(FusionTestServer.dir().resolve("fusion.properties"), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        final long now = System.currentTimeMillis();
        // Sixty days back, the age used for both the old notification row and the old digest row.
        final long old = now - Duration.ofDays(60).toMillis();
        final UUID oldEvent = UUID.randomUUID(), newEvent = UUID.randomUUID(), oldDigest = UUID.randomUUID(),
            newDigest = UUID.randomUUID(), oldAction = UUID.randomUUID(), newAction = UUID.randomUUID(), orchid = UUID.randomUUID();
        try (Connection db = DriverManager.getConnection(settings.getProperty("jdbc.conn.string"),
            settings.getProperty("jdbc.conn.user"), settings.getProperty("jdbc.conn.password", ""))) {
            final String event = "INSERT INTO eta.event_notification (id, fusion_receive_time_ms) VALUES (?, ?)";
            insert(db, event, oldEvent, old);
            insert(db, event, newEvent, now);
            final String digest = "INSERT INTO eta.event_notification_digest (id, orchid_id, window_start_ms, window_stop_ms, "
                + "fusion_receive_time_ms) VALUES (?, ?, ?, ?, ?)";
            // Each digest window ends one millisecond after it starts, at the same time the row
            // was received.
            insert(db, digest, oldDigest, orchid, old, old + 1, old);
            insert(db, digest, newDigest, orchid, now, now + 1, now);
            final String throttle = "INSERT INTO eta.action_throttle (action_id, scope_key, last_fired_ms) VALUES (?, 'all', ?)";
            // The old throttle is only three days old and the new one an hour old; the assertions
            // below therefore place the throttle cutoff between one hour and three days, far
            // shorter than the sixty-day age used for the other two tables.
            insert(db, throttle, oldAction, now - Duration.ofDays(3).toMillis());
            insert(db, throttle, newAction, now - Duration.ofHours(1).toMillis());

            // getDefaultScheduler returns the scheduler in this JVM that the program registered
            // the job with; triggerJob only queues the run and returns at once.
            StdSchedulerFactory.getDefaultScheduler().triggerJob(JobKey.jobKey("event_notification_cleanup_job"));
            final String events = "SELECT count(*) FROM eta.event_notification WHERE id = ?";
            // Polls up to 50 times at 100 ms, about five seconds in all, until the old event row
            // has disappeared.
            for (int i = 0; i < 50 && count(db, events, oldEvent) > 0; i++) {
                Thread.sleep(100);
            }
            // The poll only watches the event table, so a further 300 ms gives the job time to
            // finish the digest and throttle tables before they are checked.
            Thread.sleep(300);
            assertEquals(0, count(db, events, oldEvent));
            assertEquals(1, count(db, events, newEvent));
            final String digests = "SELECT count(*) FROM eta.event_notification_digest WHERE id = ?";
            assertEquals(0, count(db, digests, oldDigest));
            assertEquals(1, count(db, digests, newDigest));
            final String throttles = "SELECT count(*) FROM eta.action_throttle WHERE action_id = ?";
            assertEquals(0, count(db, throttles, oldAction));
            assertEquals(1, count(db, throttles, newAction));
        }
    }
}
