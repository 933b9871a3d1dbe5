/*
 * Stores notification rules in the database through jOOQ and reads them back as nested wrapper
 * objects: a notification row, its conditions with their orchid and camera filters, and its
 * actions, each expanded by a provider chosen by action type. Reads borrow pooled reader
 * connections, with each helper borrowing its own, while createNotification and updateNotification
 * run inside one writer transaction so a failing action or condition rolls back the whole
 * notification. createNotification, updateNotification and a deleteNotification that removes a row
 * each publish an asynchronous event carrying the affected wrapper. The same tables also back
 * per-notification digest items, a bulk cap on motion-event export durations, and orchid-scoped
 * lookup and removal of motion notifications.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.NotificationActionEmailGroup;
import com.melsalor.fusion.db.tables.NotificationActionEmailUser;
import com.melsalor.fusion.db.tables.pojos.Notification;
import com.melsalor.fusion.db.tables.pojos.NotificationAction;
import com.melsalor.fusion.db.tables.pojos.NotificationActionEmail;
import com.melsalor.fusion.db.tables.pojos.NotificationCondition;
import com.melsalor.fusion.db.tables.pojos.NotificationConditionOrchid;
import com.melsalor.fusion.db.tables.pojos.NotificationDigestItem;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.NotificationAddedEvent;
import com.melsalor.fusion.utility.events.NotificationModifiedEvent;
import com.melsalor.fusion.utility.events.NotificationRemovedEvent;

import jakarta.ws.rs.BadRequestException;

import java.sql.Connection;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import org.jooq.CommonTableExpression;
import org.jooq.Configuration;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.exception.DataAccessException;
import org.jooq.exception.SQLStateClass;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.melsalor.fusion.db.tables.Camera.CAMERA;
import static com.melsalor.fusion.db.tables.Notification.NOTIFICATION;
import static com.melsalor.fusion.db.tables.NotificationAction.NOTIFICATION_ACTION;
import static com.melsalor.fusion.db.tables.NotificationActionEmail.NOTIFICATION_ACTION_EMAIL;
import static com.melsalor.fusion.db.tables.NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP;
import static com.melsalor.fusion.db.tables.NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER;
import static com.melsalor.fusion.db.tables.NotificationCondition.NOTIFICATION_CONDITION;
import static com.melsalor.fusion.db.tables.NotificationConditionCamera.NOTIFICATION_CONDITION_CAMERA;
import static com.melsalor.fusion.db.tables.NotificationConditionOrchid.NOTIFICATION_CONDITION_ORCHID;
import static com.melsalor.fusion.db.tables.NotificationDigestItem.NOTIFICATION_DIGEST_ITEM;
import static com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP;
import static com.melsalor.fusion.db.tables.User.USER;
import static org.jooq.impl.DSL.name;
import static org.jooq.impl.DSL.select;
import static org.jooq.impl.DSL.selectFrom;

/**
 * Prototype scope makes Spring build a new instance for each injection or lookup; an instance
 * holds only its injected collaborators, so no notification data is kept between calls.
 */
@Component
@Scope("prototype")
public class NotificationRepository {

    private static final Logger logger = LoggerFactory.getLogger(NotificationRepository.class);

    /**
     * Maps a lowercased action type to a factory for the provider that loads and stores that
     * type's extra rows. getActions, createNotification and updateNotification all lowercase the
     * type before the lookup, so keys must stay lowercase, and a type not listed here makes those
     * methods throw IllegalArgumentException.
     */
    private static final Map<String, Supplier<ActionProvider>> actionProvider;

    static {
        final Map<String, Supplier<ActionProvider>> actions = new HashMap<>();
        // All three email-style types share one provider, so their detail is read from and written
        // to the same email, group and user tables.
        actions.put("email", EmailActionWrapperProvider::new);
        actions.put("email_digest", EmailActionWrapperProvider::new);
        actions.put("motion_alert_email", EmailActionWrapperProvider::new);
        // Made read-only once the static block has filled it, so the registry cannot change at run
        // time.
        actionProvider = Collections.unmodifiableMap(actions);
    }

    private final IEventService eventService;
    private final ConnectionPoolManager connectionPoolManager;
    private final ConditionFactory conditionFactory;

    /**
     * Aggregate returned by the read methods and accepted by create and update; the list fields
     * start empty, so a caller that omits them stores a notification with no conditions or
     * actions.
     */
    public static class NotificationWrapper {

        public Notification notification;
        public List<ConditionWrapper> conditions = new ArrayList<>();
        public List<ActionWrapper> actions = new ArrayList<>();

        public NotificationWrapper() {
        }

