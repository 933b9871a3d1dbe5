/*
 * Runs a recurring background purge of expired layouts. start schedules clean on the injected
 * executor with a fixed delay, the first run starting immediately. The interval is read once from
 * properties at construction. Each run deletes through the repository every layout expired by the
 * current instant and swallows any failure, so one bad run does not end the schedule.
 */
package com.melsalor.fusion.layout;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.library.LibraryExportDate;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.text.MessageFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class LayoutCleanerService
{
  public static final String  THREAD_NAME = "Layout Cleaner Worker (%d)";

  private static final Logger logger = LoggerFactory.getLogger(LayoutCleanerService.class);

  private final ScheduledExecutorService executor;
  private final LayoutRepository         layoutRepository;
  private final Duration                 checkInterval;

  LayoutCleanerService(@Qualifier("layoutCleanerExecutorService") ScheduledExecutorService executor,
                       LayoutRepository                                                    layoutRepository,
                       PropertiesProvider                                                  propertiesProvider)
  {
    this.executor         = executor;
    this.layoutRepository = layoutRepository;
    this.checkInterval    = propertiesProvider.getExpiredLayoutCleanerInterval();
  }

  /**
   * Initialize the LayoutCleanerService into the ScheduledExecutorService.
   */
  public void start()
  {
    // The delay is whole seconds from Duration.getSeconds, so fractions are dropped: 90.5 s
    // becomes 90, and anything under one second becomes 0, which scheduleWithFixedDelay rejects
    // with IllegalArgumentException. Calling start twice schedules two independent loops.
    this.executor.scheduleWithFixedDelay(this::clean,
                                         0,
                                         checkInterval.getSeconds(),
                                         TimeUnit.SECONDS);
    logger.info(MessageStrings.serviceStarted(checkInterval.getSeconds()));
  }

  /**
   * Deletes all layouts that have expired by the current time.
   */
  @SuppressWarnings("java:S1181")
  void clean()
  {
    // Catches Throwable because any exception escaping a fixed-delay task suppresses all its later
    // runs; such errors appear only at debug level.
    try
    {
      Instant referenceTime;
      // The same instant feeds both the trace line and the deletion, so the logged cutoff matches
      // the one actually applied.
      referenceTime = Instant.now();
      logger.trace("Deleting all layouts that have expired by: " + LibraryExportDate.UTC_DATETIME_FORMATTER.format(referenceTime));
      layoutRepository.deleteExpiredLayouts(referenceTime);
    }
    catch (Throwable e)
    {
      logger.debug("Unexpected error occurred while removing expired layouts",
                   e);
    }
  }

  /**
   * Message constants for class.
   */
  static final class MessageStrings
  {
    private MessageStrings()
    {
      // Prevent instantiation for constants class.
    }

    /**
     * @return The message for {@code generic.service.started.interval}, formatted with the interval in seconds.
     */
    public static String serviceStarted(final long seconds)
    {
      return MessageFormat.format(Messages.getString("generic.service.started.interval"),
                                  seconds);
    }
  }
}
