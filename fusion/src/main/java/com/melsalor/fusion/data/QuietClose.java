package com.melsalor.fusion.data;

import com.melsalor.fusion.Messages;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A wrapper for a JDBC {@link java.sql.Connection} that quietly closes the
 * connection: the checked {@link SQLException} thrown on close is logged as a
 * warning instead of being propagated, so the class can be used with
 * {@code try-with-resources} without handling that exception.
 * 
 * <p>One use of this class occurs when getting a {@link java.sql.Connection}
 * from the {@link ConnectionPoolManager}. The method will return an object of
 * this class containing a connection and will manage the call to close the
 * connection.
 */
public class QuietClose<T extends Connection> implements AutoCloseable {
  private final T connection;
  private static final Logger logger = LoggerFactory.getLogger(QuietClose.class);

  public QuietClose(final T connection) {
    this.connection = connection;
  }

  /**
   * Typed as Connection rather than T, so callers that need the subtype must cast.
   */
  public Connection get() {
    return connection;
  }

  @Override
  public void close() {
    try {
      // Only SQLException is caught and logged; runtime exceptions from close still propagate.
      connection.close();
    } catch (final SQLException e) {
      logger.warn(MessageStrings.exceptionOnClose(), e);
    }
  }

  /**
   * Log text comes from the shared Messages resource, looked up by key.
   */
  static final class MessageStrings {

    private MessageStrings() {
      // prevent instantiating a Message class
    }

    public static String exceptionOnClose() {
      return Messages.getString("database.sql.close.exception");
    }
  }
}