        /**
         * Stores the given lists as they are, replacing the empty defaults.
         */
        public NotificationWrapper(final Notification notification,
                                   final List<ConditionWrapper> conditions,
                                   final List<ActionWrapper> actions) {
            this.notification = notification;
            this.conditions = conditions;
            this.actions = actions;
        }
    }

    /**
     * Identifies a camera by its orchid plus the integer camera number used within that orchid;
     * storeCondition resolves the pair to the camera row's UUID, and getConditions joins back to
     * recover the number.
     */
    public static class CameraWrapper{

        public UUID orchidId;
        public int cameraId;
        /**
         * Written as 1 or 0 in the condition-camera row and read back as true only when that
         * column equals 1.
         */
        public boolean exclude;

        public CameraWrapper() {
        }

        public CameraWrapper(final UUID orchidId, final int cameraId, final boolean exclude) {
            this.orchidId = orchidId;
            this.cameraId = cameraId;
            this.exclude = exclude;
        }
    }

    /**
     * One condition row with its orchid and camera filters; storeCondition skips a filter list
     * that is null and inserts nothing for one that is empty.
     */
    public static class ConditionWrapper {

        public NotificationCondition condition;
        public List<CameraWrapper> cameras = new ArrayList<>();
        public List<NotificationConditionOrchid> orchids = new ArrayList<>();

        public ConditionWrapper() {
        }

        public ConditionWrapper(final NotificationCondition condition,
                                final List<NotificationConditionOrchid> orchids,
                                final List<CameraWrapper> cameras) {
            this.condition = condition;
            this.orchids = orchids;
            this.cameras = cameras;
        }
    }

    /**
     * Base action wrapper; create and update cast every incoming action to the EmailActionWrapper
     * subclass before handing it to a provider.
     */
    public static class ActionWrapper {

        public NotificationAction action;

        public ActionWrapper() {
        }

        public ActionWrapper(final NotificationAction action) {
            this.action = action;
        }
    }

    /**
     * Email action detail: the email row holding the SMTP server id, plus the group and user
     * recipients that EmailActionWrapperProvider.get expands.
     */
    public static class EmailActionWrapper extends ActionWrapper {

        public NotificationActionEmail email;
        public List<EmailActionGroupRecipient> groups = new ArrayList<>();
        public List<EmailActionUserRecipient> users = new ArrayList<>();

        public EmailActionWrapper() {
        }

        public EmailActionWrapper(final NotificationAction action, final NotificationActionEmail alertEmail, final List<EmailActionGroupRecipient> groups, final List<EmailActionUserRecipient> users) {
            super(action);
            this.email = alertEmail;
            this.groups = groups;
            this.users = users;
        }
    }

    /**
     * Contract for a type-specific action handler: get reads the extra rows for an existing action
     * on a given connection, and put writes a new action with its rows through the caller's
     * transaction configuration.
     */
    public interface ActionProvider {
        ActionWrapper get(final Connection connection, final NotificationAction action);

        ActionWrapper put(final Configuration configuration, final UUID notificationId, final EmailActionWrapper wrapper);
    }

    /**
     * Holds no fields, so the registry's supplier can make a fresh one for each lookup; get builds
     * its own jOOQ context per query on the borrowed connection, while put writes through the
     * configuration it is handed.
     */
    public static class EmailActionWrapperProvider implements ActionProvider {

        @Override
        public ActionWrapper get(final Connection connection, final NotificationAction alertAction) {
            // fetchOneInto yields null when the action has no email row, so the returned wrapper's
            // email can be null.
            final NotificationActionEmail alertEmail = DSL.using(JooqConfigProvider.create(connection))
                    .select()
                    .from(NOTIFICATION_ACTION_EMAIL)
                    .where(NOTIFICATION_ACTION_EMAIL.NOTIFICATIONACTIONID.eq(alertAction.getId()))
                    .fetchOneInto(NotificationActionEmail.class);

            final List<EmailActionGroupRecipient> groups = new ArrayList<>();
            final List<EmailActionUserRecipient> users = new ArrayList<>();

            // Group recipients come from the link table inner-joined to security groups, giving id
            // and name for each linked group; a link whose group row is missing drops out of the
            // join.
            groups.addAll(DSL
                    .using(JooqConfigProvider.create(connection))
                    .select(SECURITY_GROUP.ID, SECURITY_GROUP.NAME)
                    .from(NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP)
                    .innerJoin(SECURITY_GROUP).on(NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP.SECURITYGROUPID.eq(SECURITY_GROUP.ID))
                    .where(NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP.NOTIFICATIONACTIONID.eq(alertAction.getId()))
                    .fetchInto(EmailActionGroupRecipient.class));

            // Aliasing the address column to emailAddress gives it that name for fetchInto's
            // name-based mapping into the recipient type.
            users.addAll(DSL
                    .using(JooqConfigProvider.create(connection))
                    .select(USER.ID, USER.USERNAME, USER.EMAILADDRESS.as("emailAddress"))
                    .from(NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER)
                    .innerJoin(USER).on(NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER.USERID.eq(USER.ID))
                    .where(NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER.NOTIFICATIONACTIONID.eq(alertAction.getId()))
                    .fetchInto(EmailActionUserRecipient.class));

            return new EmailActionWrapper(alertAction, alertEmail, groups, users);
        }

