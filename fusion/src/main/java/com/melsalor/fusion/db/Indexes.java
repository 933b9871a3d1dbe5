/*
 * Declares jOOQ Index metadata for tables of the fusion schema. Each constant pairs an SQL index
 * name with a table singleton from the tables package, the ordered columns the index covers, and a
 * unique flag. Every constant is built once, in textual order, during static initialization of
 * Indexes, and that initialization also initializes each referenced table class. Nothing here runs
 * DDL: the objects only describe indexes, so each name string must match the index that exists in
 * the database. Of all the constants, only the workflow-trigger index on (WORKFLOWID, TRIGGERID)
 * passes true for unique; every other one passes false.
 */
package com.melsalor.fusion.db;

import com.melsalor.fusion.db.tables.CameraAccess;
import com.melsalor.fusion.db.tables.CameraGroup;
import com.melsalor.fusion.db.tables.CameraGroupCamera;
import com.melsalor.fusion.db.tables.CameraTag;
import com.melsalor.fusion.db.tables.CameraTagReserved;
import com.melsalor.fusion.db.tables.EtaActionItemJooq;
import com.melsalor.fusion.db.tables.EtaActionJooq;
import com.melsalor.fusion.db.tables.EtaEventSource;
import com.melsalor.fusion.db.tables.EtaSchedulePart;
import com.melsalor.fusion.db.tables.EtaSchedulePartTag;
import com.melsalor.fusion.db.tables.EtaScheduleTrigger;
import com.melsalor.fusion.db.tables.EtaTriggerTag;
import com.melsalor.fusion.db.tables.EtaWorkflowTrigger;
import com.melsalor.fusion.db.tables.EventSubscription;
import com.melsalor.fusion.db.tables.EventSubscriptionTag;
import com.melsalor.fusion.db.tables.ExternalSubjectSecurityGroup;
import com.melsalor.fusion.db.tables.FlywaySchemaHistory;
import com.melsalor.fusion.db.tables.Layout;
import com.melsalor.fusion.db.tables.LibraryExportJooq;
import com.melsalor.fusion.db.tables.LibraryFileJooq;
import com.melsalor.fusion.db.tables.MapJooq;
import com.melsalor.fusion.db.tables.OrchidLicenseImportJooq;
import com.melsalor.fusion.db.tables.OrchidTag;
import com.melsalor.fusion.db.tables.RecorderDirectives;
import com.melsalor.fusion.db.tables.RecorderDirectivesOrchidState;
import com.melsalor.fusion.db.tables.RecorderDirectivesTagRuleSet;
import com.melsalor.fusion.db.tables.ResourceAttributeOperatorMapping;
import com.melsalor.fusion.db.tables.Session;
import com.melsalor.fusion.db.tables.Subject;
import com.melsalor.fusion.db.tables.TagRule;
import com.melsalor.fusion.db.tables.TagRuleCondition;
import com.melsalor.fusion.db.tables.TagRuleSet;
import com.melsalor.fusion.db.tables.UserSession;

import org.jooq.Index;
import org.jooq.OrderField;
import org.jooq.impl.DSL;
import org.jooq.impl.Internal;

/**
 * Holds constants only, with no instance state or methods; all fields are public static final, so
 * every caller shares the same Index objects.
 */
public class Indexes {
    /**
     * Single-column index on SCHEDULEID; the final false marks it non-unique, so many schedule
     * parts may carry the same schedule id.
     */
    public static final Index IDX_ETA_SCHEDULE_PART_SCHEDULEID = Internal.createIndex(
            DSL.name("idx_eta_schedule_part_scheduleid"), EtaSchedulePart.ETA_SCHEDULE_PART,
            new OrderField[] { EtaSchedulePart.ETA_SCHEDULE_PART.SCHEDULEID },false);

    /**
     * Together with ETA_SCHEDULE_TRIGGER_SCHEDULEID_IDX further down, this gives the
     * schedule-trigger table one separate index per column, so it can be searched by trigger id or
     * by schedule id alone.
     */
    public static final Index IDX_ETA_SCHEDULE_TRIGGER_TRIGGERID = Internal.createIndex(
            DSL.name("idx_eta_schedule_trigger_triggerid"), EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER,
            new OrderField[] { EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER.TRIGGERID },false);

