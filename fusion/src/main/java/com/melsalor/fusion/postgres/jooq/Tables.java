package com.melsalor.fusion.postgres.jooq;

import com.melsalor.fusion.postgres.jooq.tables.ActionResult;
import com.melsalor.fusion.postgres.jooq.tables.ActionTaken;
import com.melsalor.fusion.postgres.jooq.tables.ActionThrottle;
import com.melsalor.fusion.postgres.jooq.tables.EventNotification;
import com.melsalor.fusion.postgres.jooq.tables.EventNotificationDigest;
import com.melsalor.fusion.postgres.jooq.tables.EventNotificationDigestTrigger;
import com.melsalor.fusion.postgres.jooq.tables.EventNotificationSource;

/**
 * Convenience access to all tables in eta
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class Tables {

    /**
     * The table <code>eta.action_result</code>.
     */
    public static final ActionResult ACTION_RESULT = ActionResult.ACTION_RESULT;

    /**
     * The table <code>eta.action_taken</code>.
     */
    public static final ActionTaken ACTION_TAKEN = ActionTaken.ACTION_TAKEN;

    /**
     * The table <code>eta.action_throttle</code>.
     */
    public static final ActionThrottle ACTION_THROTTLE = ActionThrottle.ACTION_THROTTLE;

    /**
     * The table <code>eta.event_notification</code>.
     */
    public static final EventNotification EVENT_NOTIFICATION = EventNotification.EVENT_NOTIFICATION;

    /**
     * The table <code>eta.event_notification_digest</code>.
     */
    public static final EventNotificationDigest EVENT_NOTIFICATION_DIGEST = EventNotificationDigest.EVENT_NOTIFICATION_DIGEST;

    /**
     * The table <code>eta.event_notification_digest_trigger</code>.
     */
    public static final EventNotificationDigestTrigger EVENT_NOTIFICATION_DIGEST_TRIGGER = EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER;

    /**
     * The table <code>eta.event_notification_source</code>.
     */
    public static final EventNotificationSource EVENT_NOTIFICATION_SOURCE = EventNotificationSource.EVENT_NOTIFICATION_SOURCE;
}
