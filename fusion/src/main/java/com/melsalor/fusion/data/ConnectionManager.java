/*
 * Keeps one lazily created ConnectionManager per process, which opens JDBC connections to the
 * database URI supplied by PropertiesProvider. Constructing it opens a shared connection that
 * getConnection returns every time. getNewConnection opens a separate connection wrapped in
 * QuietClose. Any SQLException while opening becomes a ConnectionError whose message includes the
 * URL.
 */
package com.melsalor.fusion.data;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Properties;

public class ConnectionManager {

    /**
     * Extends Error, so callers need no throws clause and catch (Exception) blocks do not
     * intercept it.
     */
    public class ConnectionError extends Error {
        public ConnectionError(String message, Throwable rootCause) {
            super(message, rootCause);
        }
    }

    static final class MessageStrings {
        private MessageStrings(){}

        public static String connectionError(String url) {
            return MessageFormat.format(Messages.getString("database.connection.error"), url);
        }
    }

    private static volatile ConnectionManager instance = null;
    private final String url =  PropertiesProvider.getInstance().getDatabaseURI();
    /**
     * Declared after url because field initialisers run in declaration order and
     * createNewConnection reads url; swapping the two lines would hand the driver a null URL.
     */
    private final java.sql.Connection connection = createNewConnection();

    /**
     * Double-checked locking: the volatile field is read once into a local, and the lock is taken
     * only while no instance exists, so concurrent first callers still get a single manager.
     */
    static public ConnectionManager getInstance() {
        ConnectionManager result = instance;
        if (result == null) {
            synchronized (ConnectionManager.class) {
                result = instance;
                if (result == null)
                    instance = result = new ConnectionManager();
            }
        }
        return result;
    }

    static public void setConnectionManager(ConnectionManager connectionManager) {
        synchronized (ConnectionManager.class) {
            instance = connectionManager;
        }
    }

    /**
     * Writes the volatile field directly without taking the class lock that getInstance and
     * setConnectionManager use.
     */
    public static void setInstance(ConnectionManager instance) {
        ConnectionManager.instance = instance;
    }

    private Connection createNewConnection()  {
        try {
            final Properties p = new Properties();
            // The same two driver properties are applied to every connection, the shared one and
            // each one opened by getNewConnection.
            p.setProperty("journal_mode", "WAL");
            p.setProperty("foreign_keys", "ON");

            return DriverManager.getConnection(url, p);
        } catch (SQLException e) {
            throw new ConnectionError(MessageStrings.connectionError(url), e);
        }
    }

    private ConnectionManager() {
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Each call opens a fresh connection that is not the shared one, and QuietClose holds it for
     * the caller to close.
     */
    public QuietClose<Connection> getNewConnection() {
        return new QuietClose<>(createNewConnection());
    }
}
