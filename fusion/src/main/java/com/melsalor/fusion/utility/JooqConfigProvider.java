/*
 * Builds jOOQ configurations bound to a given JDBC connection, with SQLite as the default dialect
 * and a separate Postgres entry point; both go through one private builder that may attach a query
 * statistics listener.
 */
package com.melsalor.fusion.utility;

import com.melsalor.fusion.QueryStatEvent;
import com.melsalor.fusion.QueryStatListener;

import java.sql.Connection;

import org.jooq.Configuration;
import org.jooq.SQLDialect;
import org.jooq.impl.DefaultConfiguration;
import org.jooq.impl.DefaultExecuteListenerProvider;

public class JooqConfigProvider {

    public static Configuration create(Connection connection) {
        return create(connection, SQLDialect.SQLITE);
    }

    public static Configuration createPostgres(Connection connection) {
        return create(connection, SQLDialect.POSTGRES);
    }

    private static Configuration create(Connection connection, SQLDialect SQLDialect) {

        var config = new DefaultConfiguration().set(connection).set(SQLDialect);
        QueryStatEvent queryStatEvent = new QueryStatEvent();

        // The listener is attached only when this new QueryStatEvent reports itself enabled;
        // otherwise queries run with no execute listener.
        if (queryStatEvent.isEnabled()) {
            config.set(new DefaultExecuteListenerProvider(new QueryStatListener(queryStatEvent)));
        }
        return config;
    }
}
