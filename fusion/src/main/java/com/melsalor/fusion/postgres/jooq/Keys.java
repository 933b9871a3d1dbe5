/*
 * Declares to jOOQ the primary, unique and foreign keys of the eta tables, each built once during
 * class initialization. Unique keys come first because every foreign key passes its referenced
 * UniqueKey constant, such as Keys.CONSTRAINT_5, into Internal.createForeignKey. Static fields
 * initialize in textual order, so a foreign key placed above its target would read null. The
 * trailing true on each call marks the constraint enforced. In a foreign key, the referencing and
 * referenced field arrays pair up by position.
 */
package com.melsalor.fusion.postgres.jooq;

import com.melsalor.fusion.postgres.jooq.tables.ActionResult;
import com.melsalor.fusion.postgres.jooq.tables.ActionTaken;
import com.melsalor.fusion.postgres.jooq.tables.ActionThrottle;
import com.melsalor.fusion.postgres.jooq.tables.EventNotification;
import com.melsalor.fusion.postgres.jooq.tables.EventNotificationDigest;
import com.melsalor.fusion.postgres.jooq.tables.EventNotificationDigestTrigger;
import com.melsalor.fusion.postgres.jooq.tables.EventNotificationSource;
import com.melsalor.fusion.postgres.jooq.tables.records.ActionResultRecord;
import com.melsalor.fusion.postgres.jooq.tables.records.ActionTakenRecord;
import com.melsalor.fusion.postgres.jooq.tables.records.ActionThrottleRecord;
import com.melsalor.fusion.postgres.jooq.tables.records.EventNotificationDigestRecord;
import com.melsalor.fusion.postgres.jooq.tables.records.EventNotificationDigestTriggerRecord;
import com.melsalor.fusion.postgres.jooq.tables.records.EventNotificationRecord;
import com.melsalor.fusion.postgres.jooq.tables.records.EventNotificationSourceRecord;

import org.jooq.ForeignKey;
import org.jooq.TableField;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.Internal;