    /**
     * The only unique index in this class. The true flag describes a rule that no two rows hold
     * the same (WORKFLOWID, TRIGGERID) pair, so workflow 7 can link to trigger 3 at most once.
     * Because WORKFLOWID leads, this index can also serve lookups by workflow id alone, but not by
     * trigger id alone.
     */
    public static final Index IDX_ETA_WORKFLOW_TRIGGER_WORKFLOWID_TRIGGERID = Internal.createIndex(
            DSL.name("idx_eta_workflow_trigger_workflowid_triggerid"), EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER,
            new OrderField[] {
                    EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.WORKFLOWID,
                    EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.TRIGGERID
            },true);

    /**
     * Indexes CAMERAUUID on its own, separately from the composite orchid/camera index that
     * follows.
     */
    public static final Index CAMERA_ACCESS_CAMERAUUID_IDX = Internal.createIndex(
            DSL.name("camera_access_camerauuid_idx"), CameraAccess.CAMERA_ACCESS,
            new OrderField[] { CameraAccess.CAMERA_ACCESS.CAMERAUUID },false);

    /**
     * Composite index with ORCHIDID first. A search on ORCHIDID alone, or on ORCHIDID plus
     * CAMERAID, can use it; a search on CAMERAID alone cannot, since it skips the leading column.
     */
    public static final Index CAMERA_ACCESS_ORCHIDID_CAMERAID_IDX = Internal.createIndex(
            DSL.name("camera_access_orchidid_cameraid_idx"), CameraAccess.CAMERA_ACCESS,
            new OrderField[] { CameraAccess.CAMERA_ACCESS.ORCHIDID
                    , CameraAccess.CAMERA_ACCESS.CAMERAID },false);

    /**
     * Lets camera-access rows be found by security group without scanning the table.
     */
    public static final Index CAMERA_ACCESS_SECURITYGROUPID_IDX = Internal.createIndex(
            DSL.name("camera_access_securitygroupid_idx"), CameraAccess.CAMERA_ACCESS,
            new OrderField[] { CameraAccess.CAMERA_ACCESS.SECURITYGROUPID },false);

    /**
     * This index and the one below cover the camera-group join table from both sides: one by
     * camera id, one by group id.
     */
    public static final Index CAMERA_GROUP_CAMERA_CAMERAID_INDEX = Internal.createIndex(
            DSL.name("camera_group_camera_cameraId_index"), CameraGroupCamera.CAMERA_GROUP_CAMERA,
            new OrderField[] { CameraGroupCamera.CAMERA_GROUP_CAMERA.CAMERAID },false);

    /**
     * The name string keeps mixed case; if the database stores it as a quoted identifier, the
     * casing must match exactly.
     */
    public static final Index CAMERA_GROUP_CAMERA_GROUPID_INDEX = Internal.createIndex(
            DSL.name("camera_group_camera_groupId_index"), CameraGroupCamera.CAMERA_GROUP_CAMERA,
            new OrderField[] { CameraGroupCamera.CAMERA_GROUP_CAMERA.GROUPID },false);

    /**
     * Indexes PARENTID so the child groups of a given parent group can be found directly.
     */
    public static final Index CAMERA_GROUP_PARENTID_INDEX = Internal.createIndex(
            DSL.name("camera_group_parentId_index"), CameraGroup.CAMERA_GROUP,
            new OrderField[] { CameraGroup.CAMERA_GROUP.PARENTID },false);

    public static final Index CAMERA_TAG_CAMERAUUID_IDX = Internal.createIndex(
            DSL.name("camera_tag_camerauuid_idx"), CameraTag.CAMERA_TAG,
            new OrderField[] { CameraTag.CAMERA_TAG.CAMERAUUID },false);

    /**
     * The reserved-tag table has one separate single-column index for each of ORCHIDVERSIONNUM,
     * TAGKEY and TAGTYPE, rather than one composite index.
     */
    public static final Index CAMERA_TAG_RESERVED_ORCHIDVERSIONNUM_IDX = Internal.createIndex(
            DSL.name("camera_tag_reserved_orchidversionnum_idx"), CameraTagReserved.CAMERA_TAG_RESERVED,
            new OrderField[] { CameraTagReserved.CAMERA_TAG_RESERVED.ORCHIDVERSIONNUM },false);

    public static final Index CAMERA_TAG_RESERVED_TAGKEY_IDX = Internal.createIndex(
            DSL.name("camera_tag_reserved_tagkey_idx"), CameraTagReserved.CAMERA_TAG_RESERVED,
            new OrderField[] { CameraTagReserved.CAMERA_TAG_RESERVED.TAGKEY },false);

