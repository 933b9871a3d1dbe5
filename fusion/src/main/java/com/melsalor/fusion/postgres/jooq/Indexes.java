/*
 * Declares jOOQ metadata for six non-unique, single-column indexes on tables of the eta schema.
 * Each one is built once, at class initialization, by Internal.createIndex. It takes an index
 * name, the owning table singleton, the indexed fields and a false unique flag. Reading any
 * constant loads the table class whose static column field it uses.
 */
package com.melsalor.fusion.postgres.jooq;

import com.melsalor.fusion.postgres.jooq.tables.ActionResult;
import com.melsalor.fusion.postgres.jooq.tables.ActionTaken;
import com.melsalor.fusion.postgres.jooq.tables.ActionThrottle;
import com.melsalor.fusion.postgres.jooq.tables.EventNotification;
import com.melsalor.fusion.postgres.jooq.tables.EventNotificationDigest;
import com.melsalor.fusion.postgres.jooq.tables.EventNotificationDigestTrigger;

import org.jooq.Index;
import org.jooq.OrderField;
import org.jooq.impl.DSL;
import org.jooq.impl.Internal;

/**
 * A class modelling indexes of tables in eta.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class Indexes {

    // -------------------------------------------------------------------------
    // INDEX definitions
    // -------------------------------------------------------------------------

    public static final Index ACTION_RESULT_ACTION_TAKEN_ID_IDX = Internal.createIndex(DSL.name("action_result_action_taken_id_idx"), ActionResult.ACTION_RESULT, new OrderField[] { ActionResult.ACTION_RESULT.ACTION_TAKEN_ID }, false);
    // Covers the column that Keys.CONSTRAINT_6E ties to event_notification.id; the false flag lets
    // many action_taken rows share one notification.
    public static final Index ACTION_TAKEN_EVENT_NOTIFICATION_ID_IDX = Internal.createIndex(DSL.name("action_taken_event_notification_id_idx"), ActionTaken.ACTION_TAKEN, new OrderField[] { ActionTaken.ACTION_TAKEN.EVENT_NOTIFICATION_ID }, false);
    // Orders action_throttle rows by last_fired_ms alone; several rows may hold the same timestamp
    // because the index is not unique.
    public static final Index ACTION_THROTTLE_LAST_FIRED_MS_IDX = Internal.createIndex(DSL.name("action_throttle_last_fired_ms_idx"), ActionThrottle.ACTION_THROTTLE, new OrderField[] { ActionThrottle.ACTION_THROTTLE.LAST_FIRED_MS }, false);
    // Uses the same receive-time column name as the event_notification index below, declared here
    // for the digest table.
    public static final Index EVENT_NOTIFICATION_DIGEST_FUSION_RECEIVE_TIME_MS_IDX = Internal.createIndex(DSL.name("event_notification_digest_fusion_receive_time_ms_idx"), EventNotificationDigest.EVENT_NOTIFICATION_DIGEST, new OrderField[] { EventNotificationDigest.EVENT_NOTIFICATION_DIGEST.FUSION_RECEIVE_TIME_MS }, false);
    // Covers the column of Keys.EVENT_NOTIFICATION_DIGEST_TRIGGER_DIGEST_FKEY, which is also the
    // first column of the unique (digest id, trigger id) key in Keys.
    public static final Index EVENT_NOTIFICATION_DIGEST_TRIGGER_DIGEST_ID_IDX = Internal.createIndex(DSL.name("event_notification_digest_trigger_digest_id_idx"), EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER, new OrderField[] { EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER.EVENT_NOTIFICATION_DIGEST_ID }, false);
    // Non-unique, so several notifications may carry the same fusion_receive_time_ms value.
    public static final Index EVENT_NOTIFICATION_FUSION_RECEIVE_TIME_MS_IDX = Internal.createIndex(DSL.name("event_notification_fusion_receive_time_ms_idx"), EventNotification.EVENT_NOTIFICATION, new OrderField[] { EventNotification.EVENT_NOTIFICATION.FUSION_RECEIVE_TIME_MS }, false);
}
