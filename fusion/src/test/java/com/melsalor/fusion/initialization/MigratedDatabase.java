package com.melsalor.fusion.initialization;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.flywaydb.core.Flyway;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.utility.ConfigProvider;
import com.melsalor.fusion.utility.PropertiesProvider;

/**
 * A SQLite file in a folder of its own, opened with the program's settings reader and connection pools and
 * migrated the way a start does (FusionInitializer's Flyway setup, then Init02DbMigrator), for tests.
 */
public final class MigratedDatabase implements AutoCloseable {
    public final Path file;
    public final ConnectionPoolManager pool;
    public final Flyway flyway;

    private MigratedDatabase(final Path file, final ConnectionPoolManager pool, final Flyway flyway) {
        this.file = file;
        this.pool = pool;
        this.flyway = flyway;
    }

    /** Opens dir/fusion.sqlite (created if absent) and runs Init02DbMigrator on it, as one start of the program does. */
    public static MigratedDatabase start(final Path dir) throws Exception {
        final Path file = dir.resolve("fusion.sqlite");
        Files.writeString(dir.resolve("fusion.properties"), "properties.version=26.11.0\ndatabase.file=" + file + "\n");
        final PropertiesProvider properties;
        final String previous = System.getProperty("fusion.properties.dir");
        System.setProperty("fusion.properties.dir", dir.toString());
        try {
            properties = new PropertiesProvider(new ConfigProvider("fusion.properties")) { };
        } finally {
            if (previous == null) {
                System.clearProperty("fusion.properties.dir");
            } else {
                System.setProperty("fusion.properties.dir", previous);
            }
        }
        final ConnectionPoolManager pool = new ConnectionPoolManager(properties);
        final Method setup = FusionInitializer.class.getDeclaredMethod("createAndConfigureFlyway",
            PropertiesProvider.class, ConnectionPoolManager.class);
        setup.setAccessible(true);
        final Flyway flyway = (Flyway) setup.invoke(null, properties, pool);
        new Init02DbMigrator(flyway, new FlywayChecksumChecker()).execute();
        return new MigratedDatabase(file, pool, flyway);
    }

    /** Runs one statement with its values bound as strings, on a connection of its own. */
    public void execute(final String sql, final Object... values) throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file);
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setString(i + 1, String.valueOf(values[i]));
            }
            statement.executeUpdate();
        }
    }

    @Override
    public void close() {
        pool.close();
    }
}