    public static final Index CAMERA_TAG_RESERVED_TAGTYPE_IDX = Internal.createIndex(
            DSL.name("camera_tag_reserved_tagtype_idx"), CameraTagReserved.CAMERA_TAG_RESERVED,
            new OrderField[] { CameraTagReserved.CAMERA_TAG_RESERVED.TAGTYPE },false);

    /**
     * Single-column TAGKEY index, declared alongside the composite TAGKEY/TAGTYPE index below.
     */
    public static final Index CAMERA_TAG_TAGKEY_IDX = Internal.createIndex(
            DSL.name("camera_tag_tagkey_idx"), CameraTag.CAMERA_TAG,
            new OrderField[] { CameraTag.CAMERA_TAG.TAGKEY },false);

    /**
     * Composite index with TAGKEY first. A query for key "zone" with type 2 can use both columns;
     * a query filtering only on TAGTYPE cannot use it.
     */
    public static final Index CAMERA_TAG_TAGKEY_TAGTYPE_IDX = Internal.createIndex(
            DSL.name("camera_tag_tagkey_tagtype_idx"), CameraTag.CAMERA_TAG,
            new OrderField[] { CameraTag.CAMERA_TAG.TAGKEY
                    ,CameraTag.CAMERA_TAG.TAGTYPE },false);

    /**
     * Indexes ACTIONSETID on the action table.
     */
    public static final Index ETA_ACTION_ACTIONSETID_IDX = Internal.createIndex(
            DSL.name("eta_action_actionsetid_idx"), EtaActionJooq.ETA_ACTION,
            new OrderField[] { EtaActionJooq.ETA_ACTION.ACTIONSETID },false);

    /**
     * The name string spells the column as action_set_id, but the column indexed is ACTIONSETID.
     */
    public static final Index ETA_ACTION_ITEM_ACTION_SET_ID_IDX = Internal.createIndex(
            DSL.name("eta_action_item_action_set_id_idx"), EtaActionItemJooq.ETA_ACTION_ITEM,
            new OrderField[] { EtaActionItemJooq.ETA_ACTION_ITEM.ACTIONSETID },false);

    /**
     * The action-item table has separate indexes on ACTIONSETID, SCHEDULEID and WORKFLOWID, so
     * each of those foreign ids can be searched alone.
     */
    public static final Index ETA_ACTION_ITEM_SCHEDULEID_IDX = Internal.createIndex(
            DSL.name("eta_action_item_scheduleid_idx"), EtaActionItemJooq.ETA_ACTION_ITEM,
            new OrderField[] { EtaActionItemJooq.ETA_ACTION_ITEM.SCHEDULEID },false);

    public static final Index ETA_ACTION_ITEM_WORKFLOWID_IDX = Internal.createIndex(
            DSL.name("eta_action_item_workflowid_idx"), EtaActionItemJooq.ETA_ACTION_ITEM,
            new OrderField[] { EtaActionItemJooq.ETA_ACTION_ITEM.WORKFLOWID },false);

    /**
     * Indexes TRIGGERID so the event sources of one trigger can be found directly.
     */
    public static final Index ETA_EVENT_SOURCE_TRIGGERID_IDX = Internal.createIndex(
            DSL.name("eta_event_source_triggerid_idx"), EtaEventSource.ETA_EVENT_SOURCE,
            new OrderField[] { EtaEventSource.ETA_EVENT_SOURCE.TRIGGERID },false);

    /**
     * Three-column index in the order SCHEDULEPARTID, TAGKEY, TAGVALUE. It can serve a filter on
     * schedule part alone, on schedule part plus key, or on all three, such as part 12 with key
     * "site" and value "north". It cannot serve TAGKEY or TAGVALUE without SCHEDULEPARTID.
     */
    public static final Index ETA_SCHEDULE_PART_TAG_SCHEDULEPARTID_TAGKEY_TAGVALUE_IDX = Internal.createIndex(
            DSL.name("eta_schedule_part_tag_schedulepartid_tagkey_tagvalue_idx"), EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG,
            new OrderField[] { EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG.SCHEDULEPARTID
                    ,EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG.TAGKEY
                    ,EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG.TAGVALUE},false);

    /**
     * Indexes SCHEDULEID on the schedule-trigger table.
     */
    public static final Index ETA_SCHEDULE_TRIGGER_SCHEDULEID_IDX = Internal.createIndex(
            DSL.name("eta_schedule_trigger_scheduleid_idx"), EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER,
            new OrderField[] { EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER.SCHEDULEID },false);

