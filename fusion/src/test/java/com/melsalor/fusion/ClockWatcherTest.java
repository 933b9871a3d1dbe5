/*
 * Checks that the clock watcher lets a tick on schedule pass and ends the process once the clock
 * is off by the threshold. Instead of waiting for real ticks, the test keeps the check that
 * start() schedules, sets the watcher's private previous instant by reflection, and runs the check
 * by hand. A security manager turns System.exit on the test thread into a SecurityException, so an
 * exit can be asserted instead of ending the JVM.
 */
package com.melsalor.fusion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Instant;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.melsalor.fusion.utility.PropertiesProvider;

/** The clock watcher lets a tick on schedule pass and ends the process when the clock is off by the threshold. */
class ClockWatcherTest {

    @Test
    void aTickOnScheduleRunsOnAndADriftPastTheThresholdEndsTheProcess() throws Exception {
        // Holds the command handed to scheduleAtFixedRate so the test can run the periodic check
        // itself.
        final Runnable[] check = new Runnable[1];
        final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1) {
            @Override
            public ScheduledFuture<?> scheduleAtFixedRate(final Runnable command, final long delay, final long period, final TimeUnit unit) {
                check[0] = command;
                // Nothing is scheduled; the test never uses the returned future.
                return null;
            }
        };
        FusionTestServer.base();
        // Takes the running program's own settings from Server's private field, so the watcher
        // sees the default interval and threshold.
        final PropertiesProvider properties = field(Server.getInstance(), "propertiesProvider");
        final ClockWatcher watcher = new ClockWatcher(executor, properties);
        watcher.start();
        // The instant of the last tick; setting it in the past fakes how long ago the previous
        // check ran.
        final Field previous = ClockWatcher.class.getDeclaredField("previous");
        previous.setAccessible(true);
        final Thread test = Thread.currentThread();
        final SecurityManager before = System.getSecurityManager();
        // Installed only after start(), so the watcher's setup is not affected by it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(final Permission permission) {
            }

            @Override
            public void checkExit(final int status) {
                // Only an exit on the test thread is turned into an exception.
                if (Thread.currentThread() == test) {
                    throw new SecurityException("exit " + status);
                }
            }
        });
        try {
            // Default settings: a check every 60 s, a skew of 30 s ends the process.
            previous.set(watcher, Instant.now().minusSeconds(60));
            check[0].run();
            // 35 s ago against a 60 s period is 25 s off, under the 30 s threshold.
            previous.set(watcher, Instant.now().minusSeconds(35));
            check[0].run();
            // 90 s ago is 30 s late, which reaches the threshold and exits with status 1.
            previous.set(watcher, Instant.now().minusSeconds(90));
            assertEquals("exit 1", assertThrows(SecurityException.class, check[0]::run).getMessage());
            // 25 s ago is 35 s early, so a clock that jumps backwards also ends the process.
            previous.set(watcher, Instant.now().minusSeconds(25));
            assertThrows(SecurityException.class, check[0]::run);
        } finally {
            // Restores the previous manager even when an assertion fails.
            System.setSecurityManager(before);
            executor.shutdownNow();
        }
    }

    /**
     * Reads a field declared on the owner's runtime class itself, not on a superclass. The cast to
     * T is unchecked, so a wrong type fails only where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(final Object owner, final String name) throws ReflectiveOperationException {
        final Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