        @Override
        public EmailActionWrapper put(final Configuration configuration, final UUID notificationId, final EmailActionWrapper emailActionWrapper) {
            final EmailActionWrapper createdWrapper = new EmailActionWrapper();
            // The action always gets a fresh id, so any id on the incoming action is ignored; the
            // email row keeps a supplied id and falls back to a random one only when none is
            // given.
            final UUID notificationActionId = UUID.randomUUID();
            final UUID notificationActionEmailId = emailActionWrapper.email.getId() != null ? emailActionWrapper.email.getId() : UUID.randomUUID();
            // The action row goes in first because the email, group and user rows below all
            // reference its id through createdWrapper.action.
            final int affectedAction = DSL
                    .using(configuration)
                    .insertInto(NOTIFICATION_ACTION)
                    .set(NOTIFICATION_ACTION.ID, notificationActionId)
                    .set(NOTIFICATION_ACTION.NOTIFICATIONID, notificationId)
                    .set(NOTIFICATION_ACTION.TYPE, emailActionWrapper.action.getType())
                    .set(NOTIFICATION_ACTION.CONFIGURATION, emailActionWrapper.action.getConfiguration())
                    .execute();

            // createdWrapper.action is set only when the insert reported a row; every insert after
            // this reads its id.
            if (affectedAction != 0) {
                createdWrapper.action = new NotificationAction(notificationActionId, notificationId, emailActionWrapper.action.getType(), emailActionWrapper.action.getConfiguration());
            }

            final int affectedEmail = DSL
                    .using(configuration)
                    .insertInto(NOTIFICATION_ACTION_EMAIL)
                    .set(NOTIFICATION_ACTION_EMAIL.ID, notificationActionEmailId)
                    .set(NOTIFICATION_ACTION_EMAIL.NOTIFICATIONACTIONID, createdWrapper.action.getId())
                    .set(NOTIFICATION_ACTION_EMAIL.SMTPSERVERID, emailActionWrapper.email.getSmtpserverid())
                    .execute();

            // The email part of the result is filled in only when both the action insert and the
            // email insert reported a row.
            if (affectedEmail != 0 && affectedAction != 0) {
                createdWrapper.email = new NotificationActionEmail(notificationActionEmailId, createdWrapper.action.getId(), emailActionWrapper.email.getSmtpserverid());
            }

            // Each group gets its own link row with a random id; only the group's id is written,
            // and the input object is added to the result unchanged, so two groups in yield two
            // link rows and the same two objects in createdWrapper.groups.
            for (final EmailActionGroupRecipient group : emailActionWrapper.groups) {
                DSL
                        .using(configuration)
                        .insertInto(NOTIFICATION_ACTION_EMAIL_GROUP)
                        .set(NOTIFICATION_ACTION_EMAIL_GROUP.ID, UUID.randomUUID())
                        .set(NOTIFICATION_ACTION_EMAIL_GROUP.NOTIFICATIONACTIONID, createdWrapper.action.getId())
                        .set(NOTIFICATION_ACTION_EMAIL_GROUP.SECURITYGROUPID, group.id)
                        .execute();
                createdWrapper.groups.add(group);
            }

            // Users are linked the same way as groups; an integrity-constraint failure on any of
            // these inserts surfaces as a DataAccessException, which createNotification and
            // updateNotification translate.
            for (final EmailActionUserRecipient user : emailActionWrapper.users) {
                DSL
                        .using(configuration)
                        .insertInto(NOTIFICATION_ACTION_EMAIL_USER)
                        .set(NOTIFICATION_ACTION_EMAIL_USER.ID, UUID.randomUUID())
                        .set(NOTIFICATION_ACTION_EMAIL_USER.NOTIFICATIONACTIONID, createdWrapper.action.getId())
                        .set(NOTIFICATION_ACTION_EMAIL_USER.USERID, user.id)
                        .execute();
                createdWrapper.users.add(user);
            }
            return createdWrapper;
        }
    }