    /**
     * Indexes TRIGGERID on the trigger-tag table.
     */
    public static final Index ETA_TRIGGER_TAG_TRIGGERID_IDX = Internal.createIndex(
            DSL.name("eta_trigger_tag_triggerid_idx"), EtaTriggerTag.ETA_TRIGGER_TAG,
            new OrderField[] { EtaTriggerTag.ETA_TRIGGER_TAG.TRIGGERID },false);

    /**
     * Same two columns as the unique workflow-trigger index but in reverse order, and non-unique.
     * Leading with TRIGGERID lets lookups by trigger alone, such as every workflow for trigger 3,
     * use an index.
     */
    public static final Index ETA_WORKFLOW_TRIGGER_TRIGGERID_WORKFLOWID_IDX = Internal.createIndex(
            DSL.name("eta_workflow_trigger_triggerid_workflowid_idx"), EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER,
            new OrderField[] { EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.TRIGGERID
                    ,EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.WORKFLOWID },false);

    /**
     * Indexes ORCHIDID on event subscriptions.
     */
    public static final Index EVENT_SUBSCRIPTION_ORCHIDID_IDX = Internal.createIndex(
            DSL.name("event_subscription_orchidid_idx"), EventSubscription.EVENT_SUBSCRIPTION,
            new OrderField[] { EventSubscription.EVENT_SUBSCRIPTION.ORCHIDID},false);

    /**
     * The name string says subscriptionid, but the column indexed is EVENTSUBSCRIPTIONID.
     */
    public static final Index EVENT_SUBSCRIPTION_TAG_SUBSCRIPTIONID_IDX = Internal.createIndex(
            DSL.name("event_subscription_tag_subscriptionid_idx"), EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG,
            new OrderField[] { EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG.EVENTSUBSCRIPTIONID },false);

    /**
     * A separate TAGKEY index lets subscription tags be searched by key without knowing the
     * subscription.
     */
    public static final Index EVENT_SUBSCRIPTION_TAG_TAGKEY_IDX = Internal.createIndex(
            DSL.name("event_subscription_tag_tagkey_idx"), EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG,
            new OrderField[] { EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG.TAGKEY },false);

    /**
     * This index and the next cover both columns of the subject/security-group table separately,
     * so it can be searched from either side.
     */
    public static final Index EXTERNAL_SUBJECT_SECURITY_GROUP_SECURITYGROUPID_INDEX = Internal.createIndex(
            DSL.name("external_subject_security_group_securityGroupId_index"), ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP,
            new OrderField[] { ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP.SECURITYGROUPID },false);

    public static final Index EXTERNAL_SUBJECT_SECURITY_GROUP_SUBJECTID_INDEX = Internal.createIndex(
            DSL.name("external_subject_security_group_subjectId_index"), ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP,
            new OrderField[] { ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP.SUBJECTID },false);

    /**
     * Indexes the SUCCESS column of the schema history table.
     */
    public static final Index FLYWAY_SCHEMA_HISTORY_S_IDX = Internal.createIndex(
            DSL.name("flyway_schema_history_s_idx"), FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY,
            new OrderField[] { FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.SUCCESS },false);

    /**
     * The name string begins with global_configuration, yet the index is declared on
     * RECORDER_DIRECTIVES over REVISION. The string has to stay as the database knows it, whatever
     * the field is called.
     */
    public static final Index GLOBAL_CONFIGURATION_REVISION_IDX = Internal.createIndex(
            DSL.name("global_configuration_revision_idx"), RecorderDirectives.RECORDER_DIRECTIVES,
            new OrderField[] { RecorderDirectives.RECORDER_DIRECTIVES.REVISION},false);

    /**
     * Indexes EXPIRATIONMS, a column suited to range conditions such as rows whose value is below
     * a cutoff.
     */
    public static final Index LAYOUT_EXPIRATIONMS_INDEX = Internal.createIndex(
            DSL.name("layout_expirationMs_index"), Layout.LAYOUT,
            new OrderField[] { Layout.LAYOUT.EXPIRATIONMS },false);

    /**
     * Indexes STATE so exports in a given state can be selected without a full scan.
     */
    public static final Index LIBRARY_EXPORT_STATE_INDEX = Internal.createIndex(
            DSL.name("library_export_state_index"), LibraryExportJooq.LIBRARY_EXPORT,
            new OrderField[] { LibraryExportJooq.LIBRARY_EXPORT.STATE },false);

