/*
 * Holds the shared tracking logger and its SLF4J templates. It also derives a repeatable tracking
 * ID from an orchid ID, a stream ID and start and stop values, returning null if any of them is
 * null.
 */
package com.melsalor.fusion.notifications;

import java.nio.ByteBuffer;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationTracker {
  private NotificationTracker() {}

  public static final Logger LOGGER = LoggerFactory.getLogger(NotificationTracker.class);
  /**
   * The templates take 2, 4 and 9 arguments respectively, one per {} placeholder.
   */
  public static final String STEP_ABBR_LOG_TEMPLATE = "[Tracking ID: {}]: {}";
  public static final String STEP_FULL_LOG_TEMPLATE = "[Tracking ID: {}][orchid id: {}][stream: {}]: {}";
  public static final String SUMMARY_LOG_TEMPLATE = "[Tracking ID: {}][orchid id: {} name: {}][camera id: {} name: {} stream: {}][recipients: {}][latency: {}]: {}";
  
  public static UUID generateTrackingId (UUID orchidId, Integer streamId, Long start, Long stop) {
    if (orchidId == null || streamId == null || start == null || stop == null) {
      return null;
    }
    
    // The 36 bytes hold the two UUID longs (16), the int stream ID (4) and the two longs (16),
    // written big-endian. nameUUIDFromBytes hashes them, so equal inputs always give the same
    // UUID.
    ByteBuffer buffer = ByteBuffer.allocate(36);
    buffer.putLong(orchidId.getMostSignificantBits());
    buffer.putLong(orchidId.getLeastSignificantBits());
    buffer.putInt(streamId);
    buffer.putLong(start);
    buffer.putLong(stop);
    
    return UUID.nameUUIDFromBytes(buffer.array());
  }
}
