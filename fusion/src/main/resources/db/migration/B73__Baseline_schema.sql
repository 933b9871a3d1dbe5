-- Baseline of the SQLite schema at version 73, for a fresh database.
-- Flyway applies a B (baseline) script only on an empty database; the Java migrations V5..V73 are then
-- below the baseline and passed over. A database that already has a history ignores this script and
-- keeps its applied migrations. Later changes go into V74 and up.

CREATE TABLE "all_abilities" (
    "Ability" VARCHAR(16) NOT NULL,
    PRIMARY KEY ("Ability")
);

CREATE TABLE "application" (
    "ID" UUID NOT NULL,
    "Name" VARCHAR(100) NOT NULL,
    PRIMARY KEY ("ID"),
    UNIQUE ("Name")
);

CREATE TABLE "external_provider" (
    "ProviderID" UUID NOT NULL,
    "ClientName" VARCHAR(255),
    "Type" VARCHAR(50),
    "AttributeHash" VARCHAR(256),
    PRIMARY KEY ("ProviderID")
);

CREATE TABLE "security_group" (
    "ID" UUID NOT NULL,
    "Admin" INTEGER NOT NULL DEFAULT 0,
    "Name" VARCHAR(255) NOT NULL,
    "Description" VARCHAR(2048),
    PRIMARY KEY ("ID"),
    UNIQUE ("Name")
);

CREATE TABLE "attribute_mapping" (
    "SecurityGroupID" UUID NOT NULL,
    "ProviderID" UUID NOT NULL,
    "AttributeName" VARCHAR(255),
    "AttributeValue" VARCHAR(255),
    "ConditionID" UUID,
    "ConditionOrder" INTEGER NOT NULL DEFAULT 1,
    FOREIGN KEY ("ProviderID") REFERENCES "external_provider" ("ProviderID"),
    FOREIGN KEY ("SecurityGroupID") REFERENCES "security_group" ("ID") ON DELETE CASCADE
);

CREATE TABLE "orchid" (
    "ID" UUID NOT NULL,
    "Name" VARCHAR(100) NOT NULL,
    "Uri" TEXT NOT NULL,
    "IsAvailable" INTEGER NOT NULL DEFAULT 1,
    "LastAvailable" DATETIME,
    "LastChecked" DATETIME,
    "FailureReason" TEXT,
    "Version" TEXT NOT NULL DEFAULT '',
    "SharedSecret" VARCHAR(512),
    "CreatedOn" DATETIME NOT NULL,
    "CreatedBy" VARCHAR(255) NOT NULL,
    "LastUpdatedOn" DATETIME NOT NULL,
    "LastUpdatedBy" VARCHAR(255) NOT NULL,
    "TimeOffset" BIGINT NOT NULL DEFAULT 0,
    "DiscoverableOrchid" TEXT NOT NULL DEFAULT '',
    "tzOffset" INTEGER,
    "tzString" TEXT,
    "VersionNum" VARCHAR,
    "RecorderDirectivesRevision" INTEGER,
    "tzIANA" TEXT,
    PRIMARY KEY ("ID"),
    UNIQUE ("Name")
);

CREATE TABLE "camera" (
    "ID" UUID NOT NULL,
    "OrchidID" UUID NOT NULL,
    "CameraID" INTEGER NOT NULL,
    "Driver" VARCHAR(100) NOT NULL,
    "Name" VARCHAR(100) NOT NULL,
    "Model" VARCHAR(100) NOT NULL,
    "HostName" TEXT NOT NULL,
    "IPAddress" TEXT NOT NULL,
    "Configuration" TEXT NOT NULL,
    "PrimaryStream" TEXT NOT NULL,
    "Capabilities" TEXT NOT NULL,
    "LastStreamState" VARCHAR(50) NOT NULL,
    "Streams" TEXT NOT NULL DEFAULT '',
    "Retention" BIGINT NOT NULL DEFAULT 0,
    "Features" TEXT NOT NULL DEFAULT '{}',
    "SecondaryStreams" TEXT NOT NULL DEFAULT '[]',
    "DefaultViewStreamId" INTEGER,
    "Active" INTEGER NOT NULL DEFAULT 1,
    "ConnectionUri" TEXT NOT NULL DEFAULT '',
    "VerifySslCerts" INTEGER NOT NULL DEFAULT 1,
    "Analytics" TEXT NOT NULL DEFAULT '{}',
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("OrchidID") REFERENCES "orchid" ("ID") ON DELETE CASCADE
);

CREATE TABLE "security_group_card" (
    "ID" UUID NOT NULL,
    "SecurityGroupID" UUID NOT NULL,
    "AllOrchids" INTEGER NOT NULL DEFAULT 0,
    "GrantAccess" INTEGER NOT NULL DEFAULT 1,
    "CardOrder" INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("SecurityGroupID") REFERENCES "security_group" ("ID") ON DELETE CASCADE
);

CREATE TABLE "camera_access" (
    "ID" UUID NOT NULL,
    "SecurityGroupID" UUID NOT NULL,
    "CameraUUID" UUID,
    "CameraID" INTEGER,
    "OrchidID" UUID,
    "Ability" VARCHAR(16) NOT NULL,
    "GrantAccess" INTEGER NOT NULL,
    "CardID" UUID,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("Ability") REFERENCES "all_abilities" ("Ability"),
    FOREIGN KEY ("SecurityGroupID") REFERENCES "security_group" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("CardID") REFERENCES "security_group_card" ("ID") ON DELETE CASCADE
);
CREATE INDEX "camera_access_camerauuid_idx" ON "camera_access" ("CameraUUID");
CREATE INDEX "camera_access_orchidid_cameraid_idx" ON "camera_access" ("OrchidID", "CameraID");
CREATE INDEX "camera_access_securitygroupid_idx" ON "camera_access" ("SecurityGroupID");

CREATE TABLE "camera_group" (
    "ID" UUID NOT NULL,
    "Name" VARCHAR(255) NOT NULL,
    "ParentID" UUID,
    "HideCamerasInBag" BOOLEAN DEFAULT FALSE,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("ParentID") REFERENCES "camera_group" ("ID")
);
CREATE INDEX "camera_group_parentId_index" ON "camera_group" ("ParentID");

CREATE TABLE "camera_group_camera" (
    "GroupID" UUID NOT NULL,
    "CameraID" UUID NOT NULL,
    "X" NUMERIC(5, 4),
    "Y" NUMERIC(5, 4),
    "Theta" REAL,
    FOREIGN KEY ("CameraID") REFERENCES "camera" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("GroupID") REFERENCES "camera_group" ("ID") ON DELETE CASCADE
);
CREATE INDEX "camera_group_camera_cameraId_index" ON "camera_group_camera" ("CameraID");
CREATE INDEX "camera_group_camera_groupId_index" ON "camera_group_camera" ("GroupID");

