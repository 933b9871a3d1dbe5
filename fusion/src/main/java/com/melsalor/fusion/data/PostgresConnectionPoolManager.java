/*
 * Hands out PostgreSQL connections wrapped in QuietClose from a Hikari pool that is built on the
 * first getConnection call, not at construction. ensurePool reads the volatile field and takes
 * poolLock only while it is null; close takes the same lock, shuts the pool and clears the field,
 * so a later getConnection builds a fresh pool. Every failure surfaces as FusionDataException.
 */
package com.melsalor.fusion.data;

import com.melsalor.fusion.FusionDataException;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import jakarta.annotation.PreDestroy;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PostgresConnectionPoolManager {

  private static final Logger logger = LoggerFactory.getLogger(PostgresConnectionPoolManager.class);

  private final PropertiesProvider propertiesProvider;
  /**
   * Volatile so a thread reading a non-null value outside the lock sees a fully constructed pool.
   */
  private volatile HikariDataSource dataSource;
  private final Object poolLock = new Object();

  public PostgresConnectionPoolManager(final PropertiesProvider propertiesProvider) {
    this.propertiesProvider = propertiesProvider;
  }

  public QuietClose<Connection> getConnection() {
    final HikariDataSource pool = ensurePool();

    try {
      return new QuietClose<>(pool.getConnection());
    } catch (final SQLException ex) {
      logger.error("Failed to get database connection from the PostgreSQL pool!", ex);

      if (ex.getCause() instanceof InterruptedException) {
        logger.error("Thread was interrupted while getting a connection from the PostgreSQL pool!");
        // Restores the interrupt flag; every failure ends in FusionDataException, and the JVM is
        // never exited here.
        Thread.currentThread().interrupt();
      }

      throw new FusionDataException(ex);
    }
  }

  // lazily creates the pool on first use (double-checked locking)
  private HikariDataSource ensurePool() {
    HikariDataSource pool = dataSource;
    if (pool == null) {
      synchronized (poolLock) {
        // Re-read under the lock so two threads that both saw null create only one pool.
        pool = dataSource;
        if (pool == null) {
          pool = createPool();
          dataSource = pool;
        }
      }
    }
    return pool;
  }

  private HikariDataSource createPool() {
    final String jdbcUrl = propertiesProvider.getJdbcConnString();
    if (jdbcUrl == null || jdbcUrl.isBlank()) {
      throw new FusionDataException("PostgreSQL is not configured (jdbc.conn.string is not set).");
    }

    final HikariConfig config = new HikariConfig();
    config.setPoolName("postgresPool");
    config.setJdbcUrl(jdbcUrl);
    config.setUsername(propertiesProvider.getJdbcConnUser());
    config.setPassword(propertiesProvider.getJdbcConnPass());
    config.setMaximumPoolSize(propertiesProvider.getPostgresPoolSize());
    config.setConnectionTimeout(propertiesProvider.getPostgresConnectionTimeout().toMillis());
    // A negative value makes Hikari skip the initial connection attempt, so the pool builds even
    // when the database is unreachable and errors appear later in getConnection.
    config.setInitializationFailTimeout(-1);

    logger.info("Initializing PostgreSQL connection pool.");

    try {
      return new HikariDataSource(config);
    } catch (RuntimeException ex) {
      logger.error("Failed to initialize the PostgreSQL connection pool!", ex);
      throw new FusionDataException(ex);
    }
  }

  @PreDestroy
  public void close() {
    synchronized (poolLock) {
      if (dataSource != null) {
        dataSource.close();
        // Clearing the field lets ensurePool create a new pool if a connection is requested after
        // close.
        dataSource = null;
      }
    }
  }
}
