package com.melsalor.fusion.notifications.sessions;

/**
 * Represents a session lifecycle, helping with syncing and closing
 *
 * @param <T> The type of condition the session syncs with
 */
public interface Session<T> {
    /**
     * Allows a session to sync with an updated condition
     *
     * @param t The updated conditional contents
     */
    void sync(T t);

    /**
     * Allows a session to dispose of older configurations
     */
    void close();

    /**
     * Accepts null, so callers can close a session that was never created.
     */
    static void close(Session<?> session) {
        if (session != null)
            session.close();
    }
}
