package com.melsalor.fusion.db;

import com.melsalor.fusion.db.tables.AllAbilities;
import com.melsalor.fusion.db.tables.Application;
import com.melsalor.fusion.db.tables.AttributeMapping;
import com.melsalor.fusion.db.tables.Camera;
import com.melsalor.fusion.db.tables.CameraAccess;
import com.melsalor.fusion.db.tables.CameraAccessView;
import com.melsalor.fusion.db.tables.CameraGroup;
import com.melsalor.fusion.db.tables.CameraGroupCamera;
import com.melsalor.fusion.db.tables.CameraGroupOrchid;
import com.melsalor.fusion.db.tables.CameraPreviewJooq;
import com.melsalor.fusion.db.tables.CameraTag;
import com.melsalor.fusion.db.tables.CameraTagReserved;
import com.melsalor.fusion.db.tables.DomainMapping;
import com.melsalor.fusion.db.tables.EtaActionItemJooq;
import com.melsalor.fusion.db.tables.EtaActionJooq;
import com.melsalor.fusion.db.tables.EtaActionSetJooq;
import com.melsalor.fusion.db.tables.EtaEventSource;
import com.melsalor.fusion.db.tables.EtaSchedule;
import com.melsalor.fusion.db.tables.EtaSchedulePart;
import com.melsalor.fusion.db.tables.EtaSchedulePartTag;
import com.melsalor.fusion.db.tables.EtaScheduleTrigger;
import com.melsalor.fusion.db.tables.EtaTrigger;
import com.melsalor.fusion.db.tables.EtaTriggerTag;
import com.melsalor.fusion.db.tables.EtaWorkflowJooq;
import com.melsalor.fusion.db.tables.EtaWorkflowTrigger;
import com.melsalor.fusion.db.tables.EventSubscription;
import com.melsalor.fusion.db.tables.EventSubscriptionTag;
import com.melsalor.fusion.db.tables.EventUserReference;
import com.melsalor.fusion.db.tables.ExternalProvider;
import com.melsalor.fusion.db.tables.ExternalSubjectClaims;
import com.melsalor.fusion.db.tables.ExternalSubjectSecurityGroup;
import com.melsalor.fusion.db.tables.FlywaySchemaHistory;
import com.melsalor.fusion.db.tables.Layout;
import com.melsalor.fusion.db.tables.LibraryExportJooq;
import com.melsalor.fusion.db.tables.LibraryFileJooq;
import com.melsalor.fusion.db.tables.LibraryJooq;
import com.melsalor.fusion.db.tables.LibrarySecurityGroupJooq;
import com.melsalor.fusion.db.tables.MapJooq;
import com.melsalor.fusion.db.tables.Notification;
import com.melsalor.fusion.db.tables.NotificationAction;
import com.melsalor.fusion.db.tables.NotificationActionEmail;
import com.melsalor.fusion.db.tables.NotificationActionEmailGroup;
import com.melsalor.fusion.db.tables.NotificationActionEmailUser;
import com.melsalor.fusion.db.tables.NotificationCondition;
import com.melsalor.fusion.db.tables.NotificationConditionCamera;
import com.melsalor.fusion.db.tables.NotificationConditionOrchid;
import com.melsalor.fusion.db.tables.NotificationDigestItem;
import com.melsalor.fusion.db.tables.Orchid;
import com.melsalor.fusion.db.tables.OrchidAiObjectType;
import com.melsalor.fusion.db.tables.OrchidLicenseImportJooq;
import com.melsalor.fusion.db.tables.OrchidManagementSecurityGroupCardJooq;
import com.melsalor.fusion.db.tables.OrchidManagementSecurityGroupCardOrchidJooq;
import com.melsalor.fusion.db.tables.OrchidProxyWhitelistRoutesJooq;
import com.melsalor.fusion.db.tables.OrchidTag;
import com.melsalor.fusion.db.tables.RecorderDirectives;
import com.melsalor.fusion.db.tables.RecorderDirectivesOrchidState;
import com.melsalor.fusion.db.tables.RecorderDirectivesTagRuleSet;
import com.melsalor.fusion.db.tables.ResourceAttribute;
import com.melsalor.fusion.db.tables.ResourceAttributeOperator;
import com.melsalor.fusion.db.tables.ResourceAttributeOperatorMapping;
import com.melsalor.fusion.db.tables.ScheduleJooq;
import com.melsalor.fusion.db.tables.ScheduleTimeRangeJooq;
import com.melsalor.fusion.db.tables.SecurityGroup;
import com.melsalor.fusion.db.tables.SecurityGroupCard;
import com.melsalor.fusion.db.tables.SecurityGroupCardCamera;
import com.melsalor.fusion.db.tables.SecurityGroupCardOrchid;
import com.melsalor.fusion.db.tables.SecurityGroupCardRule;
import com.melsalor.fusion.db.tables.SecurityGroupExpandedMemberView;
import com.melsalor.fusion.db.tables.SecurityGroupExpandedView;
import com.melsalor.fusion.db.tables.SecurityGroupMemberGroup;
import com.melsalor.fusion.db.tables.SecurityGroupMemberUser;
import com.melsalor.fusion.db.tables.SecurityGroupPlugin;
import com.melsalor.fusion.db.tables.Session;
import com.melsalor.fusion.db.tables.SmtpServer;
import com.melsalor.fusion.db.tables.Subject;
import com.melsalor.fusion.db.tables.TagRule;
import com.melsalor.fusion.db.tables.TagRuleCondition;
import com.melsalor.fusion.db.tables.TagRuleSet;
import com.melsalor.fusion.db.tables.User;
import com.melsalor.fusion.db.tables.UserSession;

