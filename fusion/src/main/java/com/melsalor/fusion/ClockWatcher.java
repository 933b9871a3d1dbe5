/*
 * Detects jumps in the system clock and terminates the JVM when one reaches a configured
 * threshold. Each scheduled tick is compared with the time one interval after the previous tick.
 * start seeds the previous time and schedules check on the injected executor, check runs there and
 * advances previous, and stop shuts the executor down. The started flag turns a repeated start, or
 * a stop before start, into a logged warning.
 */
package com.melsalor.fusion;

import com.melsalor.fusion.utility.PropertiesProvider;

import java.text.MessageFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ClockWatcher {

  private static final Logger logger = LoggerFactory.getLogger(ClockWatcher.class);

  public static final String CLOCK_WATCHER_THREAD_NAME = "Clock Watcher Worker (%d)";

  private final ScheduledExecutorService executorService;
  private final Duration skewThreshold;
  private final Duration checkInterval;
  /**
   * Time of the last check; EPOCH until start replaces it.
   */
  private Instant previous;
  private boolean started;

  ClockWatcher(@Qualifier("clockWatcherExecutorService") final ScheduledExecutorService executorService,
               final PropertiesProvider propertiesProvider) {
    this.executorService = executorService;
    skewThreshold = propertiesProvider.getClockWatcherSkewThreshold();
    checkInterval = propertiesProvider.getClockWatcherCheckInterval();
    previous = Instant.EPOCH;
    started = false;
  }

  /**
   * Example: with a 60 s interval and 30 s threshold, previous 12:00:00 and now 12:01:45 give
   * expected 12:01:00 and a skew of 45 s, so the process exits; a tick at 12:01:10 gives 10 s and
   * only advances previous. The skew counts whole seconds in either direction, so a backward jump
   * also triggers.
   */
  private void check() {
    final Instant now = Instant.now();
    final Instant expectedTime = previous.plus(checkInterval);
    final long clockSkew = Math.abs(ChronoUnit.SECONDS.between(expectedTime, now));

    logger.debug(MessageStrings.clockSkew(clockSkew));

    //
    // Exit the JVM if the clock skew is over the configured amount of time
    //
    if (clockSkew >= skewThreshold.getSeconds()) {
      logger.error(MessageStrings.timeChangeOccurred(skewThreshold.getSeconds(), clockSkew, expectedTime, now));
      System.exit(1);
    }

    previous = now;
  }

  /**
   * Starts watching for clock changes.
   */
  public void start() {
    if (started) {
      logger.warn(MessageStrings.clockStarted());
      return;
    }

    started = true;

    // Initialize what we expect to be the 'previous' time. Since we expect
    // the clock to be slowly incremented using the polling interval, the
    // current time should be what we initialize with.
    previous = Instant.now();

    // Initial delay and period are both the interval's whole seconds, so an interval under one
    // second gives a zero period, which scheduleAtFixedRate rejects.
    executorService.scheduleAtFixedRate(
        this::check, checkInterval.getSeconds(), checkInterval.getSeconds(), TimeUnit.SECONDS);
  }

  /**
   * Stops watching for clock changes by shutting down the executor service.
   */
  public void stop() {
    if (!started) {
      logger.warn(MessageStrings.clockNotStarted());
      return;
    }

    // started stays true afterwards, so a later start only logs its warning.
    executorService.shutdownNow();
  }

  static final class MessageStrings {

    private MessageStrings() {
    }

    public static String clockSkew(final long seconds) {
      return MessageFormat.format(Messages.getString("clock.skew.seconds"), seconds);
    }

    public static String timeChangeOccurred(final long seconds, final long clockSkew, final Instant expectedTime, final Instant now) {
      return MessageFormat.format(Messages.getString("clock.change.difference.info"), seconds, clockSkew, expectedTime, now);
    }

    public static String clockStarted() {
      return Messages.getString("generic.service.already.started");
    }

    public static String clockNotStarted() {
      return Messages.getString("clock.not.started");
    }

  }

}