    /**
     * Package-private; Spring supplies the event service, the pool manager and the condition
     * factory.
     */
    NotificationRepository(final IEventService eventService,
                           final ConnectionPoolManager connectionPoolManager,
                           final ConditionFactory conditionFactory) {
        this.eventService = eventService;
        this.connectionPoolManager = connectionPoolManager;
        this.conditionFactory = conditionFactory;
    }

    /**
     * Loads every notification, then expands each with separate action and condition reads. For
     * example, 10 notifications, each with one email action and two conditions, run 1 + 10×(1+3) +
     * 10×(1+2×2) = 91 queries.
     */
    public List<NotificationWrapper> getNotifications() {
        List<Notification> notifications = Collections.emptyList();
        // The reader connection is released before the expansion loop, since getActions and
        // getConditions each borrow their own.
        try (final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            notifications = DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(NOTIFICATION)
                    .fetchInto(Notification.class);
        }

        final List<NotificationWrapper> notificationWrappers = new ArrayList<>();

        for (final Notification notification : notifications) {
            final List<ActionWrapper> actions = getActions(notification.getId());
            final List<ConditionWrapper> conditions = getConditions(notification.getId());

            notificationWrappers.add(new NotificationWrapper(notification, conditions, actions));
        }

        return notificationWrappers;
    }

    /**
     * A null id throws NullPointerException before any query; an id with no row returns null
     * rather than throwing.
     */
    public NotificationWrapper getNotification(final UUID notificationId) {
        if (notificationId == null) throw new NullPointerException();

        Notification notification = null;
        try (final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            notification = DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(NOTIFICATION)
                    .where(NOTIFICATION.ID.eq(notificationId))
                    .fetchOneInto(Notification.class);
        }

        if (notification == null) {
            return null;
        }

        // Conditions and actions come from two more reader connections, so the three reads are not
        // one snapshot.
        final List<ConditionWrapper> conditions = getConditions(notificationId);
        final List<ActionWrapper> actions = getActions(notificationId);

        return new NotificationWrapper(notification, conditions, actions);
    }

    /**
     * Reports whether a notification has exactly this name; a null name throws
     * NullPointerException.
     */
    public Boolean exists(final String name) {
        if (name == null) throw new NullPointerException();

        try (final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            final Notification notification = DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(NOTIFICATION)
                    .where(NOTIFICATION.NAME.eq(name))
                    .fetchOneInto(Notification.class);

            return notification != null;
        }
    }

