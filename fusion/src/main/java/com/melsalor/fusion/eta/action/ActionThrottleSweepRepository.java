package com.melsalor.fusion.eta.action;

import com.melsalor.fusion.data.PostgresConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.postgres.jooq.Tables;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.sql.Connection;

import org.jooq.DSLContext;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;
import org.springframework.stereotype.Repository;

/**
 * Repository for cleanup of expired action throttle rows.
 */
@Repository
public class ActionThrottleSweepRepository
{
    private final PostgresConnectionPoolManager connectionPoolManager;

    public ActionThrottleSweepRepository(final PostgresConnectionPoolManager connectionPoolManager)
    {
        this.connectionPoolManager = connectionPoolManager;
    }

    /**
     * Deletes all throttle rows whose last fired time is before the given threshold.
     *
     * @param firedTimeThresholdMs epoch millis; rows last fired before this are removed
     * @return the number of rows deleted
     * @throws DataAccessException if the database operation fails
     */
    public int removeStaleThrottles(final long firedTimeThresholdMs) throws DataAccessException
    {
        // Try-with-resources returns the pooled connection even when the delete throws.
        try (QuietClose<Connection> connection = connectionPoolManager.getConnection())
        {
            DSLContext dsl = DSL.using(JooqConfigProvider.createPostgres(connection.get()));
            // Deletes matching rows across the whole table in one statement. The returned count is
            // the number of rows deleted.
            return dsl.deleteFrom(Tables.ACTION_THROTTLE)
                .where(Tables.ACTION_THROTTLE.LAST_FIRED_MS.lessThan(firedTimeThresholdMs))
                .execute();
        }
    }
}
