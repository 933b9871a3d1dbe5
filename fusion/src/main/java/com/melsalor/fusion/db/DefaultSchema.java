/*
 * Gathers the database tables of the data-access layer into one jOOQ schema object, reached
 * through the single instance DEFAULT_SCHEMA. Each public field holds the same reference as the
 * static constant of its table class, so DEFAULT_SCHEMA.CAMERA and Camera.CAMERA are one object.
 * getTables hands the same tables back as a list, in the same order as the fields, and getCatalog
 * ties the schema to DefaultCatalog.DEFAULT_CATALOG. The fields and the list are written out
 * separately, so a table added to one has to be added to the other to be reachable both ways.
 */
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

import java.util.Arrays;
import java.util.List;

import org.jooq.Catalog;
import org.jooq.Table;
import org.jooq.impl.SchemaImpl;

/**
 * Silences compiler warnings for the whole class, including unchecked and raw-type ones, so a new
 * warning in the field initializers or in the list built by getTables will also go unreported. The
 * class extends jOOQ's SchemaImpl, which supplies the rest of the Schema behaviour, and overrides
 * only getCatalog and getTables. With a private constructor and one static instance,
 * DEFAULT_SCHEMA is the only DefaultSchema that ordinary code can obtain.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class DefaultSchema extends SchemaImpl {

    // Java serialization compares this identifier when it reads a stored instance back. Keeping it
    // at 1L lets forms written earlier load again, while changing it makes reading them fail with
    // an InvalidClassException.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code></code>
     */
    public static final DefaultSchema DEFAULT_SCHEMA = new DefaultSchema();

    /**
     * The table <code>ALL_ABILITIES</code>.
     */
    public final AllAbilities ALL_ABILITIES = AllAbilities.ALL_ABILITIES;

    /**
     * The table <code>APPLICATION</code>.
     */
    public final Application APPLICATION = Application.APPLICATION;

    /**
     * The table <code>ATTRIBUTE_MAPPING</code>.
     */
    public final AttributeMapping ATTRIBUTE_MAPPING = AttributeMapping.ATTRIBUTE_MAPPING;

    /**
     * The table <code>CAMERA</code>.
     */
    public final Camera CAMERA = Camera.CAMERA;

    /**
     * The table <code>CAMERA_ACCESS</code>.
     */
    public final CameraAccess CAMERA_ACCESS = CameraAccess.CAMERA_ACCESS;

    /**
     * The table <code>CAMERA_ACCESS_VIEW</code>.
     */
    public final CameraAccessView CAMERA_ACCESS_VIEW = CameraAccessView.CAMERA_ACCESS_VIEW;

    /**
     * The table <code>CAMERA_GROUP</code>.
     */
    public final CameraGroup CAMERA_GROUP = CameraGroup.CAMERA_GROUP;

    /**
     * The table <code>CAMERA_GROUP_CAMERA</code>.
     */
    public final CameraGroupCamera CAMERA_GROUP_CAMERA = CameraGroupCamera.CAMERA_GROUP_CAMERA;

    /**
     * The table <code>CAMERA_GROUP_ORCHID</code>.
     */
    public final CameraGroupOrchid CAMERA_GROUP_ORCHID = CameraGroupOrchid.CAMERA_GROUP_ORCHID;

    /**
     * The table <code>CAMERA_PREVIEW</code>.
     */
    public final CameraPreviewJooq CAMERA_PREVIEW = CameraPreviewJooq.CAMERA_PREVIEW;

    /**
     * The table <code>CAMERA_TAG</code>.
     */
    public final CameraTag CAMERA_TAG = CameraTag.CAMERA_TAG;

    /**
     * The table <code>CAMERA_TAG_RESERVED</code>.
     */
    public final CameraTagReserved CAMERA_TAG_RESERVED = CameraTagReserved.CAMERA_TAG_RESERVED;

    /**
     * The table <code>DOMAIN_MAPPING</code>.
     */
    public final DomainMapping DOMAIN_MAPPING = DomainMapping.DOMAIN_MAPPING;

    /**
     * The table <code>ETA_ACTION</code>.
     */
    public final EtaActionJooq ETA_ACTION = EtaActionJooq.ETA_ACTION;

    /**
     * The table <code>ETA_ACTION_ITEM</code>.
     */
    public final EtaActionItemJooq ETA_ACTION_ITEM = EtaActionItemJooq.ETA_ACTION_ITEM;

    /**
     * The table <code>ETA_ACTION_SET</code>.
     */
    public final EtaActionSetJooq ETA_ACTION_SET = EtaActionSetJooq.ETA_ACTION_SET;

    /**
     * The table <code>ETA_EVENT_SOURCE</code>.
     */
    public final EtaEventSource ETA_EVENT_SOURCE = EtaEventSource.ETA_EVENT_SOURCE;

    /**
     * The table <code>ETA_SCHEDULE</code>.
     */
    public final EtaSchedule ETA_SCHEDULE = EtaSchedule.ETA_SCHEDULE;

    /**
     * The table <code>ETA_SCHEDULE_PART</code>.
     */
    public final EtaSchedulePart ETA_SCHEDULE_PART = EtaSchedulePart.ETA_SCHEDULE_PART;

    /**
     * The table <code>ETA_SCHEDULE_PART_TAG</code>.
     */
    public final EtaSchedulePartTag ETA_SCHEDULE_PART_TAG = EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG;

    /**
     * The table <code>ETA_SCHEDULE_TRIGGER</code>.
     */
    public final EtaScheduleTrigger ETA_SCHEDULE_TRIGGER = EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER;

    /**
     * The table <code>ETA_TRIGGER</code>.
     */
    public final EtaTrigger ETA_TRIGGER = EtaTrigger.ETA_TRIGGER;

    /**
     * The table <code>ETA_TRIGGER_TAG</code>.
     */
    public final EtaTriggerTag ETA_TRIGGER_TAG = EtaTriggerTag.ETA_TRIGGER_TAG;

    /**
     * The table <code>ETA_WORKFLOW</code>.
     */
    public final EtaWorkflowJooq ETA_WORKFLOW = EtaWorkflowJooq.ETA_WORKFLOW;

    /**
     * The table <code>ETA_WORKFLOW_TRIGGER</code>.
     */
    public final EtaWorkflowTrigger ETA_WORKFLOW_TRIGGER = EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER;

    /**
     * The table <code>EVENT_SUBSCRIPTION</code>.
     */
    public final EventSubscription EVENT_SUBSCRIPTION = EventSubscription.EVENT_SUBSCRIPTION;

    /**
     * The table <code>EVENT_SUBSCRIPTION_TAG</code>.
     */
    public final EventSubscriptionTag EVENT_SUBSCRIPTION_TAG = EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG;

    /**
     * The table <code>EVENT_USER_REFERENCE</code>.
     */
    public final EventUserReference EVENT_USER_REFERENCE = EventUserReference.EVENT_USER_REFERENCE;

    /**
     * The table <code>EXTERNAL_PROVIDER</code>.
     */
    public final ExternalProvider EXTERNAL_PROVIDER = ExternalProvider.EXTERNAL_PROVIDER;

    /**
     * The table <code>EXTERNAL_SUBJECT_CLAIMS</code>.
     */
    public final ExternalSubjectClaims EXTERNAL_SUBJECT_CLAIMS = ExternalSubjectClaims.EXTERNAL_SUBJECT_CLAIMS;

    /**
     * The table <code>EXTERNAL_SUBJECT_SECURITY_GROUP</code>.
     */
    public final ExternalSubjectSecurityGroup EXTERNAL_SUBJECT_SECURITY_GROUP = ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP;

    /**
     * The table <code>FLYWAY_SCHEMA_HISTORY</code>.
     */
    public final FlywaySchemaHistory FLYWAY_SCHEMA_HISTORY = FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY;

    /**
     * The table <code>LAYOUT</code>.
     */
    public final Layout LAYOUT = Layout.LAYOUT;

    /**
     * The table <code>LIBRARY</code>.
     */
    public final LibraryJooq LIBRARY = LibraryJooq.LIBRARY;

    /**
     * The table <code>LIBRARY_EXPORT</code>.
     */
    public final LibraryExportJooq LIBRARY_EXPORT = LibraryExportJooq.LIBRARY_EXPORT;

    /**
     * The table <code>LIBRARY_FILE</code>.
     */
    public final LibraryFileJooq LIBRARY_FILE = LibraryFileJooq.LIBRARY_FILE;

    /**
     * The table <code>LIBRARY_SECURITY_GROUP</code>.
     */
    public final LibrarySecurityGroupJooq LIBRARY_SECURITY_GROUP = LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP;

    /**
     * The table <code>MAP</code>.
     */
    public final MapJooq MAP = MapJooq.MAP;

    /**
     * The table <code>NOTIFICATION</code>.
     */
    public final Notification NOTIFICATION = Notification.NOTIFICATION;

    /**
     * The table <code>NOTIFICATION_ACTION</code>.
     */
    public final NotificationAction NOTIFICATION_ACTION = NotificationAction.NOTIFICATION_ACTION;

    /**
     * The table <code>NOTIFICATION_ACTION_EMAIL</code>.
     */
    public final NotificationActionEmail NOTIFICATION_ACTION_EMAIL = NotificationActionEmail.NOTIFICATION_ACTION_EMAIL;

    /**
     * The table <code>NOTIFICATION_ACTION_EMAIL_GROUP</code>.
     */
    public final NotificationActionEmailGroup NOTIFICATION_ACTION_EMAIL_GROUP = NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP;

    /**
     * The table <code>NOTIFICATION_ACTION_EMAIL_USER</code>.
     */
    public final NotificationActionEmailUser NOTIFICATION_ACTION_EMAIL_USER = NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER;

    /**
     * The table <code>NOTIFICATION_CONDITION</code>.
     */
    public final NotificationCondition NOTIFICATION_CONDITION = NotificationCondition.NOTIFICATION_CONDITION;

    /**
     * The table <code>NOTIFICATION_CONDITION_CAMERA</code>.
     */
    public final NotificationConditionCamera NOTIFICATION_CONDITION_CAMERA = NotificationConditionCamera.NOTIFICATION_CONDITION_CAMERA;

    /**
     * The table <code>NOTIFICATION_CONDITION_ORCHID</code>.
     */
    public final NotificationConditionOrchid NOTIFICATION_CONDITION_ORCHID = NotificationConditionOrchid.NOTIFICATION_CONDITION_ORCHID;

    /**
     * The table <code>NOTIFICATION_DIGEST_ITEM</code>.
     */
    public final NotificationDigestItem NOTIFICATION_DIGEST_ITEM = NotificationDigestItem.NOTIFICATION_DIGEST_ITEM;

    /**
     * The table <code>ORCHID</code>.
     */
    public final Orchid ORCHID = Orchid.ORCHID;

    /**
     * The table <code>ORCHID_AI_OBJECT_TYPE</code>.
     */
    public final OrchidAiObjectType ORCHID_AI_OBJECT_TYPE = OrchidAiObjectType.ORCHID_AI_OBJECT_TYPE;

    /**
     * The table <code>ORCHID_LICENSE_IMPORT</code>.
     */
    public final OrchidLicenseImportJooq ORCHID_LICENSE_IMPORT = OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT;

    /**
     * The table <code>ORCHID_MANAGEMENT_SECURITY_GROUP_CARD</code>.
     */
    public final OrchidManagementSecurityGroupCardJooq ORCHID_MANAGEMENT_SECURITY_GROUP_CARD = OrchidManagementSecurityGroupCardJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD;

    /**
     * The table <code>ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID</code>.
     */
    public final OrchidManagementSecurityGroupCardOrchidJooq ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID = OrchidManagementSecurityGroupCardOrchidJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID;

    /**
     * The table <code>ORCHID_PROXY_WHITELIST_ROUTES</code>.
     */
    public final OrchidProxyWhitelistRoutesJooq ORCHID_PROXY_WHITELIST_ROUTES = OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES;

    /**
     * The table <code>ORCHID_TAG</code>.
     */
    public final OrchidTag ORCHID_TAG = OrchidTag.ORCHID_TAG;

    /**
     * The table <code>RECORDER_DIRECTIVES</code>.
     */
    public final RecorderDirectives RECORDER_DIRECTIVES = RecorderDirectives.RECORDER_DIRECTIVES;

    /**
     * The table <code>RECORDER_DIRECTIVES_ORCHID_STATE</code>.
     */
    public final RecorderDirectivesOrchidState RECORDER_DIRECTIVES_ORCHID_STATE = RecorderDirectivesOrchidState.RECORDER_DIRECTIVES_ORCHID_STATE;

    /**
     * The table <code>RECORDER_DIRECTIVES_TAG_RULE_SET</code>.
     */
    public final RecorderDirectivesTagRuleSet RECORDER_DIRECTIVES_TAG_RULE_SET = RecorderDirectivesTagRuleSet.RECORDER_DIRECTIVES_TAG_RULE_SET;

    /**
     * The table <code>RESOURCE_ATTRIBUTE</code>.
     */
    public final ResourceAttribute RESOURCE_ATTRIBUTE = ResourceAttribute.RESOURCE_ATTRIBUTE;

    /**
     * The table <code>RESOURCE_ATTRIBUTE_OPERATOR</code>.
     */
    public final ResourceAttributeOperator RESOURCE_ATTRIBUTE_OPERATOR = ResourceAttributeOperator.RESOURCE_ATTRIBUTE_OPERATOR;

    /**
     * The table <code>RESOURCE_ATTRIBUTE_OPERATOR_MAPPING</code>.
     */
    public final ResourceAttributeOperatorMapping RESOURCE_ATTRIBUTE_OPERATOR_MAPPING = ResourceAttributeOperatorMapping.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING;

    /**
     * The table <code>SCHEDULE</code>.
     */
    public final ScheduleJooq SCHEDULE = ScheduleJooq.SCHEDULE;

    /**
     * The table <code>SCHEDULE_TIME_RANGE</code>.
     */
    public final ScheduleTimeRangeJooq SCHEDULE_TIME_RANGE = ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE;

    /**
     * The table <code>SECURITY_GROUP</code>.
     */
    public final SecurityGroup SECURITY_GROUP = SecurityGroup.SECURITY_GROUP;

    /**
     * The table <code>SECURITY_GROUP_CARD</code>.
     */
    public final SecurityGroupCard SECURITY_GROUP_CARD = SecurityGroupCard.SECURITY_GROUP_CARD;

    /**
     * The table <code>SECURITY_GROUP_CARD_CAMERA</code>.
     */
    public final SecurityGroupCardCamera SECURITY_GROUP_CARD_CAMERA = SecurityGroupCardCamera.SECURITY_GROUP_CARD_CAMERA;

    /**
     * The table <code>SECURITY_GROUP_CARD_ORCHID</code>.
     */
    public final SecurityGroupCardOrchid SECURITY_GROUP_CARD_ORCHID = SecurityGroupCardOrchid.SECURITY_GROUP_CARD_ORCHID;

    /**
     * The table <code>SECURITY_GROUP_CARD_RULE</code>.
     */
    public final SecurityGroupCardRule SECURITY_GROUP_CARD_RULE = SecurityGroupCardRule.SECURITY_GROUP_CARD_RULE;

    /**
     * The table <code>SECURITY_GROUP_EXPANDED_MEMBER_VIEW</code>.
     */
    public final SecurityGroupExpandedMemberView SECURITY_GROUP_EXPANDED_MEMBER_VIEW = SecurityGroupExpandedMemberView.SECURITY_GROUP_EXPANDED_MEMBER_VIEW;

    /**
     * The table <code>SECURITY_GROUP_EXPANDED_VIEW</code>.
     */
    public final SecurityGroupExpandedView SECURITY_GROUP_EXPANDED_VIEW = SecurityGroupExpandedView.SECURITY_GROUP_EXPANDED_VIEW;

    /**
     * The table <code>SECURITY_GROUP_MEMBER_GROUP</code>.
     */
    public final SecurityGroupMemberGroup SECURITY_GROUP_MEMBER_GROUP = SecurityGroupMemberGroup.SECURITY_GROUP_MEMBER_GROUP;

    /**
     * The table <code>SECURITY_GROUP_MEMBER_USER</code>.
     */
    public final SecurityGroupMemberUser SECURITY_GROUP_MEMBER_USER = SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER;

    /**
     * The table <code>SECURITY_GROUP_PLUGIN</code>.
     */
    public final SecurityGroupPlugin SECURITY_GROUP_PLUGIN = SecurityGroupPlugin.SECURITY_GROUP_PLUGIN;

    /**
     * The table <code>SESSION</code>.
     */
    public final Session SESSION = Session.SESSION;

    /**
     * The table <code>SMTP_SERVER</code>.
     */
    public final SmtpServer SMTP_SERVER = SmtpServer.SMTP_SERVER;

    /**
     * The table <code>SUBJECT</code>.
     */
    public final Subject SUBJECT = Subject.SUBJECT;

    /**
     * The table <code>TAG_RULE</code>.
     */
    public final TagRule TAG_RULE = TagRule.TAG_RULE;

    /**
     * The table <code>TAG_RULE_CONDITION</code>.
     */
    public final TagRuleCondition TAG_RULE_CONDITION = TagRuleCondition.TAG_RULE_CONDITION;

    /**
     * The table <code>TAG_RULE_SET</code>.
     */
    public final TagRuleSet TAG_RULE_SET = TagRuleSet.TAG_RULE_SET;

    /**
     * The table <code>USER</code>.
     */
    public final User USER = User.USER;

    /**
     * The table <code>USER_SESSION</code>.
     */
    public final UserSession USER_SESSION = UserSession.USER_SESSION;

    /**
     * No further instances allowed
     */
    private DefaultSchema() {
        // Hands SchemaImpl a null catalog, which is not what callers see, because getCatalog below
        // is overridden. DEFAULT_SCHEMA is built once, while the class initializes. Java runs the
        // field initializers after this super call returns, so the public table fields are filled
        // from the table classes' static constants as part of that single construction.
        super("", null);
    }


    // Answers with the shared DefaultCatalog.DEFAULT_CATALOG rather than the null given to the
    // superclass constructor. Code that walks from a table up through its schema therefore reaches
    // that catalog.
    @Override
    public Catalog getCatalog() {
        // The constant is read each time the method runs rather than captured in the constructor,
        // so the result is whatever DefaultCatalog.DEFAULT_CATALOG holds at the moment of the
        // call.
        return DefaultCatalog.DEFAULT_CATALOG;
    }

    // Being final, no subclass can change the set of tables this schema reports. Callers that
    // enumerate the schema's tables through jOOQ's Schema interface get this list, so a table
    // missing here stays invisible to them even if it has a public field above.
    @Override
    public final List<Table<?>> getTables() {
        // Builds a new fixed-size list on each call from the table classes' static constants,
        // which are the same objects the public fields hold. Entries follow the fields one for one
        // and in the same order. For example, CameraPreviewJooq.CAMERA_PREVIEW here matches the
        // CAMERA_PREVIEW field: classes whose names end in Jooq still expose constants named after
        // the bare table. Because Arrays.asList wraps a fresh array, set replaces an entry only in
        // the caller's own list, while add or remove throws UnsupportedOperationException.
        return Arrays.asList(
            AllAbilities.ALL_ABILITIES,
            Application.APPLICATION,
            AttributeMapping.ATTRIBUTE_MAPPING,
            Camera.CAMERA,
            CameraAccess.CAMERA_ACCESS,
            CameraAccessView.CAMERA_ACCESS_VIEW,
            CameraGroup.CAMERA_GROUP,
            CameraGroupCamera.CAMERA_GROUP_CAMERA,
            CameraGroupOrchid.CAMERA_GROUP_ORCHID,
            CameraPreviewJooq.CAMERA_PREVIEW,
            CameraTag.CAMERA_TAG,
            CameraTagReserved.CAMERA_TAG_RESERVED,
            DomainMapping.DOMAIN_MAPPING,
            EtaActionJooq.ETA_ACTION,
            EtaActionItemJooq.ETA_ACTION_ITEM,
            EtaActionSetJooq.ETA_ACTION_SET,
            EtaEventSource.ETA_EVENT_SOURCE,
            EtaSchedule.ETA_SCHEDULE,
            EtaSchedulePart.ETA_SCHEDULE_PART,
            EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG,
            EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER,
            EtaTrigger.ETA_TRIGGER,
            EtaTriggerTag.ETA_TRIGGER_TAG,
            EtaWorkflowJooq.ETA_WORKFLOW,
            EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER,
            EventSubscription.EVENT_SUBSCRIPTION,
            EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG,
            EventUserReference.EVENT_USER_REFERENCE,
            ExternalProvider.EXTERNAL_PROVIDER,
            ExternalSubjectClaims.EXTERNAL_SUBJECT_CLAIMS,
            ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP,
            FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY,
            Layout.LAYOUT,
            LibraryJooq.LIBRARY,
            LibraryExportJooq.LIBRARY_EXPORT,
            LibraryFileJooq.LIBRARY_FILE,
            LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP,
            MapJooq.MAP,
            Notification.NOTIFICATION,
            NotificationAction.NOTIFICATION_ACTION,
            NotificationActionEmail.NOTIFICATION_ACTION_EMAIL,
            NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP,
            NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER,
            NotificationCondition.NOTIFICATION_CONDITION,
            NotificationConditionCamera.NOTIFICATION_CONDITION_CAMERA,
            NotificationConditionOrchid.NOTIFICATION_CONDITION_ORCHID,
            NotificationDigestItem.NOTIFICATION_DIGEST_ITEM,
            Orchid.ORCHID,
            OrchidAiObjectType.ORCHID_AI_OBJECT_TYPE,
            OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT,
            OrchidManagementSecurityGroupCardJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD,
            OrchidManagementSecurityGroupCardOrchidJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID,
            OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES,
            OrchidTag.ORCHID_TAG,
            RecorderDirectives.RECORDER_DIRECTIVES,
            RecorderDirectivesOrchidState.RECORDER_DIRECTIVES_ORCHID_STATE,
            RecorderDirectivesTagRuleSet.RECORDER_DIRECTIVES_TAG_RULE_SET,
            ResourceAttribute.RESOURCE_ATTRIBUTE,
            ResourceAttributeOperator.RESOURCE_ATTRIBUTE_OPERATOR,
            ResourceAttributeOperatorMapping.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING,
            ScheduleJooq.SCHEDULE,
            ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE,
            SecurityGroup.SECURITY_GROUP,
            SecurityGroupCard.SECURITY_GROUP_CARD,
            SecurityGroupCardCamera.SECURITY_GROUP_CARD_CAMERA,
            SecurityGroupCardOrchid.SECURITY_GROUP_CARD_ORCHID,
            SecurityGroupCardRule.SECURITY_GROUP_CARD_RULE,
            SecurityGroupExpandedMemberView.SECURITY_GROUP_EXPANDED_MEMBER_VIEW,
            SecurityGroupExpandedView.SECURITY_GROUP_EXPANDED_VIEW,
            SecurityGroupMemberGroup.SECURITY_GROUP_MEMBER_GROUP,
            SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER,
            SecurityGroupPlugin.SECURITY_GROUP_PLUGIN,
            Session.SESSION,
            SmtpServer.SMTP_SERVER,
            Subject.SUBJECT,
            TagRule.TAG_RULE,
            TagRuleCondition.TAG_RULE_CONDITION,
            TagRuleSet.TAG_RULE_SET,
            User.USER,
            UserSession.USER_SESSION
        );
    }
}