/**
 * Convenience access to all tables in public
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class Tables {

    /**
     * The table public.all_abilities.
     */
    public static final AllAbilities ALL_ABILITIES = AllAbilities.ALL_ABILITIES;

    /**
     * The table public.application.
     */
    public static final Application APPLICATION = Application.APPLICATION;

    /**
     * The table public.attribute_mapping.
     */
    public static final AttributeMapping ATTRIBUTE_MAPPING = AttributeMapping.ATTRIBUTE_MAPPING;

    /**
     * The table public.camera.
     */
    public static final Camera CAMERA = Camera.CAMERA;

    /**
     * The table public.camera_access.
     */
    public static final CameraAccess CAMERA_ACCESS = CameraAccess.CAMERA_ACCESS;

    /**
     * The table public.camera_access_view.
     */
    public static final CameraAccessView CAMERA_ACCESS_VIEW = CameraAccessView.CAMERA_ACCESS_VIEW;

    /**
     * The table public.camera_group.
     */
    public static final CameraGroup CAMERA_GROUP = CameraGroup.CAMERA_GROUP;

    /**
     * The table public.camera_group_camera.
     */
    public static final CameraGroupCamera CAMERA_GROUP_CAMERA = CameraGroupCamera.CAMERA_GROUP_CAMERA;

    /**
     * The table public.camera_group_orchid.
     */
    public static final CameraGroupOrchid CAMERA_GROUP_ORCHID = CameraGroupOrchid.CAMERA_GROUP_ORCHID;

    /**
     * The table public.camera_preview.
     */
    public static final CameraPreviewJooq CAMERA_PREVIEW = CameraPreviewJooq.CAMERA_PREVIEW;

    /**
     * The table public.camera_tag.
     */
    public static final CameraTag CAMERA_TAG = CameraTag.CAMERA_TAG;

    /**
     * The table public.camera_tag_reserved.
     */
    public static final CameraTagReserved CAMERA_TAG_RESERVED = CameraTagReserved.CAMERA_TAG_RESERVED;

    /**
     * The table public.domain_mapping.
     */
    public static final DomainMapping DOMAIN_MAPPING = DomainMapping.DOMAIN_MAPPING;

    /**
     * The table public.eta_action.
     */
    public static final EtaActionJooq ETA_ACTION = EtaActionJooq.ETA_ACTION;

    /**
     * The table public.eta_action_item.
     */
    public static final EtaActionItemJooq ETA_ACTION_ITEM = EtaActionItemJooq.ETA_ACTION_ITEM;

    /**
     * The table public.eta_action_set.
     */
    public static final EtaActionSetJooq ETA_ACTION_SET = EtaActionSetJooq.ETA_ACTION_SET;

    /**
     * The table public.eta_event_source.
     */
    public static final EtaEventSource ETA_EVENT_SOURCE = EtaEventSource.ETA_EVENT_SOURCE;

    /**
     * The table public.eta_schedule.
     */
    public static final EtaSchedule ETA_SCHEDULE = EtaSchedule.ETA_SCHEDULE;

    /**
     * The table public.eta_schedule_part.
     */
    public static final EtaSchedulePart ETA_SCHEDULE_PART = EtaSchedulePart.ETA_SCHEDULE_PART;

    /**
     * The table public.eta_schedule_part_tag.
     */
    public static final EtaSchedulePartTag ETA_SCHEDULE_PART_TAG = EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG;

    /**
     * The table public.eta_schedule_trigger.
     */
    public static final EtaScheduleTrigger ETA_SCHEDULE_TRIGGER = EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER;

    /**
     * The table public.eta_trigger.
     */
    public static final EtaTrigger ETA_TRIGGER = EtaTrigger.ETA_TRIGGER;

    /**
     * The table public.eta_trigger_tag.
     */
    public static final EtaTriggerTag ETA_TRIGGER_TAG = EtaTriggerTag.ETA_TRIGGER_TAG;

    /**
     * The table public.eta_workflow.
     */
    public static final EtaWorkflowJooq ETA_WORKFLOW = EtaWorkflowJooq.ETA_WORKFLOW;

    /**
     * The table public.eta_workflow_trigger.
     */
    public static final EtaWorkflowTrigger ETA_WORKFLOW_TRIGGER = EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER;

    /**
     * The table public.event_subscription.
     */
    public static final EventSubscription EVENT_SUBSCRIPTION = EventSubscription.EVENT_SUBSCRIPTION;

    /**
     * The table public.event_subscription_tag.
     */
    public static final EventSubscriptionTag EVENT_SUBSCRIPTION_TAG = EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG;

    /**
     * The table public.event_user_reference.
     */
    public static final EventUserReference EVENT_USER_REFERENCE = EventUserReference.EVENT_USER_REFERENCE;

    /**
     * The table public.external_provider.
     */
    public static final ExternalProvider EXTERNAL_PROVIDER = ExternalProvider.EXTERNAL_PROVIDER;

    /**
     * The table public.external_subject_claims.
     */
    public static final ExternalSubjectClaims EXTERNAL_SUBJECT_CLAIMS = ExternalSubjectClaims.EXTERNAL_SUBJECT_CLAIMS;

    /**
     * The table public.external_subject_security_group.
     */
    public static final ExternalSubjectSecurityGroup EXTERNAL_SUBJECT_SECURITY_GROUP = ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP;

    /**
     * The table public.flyway_schema_history.
     */
    public static final FlywaySchemaHistory FLYWAY_SCHEMA_HISTORY = FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY;

    /**
     * The table public.layout.
     */
    public static final Layout LAYOUT = Layout.LAYOUT;

    /**
     * The table public.library.
     */
    public static final LibraryJooq LIBRARY = LibraryJooq.LIBRARY;

    /**
     * The table public.library_export.
     */
    public static final LibraryExportJooq LIBRARY_EXPORT = LibraryExportJooq.LIBRARY_EXPORT;

    /**
     * The table public.library_file.
     */
    public static final LibraryFileJooq LIBRARY_FILE = LibraryFileJooq.LIBRARY_FILE;

    /**
     * The table public.library_security_group.
     */
    public static final LibrarySecurityGroupJooq LIBRARY_SECURITY_GROUP = LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP;

    /**
     * The table public.map.
     */
    public static final MapJooq MAP = MapJooq.MAP;

    /**
     * The table public.notification.
     */
    public static final Notification NOTIFICATION = Notification.NOTIFICATION;

    /**
     * The table public.notification_action.
     */
    public static final NotificationAction NOTIFICATION_ACTION = NotificationAction.NOTIFICATION_ACTION;

    /**
     * The table public.notification_action_email.
     */
    public static final NotificationActionEmail NOTIFICATION_ACTION_EMAIL = NotificationActionEmail.NOTIFICATION_ACTION_EMAIL;

    /**
     * The table public.notification_action_email_group.
     */
    public static final NotificationActionEmailGroup NOTIFICATION_ACTION_EMAIL_GROUP = NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP;

    /**
     * The table public.notification_action_email_user.
     */
    public static final NotificationActionEmailUser NOTIFICATION_ACTION_EMAIL_USER = NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER;

    /**
     * The table public.notification_condition.
     */
    public static final NotificationCondition NOTIFICATION_CONDITION = NotificationCondition.NOTIFICATION_CONDITION;

    /**
     * The table public.notification_condition_camera.
     */
    public static final NotificationConditionCamera NOTIFICATION_CONDITION_CAMERA = NotificationConditionCamera.NOTIFICATION_CONDITION_CAMERA;

    /**
     * The table public.notification_condition_orchid.
     */
    public static final NotificationConditionOrchid NOTIFICATION_CONDITION_ORCHID = NotificationConditionOrchid.NOTIFICATION_CONDITION_ORCHID;

    /**
     * The table public.notification_digest_item.
     */
    public static final NotificationDigestItem NOTIFICATION_DIGEST_ITEM = NotificationDigestItem.NOTIFICATION_DIGEST_ITEM;

    /**
     * The table public.orchid.
     */
    public static final Orchid ORCHID = Orchid.ORCHID;

    /**
     * The table public.orchid_ai_object_type.
     */
    public static final OrchidAiObjectType ORCHID_AI_OBJECT_TYPE = OrchidAiObjectType.ORCHID_AI_OBJECT_TYPE;

    /**
     * The table public.orchid_license_import.
     */
    public static final OrchidLicenseImportJooq ORCHID_LICENSE_IMPORT = OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT;

    /**
     * The table public.orchid_management_security_group_card.
     */
    public static final OrchidManagementSecurityGroupCardJooq ORCHID_MANAGEMENT_SECURITY_GROUP_CARD = OrchidManagementSecurityGroupCardJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD;

    /**
     * The table public.orchid_management_security_group_card_orchid.
     */
    public static final OrchidManagementSecurityGroupCardOrchidJooq ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID = OrchidManagementSecurityGroupCardOrchidJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID;

    /**
     * The table public.orchid_proxy_whitelist_routes.
     */
    public static final OrchidProxyWhitelistRoutesJooq ORCHID_PROXY_WHITELIST_ROUTES = OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES;

    /**
     * The table public.orchid_tag.
     */
    public static final OrchidTag ORCHID_TAG = OrchidTag.ORCHID_TAG;

    /**
     * The table public.recorder_directives.
     */
    public static final RecorderDirectives RECORDER_DIRECTIVES = RecorderDirectives.RECORDER_DIRECTIVES;

    /**
     * The table public.recorder_directives_orchid_state.
     */
    public static final RecorderDirectivesOrchidState RECORDER_DIRECTIVES_ORCHID_STATE = RecorderDirectivesOrchidState.RECORDER_DIRECTIVES_ORCHID_STATE;

    /**
     * The table public.recorder_directives_tag_rule_set.
     */
    public static final RecorderDirectivesTagRuleSet RECORDER_DIRECTIVES_TAG_RULE_SET = RecorderDirectivesTagRuleSet.RECORDER_DIRECTIVES_TAG_RULE_SET;

    /**
     * The table public.resource_attribute.
     */
    public static final ResourceAttribute RESOURCE_ATTRIBUTE = ResourceAttribute.RESOURCE_ATTRIBUTE;

    /**
     * The table public.resource_attribute_operator.
     */
    public static final ResourceAttributeOperator RESOURCE_ATTRIBUTE_OPERATOR = ResourceAttributeOperator.RESOURCE_ATTRIBUTE_OPERATOR;

    /**
     * The table public.resource_attribute_operator_mapping.
     */
    public static final ResourceAttributeOperatorMapping RESOURCE_ATTRIBUTE_OPERATOR_MAPPING = ResourceAttributeOperatorMapping.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING;

    /**
     * The table public.schedule.
     */
    public static final ScheduleJooq SCHEDULE = ScheduleJooq.SCHEDULE;

    /**
     * The table public.schedule_time_range.
     */
    public static final ScheduleTimeRangeJooq SCHEDULE_TIME_RANGE = ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE;

    /**
     * The table public.security_group.
     */
    public static final SecurityGroup SECURITY_GROUP = SecurityGroup.SECURITY_GROUP;

    /**
     * The table public.security_group_card.
     */
    public static final SecurityGroupCard SECURITY_GROUP_CARD = SecurityGroupCard.SECURITY_GROUP_CARD;

    /**
     * The table public.security_group_card_camera.
     */
    public static final SecurityGroupCardCamera SECURITY_GROUP_CARD_CAMERA = SecurityGroupCardCamera.SECURITY_GROUP_CARD_CAMERA;

    /**
     * The table public.security_group_card_orchid.
     */
    public static final SecurityGroupCardOrchid SECURITY_GROUP_CARD_ORCHID = SecurityGroupCardOrchid.SECURITY_GROUP_CARD_ORCHID;

    /**
     * The table public.security_group_card_rule.
     */
    public static final SecurityGroupCardRule SECURITY_GROUP_CARD_RULE = SecurityGroupCardRule.SECURITY_GROUP_CARD_RULE;

    /**
     * The table public.security_group_expanded_member_view.
     */
    public static final SecurityGroupExpandedMemberView SECURITY_GROUP_EXPANDED_MEMBER_VIEW = SecurityGroupExpandedMemberView.SECURITY_GROUP_EXPANDED_MEMBER_VIEW;

    /**
     * The table public.security_group_expanded_view.
     */
    public static final SecurityGroupExpandedView SECURITY_GROUP_EXPANDED_VIEW = SecurityGroupExpandedView.SECURITY_GROUP_EXPANDED_VIEW;

    /**
     * The table public.security_group_member_group.
     */
    public static final SecurityGroupMemberGroup SECURITY_GROUP_MEMBER_GROUP = SecurityGroupMemberGroup.SECURITY_GROUP_MEMBER_GROUP;

    /**
     * The table public.security_group_member_user.
     */
    public static final SecurityGroupMemberUser SECURITY_GROUP_MEMBER_USER = SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER;

    /**
     * The table public.security_group_plugin.
     */
    public static final SecurityGroupPlugin SECURITY_GROUP_PLUGIN = SecurityGroupPlugin.SECURITY_GROUP_PLUGIN;

    /**
     * The table public.session.
     */
    public static final Session SESSION = Session.SESSION;

    /**
     * The table public.smtp_server.
     */
    public static final SmtpServer SMTP_SERVER = SmtpServer.SMTP_SERVER;

    /**
     * The table public.subject.
     */
    public static final Subject SUBJECT = Subject.SUBJECT;

    /**
     * The table public.tag_rule.
     */
    public static final TagRule TAG_RULE = TagRule.TAG_RULE;

    /**
     * The table public.tag_rule_condition.
     */
    public static final TagRuleCondition TAG_RULE_CONDITION = TagRuleCondition.TAG_RULE_CONDITION;

    /**
     * The table public.tag_rule_set.
     */
    public static final TagRuleSet TAG_RULE_SET = TagRuleSet.TAG_RULE_SET;

    /**
     * The table public.user.
     */
    public static final User USER = User.USER;

    /**
     * The table public.user_session.
     */
    public static final UserSession USER_SESSION = UserSession.USER_SESSION;
}