    /**
     * Indexes EXPORTID so the files of one export can be found directly.
     */
    public static final Index LIBRARY_FILE_EXPORTID_INDEX = Internal.createIndex(
            DSL.name("library_file_exportId_index"), LibraryFileJooq.LIBRARY_FILE,
            new OrderField[] { LibraryFileJooq.LIBRARY_FILE.EXPORTID },false);

    /**
     * Indexes STORAGEPROVIDER on library files.
     */
    public static final Index LIBRARY_FILE_STORAGEPROVIDER_INDEX = Internal.createIndex(
            DSL.name("library_file_storageProvider_index"), LibraryFileJooq.LIBRARY_FILE,
            new OrderField[] { LibraryFileJooq.LIBRARY_FILE.STORAGEPROVIDER },false);

    /**
     * Indexes GROUPID on the map table.
     */
    public static final Index MAP_GROUPID_INDEX = Internal.createIndex(
            DSL.name("map_groupId_index"), MapJooq.MAP,
            new OrderField[] { MapJooq.MAP.GROUPID },false);

    /**
     * Indexes STATUSCODE on license imports.
     */
    public static final Index ORCHID_LICENSE_IMPORT_STATUSCODE_INDEX = Internal.createIndex(
            DSL.name("orchid_license_import_statusCode_index"), OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT,
            new OrderField[] { OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.STATUSCODE },false);

    /**
     * The orchid-tag table has two single-column indexes, one on ORCHIDID and one on TAGKEY.
     */
    public static final Index ORCHID_TAG_ORCHIDID_IDX = Internal.createIndex(
            DSL.name("orchid_tag_orchidid_idx"), OrchidTag.ORCHID_TAG,
            new OrderField[] { OrchidTag.ORCHID_TAG.ORCHIDID },false);

    public static final Index ORCHID_TAG_TAGKEY_IDX = Internal.createIndex(
            DSL.name("orchid_tag_tagkey_idx"), OrchidTag.ORCHID_TAG,
            new OrderField[] { OrchidTag.ORCHID_TAG.TAGKEY },false);

    /**
     * This index and the next cover both ids of the recorder-directives orchid-state table
     * separately.
     */
    public static final Index RECORDER_DIRECTIVES_ORCHID_STATE_ORCHIDID_IDX = Internal.createIndex(
            DSL.name("recorder_directives_orchid_state_orchidid_idx"), RecorderDirectivesOrchidState.RECORDER_DIRECTIVES_ORCHID_STATE,
            new OrderField[] { RecorderDirectivesOrchidState.RECORDER_DIRECTIVES_ORCHID_STATE.ORCHIDID },false);

    /**
     * Indexes RECORDERDIRECTIVESID, the other side of the orchid-state table.
     */
    public static final Index RECORDER_DIRECTIVES_ORCHID_STATE_RECORDERDIRECTIVESID_IDX = Internal.createIndex(
            DSL.name("recorder_directives_orchid_state_recorderdirectivesid_idx"),
            RecorderDirectivesOrchidState.RECORDER_DIRECTIVES_ORCHID_STATE,
            new OrderField[] { RecorderDirectivesOrchidState.RECORDER_DIRECTIVES_ORCHID_STATE.RECORDERDIRECTIVESID },false);

    /**
     * This index and the next cover both ids of the recorder-directives tag-rule-set table
     * separately.
     */
    public static final Index RECORDER_DIRECTIVES_TAG_RULE_SET_RECORDERDIRECTIVESID_IDX = Internal.createIndex(
            DSL.name("recorder_directives_tag_rule_set_recorderdirectivesid_idx"),
            RecorderDirectivesTagRuleSet.RECORDER_DIRECTIVES_TAG_RULE_SET,
            new OrderField[] { RecorderDirectivesTagRuleSet.RECORDER_DIRECTIVES_TAG_RULE_SET.RECORDERDIRECTIVESID },false);

    /**
     * Indexes TAGRULESETID on that table.
     */
    public static final Index RECORDER_DIRECTIVES_TAG_RULE_SET_TAGRULESETID_IDX = Internal.createIndex(
            DSL.name("recorder_directives_tag_rule_set_tagrulesetid_idx"),
            RecorderDirectivesTagRuleSet.RECORDER_DIRECTIVES_TAG_RULE_SET,
            new OrderField[] { RecorderDirectivesTagRuleSet.RECORDER_DIRECTIVES_TAG_RULE_SET.TAGRULESETID },false);