    /**
     * The returned wrapper is built from the values written, not read back from the database; a
     * null wrapper throws NullPointerException.
     */
    public NotificationWrapper createNotification(final NotificationWrapper wrapper) {
        if (wrapper == null) throw new NullPointerException();

        final NotificationWrapper created = new NotificationWrapper();

        try (final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            // jOOQ's transaction commits when the lambda returns and rolls back when it throws, so
            // an unsupported action type or a failed condition insert leaves no partial
            // notification.
            DSL.using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> {
                // A caller-supplied id is kept; otherwise a random one is generated.
                final UUID notificationId = wrapper.notification.getId() != null ? wrapper.notification.getId() : UUID.randomUUID();

                final int affectedNotification = DSL
                        .using(configuration)
                        .insertInto(NOTIFICATION)
                        .set(NOTIFICATION.ID, notificationId)
                        .set(NOTIFICATION.NAME, wrapper.notification.getName())
                        .set(NOTIFICATION.DESCRIPTION, wrapper.notification.getDescription())
                        .set(NOTIFICATION.ISENABLED, wrapper.notification.getIsenabled())
                        .execute();

                if (affectedNotification != 0) {
                    created.notification = new Notification(notificationId, wrapper.notification.getName(), wrapper.notification.getDescription(), wrapper.notification.getIsenabled());
                }

                for (ActionWrapper actionWrapper : wrapper.actions) {
                    // The type is lowercased to match the registry keys, so "EMAIL" finds the
                    // "email" entry.
                    final Supplier<ActionProvider> provider = actionProvider.get(actionWrapper.action.getType().toLowerCase());

                    if (provider == null) {
                        throw new IllegalArgumentException(MessageStrings.actionNotSupported(actionWrapper.action.getType()));
                    }

                    // An action wrapper that is not an EmailActionWrapper makes this cast throw
                    // ClassCastException, which also rolls the transaction back.
                    created.actions.add(provider.get().put(configuration, created.notification.getId(), (EmailActionWrapper)actionWrapper));
                }

                for (final ConditionWrapper conditionWrapper : wrapper.conditions) {
                    // Each condition is stored with the schedule id taken from its own condition
                    // row.
                    created.conditions.add(storeCondition(configuration, created.notification.getId(), conditionWrapper, conditionWrapper.condition.getScheduleid()));
                }

                // Fired from inside the transaction lambda, so the event is dispatched before the
                // commit finishes.
                eventService.fireAsyncEvent(new NotificationAddedEvent(created));
            });
        } catch (final DataAccessException ex) {
            // SQLSTATE class 23 is the standard integrity-constraint-violation class, such as a
            // foreign key naming a missing row; it becomes a 400 BadRequestException, and any
            // other database error is rethrown unchanged.
            SQLStateClass exceptionClass = ex.sqlStateClass();
            if (exceptionClass.className().equals("23")) {
                throw new BadRequestException("A resource referenced by this notification does not exist (Orchid, Camera, Schedule, User, SMTP Server)");
            } else {
                throw ex;
            }
        }
        return created;
    }
    /**
     * Replaces the notification's fields, actions and conditions wholesale: existing actions and
     * conditions are deleted and inserted again from the wrapper, so they get new ids on every
     * update.
     */
    public NotificationWrapper updateNotification(final NotificationWrapper wrapper) {
        if (wrapper == null) { throw new NullPointerException(); }

        // The existence check runs on a reader connection before the transaction; an unknown id
        // throws BadRequestException before anything is written.
        final NotificationWrapper old = getNotification(wrapper.notification.getId());
        if (old == null) { throw new BadRequestException(); }

        try (final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> {
                final NotificationWrapper updated = new NotificationWrapper();

                final UUID id = wrapper.notification.getId();

                DSL
                        .using(configuration)
                        .update(NOTIFICATION)
                        .set(NOTIFICATION.NAME, wrapper.notification.getName())
                        .set(NOTIFICATION.DESCRIPTION, wrapper.notification.getDescription())
                        .set(NOTIFICATION.ISENABLED, wrapper.notification.getIsenabled())
                        .where(NOTIFICATION.ID.eq(id))
                        .execute();

                // Read back inside the transaction so the event carries the row as stored; its id
                // is then used for the re-inserted actions.
                updated.notification = DSL
                        .using(configuration)
                        .selectFrom(NOTIFICATION)
                        .where(NOTIFICATION.ID.eq(id))
                        .fetchOneInto(Notification.class);

                // Every action row of the notification is removed before each provider inserts its
                // action again.
                DSL
                        .using(configuration)
                        .deleteFrom(NOTIFICATION_ACTION)
                        .where(com.melsalor.fusion.db.tables.NotificationAction.NOTIFICATION_ACTION.NOTIFICATIONID.eq(wrapper.notification.getId()))
                        .execute();

                for (final ActionWrapper actionWrapper : wrapper.actions) {
                    final Supplier<ActionProvider> provider = actionProvider.get(actionWrapper.action.getType().toLowerCase());

                    if (provider == null) {
                        throw new IllegalArgumentException(MessageStrings.actionNotSupported(actionWrapper.action.getType()));
                    }

                    updated.actions.add(provider.get().put(configuration, updated.notification.getId(), (EmailActionWrapper)actionWrapper));
                }

                // Conditions are cleared the same way and rebuilt from the wrapper.
                DSL
                        .using(configuration)
                        .deleteFrom(NOTIFICATION_CONDITION)
                        .where(NOTIFICATION_CONDITION.NOTIFICATIONID.eq(id))
                        .execute();

                for (final ConditionWrapper conditionWrapper : wrapper.conditions) {
                    final ConditionWrapper condition = storeCondition(configuration, id, conditionWrapper, conditionWrapper.condition.getScheduleid());
                    updated.conditions.add(condition);
                }
                // The event carries the wrapper built inside the transaction, while the method's
                // return value is read afresh after commit.
                eventService.fireAsyncEvent(new NotificationModifiedEvent(updated));

            });
        } catch (final DataAccessException ex) {
            SQLStateClass exceptionClass = ex.sqlStateClass();
            if (exceptionClass.className().equals("23")) {
                throw new BadRequestException("A resource referenced by this notification does not exist (Orchid, Camera, Schedule, User, SMTP Server)");
            } else {
                throw ex;
            }
        }
        // Reading again gives the caller the committed state by the same path as getNotification,
        // including the camera numbers recovered by the join.
        return getNotification(wrapper.notification.getId());
    }

    /**
     * Reads the full wrapper before deleting so the removal event can describe what was removed; a
     * null id throws NullPointerException.
     */
    public void deleteNotification(final UUID notificationId) {
        if (notificationId == null) throw new NullPointerException();

        final NotificationWrapper deleted = getNotification(notificationId);
        // A single delete statement on a writer connection, with no explicit transaction; only the
        // notification row is targeted directly.
        try (final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            int affectedCount = DSL
                    .using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(NOTIFICATION)
                    .where(NOTIFICATION.ID.eq(notificationId))
                    .execute();

            // No event fires when no row matched, so deleting the same id a second time is silent.
            if (affectedCount > 0) {
                eventService.fireAsyncEvent(new NotificationRemovedEvent(deleted));
            }
        }
    }

    /**
     * Writes one condition and its orchid and camera filters through the caller's transaction
     * configuration and returns a wrapper of what was written; the condition id is always fresh.
     */
    private ConditionWrapper storeCondition(final Configuration configuration, final UUID notificationId, final ConditionWrapper wrapper, final UUID scheduleId) {
        final ConditionWrapper created = new ConditionWrapper();
        final UUID notificationConditionId = UUID.randomUUID();

        // Result unused; called to validate the condition before storing it.
        conditionFactory.getCondition(wrapper);

        final NotificationCondition notificationCondition = new NotificationCondition(notificationConditionId, notificationId, wrapper.condition.getType(), wrapper.condition.getConfiguration(), scheduleId);
        int affectedCondition = DSL
                .using(configuration)
                .insertInto(NOTIFICATION_CONDITION)
                .set(NOTIFICATION_CONDITION.ID, notificationConditionId)
                .set(NOTIFICATION_CONDITION.NOTIFICATIONID, notificationId)
                .set(NOTIFICATION_CONDITION.CONFIGURATION, wrapper.condition.getConfiguration())
                .set(NOTIFICATION_CONDITION.TYPE, wrapper.condition.getType())
                .set(NOTIFICATION_CONDITION.SCHEDULEID, scheduleId)
                .execute();

        // created.condition is set only when the insert reported a row; the filter inserts below
        // read its id.
        if (affectedCondition != 0) {
            created.condition = notificationCondition;
        }

        // A null orchid list leaves created.orchids as the empty list from the field initializer.
        if (wrapper.orchids != null) {
            created.orchids = new ArrayList<>();
            // Each orchid filter gets a fresh link id, and the returned copy carries that id and
            // the new condition id rather than the caller's values.
            for (final NotificationConditionOrchid orchid : wrapper.orchids) {
                final UUID conditionOrchidId = UUID.randomUUID();
                int affectedAlertCondition = DSL
                        .using(configuration)
                        .insertInto(NOTIFICATION_CONDITION_ORCHID)
                        .set(NOTIFICATION_CONDITION_ORCHID.ID, conditionOrchidId)
                        .set(NOTIFICATION_CONDITION_ORCHID.NOTIFICATIONCONDITIONID, created.condition.getId())
                        .set(NOTIFICATION_CONDITION_ORCHID.ORCHIDID, orchid.getOrchidid())
                        .set(NOTIFICATION_CONDITION_ORCHID.ISEXCLUDED, orchid.getIsexcluded())
                        .execute();

                if (affectedAlertCondition != 0) {
                    NotificationConditionOrchid alertConditionOrchid = new NotificationConditionOrchid(conditionOrchidId, created.condition.getId(), orchid.getOrchidid(), orchid.getIsexcluded());
                    created.orchids.add(alertConditionOrchid);
                }
            }
        }

        if (wrapper.cameras != null) {
            created.cameras = new ArrayList<>();
            for (final CameraWrapper camera : wrapper.cameras) {
                // Resolves orchid id plus camera number to the camera table's UUID; if no camera
                // matches, fetchOneInto returns null and that null is written as the camera id
                // below.
                final UUID cameraId = DSL
                        .using(configuration)
                        .select(CAMERA.ID)
                        .from(CAMERA)
                        .where(CAMERA.ORCHIDID.eq(camera.orchidId).and(CAMERA.CAMERAID.eq(camera.cameraId)))
                        .fetchOneInto(UUID.class);

                // exclude true is written as 1 and false as 0, matching the equals-1 test in
                // getConditions.
                DSL
                        .using(configuration)
                        .insertInto(NOTIFICATION_CONDITION_CAMERA)
                        .set(NOTIFICATION_CONDITION_CAMERA.ID, UUID.randomUUID())
                        .set(NOTIFICATION_CONDITION_CAMERA.NOTIFICATIONCONDITIONID, created.condition.getId())
                        .set(NOTIFICATION_CONDITION_CAMERA.ORCHIDID, camera.orchidId)
                        .set(NOTIFICATION_CONDITION_CAMERA.CAMERAID, cameraId)
                        .set(NOTIFICATION_CONDITION_CAMERA.ISEXCLUDED, camera.exclude ? 1 : 0)
                        .execute();
                // The caller's CameraWrapper goes into the result as given, since it already holds
                // the orchid id and camera number.
                created.cameras.add(camera);
            }
        }

        return created;
    }

    /**
     * Reads each condition of a notification together with its filters, all on one reader
     * connection.
     */
    private List<ConditionWrapper> getConditions(final UUID notificationId) {
        try (final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            final List<NotificationCondition> alertConditions = DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct()
                    .from(NOTIFICATION_CONDITION)
                    .where(NOTIFICATION_CONDITION.NOTIFICATIONID.eq(notificationId))
                    .fetchInto(NotificationCondition.class);

            final List<ConditionWrapper> conditions = new ArrayList<>();

            for (NotificationCondition condition : alertConditions) {
                final List<NotificationConditionOrchid> orchids = DSL
                        .using(JooqConfigProvider.create(readerConnection.get()))
                        .selectDistinct()
                        .from(NOTIFICATION_CONDITION_ORCHID)
                        .where(NOTIFICATION_CONDITION_ORCHID.NOTIFICATIONCONDITIONID.eq(condition.getId()))
                        .fetchInto(NotificationConditionOrchid.class);

                // Inner-joined to the camera table to turn the stored camera UUID back into the
                // orchid-local camera number, so a link whose camera row is gone drops out;
                // ISEXCLUDED 1 reads as true and 0 as false.
                final List<CameraWrapper> cameras = DSL
                        .using(JooqConfigProvider.create(readerConnection.get()))
                        .select(NOTIFICATION_CONDITION_CAMERA.ORCHIDID, CAMERA.CAMERAID, NOTIFICATION_CONDITION_CAMERA.ISEXCLUDED)
                        .from(NOTIFICATION_CONDITION_CAMERA)
                        .join(CAMERA).on(CAMERA.ID.eq(NOTIFICATION_CONDITION_CAMERA.CAMERAID))
                        .where(NOTIFICATION_CONDITION_CAMERA.NOTIFICATIONCONDITIONID.eq(condition.getId()))
                        .fetch(record -> new CameraWrapper(
                                record.get(NOTIFICATION_CONDITION_CAMERA.ORCHIDID),
                                record.get(CAMERA.CAMERAID),
                                record.get(NOTIFICATION_CONDITION_CAMERA.ISEXCLUDED) == 1
                        ));

                conditions.add(new ConditionWrapper(condition, orchids, cameras));
            }

            return conditions;
        }
    }

    /**
     * Loads the actions, then expands each through its type's provider on the same reader
     * connection; a stored type with no provider throws IllegalArgumentException, which fails the
     * whole read, including getNotification and getNotifications.
     */
    private List<ActionWrapper> getActions(final UUID notificationId) {
        try (final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            final List<NotificationAction> alertActions = DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct()
                    .from(NOTIFICATION_ACTION)
                    .where(NOTIFICATION_ACTION.NOTIFICATIONID.eq(notificationId))
                    .fetchInto(NotificationAction.class);

            final List<ActionWrapper> actions = new ArrayList<>();

            for (final NotificationAction action : alertActions) {
                final Supplier<ActionProvider> provider = actionProvider.get(action.getType().toLowerCase());

                if (provider == null) {
                    throw new IllegalArgumentException(MessageStrings.actionNotSupported(action.getType()));
                }

                // The supplier creates a new provider for each action.
                actions.add(provider.get().get(readerConnection.get(), action));
            }

            return actions;
        }
    }

    /**
     * Returns every digest item stored for the notification, or an empty list if there are none.
     */
    public List<NotificationDigestItem> getNotificationDigests(UUID notificationId) {
        try (final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(NOTIFICATION_DIGEST_ITEM)
                    .where(NOTIFICATION_DIGEST_ITEM.NOTIFICATIONID.eq(notificationId))
                    .fetchInto(NotificationDigestItem.class);
        }
    }
    /**
     * Appends one digest entry stamped with the current instant converted to a local date-time in
     * the JVM's default time zone; no row id is set here.
     */
    public void createNotificationDigest(UUID notificationId, String report) {
        try (final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .insertInto(NOTIFICATION_DIGEST_ITEM)
                    .set(NOTIFICATION_DIGEST_ITEM.NOTIFICATIONID, notificationId)
                    .set(NOTIFICATION_DIGEST_ITEM.TEXT, report)
                    .set(NOTIFICATION_DIGEST_ITEM.TIMESENT, LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault()))
                    .execute();
        }
    }
    /**
     * Removes every digest entry of the notification in one statement.
     */
    public void clearNotificationDigest(UUID notificationId) {
        try (final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(NOTIFICATION_DIGEST_ITEM)
                    .where(NOTIFICATION_DIGEST_ITEM.NOTIFICATIONID.eq(notificationId))
                    .execute();
        }
    }

    /**
     * Caps maxExportDurationSec in motion_event condition configurations. Only rows with valid
     * JSON whose key holds a JSON integer above the cap are rewritten: with a cap of 300, a stored
     * 600 becomes 300, while 200, a string "600" or malformed JSON is left as it is.
     */
    public void updateMaxExportSecondsConfiguration(final Long maxExportSeconds) {
        // The cap is spliced into the json_replace SQL text as a literal, while the comparison
        // below binds it as a parameter.
        final String maxExportSecondsString =  String.valueOf(maxExportSeconds);
        try (final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            final Field<Long> clipDurationCompareField = DSL.field("json_extract(Configuration, \"$.maxExportDurationSec\")", Long.class);
            final Field<String> clipDurationReplaceField = DSL.field("json_replace(Configuration, \"$.maxExportDurationSec\"," + maxExportSecondsString + ")", String.class);
            // For a missing key, json_type gives NULL, which fails the equals-"integer" test, so
            // such rows are not touched.
            final Field<String> jsonTypeMotionAlertSecondType = DSL.field("json_type(Configuration, \"$.maxExportDurationSec\")", String.class);
            final Field<Integer> jsonConfigurationIsValid = DSL.field("json_valid(Configuration)", Integer.class);

            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .update(NOTIFICATION_CONDITION)
                    .set(NOTIFICATION_CONDITION.CONFIGURATION, clipDurationReplaceField)
                    .where(NOTIFICATION_CONDITION.TYPE.eq("motion_event")
                            .and(jsonConfigurationIsValid.eq(1))
                            .and(jsonTypeMotionAlertSecondType.eq("integer"))
                            .and(clipDurationCompareField.gt(maxExportSeconds)))
                    .execute();
        }
    }

    /**
     * This query finds notifications associated with the given orchidID that are
     * of the "motion_event" type, ensuring that only motion event related
     * notifications are identified.
     *
     * @param orchidId The UUID of the orchid.
     * @return A CTE that represents the common table expression containing the filtered notification IDs.
     */
    private CommonTableExpression<Record1<UUID>> createMotionNotificationIdsCTE(final UUID orchidId) {
        // Builds a CTE named motionIds holding the ids of notifications that have a motion_event
        // condition whose orchid filter names this orchid. A notification that matches through
        // several conditions appears more than once; neither the EXISTS check nor the IN delete is
        // affected by the duplicates.
        return name("motionIds").as(
                select(NOTIFICATION_CONDITION.NOTIFICATIONID)
                        .from(NOTIFICATION_CONDITION)
                        .join(NOTIFICATION_CONDITION_ORCHID)
                        .on(NOTIFICATION_CONDITION.ID.eq(NOTIFICATION_CONDITION_ORCHID.NOTIFICATIONCONDITIONID))
                        .where(NOTIFICATION_CONDITION_ORCHID.ORCHIDID.eq(orchidId))
                        .and(NOTIFICATION_CONDITION.TYPE.eq("motion_event"))
        );
    }

    /**
     * True when at least one motion_event condition lists this orchid in its orchid filter; camera
     * links are not consulted.
     */
    public boolean hasExistingMotionNotifications(final UUID orchidId) {
        try (final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            final CommonTableExpression<?> motionNotificationIdsCTE = createMotionNotificationIdsCTE(orchidId);
            final DSLContext ctx = DSL.using(JooqConfigProvider.create(readerConnection.get()));

            return ctx.fetchExists(ctx.with(motionNotificationIdsCTE)
                    .selectFrom(motionNotificationIdsCTE));
        }
    }

    /**
     * This method uses a CTE to filter out the motion event notifications
     * associated with the given orchidID and then deletes them from the notification table.
     *
     * @param orchidId The UUID of the orchid associated with the notifications to be deleted.
     */
    public void deleteMotionNotifications(final UUID orchidId) {
        try (final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            final CommonTableExpression<Record1<UUID>> motionNotificationIdsCTE = createMotionNotificationIdsCTE(orchidId);

            // Removes whole notifications, including any non-motion conditions they hold, and
            // fires no removal event, unlike deleteNotification.
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .with(motionNotificationIdsCTE)
                    .delete(NOTIFICATION)
                    .where(NOTIFICATION.ID.in(selectFrom(motionNotificationIdsCTE)))
                    .execute();
        }
    }

    /**
     * Builds localized messages from the Messages bundle, passing the argument to MessageFormat as
     * its first parameter; MessageFormat treats single quotes in the bundle text as quoting.
     */
    static final class MessageStrings {
        private MessageStrings() {}

        public static String multipleSchedulesForSingleNotification(String notification) {
            return MessageFormat.format(Messages.getString("multiple.schedules.for.single.notification"), notification);
        }

        public static String actionNotSupported(final String type) {
            return MessageFormat.format(Messages.getString("notification.action.type.invalid"), type);
        }
    }
}
