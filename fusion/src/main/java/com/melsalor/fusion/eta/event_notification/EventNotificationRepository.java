/*
 * Runs the two jOOQ delete statements used by the cleanup service, each on its own pooled Postgres
 * connection, and returns the number of deleted rows. Both compare FUSION_RECEIVE_TIME_MS to the
 * caller's epoch-millisecond threshold with a strict less-than, so rows stamped exactly at the
 * threshold are kept.
 */
package com.melsalor.fusion.eta.event_notification;

import com.melsalor.fusion.data.PostgresConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.postgres.jooq.Tables;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.sql.Connection;

import org.jooq.DSLContext;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;
import org.springframework.stereotype.Repository;

@Repository
public class EventNotificationRepository {
    private final PostgresConnectionPoolManager connectionPoolManager;

    public EventNotificationRepository(PostgresConnectionPoolManager connectionPoolManager) {
        this.connectionPoolManager = connectionPoolManager;
    }

    public int removeExpiredNotifications(long receivedTimeThresholdMs) throws DataAccessException {
        // try-with-resources closes the QuietClose wrapper after execute, even when the delete
        // throws; the two methods share no connection or transaction.
        try (QuietClose<Connection> connection = connectionPoolManager.getConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.createPostgres(connection.get()));
            return dsl.deleteFrom(Tables.EVENT_NOTIFICATION)
                    .where(Tables.EVENT_NOTIFICATION.FUSION_RECEIVE_TIME_MS.lessThan(receivedTimeThresholdMs))
                    .execute();
        }
    }

    /**
     * Same delete as above, but on the digest table; because it runs as a separate call, one
     * delete can succeed while the other fails.
     */
    public int removeExpiredDigests(long receivedTimeThresholdMs) throws DataAccessException {
        try (QuietClose<Connection> connection = connectionPoolManager.getConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.createPostgres(connection.get()));
            return dsl.deleteFrom(Tables.EVENT_NOTIFICATION_DIGEST)
                    .where(Tables.EVENT_NOTIFICATION_DIGEST.FUSION_RECEIVE_TIME_MS.lessThan(receivedTimeThresholdMs))
                    .execute();
        }
    }
}
