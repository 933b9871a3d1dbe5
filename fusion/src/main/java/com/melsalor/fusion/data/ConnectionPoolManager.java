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
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.sqlite.SQLiteOpenMode;

/**
 * Created eagerly at startup, so both pools are opened before any bean asks for a connection.
 */
@Component
@Lazy(false)
public class ConnectionPoolManager {

  private static final Logger logger = LoggerFactory.getLogger(ConnectionPoolManager.class);
  private HikariDataSource readerDatasource;
  private HikariDataSource writerDatasource;

  /**
   * Constructor that creates read/write connection pools.
   * 
   * @param propertiesProvider
   *          providing access to properties
   */
  public ConnectionPoolManager(final PropertiesProvider propertiesProvider) {
    // The writer pool is built first because only its open mode includes CREATE; the read-only
    // reader pool cannot create a missing database file.
    createWriterPool(propertiesProvider);
    createReaderPool(propertiesProvider);
  }

  /*
   * Write connection pool has a maximum pool size of 1.
   */
  private void createWriterPool(final PropertiesProvider propertiesProvider) {
    final HikariConfig writerConfig = new HikariConfig();
    int writerOpenModeFlag = 0;

    writerOpenModeFlag |= SQLiteOpenMode.READWRITE.flag;
    writerOpenModeFlag |= SQLiteOpenMode.CREATE.flag;
    writerOpenModeFlag |= SQLiteOpenMode.OPEN_URI.flag;
    writerOpenModeFlag |= SQLiteOpenMode.NOMUTEX.flag;
    writerOpenModeFlag |= SQLiteOpenMode.PRIVATECACHE.flag;

    writerConfig.setPoolName("writerPool");
    writerConfig.setJdbcUrl(propertiesProvider.getDatabaseURI());
    writerConfig.setConnectionTimeout(propertiesProvider.getDatabaseWriterConnectionTimeout().toMillis());
    // A single writer connection queues writes in the pool, matching SQLite's one-writer-at-a-time
    // rule; callers wait up to the writer connection timeout.
    writerConfig.setMaximumPoolSize(1);

    writerConfig.addDataSourceProperty("open_mode", Integer.toString(writerOpenModeFlag));
    // WAL lets readers keep reading while the writer commits.
    writerConfig.addDataSourceProperty("journal_mode", "WAL");
    writerConfig.addDataSourceProperty("foreign_keys", "ON");
    // Waits up to 5000 ms on a locked database before failing with SQLITE_BUSY.
    writerConfig.addDataSourceProperty("busy_timeout", "5000");

    writerDatasource = new HikariDataSource(writerConfig);
  }

  /*
   * Read connection pool has a maximum pool size set by the reader pool size
   * from the properties provider.
   */
  private void createReaderPool(final PropertiesProvider propertiesProvider) {
    final HikariConfig readerConfig = new HikariConfig();
    int readerOpenModeFlag = 0;

    // Without the CREATE flag, opening fails if the database file does not exist yet.
    readerOpenModeFlag |= SQLiteOpenMode.READONLY.flag;
    readerOpenModeFlag |= SQLiteOpenMode.OPEN_URI.flag;
    readerOpenModeFlag |= SQLiteOpenMode.NOMUTEX.flag;
    readerOpenModeFlag |= SQLiteOpenMode.PRIVATECACHE.flag;

    readerConfig.setPoolName("readerPool");
    readerConfig.setJdbcUrl(propertiesProvider.getDatabaseURI());
    readerConfig.setMaximumPoolSize(propertiesProvider.getDatabaseReaderPoolSize());
    readerConfig.setConnectionTimeout(propertiesProvider.getDatabaseReaderConnectionTimeout().toMillis());

    readerConfig.setReadOnly(true);

    readerConfig.addDataSourceProperty("open_mode", Integer.toString(readerOpenModeFlag));
    readerConfig.addDataSourceProperty("journal_mode", "WAL");
    readerConfig.addDataSourceProperty("foreign_keys", "ON");
    readerConfig.addDataSourceProperty("busy_timeout", "5000");

    readerDatasource = new HikariDataSource(readerConfig);
  }

  /**
   * Gets a {@link QuietClose} around a {@link java.sql.Connection} from the
   * reader pool, for use with {@code try-with-resources} so the connection
   * can be closed in-line without a checked exception after use.
   * 
   * @return A {@link QuietClose} around a {@link java.sql.Connection}
   */
  public QuietClose<Connection> getReaderConnection() {
    try {
      return new QuietClose<>(readerDatasource.getConnection());
    } catch (final SQLException ex) {
      if (readerDatasource.isClosed()) {
        // the pool has already been closed during shutdown
        throw new FusionDataException("The reader pool is closed for shutdown: " + ex.getMessage());
      } else {
        logger.error("Failed to get database connection from the reader pool!", ex);

        if (ex.getCause() instanceof InterruptedException) {
          logger.error("Thread was interrupted while getting a connection from the reader pool!");
          Thread.currentThread().interrupt();
          throw new FusionDataException(ex);
        } else {
          // Any other failure ends the JVM with status 128; the throw below is needed because the
          // compiler does not know that exit never returns.
          System.exit(128);
          throw new FusionDataException(ex);
        }
      }
    }
  }

  /**
   * Gets a {@link QuietClose} around a {@link java.sql.Connection} from the
   * writer pool, for use with {@code try-with-resources} so the connection
   * can be closed in-line without a checked exception after use.
   * 
   * @return A {@link QuietClose} around a {@link java.sql.Connection}
   */
  public QuietClose<Connection> getWriterConnection() {
    try {
      return new QuietClose<>(writerDatasource.getConnection());
    } catch (final SQLException ex) {
      if (writerDatasource.isClosed()) {
        // the pool has already been closed during shutdown
        throw new FusionDataException("The writer pool is closed for shutdown: " + ex.getMessage());
      } else {
        logger.error("Failed to get database connection from the writer pool!", ex);

        if (ex.getCause() instanceof InterruptedException) {
          logger.error("Thread was interrupted while getting a connection from the writer pool!");
          Thread.currentThread().interrupt();
          throw new FusionDataException(ex);
        } else {
          // Same handling as the reader pool: status 128 on any failure that is not an interrupt.
          System.exit(128);
          throw new FusionDataException(ex);
        }
      }
    }
  }

  /**
   * Closes both connection pools. After this method is called,
   * {@link #getReaderConnection()} and {@link #getWriterConnection()} throw a
   * {@link FusionDataException} because {@link #readerDatasource} and
   * {@link #writerDatasource} are closed.
   */
  @PreDestroy
  public void close() {
    // Once a pool is closed, isClosed() is true, so the getters report shutdown instead of exiting
    // the JVM.
    readerDatasource.close();
    writerDatasource.close();
  }
}
