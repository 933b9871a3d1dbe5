-- Runtime event data of the event-triggered actions, in schema eta. Fusion only reads and deletes
-- these rows (EventNotificationCleanupService); the rows are written by the action engine. Child rows
-- follow their parent on delete, because the cleanup deletes parent rows only.
CREATE SCHEMA IF NOT EXISTS eta;

CREATE TABLE eta.event_notification (
    id                     uuid NOT NULL,
    event_id               integer,
    trigger_id             integer,
    event_type             varchar(100),
    event_time_ms          bigint,
    duration               bigint,
    orchid_receive_time_ms bigint,
    fusion_receive_time_ms bigint,
    metadata               json,
    orchid_id              uuid,
    creation_time_ms       bigint,
    PRIMARY KEY (id),
    UNIQUE (orchid_id, event_id)
);
CREATE INDEX event_notification_fusion_receive_time_ms_idx ON eta.event_notification (fusion_receive_time_ms);

CREATE TABLE eta.event_notification_source (
    event_notification_id uuid NOT NULL,
    orchid_id             uuid,
    PRIMARY KEY (event_notification_id),
    FOREIGN KEY (event_notification_id) REFERENCES eta.event_notification (id) ON DELETE CASCADE
);

CREATE TABLE eta.action_taken (
    id                    uuid NOT NULL,
    event_notification_id uuid,
    action_type           varchar(100),
    time_stamp_ms         bigint,
    metadata              json,
    PRIMARY KEY (id),
    FOREIGN KEY (event_notification_id) REFERENCES eta.event_notification (id) ON DELETE CASCADE
);
CREATE INDEX action_taken_event_notification_id_idx ON eta.action_taken (event_notification_id);

CREATE TABLE eta.action_result (
    id              uuid NOT NULL,
    action_taken_id uuid,
    status          varchar(100),
    time_stamp_ms   bigint,
    metadata        json,
    PRIMARY KEY (id),
    FOREIGN KEY (action_taken_id) REFERENCES eta.action_taken (id) ON DELETE CASCADE
);
CREATE INDEX action_result_action_taken_id_idx ON eta.action_result (action_taken_id);

CREATE TABLE eta.action_throttle (
    action_id       uuid NOT NULL,
    scope_key       varchar(255) NOT NULL,
    last_fired_ms   bigint,
    prev_fired_ms   bigint,
    skipped_count   bigint,
    last_skipped_ms bigint,
    PRIMARY KEY (action_id, scope_key)
);
CREATE INDEX action_throttle_last_fired_ms_idx ON eta.action_throttle (last_fired_ms);

CREATE TABLE eta.event_notification_digest (
    id                     uuid NOT NULL,
    orchid_id              uuid NOT NULL,
    window_start_ms        bigint NOT NULL,
    window_stop_ms         bigint NOT NULL,
    fusion_receive_time_ms bigint NOT NULL,
    metadata               json,
    PRIMARY KEY (id),
    CONSTRAINT event_notification_digest_window_key UNIQUE (orchid_id, window_start_ms, window_stop_ms)
);
CREATE INDEX event_notification_digest_fusion_receive_time_ms_idx ON eta.event_notification_digest (fusion_receive_time_ms);

CREATE TABLE eta.event_notification_digest_trigger (
    id                           uuid NOT NULL,
    event_notification_digest_id uuid NOT NULL,
    trigger_id                   integer NOT NULL,
    dropped_count                integer NOT NULL,
    PRIMARY KEY (id),
    CONSTRAINT event_notification_digest_trigger_key UNIQUE (event_notification_digest_id, trigger_id),
    CONSTRAINT event_notification_digest_trigger_digest_fkey FOREIGN KEY (event_notification_digest_id)
        REFERENCES eta.event_notification_digest (id) ON DELETE CASCADE
);
CREATE INDEX event_notification_digest_trigger_digest_id_idx ON eta.event_notification_digest_trigger (event_notification_digest_id);