CREATE TABLE "camera_group_orchid" (
    "GroupID" UUID NOT NULL,
    "OrchidID" UUID NOT NULL,
    FOREIGN KEY ("GroupID") REFERENCES "camera_group" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("OrchidID") REFERENCES "orchid" ("ID") ON DELETE CASCADE
);

CREATE TABLE "camera_preview" (
    "ID" UUID NOT NULL,
    "CameraID" UUID,
    "LargeImagePath" TEXT,
    "SmallImagePath" TEXT,
    "CreatedOn" BIGINT NOT NULL,
    "ChipImagePath" TEXT,
    "IsUpdating" INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("CameraID") REFERENCES "camera" ("ID") ON DELETE CASCADE
);

CREATE TABLE "camera_tag" (
    "CameraUUID" UUID NOT NULL,
    "TagKey" VARCHAR(128) NOT NULL,
    "TagValue" VARCHAR(128),
    "TagType" VARCHAR(128) NOT NULL,
    FOREIGN KEY ("CameraUUID") REFERENCES "camera" ("ID") ON DELETE CASCADE
);
CREATE INDEX "camera_tag_camerauuid_idx" ON "camera_tag" ("CameraUUID");
CREATE INDEX "camera_tag_tagkey_idx" ON "camera_tag" ("TagKey");
CREATE INDEX "camera_tag_tagkey_tagtype_idx" ON "camera_tag" ("TagKey", "TagType");

CREATE TABLE "camera_tag_reserved" (
    "OrchidVersionNum" VARCHAR NOT NULL,
    "TagKey" VARCHAR(128) NOT NULL,
    "TagType" VARCHAR(128),
    UNIQUE ("TagKey", "TagType", "OrchidVersionNum")
);
CREATE INDEX "camera_tag_reserved_orchidversionnum_idx" ON "camera_tag_reserved" ("OrchidVersionNum");
CREATE INDEX "camera_tag_reserved_tagkey_idx" ON "camera_tag_reserved" ("TagKey");
CREATE INDEX "camera_tag_reserved_tagtype_idx" ON "camera_tag_reserved" ("TagType");

CREATE TABLE "domain_mapping" (
    "SecurityGroupID" UUID NOT NULL,
    "Domain" VARCHAR(255),
    "MappedName" VARCHAR(255),
    FOREIGN KEY ("SecurityGroupID") REFERENCES "security_group" ("ID") ON DELETE CASCADE
);

CREATE TABLE "eta_action_set" (
    "ID" UUID NOT NULL,
    "Name" VARCHAR(255) NOT NULL,
    "Description" VARCHAR(500),
    PRIMARY KEY ("ID")
);

CREATE TABLE "eta_action" (
    "ID" UUID NOT NULL,
    "Name" VARCHAR(255) NOT NULL,
    "Description" VARCHAR(500),
    "Metadata" JSON,
    "Type" VARCHAR(100) NOT NULL,
    "ActionSetId" UUID NOT NULL,
    "ThrottleValueMs" BIGINT,
    "ThrottleScope" VARCHAR(20),
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("ActionSetId") REFERENCES "eta_action_set" ("ID") ON DELETE CASCADE
);
CREATE INDEX "eta_action_actionsetid_idx" ON "eta_action" ("ActionSetId");

CREATE TABLE "eta_schedule" (
    "ID" UUID NOT NULL,
    "Name" VARCHAR(255) NOT NULL,
    "Description" VARCHAR(500),
    PRIMARY KEY ("ID")
);

CREATE TABLE "eta_workflow" (
    "ID" UUID NOT NULL,
    "Name" VARCHAR(255) NOT NULL,
    "Description" VARCHAR(500),
    "IsEnabled" BOOLEAN NOT NULL DEFAULT FALSE,
    PRIMARY KEY ("ID")
);

CREATE TABLE "eta_action_item" (
    "ID" UUID NOT NULL,
    "WorkflowId" UUID NOT NULL,
    "ScheduleId" UUID,
    "ActionSetId" UUID,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("ActionSetId") REFERENCES "eta_action_set" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("ScheduleId") REFERENCES "eta_schedule" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("WorkflowId") REFERENCES "eta_workflow" ("ID") ON DELETE CASCADE
);
CREATE INDEX "eta_action_item_action_set_id_idx" ON "eta_action_item" ("ActionSetId");
CREATE INDEX "eta_action_item_scheduleid_idx" ON "eta_action_item" ("ScheduleId");
CREATE INDEX "eta_action_item_workflowid_idx" ON "eta_action_item" ("WorkflowId");