/**
 * A class modelling foreign key relationships and constraints of tables in
 * eta.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class Keys {

    // -------------------------------------------------------------------------
    // UNIQUE and PRIMARY KEY definitions
    // -------------------------------------------------------------------------

    public static final UniqueKey<ActionResultRecord> CONSTRAINT_59 = Internal.createUniqueKey(ActionResult.ACTION_RESULT, DSL.name("CONSTRAINT_59"), new TableField[] { ActionResult.ACTION_RESULT.ID }, true);
    // Primary key of action_taken on id; CONSTRAINT_594 below refers to it, so it has to stay
    // above that line.
    public static final UniqueKey<ActionTakenRecord> CONSTRAINT_6 = Internal.createUniqueKey(ActionTaken.ACTION_TAKEN, DSL.name("CONSTRAINT_6"), new TableField[] { ActionTaken.ACTION_TAKEN.ID }, true);
    // Composite key allowing at most one action_throttle row per (action_id, scope_key) pair; for
    // example, the same action_id may appear under two different scope_key values.
    public static final UniqueKey<ActionThrottleRecord> CONSTRAINT_8 = Internal.createUniqueKey(ActionThrottle.ACTION_THROTTLE, DSL.name("CONSTRAINT_8"), new TableField[] { ActionThrottle.ACTION_THROTTLE.ACTION_ID, ActionThrottle.ACTION_THROTTLE.SCOPE_KEY }, true);
    // Primary key of event_notification; both CONSTRAINT_6E and CONSTRAINT_53F target this key,
    // not CONSTRAINT_55.
    public static final UniqueKey<EventNotificationRecord> CONSTRAINT_5 = Internal.createUniqueKey(EventNotification.EVENT_NOTIFICATION, DSL.name("CONSTRAINT_5"), new TableField[] { EventNotification.EVENT_NOTIFICATION.ID }, true);
    // A second unique key on the same table: an event_id may repeat across orchid_id values, but
    // only once within each orchid_id.
    public static final UniqueKey<EventNotificationRecord> CONSTRAINT_55 = Internal.createUniqueKey(EventNotification.EVENT_NOTIFICATION, DSL.name("CONSTRAINT_55"), new TableField[] { EventNotification.EVENT_NOTIFICATION.ORCHID_ID, EventNotification.EVENT_NOTIFICATION.EVENT_ID }, true);
    // Primary key of event_notification_digest, referenced by
    // EVENT_NOTIFICATION_DIGEST_TRIGGER_DIGEST_FKEY.
    public static final UniqueKey<EventNotificationDigestRecord> CONSTRAINT_3 = Internal.createUniqueKey(EventNotificationDigest.EVENT_NOTIFICATION_DIGEST, DSL.name("CONSTRAINT_3"), new TableField[] { EventNotificationDigest.EVENT_NOTIFICATION_DIGEST.ID }, true);
    // Allows one digest per orchid_id and exact pair of window bounds; two digests whose windows
    // overlap but whose start or stop values differ both pass this key.
    public static final UniqueKey<EventNotificationDigestRecord> EVENT_NOTIFICATION_DIGEST_WINDOW_KEY = Internal.createUniqueKey(EventNotificationDigest.EVENT_NOTIFICATION_DIGEST, DSL.name("event_notification_digest_window_key"), new TableField[] { EventNotificationDigest.EVENT_NOTIFICATION_DIGEST.ORCHID_ID, EventNotificationDigest.EVENT_NOTIFICATION_DIGEST.WINDOW_START_MS, EventNotificationDigest.EVENT_NOTIFICATION_DIGEST.WINDOW_STOP_MS }, true);
    // Primary key on the trigger row's own id; no foreign key in this class targets it.
    public static final UniqueKey<EventNotificationDigestTriggerRecord> CONSTRAINT_4 = Internal.createUniqueKey(EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER, DSL.name("CONSTRAINT_4"), new TableField[] { EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER.ID }, true);
    // Stops the same trigger_id from being linked twice to one digest.
    public static final UniqueKey<EventNotificationDigestTriggerRecord> EVENT_NOTIFICATION_DIGEST_TRIGGER_KEY = Internal.createUniqueKey(EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER, DSL.name("event_notification_digest_trigger_key"), new TableField[] { EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER.EVENT_NOTIFICATION_DIGEST_ID, EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER.TRIGGER_ID }, true);
    // Unique on event_notification_id alone, the same column that CONSTRAINT_53F points at
    // event_notification, so each notification has at most one source row.
    public static final UniqueKey<EventNotificationSourceRecord> CONSTRAINT_53 = Internal.createUniqueKey(EventNotificationSource.EVENT_NOTIFICATION_SOURCE, DSL.name("CONSTRAINT_53"), new TableField[] { EventNotificationSource.EVENT_NOTIFICATION_SOURCE.EVENT_NOTIFICATION_ID }, true);

    // -------------------------------------------------------------------------
    // FOREIGN KEY definitions
    // -------------------------------------------------------------------------

    public static final ForeignKey<ActionResultRecord, ActionTakenRecord> CONSTRAINT_594 = Internal.createForeignKey(ActionResult.ACTION_RESULT, DSL.name("CONSTRAINT_594"), new TableField[] { ActionResult.ACTION_RESULT.ACTION_TAKEN_ID }, Keys.CONSTRAINT_6, new TableField[] { ActionTaken.ACTION_TAKEN.ID }, true);
    // Requires action_taken.event_notification_id to match an existing event_notification.id
    // through CONSTRAINT_5.
    public static final ForeignKey<ActionTakenRecord, EventNotificationRecord> CONSTRAINT_6E = Internal.createForeignKey(ActionTaken.ACTION_TAKEN, DSL.name("CONSTRAINT_6E"), new TableField[] { ActionTaken.ACTION_TAKEN.EVENT_NOTIFICATION_ID }, Keys.CONSTRAINT_5, new TableField[] { EventNotification.EVENT_NOTIFICATION.ID }, true);
    // Links each digest trigger to its digest through CONSTRAINT_3; Indexes also declares an index
    // on this column.
    public static final ForeignKey<EventNotificationDigestTriggerRecord, EventNotificationDigestRecord> EVENT_NOTIFICATION_DIGEST_TRIGGER_DIGEST_FKEY = Internal.createForeignKey(EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER, DSL.name("event_notification_digest_trigger_digest_fkey"), new TableField[] { EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER.EVENT_NOTIFICATION_DIGEST_ID }, Keys.CONSTRAINT_3, new TableField[] { EventNotificationDigest.EVENT_NOTIFICATION_DIGEST.ID }, true);
    public static final ForeignKey<EventNotificationSourceRecord, EventNotificationRecord> CONSTRAINT_53F = Internal.createForeignKey(EventNotificationSource.EVENT_NOTIFICATION_SOURCE, DSL.name("CONSTRAINT_53F"), new TableField[] { EventNotificationSource.EVENT_NOTIFICATION_SOURCE.EVENT_NOTIFICATION_ID }, Keys.CONSTRAINT_5, new TableField[] { EventNotification.EVENT_NOTIFICATION.ID }, true);
}