    /**
     * The name string uses operator_id, and the column is OPERATORID.
     */
    public static final Index RESOURCE_ATTRIBUTE_OPERATOR_MAPPING_OPERATOR_ID_IDX = Internal.createIndex(
            DSL.name("resource_attribute_operator_mapping_operator_id_idx"),
            ResourceAttributeOperatorMapping.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING,
            new OrderField[] { ResourceAttributeOperatorMapping.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING.OPERATORID },false);

    /**
     * Indexes RESOURCEATTRIBUTEID, the other side of the operator mapping table.
     */
    public static final Index RESOURCE_ATTRIBUTE_OPERATOR_MAPPING_RESOURCE_ATTRIBUTE_ID_IDX = Internal.createIndex(
            DSL.name("resource_attribute_operator_mapping_resource_attribute_id_idx"),
            ResourceAttributeOperatorMapping.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING,
            new OrderField[] { ResourceAttributeOperatorMapping.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING.RESOURCEATTRIBUTEID },false);

    /**
     * Indexes EXPIRATION, which suits range conditions such as sessions whose expiration lies
     * before a given time.
     */
    public static final Index SESSION_EXPIRATION_INDEX = Internal.createIndex(
            DSL.name("session_expiration_index"), Session.SESSION,
            new OrderField[] { Session.SESSION.EXPIRATION },false);

    /**
     * Indexes SUBJECTID so the sessions of one subject can be found directly.
     */
    public static final Index SESSION_SUBJECTID_INDEX = Internal.createIndex(
            DSL.name("session_subjectId_index"), Session.SESSION,
            new OrderField[] { Session.SESSION.SUBJECTID },false);

    /**
     * Composite index with AUTHID first, then AUTHPROVIDER. It is non-unique, so this metadata
     * allows the same id/provider pair more than once. A search on AUTHPROVIDER alone cannot use
     * it.
     */
    public static final Index SUBJECT_AUTHIDANDPROVIDER_INDEX = Internal.createIndex(
            DSL.name("subject_authidAndProvider_index"), Subject.SUBJECT,
            new OrderField[] { Subject.SUBJECT.AUTHID
                    ,Subject.SUBJECT.AUTHPROVIDER },false);

    /**
     * Indexes TAGRULEID so the conditions of one tag rule can be found directly.
     */
    public static final Index TAG_RULE_CONDITION_TAGRULEID_IDX = Internal.createIndex(
            DSL.name("tag_rule_condition_tagruleid_idx"), TagRuleCondition.TAG_RULE_CONDITION,
            new OrderField[] { TagRuleCondition.TAG_RULE_CONDITION.TAGRULEID },false);

    /**
     * Indexes REVISION on tag rule sets.
     */
    public static final Index TAG_RULE_SET_REVISION_IDX = Internal.createIndex(
            DSL.name("tag_rule_set_revision_idx"), TagRuleSet.TAG_RULE_SET,
            new OrderField[] { TagRuleSet.TAG_RULE_SET.REVISION },false);

    /**
     * The tag-rule table has two single-column indexes, one on TAGKEY and one on TAGRULESETID.
     */
    public static final Index TAG_RULE_TAGKEY_IDX = Internal.createIndex(
            DSL.name("tag_rule_tagkey_idx"), TagRule.TAG_RULE,
            new OrderField[] { TagRule.TAG_RULE.TAGKEY },false);

    public static final Index TAG_RULE_TAGRULESETID_IDX = Internal.createIndex(
            DSL.name("tag_rule_tagrulesetid_idx"), TagRule.TAG_RULE,
            new OrderField[] { TagRule.TAG_RULE.TAGRULESETID },false);

    /**
     * Unlike most constants here, the name string has no idx or index suffix; it must still match
     * the database name exactly.
     */
    public static final Index USER_SESSION_EXPIRATION = Internal.createIndex(
            DSL.name("user_session_expiration"), UserSession.USER_SESSION,
            new OrderField[] { UserSession.USER_SESSION.EXPIRATION },false);

    /**
     * Indexes USERID on user sessions; the name string spells it user_id.
     */
    public static final Index USER_SESSION_USER_ID = Internal.createIndex(
            DSL.name("user_session_user_id"), UserSession.USER_SESSION,
            new OrderField[] { UserSession.USER_SESSION.USERID },false);
}