CREATE TABLE "eta_trigger" (
    "ID" INTEGER PRIMARY KEY AUTOINCREMENT,
    "Name" VARCHAR(255) NOT NULL,
    "Description" VARCHAR(500),
    "anyTime" INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE "eta_event_source" (
    "ID" UUID NOT NULL,
    "Metadata" JSON,
    "EventSourceType" VARCHAR(100) NOT NULL,
    "TriggerId" INTEGER NOT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("TriggerId") REFERENCES "eta_trigger" ("ID") ON DELETE CASCADE
);
CREATE INDEX "eta_event_source_triggerid_idx" ON "eta_event_source" ("TriggerId");

CREATE TABLE "eta_schedule_part" (
    "ID" INTEGER PRIMARY KEY AUTOINCREMENT,
    "Calendar" TEXT NOT NULL,
    "ScheduleId" UUID NOT NULL,
    FOREIGN KEY ("ScheduleId") REFERENCES "eta_schedule" ("ID") ON DELETE CASCADE
);
CREATE INDEX "idx_eta_schedule_part_scheduleid" ON "eta_schedule_part" ("ScheduleId");

CREATE TABLE "eta_schedule_part_tag" (
    "ID" UUID NOT NULL,
    "TagKey" VARCHAR(128) NOT NULL,
    "TagValue" VARCHAR(128),
    "SchedulePartId" INTEGER NOT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("SchedulePartId") REFERENCES "eta_schedule_part" ("ID") ON DELETE CASCADE
);
CREATE INDEX "eta_schedule_part_tag_schedulepartid_tagkey_tagvalue_idx" ON "eta_schedule_part_tag" ("SchedulePartId", "TagKey", "TagValue");

CREATE TABLE "eta_schedule_trigger" (
    "ID" UUID NOT NULL,
    "ScheduleId" UUID NOT NULL,
    "TriggerId" INTEGER NOT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("ScheduleId") REFERENCES "eta_schedule" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("TriggerId") REFERENCES "eta_trigger" ("ID") ON DELETE CASCADE
);
CREATE INDEX "idx_eta_schedule_trigger_triggerid" ON "eta_schedule_trigger" ("TriggerId");
CREATE INDEX "eta_schedule_trigger_scheduleid_idx" ON "eta_schedule_trigger" ("ScheduleId");

CREATE TABLE "eta_trigger_tag" (
    "ID" UUID NOT NULL,
    "TagKey" VARCHAR(128) NOT NULL,
    "TagValue" VARCHAR(128),
    "Resource" VARCHAR(50) NOT NULL,
    "TriggerId" INTEGER NOT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("TriggerId") REFERENCES "eta_trigger" ("ID") ON DELETE CASCADE
);
CREATE INDEX "eta_trigger_tag_triggerid_idx" ON "eta_trigger_tag" ("TriggerId");

CREATE TABLE "eta_workflow_trigger" (
    "ID" UUID NOT NULL,
    "WorkflowId" UUID NOT NULL,
    "TriggerId" INTEGER NOT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("TriggerId") REFERENCES "eta_trigger" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("WorkflowId") REFERENCES "eta_workflow" ("ID") ON DELETE CASCADE
);
CREATE UNIQUE INDEX "idx_eta_workflow_trigger_workflowid_triggerid" ON "eta_workflow_trigger" ("WorkflowId", "TriggerId");
CREATE INDEX "eta_workflow_trigger_triggerid_workflowid_idx" ON "eta_workflow_trigger" ("TriggerId", "WorkflowId");

CREATE TABLE "event_subscription" (
    "ID" UUID NOT NULL,
    "OrchidID" UUID NOT NULL,
    "SubscriptionID" INTEGER NOT NULL,
    "Name" VARCHAR(255),
    "Type" VARCHAR(128),
    "CategoryID" INTEGER,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("OrchidID") REFERENCES "orchid" ("ID") ON DELETE CASCADE
);
CREATE INDEX "event_subscription_orchidid_idx" ON "event_subscription" ("OrchidID");

CREATE TABLE "event_subscription_tag" (
    "EventSubscriptionID" UUID NOT NULL,
    "TagKey" VARCHAR(128) NOT NULL,
    "TagValue" VARCHAR(128),
    "TagType" VARCHAR(128) NOT NULL,
    FOREIGN KEY ("EventSubscriptionID") REFERENCES "event_subscription" ("ID") ON DELETE CASCADE
);
CREATE INDEX "event_subscription_tag_subscriptionid_idx" ON "event_subscription_tag" ("EventSubscriptionID");
CREATE INDEX "event_subscription_tag_tagkey_idx" ON "event_subscription_tag" ("TagKey");

CREATE TABLE "event_user_reference" (
    "ID" UUID NOT NULL,
    "UserId" VARCHAR NOT NULL,
    "UserName" VARCHAR NOT NULL,
    "ProviderType" VARCHAR NOT NULL,
    PRIMARY KEY ("ID")
);

CREATE TABLE "subject" (
    "SubjectID" UUID NOT NULL,
    "AuthProvider" TEXT NOT NULL,
    "AuthID" TEXT NOT NULL,
    "DisplayName" TEXT NOT NULL,
    PRIMARY KEY ("SubjectID")
);
CREATE INDEX "subject_authidAndProvider_index" ON "subject" ("AuthID", "AuthProvider");

CREATE TABLE "external_subject_claims" (
    "SubjectID" UUID NOT NULL,
    "Claims" TEXT NOT NULL,
    PRIMARY KEY ("SubjectID"),
    FOREIGN KEY ("SubjectID") REFERENCES "subject" ("SubjectID") ON DELETE CASCADE
);

CREATE TABLE "external_subject_security_group" (
    "SubjectID" UUID NOT NULL,
    "SecurityGroupID" UUID NOT NULL,
    FOREIGN KEY ("SecurityGroupID") REFERENCES "security_group" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("SubjectID") REFERENCES "subject" ("SubjectID") ON DELETE CASCADE
);
CREATE INDEX "external_subject_security_group_securityGroupId_index" ON "external_subject_security_group" ("SecurityGroupID");
CREATE INDEX "external_subject_security_group_subjectId_index" ON "external_subject_security_group" ("SubjectID");

CREATE TABLE "layout" (
    "ID" UUID NOT NULL,
    "Name" VARCHAR(255) NOT NULL,
    "Shared" INTEGER NOT NULL DEFAULT 0,
    "UserId" VARCHAR(255),
    "StageMatrix" TEXT NOT NULL,
    "Cameras" TEXT NOT NULL,
    "ExpirationMs" BIGINT,
    "PlaybackStartTimeMs" BIGINT,
    PRIMARY KEY ("ID")
);
CREATE INDEX "layout_expirationMs_index" ON "layout" ("ExpirationMs");

CREATE TABLE "library" (
    "ID" UUID NOT NULL,
    "Name" TEXT NOT NULL,
    PRIMARY KEY ("ID")
);

CREATE TABLE "library_export" (
    "ExportID" UUID NOT NULL,
    "Name" TEXT NOT NULL,
    "State" TEXT NOT NULL,
    "CreatedBy" TEXT NOT NULL,
    "CreatedOn" BIGINT NOT NULL,
    "Status" TEXT,
    "Request" TEXT NOT NULL,
    "TransferStartTime" BIGINT,
    "TransferCompleteTime" BIGINT,
    PRIMARY KEY ("ExportID")
);
CREATE INDEX "library_export_state_index" ON "library_export" ("State");

CREATE TABLE "library_file" (
    "FileID" UUID NOT NULL,
    "ExportID" UUID NOT NULL,
    "StorageProvider" TEXT NOT NULL,
    "Name" TEXT NOT NULL,
    "MimeType" TEXT NOT NULL,
    "Size" BIGINT NOT NULL,
    "UriPath" TEXT NOT NULL,
    "Info" TEXT,
    PRIMARY KEY ("FileID"),
    FOREIGN KEY ("ExportID") REFERENCES "library_export" ("ExportID") ON DELETE CASCADE
);
CREATE INDEX "library_file_exportId_index" ON "library_file" ("ExportID");
CREATE INDEX "library_file_storageProvider_index" ON "library_file" ("StorageProvider");

CREATE TABLE "library_security_group" (
    "LibraryID" UUID NOT NULL,
    "SecurityGroupID" UUID NOT NULL,
    CONSTRAINT "library_group_ck" UNIQUE ("LibraryID", "SecurityGroupID"),
    FOREIGN KEY ("LibraryID") REFERENCES "library" ("ID"),
    FOREIGN KEY ("SecurityGroupID") REFERENCES "security_group" ("ID") ON DELETE CASCADE
);

CREATE TABLE "map" (
    "MapID" UUID NOT NULL,
    "GroupID" UUID NOT NULL,
    "Type" TEXT NOT NULL,
    "UriPath" TEXT NOT NULL,
    "Configuration" TEXT NOT NULL,
    PRIMARY KEY ("MapID"),
    FOREIGN KEY ("GroupID") REFERENCES "camera_group" ("ID") ON DELETE CASCADE
);
CREATE UNIQUE INDEX "map_groupId_index" ON "map" ("GroupID");

CREATE TABLE "notification" (
    "ID" UUID NOT NULL,
    "Name" VARCHAR(255) NOT NULL,
    "Description" VARCHAR(2048),
    "IsEnabled" INTEGER NOT NULL DEFAULT 1,
    PRIMARY KEY ("ID"),
    UNIQUE ("Name")
);

CREATE TABLE "notification_action" (
    "ID" UUID NOT NULL,
    "NotificationID" UUID NOT NULL,
    "Type" VARCHAR(255) NOT NULL,
    "Configuration" TEXT,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("NotificationID") REFERENCES "notification" ("ID") ON DELETE CASCADE
);

CREATE TABLE "smtp_server" (
    "ID" UUID NOT NULL,
    "Name" VARCHAR(100) NOT NULL,
    "Host" VARCHAR(255) NOT NULL,
    "TlsEnabled" INTEGER NOT NULL DEFAULT 0,
    "Username" VARCHAR(100),
    "Password" VARCHAR(100),
    "Advanced" TEXT,
    PRIMARY KEY ("ID"),
    UNIQUE ("Name")
);

CREATE TABLE "notification_action_email" (
    "ID" UUID NOT NULL,
    "NotificationActionID" UUID NOT NULL,
    "SmtpServerId" UUID,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("NotificationActionID") REFERENCES "notification_action" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("SmtpServerId") REFERENCES "smtp_server" ("ID") ON DELETE SET NULL
);

CREATE TABLE "notification_action_email_group" (
    "ID" UUID NOT NULL,
    "NotificationActionID" UUID NOT NULL,
    "SecurityGroupID" UUID NOT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("NotificationActionID") REFERENCES "notification_action" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("SecurityGroupID") REFERENCES "security_group" ("ID") ON DELETE CASCADE
);

CREATE TABLE "user" (
    "ID" UUID NOT NULL,
    "UserName" VARCHAR(255) NOT NULL,
    "EmailAddress" VARCHAR(150),
    "Password" VARCHAR(200) NOT NULL,
    "Salt" VARCHAR(200) NOT NULL,
    "CreatedOn" DATETIME NOT NULL,
    "CreatedBy" VARCHAR(255) NOT NULL,
    "LastUpdatedOn" DATETIME NOT NULL,
    "LastUpdatedBy" VARCHAR(255) NOT NULL,
    "SuperUser" INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY ("ID"),
    UNIQUE ("UserName", "EmailAddress")
);

CREATE TABLE "notification_action_email_user" (
    "ID" UUID NOT NULL,
    "NotificationActionID" UUID NOT NULL,
    "UserID" UUID NOT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("NotificationActionID") REFERENCES "notification_action" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("UserID") REFERENCES "user" ("ID") ON DELETE CASCADE
);

CREATE TABLE "schedule" (
    "ID" UUID NOT NULL,
    "Name" TEXT NOT NULL,
    PRIMARY KEY ("ID"),
    UNIQUE ("Name")
);

CREATE TABLE "notification_condition" (
    "ID" UUID NOT NULL,
    "NotificationID" UUID NOT NULL,
    "Type" VARCHAR(255) NOT NULL,
    "Configuration" TEXT,
    "ScheduleID" UUID,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("NotificationID") REFERENCES "notification" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("ScheduleID") REFERENCES "schedule" ("ID") ON DELETE SET NULL
);

CREATE TABLE "notification_condition_camera" (
    "ID" UUID NOT NULL,
    "NotificationConditionID" UUID NOT NULL,
    "OrchidID" UUID NOT NULL,
    "CameraID" UUID NOT NULL,
    "IsExcluded" INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("CameraID") REFERENCES "camera" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("NotificationConditionID") REFERENCES "notification_condition" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("OrchidID") REFERENCES "orchid" ("ID") ON DELETE CASCADE
);

CREATE TABLE "notification_condition_orchid" (
    "ID" UUID NOT NULL,
    "NotificationConditionID" UUID NOT NULL,
    "OrchidID" UUID NOT NULL,
    "IsExcluded" INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("NotificationConditionID") REFERENCES "notification_condition" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("OrchidID") REFERENCES "orchid" ("ID") ON DELETE CASCADE
);

CREATE TABLE "notification_digest_item" (
    "NotificationID" UUID NOT NULL,
    "TimeSent" DATETIME,
    "TEXT" TEXT,
    FOREIGN KEY ("NotificationID") REFERENCES "notification" ("ID") ON DELETE CASCADE
);

CREATE TABLE "orchid_ai_object_type" (
    "ID" UUID NOT NULL,
    "Model" VARCHAR(128) NOT NULL,
    "Type" VARCHAR(128),
    PRIMARY KEY ("ID"),
    UNIQUE ("Model", "Type")
);

CREATE TABLE "orchid_license_import" (
    "OrchidLicenseID" UUID NOT NULL,
    "OrchidID" UUID NOT NULL,
    "ApplyCode" TEXT NOT NULL,
    "LicenseOrder" INTEGER NOT NULL,
    "LastUpdated" BIGINT NOT NULL,
    "UpdatedBy" TEXT NOT NULL,
    "RetryCount" INTEGER NOT NULL,
    "StatusCode" TEXT NOT NULL,
    "StatusDetail" TEXT,
    PRIMARY KEY ("OrchidLicenseID"),
    UNIQUE ("ApplyCode")
);
CREATE INDEX "orchid_license_import_statusCode_index" ON "orchid_license_import" ("StatusCode");

CREATE TABLE "orchid_management_security_group_card" (
    "ID" UUID NOT NULL,
    "SecurityGroupID" UUID NOT NULL,
    "AllOrchids" INTEGER NOT NULL,
    "Registrar" INTEGER NOT NULL,
    "ManagementType" VARCHAR(7) DEFAULT 'MANAGER',
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("SecurityGroupID") REFERENCES "security_group" ("ID") ON DELETE CASCADE
);

CREATE TABLE "orchid_management_security_group_card_orchid" (
    "CardID" UUID NOT NULL,
    "OrchidID" UUID NOT NULL,
    CONSTRAINT "orchid_management_security_group_card_orchid_ck" UNIQUE ("CardID", "OrchidID"),
    FOREIGN KEY ("OrchidID") REFERENCES "orchid" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("CardID") REFERENCES "orchid_management_security_group_card" ("ID") ON DELETE CASCADE
);

CREATE TABLE "orchid_proxy_whitelist_routes" (
    "OrchidVersion" TEXT NOT NULL,
    "Routes" TEXT NOT NULL,
    PRIMARY KEY ("OrchidVersion")
);

CREATE TABLE "orchid_tag" (
    "OrchidID" UUID NOT NULL,
    "TagKey" VARCHAR(128) NOT NULL,
    "TagValue" VARCHAR(128),
    "TagType" VARCHAR(128) NOT NULL,
    FOREIGN KEY ("OrchidID") REFERENCES "orchid" ("ID") ON DELETE CASCADE
);
CREATE INDEX "orchid_tag_orchidid_idx" ON "orchid_tag" ("OrchidID");
CREATE INDEX "orchid_tag_tagkey_idx" ON "orchid_tag" ("TagKey");

CREATE TABLE "recorder_directives" (
    "ID" UUID NOT NULL,
    "Revision" INTEGER NOT NULL DEFAULT 1,
    "Created" DATETIME NOT NULL,
    "CreatedBy" UUID DEFAULT NULL,
    "PropertyHash" VARCHAR(256) DEFAULT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("CreatedBy") REFERENCES "event_user_reference" ("ID")
);
CREATE INDEX "global_configuration_revision_idx" ON "recorder_directives" ("Revision");

CREATE TABLE "recorder_directives_orchid_state" (
    "ID" UUID NOT NULL,
    "State" VARCHAR(30) NOT NULL,
    "LastUpdated" DATETIME NOT NULL,
    "Error" VARCHAR(256),
    "OrchidId" UUID,
    "RecorderDirectivesId" UUID NOT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("OrchidId") REFERENCES "orchid" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("RecorderDirectivesId") REFERENCES "recorder_directives" ("ID") ON DELETE CASCADE
);
CREATE INDEX "recorder_directives_orchid_state_orchidid_idx" ON "recorder_directives_orchid_state" ("OrchidId");
CREATE INDEX "recorder_directives_orchid_state_recorderdirectivesid_idx" ON "recorder_directives_orchid_state" ("RecorderDirectivesId");
-- RecorderDirectivesRepository upserts the state of an Orchid for a revision on this pair.
CREATE UNIQUE INDEX "recorder_directives_orchid_state_orchidid_recorderdirectivesid_uq" ON "recorder_directives_orchid_state" ("OrchidId", "RecorderDirectivesId");

CREATE TABLE "tag_rule_set" (
    "ID" UUID NOT NULL,
    "Revision" INTEGER NOT NULL DEFAULT 1,
    "ResourceType" VARCHAR(128) NOT NULL,
    PRIMARY KEY ("ID"),
    UNIQUE ("Revision", "ResourceType")
);
CREATE INDEX "tag_rule_set_revision_idx" ON "tag_rule_set" ("Revision");

CREATE TABLE "recorder_directives_tag_rule_set" (
    "ID" UUID NOT NULL,
    "TagRuleSetId" UUID NOT NULL,
    "RecorderDirectivesId" UUID NOT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("RecorderDirectivesId") REFERENCES "recorder_directives" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("TagRuleSetId") REFERENCES "tag_rule_set" ("ID")
);
CREATE INDEX "recorder_directives_tag_rule_set_recorderdirectivesid_idx" ON "recorder_directives_tag_rule_set" ("RecorderDirectivesId");
CREATE INDEX "recorder_directives_tag_rule_set_tagrulesetid_idx" ON "recorder_directives_tag_rule_set" ("TagRuleSetId");

CREATE TABLE "resource_attribute" (
    "ID" UUID NOT NULL,
    "AttributeKey" VARCHAR(128) NOT NULL,
    "ResourceType" VARCHAR(128) NOT NULL,
    "OrchidVersion" VARCHAR(64) NOT NULL,
    "RegexValidator" VARCHAR(128),
    PRIMARY KEY ("ID"),
    UNIQUE ("OrchidVersion", "ResourceType", "AttributeKey")
);

CREATE TABLE "resource_attribute_operator" (
    "ID" UUID NOT NULL,
    "Operator" VARCHAR(128) NOT NULL,
    PRIMARY KEY ("ID"),
    UNIQUE ("Operator")
);

CREATE TABLE "resource_attribute_operator_mapping" (
    "ID" UUID NOT NULL,
    "ResourceAttributeId" UUID NOT NULL,
    "OperatorId" UUID NOT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("ResourceAttributeId") REFERENCES "resource_attribute" ("ID"),
    FOREIGN KEY ("OperatorId") REFERENCES "resource_attribute_operator" ("ID")
);
CREATE INDEX "resource_attribute_operator_mapping_operator_id_idx" ON "resource_attribute_operator_mapping" ("OperatorId");
CREATE INDEX "resource_attribute_operator_mapping_resource_attribute_id_idx" ON "resource_attribute_operator_mapping" ("ResourceAttributeId");

CREATE TABLE "schedule_time_range" (
    "ScheduleID" UUID NOT NULL,
    "WeeklyStartTimeMinutes" INTEGER NOT NULL,
    "WeeklyStopTimeMinutes" INTEGER NOT NULL,
    FOREIGN KEY ("ScheduleID") REFERENCES "schedule" ("ID") ON DELETE CASCADE
);

CREATE TABLE "security_group_card_camera" (
    "SecurityGroupCardID" UUID NOT NULL,
    "OrchidID" UUID NOT NULL,
    "CameraID" UUID NOT NULL,
    FOREIGN KEY ("CameraID") REFERENCES "camera" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("OrchidID") REFERENCES "orchid" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("SecurityGroupCardID") REFERENCES "security_group_card" ("ID") ON DELETE CASCADE
);

CREATE TABLE "security_group_card_orchid" (
    "SecurityGroupCardID" UUID NOT NULL,
    "OrchidID" UUID NOT NULL,
    FOREIGN KEY ("OrchidID") REFERENCES "orchid" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("SecurityGroupCardID") REFERENCES "security_group_card" ("ID") ON DELETE CASCADE
);

CREATE TABLE "security_group_card_rule" (
    "SecurityGroupCardID" UUID NOT NULL,
    "Rule" VARCHAR(100) NOT NULL,
    FOREIGN KEY ("SecurityGroupCardID") REFERENCES "security_group_card" ("ID") ON DELETE CASCADE
);

CREATE TABLE "security_group_member_group" (
    "SecurityGroupID" UUID NOT NULL,
    "MemberSecurityGroupID" UUID NOT NULL,
    FOREIGN KEY ("MemberSecurityGroupID") REFERENCES "security_group" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("SecurityGroupID") REFERENCES "security_group" ("ID") ON DELETE CASCADE
);

CREATE TABLE "security_group_member_user" (
    "SecurityGroupID" UUID NOT NULL,
    "MemberUserID" UUID NOT NULL,
    FOREIGN KEY ("SecurityGroupID") REFERENCES "security_group" ("ID") ON DELETE CASCADE,
    FOREIGN KEY ("MemberUserID") REFERENCES "user" ("ID") ON DELETE CASCADE
);

CREATE TABLE "security_group_plugin" (
    "SecurityGroupID" UUID NOT NULL,
    "ID" VARCHAR(255) NOT NULL,
    FOREIGN KEY ("SecurityGroupID") REFERENCES "security_group" ("ID") ON DELETE CASCADE
);

CREATE TABLE "session" (
    "FSID" TEXT NOT NULL,
    "SubjectID" UUID NOT NULL,
    "Expiration" BIGINT NOT NULL,
    PRIMARY KEY ("FSID"),
    FOREIGN KEY ("SubjectID") REFERENCES "subject" ("SubjectID") ON DELETE CASCADE
);
CREATE INDEX "session_expiration_index" ON "session" ("Expiration");
CREATE INDEX "session_subjectId_index" ON "session" ("SubjectID");

CREATE TABLE "tag_rule" (
    "ID" UUID NOT NULL,
    "TagKey" VARCHAR(128) NOT NULL,
    "Description" VARCHAR(256),
    "ConditionExpression" VARCHAR(256) NOT NULL,
    "TagRuleSetId" UUID NOT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("TagRuleSetId") REFERENCES "tag_rule_set" ("ID") ON DELETE CASCADE
);
CREATE INDEX "tag_rule_tagkey_idx" ON "tag_rule" ("TagKey");
CREATE INDEX "tag_rule_tagrulesetid_idx" ON "tag_rule" ("TagRuleSetId");

CREATE TABLE "tag_rule_condition" (
    "ID" UUID NOT NULL,
    "ConditionOrder" INTEGER NOT NULL DEFAULT 1,
    "Attribute" VARCHAR(128) NOT NULL,
    "Operator" VARCHAR(128) NOT NULL,
    "Value" VARCHAR(128) NOT NULL,
    "TagRuleId" UUID NOT NULL,
    PRIMARY KEY ("ID"),
    FOREIGN KEY ("TagRuleId") REFERENCES "tag_rule" ("ID") ON DELETE CASCADE
);
CREATE INDEX "tag_rule_condition_tagruleid_idx" ON "tag_rule_condition" ("TagRuleId");

CREATE VIEW security_group_expanded_view AS
WITH RECURSIVE

/* All Security Groups expanded with any nested groups */
security_groups_expanded(SecurityGroupID, NestedSecurityGroupID) AS (
    /* initial-select gets all of the Security Groups */
    SELECT ID,
           ID
    FROM   security_group

    /* Note that the UNION operator prevents duplicate rows from getting added to the internal recursive queue */
    UNION

    /* recursive-select - For each entry provided by the internal recursive queue, generate all of its member groups */
    SELECT security_groups_expanded.SecurityGroupID,
           security_group_member_group.MemberSecurityGroupID
    FROM   security_groups_expanded
    JOIN   security_group_member_group
    ON     security_group_member_group.SecurityGroupID = security_groups_expanded.NestedSecurityGroupID
)

/* All Security Group IDs with all direct and indirect member group IDs */
SELECT SecurityGroupID,
       NestedSecurityGroupID
FROM   security_groups_expanded;

CREATE VIEW security_group_expanded_member_view AS

    /* Grab all the Internal Users within every Security Group. */
    SELECT security_group_expanded_view.SecurityGroupID,
           security_group_expanded_view.NestedSecurityGroupID,
           security_group_member_user.MemberUserID,
           IFNULL(subject.AuthProvider, 'fusion') || ':' || security_group_member_user.MemberUserID AS CompositeID
     FROM  security_group_expanded_view
     JOIN  security_group_member_user
       ON  security_group_member_user.SecurityGroupID = security_group_expanded_view.NestedSecurityGroupID
LEFT JOIN  subject
       ON  subject.AuthID = security_group_member_user.MemberUserID

    /* Combine the Internal & External Users within every Security Group. */
    UNION

    /* Grab all the External users within every Security Group. */
    SELECT security_group_expanded_view.SecurityGroupID,
           security_group_expanded_view.NestedSecurityGroupID,
           subject.SubjectID AS MemberUserID,
           subject.AuthProvider || ':' || subject.AuthID AS CompositeID
    FROM   security_group_expanded_view
    JOIN   external_subject_security_group
      ON   security_group_expanded_view.NestedSecurityGroupID = external_subject_security_group.SecurityGroupID
    JOIN   subject
      ON   subject.SubjectID = external_subject_security_group.SubjectID;

CREATE VIEW camera_access_view (
    UserID,
    CameraUUID,
    CameraID,
    OrchidID,
    Rule) AS

    WITH RECURSIVE

    /* All of the valid Security Group Card Rules. This is used to expand 'all' rules. */
    all_rules(Rule) AS (
        SELECT 'live'
        UNION
        SELECT 'playback'
        UNION
        SELECT 'export'
        UNION
        SELECT 'ptz'
        UNION
        SELECT 'talk'
    ),

    /*
     * All security group related cards with their rules expanded.
     * The UNION ensures no duplicates.
    */
    security_group_card_rule_expanded(SecurityGroupCardID, Rule) AS (
        SELECT SecurityGroupCardID,
               Rule
        FROM   security_group_card_rule
        WHERE  security_group_card_rule.Rule != 'all'
        UNION
        SELECT security_group_card_rule.SecurityGroupCardID,
               all_rules.Rule
        FROM   security_group_card_rule
        JOIN   all_rules
        ON     security_group_card_rule.Rule = 'all'
        UNION
        SELECT orchid_management_security_group_card.ID,
               all_rules.Rule
        FROM   orchid_management_security_group_card
        JOIN   all_rules
        ON     orchid_management_security_group_card.ManagementType = 'MANAGER'
    ),

    /* Security Group IDs associated with User IDs
     * For Fusion users, their UserID originates from security_group_member_user.MemberUserID column.
     * For external users, their UserID originates from subject.AuthID column.
    */
    security_group_ids_for_user(SecurityGroupID, UserID) AS (
        SELECT security_group_member_user.SecurityGroupID,
               security_group_member_user.MemberUserID AS UserID
        FROM   security_group_member_user
        UNION
        SELECT external_subject_security_group.SecurityGroupID,
               subject.AuthID AS UserID
        FROM   subject
        JOIN   external_subject_security_group
        ON     subject.SubjectID = external_subject_security_group.SubjectID
    ),

    /* Security Groups directly associated with a user. */
    direct_security_groups_for_user(ID, Admin, Name, UserID) AS (
        SELECT security_group.ID,
               security_group.Admin,
               security_group.Name,
               security_group_ids_for_user.UserID
        FROM   security_group_ids_for_user
        JOIN   security_group
        ON     security_group_ids_for_user.SecurityGroupID = security_group.ID
    ),

    /* All Security Groups (directly and indirectly) associated with a user */
    security_groups_for_user(ID, Admin, Name, UserID) AS (
        /* initial-select gets the Security Groups directly associated with a user. */
        SELECT ID,
               Admin,
               Name,
               UserID
        FROM   direct_security_groups_for_user
        /* Note that the UNION operator prevents duplicate rows from getting added to the internal
         * recursive queue and prevents an infinite recursion case. e.g. Security Group A is a
         * member of Security Group B, and Security Group B is a member of Security Group A.
        */
        UNION
        /* recursive-select - For each entry provided by the internal recursive queue, generate all of its member groups */
        SELECT security_group.ID,
               security_group.Admin,
               security_group.Name,
               security_groups_for_user.UserID
        FROM   security_groups_for_user
        JOIN   security_group_member_group
        ON     security_group_member_group.MemberSecurityGroupID = security_groups_for_user.ID
        JOIN   security_group
        ON     security_group.ID = security_group_member_group.SecurityGroupID
    ),

    /* All Cards (Grant and Revoke) for all Security Groups associated with a user */
    cards_for_user(ID, SecurityGroupID, UserID, GrantAccess, AllOrchids, SubAdmin) AS (
        SELECT security_group_card.ID,
               security_group_card.SecurityGroupID,
               security_groups_for_user.UserID,
               security_group_card.GrantAccess,
               AllOrchids,
               0
        FROM   security_groups_for_user
        JOIN   security_group_card
        ON     security_group_card.SecurityGroupID = security_groups_for_user.ID
        UNION
        SELECT orchid_management_security_group_card.ID,
               orchid_management_security_group_card.SecurityGroupID,
               security_groups_for_user.UserID,
               1,
               orchid_management_security_group_card.AllOrchids,
               1
        FROM   orchid_management_security_group_card
        JOIN   security_groups_for_user
        ON     orchid_management_security_group_card.SecurityGroupID = security_groups_for_user.ID
        AND    orchid_management_security_group_card.ManagementType = 'MANAGER'
    ),

    /* All Cards (Grant and Revoke) associated with a user with expanded AllOrchids */
    cards_for_user_expanded(ID, SecurityGroupID, UserID, GrantAccess, SubAdmin, OrchidID, CameraUUID, CameraID) AS (
        SELECT cards_for_user.ID,
               cards_for_user.SecurityGroupID,
               cards_for_user.UserID,
               cards_for_user.GrantAccess,
               cards_for_user.SubAdmin,
               orchid.ID,
               camera.ID AS CameraUUID,
               camera.CameraID AS CameraID
        FROM   cards_for_user
        JOIN   orchid
        ON     cards_for_user.AllOrchids = 1
        LEFT
        JOIN   camera
        ON     orchid.ID = camera.OrchidID
    ),

    /* All Cards (Grant and Revoke) associated with a user plus expanded cameras and orchids */
    cards_for_user_explicit_cameras(ID, SecurityGroupId, UserID, GrantAccess, SubAdmin, OrchidID, CameraUUID, CameraID) AS (
        /* Expand the card for cameras directly referenced. */
        SELECT cards_for_user.ID,
               cards_for_user.SecurityGroupID,
               cards_for_user.UserID,
               cards_for_user.GrantAccess,
               cards_for_user.SubAdmin,
               security_group_card_camera.OrchidID,
               security_group_card_camera.CameraID AS CameraUUID,
               camera.CameraID AS CameraID
        FROM   cards_for_user
        JOIN   security_group_card_camera
        ON     security_group_card_camera.SecurityGroupCardID = cards_for_user.ID
        LEFT
        JOIN   camera on camera.ID = security_group_card_camera.CameraID
        UNION
        /* Expand the card for orchids referenced. */
        SELECT cards_for_user.ID,
               cards_for_user.SecurityGroupID,
               cards_for_user.UserID,
               cards_for_user.GrantAccess,
               cards_for_user.SubAdmin,
               security_group_card_orchid.OrchidID,
               camera.ID AS CameraUUID,
               camera.CameraID AS CameraID
        FROM   cards_for_user
        JOIN   security_group_card_orchid
        ON     security_group_card_orchid.SecurityGroupCardID = cards_for_user.ID
        LEFT
        JOIN   camera
        ON     camera.OrchidID = security_group_card_orchid.OrchidID
        UNION
        /* Expand the management cards */
        SELECT cards_for_user.ID,
               cards_for_user.SecurityGroupID,
               cards_for_user.UserID,
               cards_for_user.GrantAccess,
               cards_for_user.SubAdmin,
               orchid_management_security_group_card_orchid.OrchidID,
               camera.ID AS CameraUUID,
               camera.CameraID AS CameraID
        FROM   cards_for_user
        JOIN   orchid_management_security_group_card_orchid
        ON     orchid_management_security_group_card_orchid.CardID = cards_for_user.ID
        LEFT
        JOIN   camera
        ON     camera.OrchidID = orchid_management_security_group_card_orchid.OrchidID
    ),

    /* All Granted and Revoked Cameras for users */
    granted_and_revoked_cameras_for_user(SecurityGroupCardID, SecurityGroupID, UserID, OrchidID, CameraUUID, CameraID, GrantAccess, SubAdmin) AS (
        SELECT ID,
               SecurityGroupID,
               UserID,
               OrchidID,
               CameraUUID,
               CameraID,
               GrantAccess,
               SubAdmin
        FROM   cards_for_user_expanded
        UNION
        SELECT ID,
               SecurityGroupID,
               UserID,
               OrchidID,
               CameraUUID,
               CameraID,
               GrantAccess,
               SubAdmin
        FROM   cards_for_user_explicit_cameras
    ),

    /* Granted and Revoked - Security Groups with Rules and UserIDs */
    granted_revoke_joined(SecurityGroupID, UserID, OrchidID, CameraUUID, CameraID, Rule, GrantAccess, SubAdmin) AS (
        SELECT granted_and_revoked_cameras_for_user.SecurityGroupID,
               UserID,
               OrchidID,
               CameraUUID,
               CameraID,
               Rule,
               GrantAccess,
               SubAdmin
        FROM   granted_and_revoked_cameras_for_user
        JOIN   security_group_card_rule_expanded
        ON     security_group_card_rule_expanded.SecurityGroupCardID = granted_and_revoked_cameras_for_user.SecurityGroupCardID
    ),

    /* All Cameras a user has access to.
     * Note: Using PARTITION BY here provides far better performance than using GROUP BY.
    */
    user_camera_access(SecurityGroupID, UserID, OrchidID, CameraUUID, CameraID, Rule, GrantAccess, SubAdmin) AS (
        SELECT SecurityGroupID,
               UserID,
               OrchidID,
               CameraUUID,
               CameraID,
               Rule,
               min(GrantAccess) OVER (
                   PARTITION BY SecurityGroupID, UserID, OrchidID, CameraUUID, CameraID, Rule
                   ROWS BETWEEN UNBOUNDED PRECEDING AND UNBOUNDED FOLLOWING
               ) AS GrantAccess,
               SubAdmin
        FROM granted_revoke_joined
    )
SELECT DISTINCT
        UserID, CameraUUID, CameraID, OrchidID, Rule
FROM    user_camera_access
WHERE   GrantAccess != 0 OR SubAdmin = 1;


-- Rows the program reads and never inserts.
INSERT INTO "application" ("ID", "Name") VALUES ('14a0b832-80f6-4f9c-8b17-612b997b5070', 'ORCHID_FUSION');

INSERT INTO "library" ("ID", "Name") VALUES ('7d29f589-8934-47fe-a443-85902de98f4f', 'Global');

INSERT INTO "all_abilities" ("Ability") VALUES ('live');
INSERT INTO "all_abilities" ("Ability") VALUES ('playback');
INSERT INTO "all_abilities" ("Ability") VALUES ('export');
INSERT INTO "all_abilities" ("Ability") VALUES ('ptz');
INSERT INTO "all_abilities" ("Ability") VALUES ('talk');

INSERT INTO "external_provider" ("ProviderID", "ClientName", "Type") VALUES ('515885c6-63dc-45fb-a023-d9ddb4c98e76', NULL, 'active.directory');
INSERT INTO "external_provider" ("ProviderID", "ClientName", "Type") VALUES ('be565ebe-1c33-4fce-a36d-dd82a671a535', NULL, 'freeipa');
INSERT INTO "external_provider" ("ProviderID", "ClientName", "Type") VALUES ('ea111b4c-72cd-4d10-b725-0cc69dba43f8', NULL, 'azure.active.directory');
INSERT INTO "external_provider" ("ProviderID", "ClientName", "Type") VALUES ('fc141bf1-3d7e-421e-8ed5-e9bf921eb554', NULL, 'google.oauth');
INSERT INTO "external_provider" ("ProviderID", "ClientName", "Type") VALUES ('661324f7-4ac6-4f77-91ac-265b3f1e9762', 'samlclient1', 'saml');
INSERT INTO "external_provider" ("ProviderID", "ClientName", "Type") VALUES ('3327d62c-30e1-49df-b8ed-a76597b8348f', 'samlclient2', 'saml');
INSERT INTO "external_provider" ("ProviderID", "ClientName", "Type") VALUES ('ada0f796-49b1-48a6-86ec-59592ceccd87', 'samlclient3', 'saml');
INSERT INTO "external_provider" ("ProviderID", "ClientName", "Type") VALUES ('de92eccc-4336-4a48-a9fc-0ab8e74a019c', 'samlclient4', 'saml');
INSERT INTO "external_provider" ("ProviderID", "ClientName", "Type") VALUES ('3ebe3a8b-d570-4e9a-833b-440f52d44842', 'samlclient5', 'saml');

-- Revision 1 is the default recorder directives revision that the repository always keeps.
INSERT INTO "recorder_directives" ("ID", "Revision", "Created") VALUES ('a9176ac0-0d29-4dca-a43e-5ccbbad32bea', 1, CURRENT_TIMESTAMP);
-- It links an empty server and an empty camera tag rule set, which the reserved-tag and tagging calls read.
INSERT INTO "tag_rule_set" ("ID", "Revision", "ResourceType") VALUES ('0b7c5e52-2d1e-4c55-9a0e-6f3a2b8c1d01', 1, 'server');
INSERT INTO "tag_rule_set" ("ID", "Revision", "ResourceType") VALUES ('0b7c5e52-2d1e-4c55-9a0e-6f3a2b8c1d02', 1, 'camera');
INSERT INTO "recorder_directives_tag_rule_set" ("ID", "TagRuleSetId", "RecorderDirectivesId") VALUES ('0b7c5e52-2d1e-4c55-9a0e-6f3a2b8c1d03', '0b7c5e52-2d1e-4c55-9a0e-6f3a2b8c1d01', 'a9176ac0-0d29-4dca-a43e-5ccbbad32bea');
INSERT INTO "recorder_directives_tag_rule_set" ("ID", "TagRuleSetId", "RecorderDirectivesId") VALUES ('0b7c5e52-2d1e-4c55-9a0e-6f3a2b8c1d04', '0b7c5e52-2d1e-4c55-9a0e-6f3a2b8c1d02', 'a9176ac0-0d29-4dca-a43e-5ccbbad32bea');

-- The root system user (WellKnownUuids.SUPER_USER_UUID_STR) with the initial stored password that
-- Init04AdminPasswordChecker refuses: the operator sets fusion.admin.password before the first start.
INSERT INTO "user" ("ID", "UserName", "EmailAddress", "Password", "Salt", "CreatedOn", "CreatedBy", "LastUpdatedOn", "LastUpdatedBy", "SuperUser")
VALUES ('18e9ae23-4c3b-45a3-a979-cd1d486ca40c', 'admin', NULL, 'rRlPICKO0lGB3epsmFwvf3yLCtyucSB9UYBpyu1FeFf=', 'AAAAAAAAAAAAAAAAAAAAAA==', CURRENT_TIMESTAMP, 'fusion', CURRENT_TIMESTAMP, 'fusion', 1);
