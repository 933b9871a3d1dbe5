/*
 * Moves login sessions from the user_session table into the subject and session tables as a Flyway
 * Java migration, then drops user_session. Every user_session row is read, left-joined to its
 * user, and grouped per user. For each user with an id, a Subject is built that records the auth
 * provider, user id and username. Each of that user's sessions becomes a Session tied to the new
 * subject id, stored with its expiration in epoch milliseconds. Every subject and session is
 * inserted in one transaction, and the old table is then dropped whether or not any rows were
 * migrated.
 */
package db.migration;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.Session;
import com.melsalor.fusion.db.tables.pojos.Subject;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.db.tables.pojos.UserSession;
import com.melsalor.fusion.db.tables.records.SubjectRecord;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.authentication.AuthProvider;

import java.sql.Connection;
import java.text.MessageFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.flywaydb.core.api.migration.BaseJavaMigration;
import org.flywaydb.core.api.migration.Context;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.melsalor.fusion.db.Tables.SESSION;
import static com.melsalor.fusion.db.Tables.SUBJECT;
import static com.melsalor.fusion.db.Tables.USER_SESSION;
import static com.melsalor.fusion.db.tables.User.USER;

/**
 * "user_session" table in db has been re-designed
 * A new table "session" has been added where all the sessions will reside
 */
public class V8__Session_Migration  extends BaseJavaMigration {

    private static final Logger logger = LoggerFactory.getLogger(V8__Session_Migration.class);

    @Override
    public void migrate(final Context context) throws Exception {
        final Connection connection = context.getConnection();

        logger.info(MessageStrings.checkingForSessions());

        // The left join keeps session rows with no matching user, and those map to a User whose
        // fields are null. USERID is cast so it can be compared with USER.ID.
        final Map<User, List<UserSession>> userListMap =
                DSL.using(JooqConfigProvider.create(connection))
                        .select()
                        .from(USER_SESSION)
                        .leftJoin(USER)
                        .on(USER.ID.eq(USER_SESSION.USERID.cast(UUID.class)))
                        .fetchGroups(r ->
                                        r.into(USER).into(User.class),
                                r ->
                                r.into(USER_SESSION).into(UserSession.class)
                        );
        // The count logged here is the number of grouped users, not the number of sessions.
        if (!userListMap.isEmpty()) {
            logger.info(MessageStrings.attemptMigration(userListMap.size()));
            final Map<Subject, List<Session>> migrateSessions = migrateSessions(userListMap);
            // If the insert transaction throws, the migration stops here, so the drop below runs
            // only after a successful insert.
            persistUpdatedSessions(connection, migrateSessions);
            logger.info(MessageStrings.migrationSuccessful());
        } else {
            logger.info(MessageStrings.noMigration());
        }
        // Runs in both branches, so user_session is removed even when it held no rows.
        DSL.using(JooqConfigProvider.create(connection))
                .dropTable(USER_SESSION)
                .execute();

        logger.info(MessageStrings.dropTable());
    }


    /**
     * For each user added in the system, a subject is made to associate their displayname and other information
     */
    private Map<Subject, List<Session>> migrateSessions(final Map<User, List<UserSession>> userListMap) {
        final Set<User> userEntries = userListMap.keySet();
        final Map<Subject, List<Session>> updatedSessions = new HashMap<>();
        for (final User user : userEntries) {
            // A null id comes from a session with no matching user. Such sessions get no subject
            // and are not copied before the table is dropped.
            if (user.getId() != null) {
                final Subject subject = new Subject();
                // A fresh random id is generated for each user, and the sessions built below
                // reference it.
                subject.setSubjectid(UUID.randomUUID());
                subject.setAuthprovider(AuthProvider.Internal.FUSION.get());
                // The user's id is stored as text in the subject's auth id, with the internal
                // FUSION provider.
                subject.setAuthid(user.getId().toString());
                subject.setDisplayname(user.getUsername());
                final List<UserSession> userSessions = userListMap.get(user);
                final List<Session> fusionSessions = getFusionSessions(subject.getSubjectid(), userSessions);
                updatedSessions.put(subject, fusionSessions);
            }
        }
        return updatedSessions;
    }

    private List<Session> getFusionSessions(final UUID subjectId, final List<UserSession> userSessionsList) {

        final List<Session> updatedSession = new ArrayList<>();
        for (final UserSession userSession : userSessionsList) {
            final Session session = new Session();
            // The old session id, as a string, becomes the new session's fsid.
            session.setFsid(userSession.getId().toString());
            // The stored local date-time is read in the JVM's default time zone before converting
            // to epoch milliseconds, so the result depends on the zone of the machine running the
            // migration.
            session.setExpiration
                    (userSession.getExpiration().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            session.setSubjectid(subjectId);
            updatedSession.add(session);
        }
        return updatedSession;
    }

    private void persistUpdatedSessions(final Connection connection, final Map<Subject, List<Session>> migrateSessions) {
        final Set<Map.Entry<Subject, List<Session>>> entrySet = migrateSessions.entrySet();
        final Iterator<Map.Entry<Subject, List<Session>>> iterator = entrySet.iterator();
        // Every subject and session insert shares this one transaction, so a failure rolls back
        // everything inserted before it.
        DSL.using(JooqConfigProvider.create(connection)).transaction(configuration -> {
            while (iterator.hasNext()) {
                //save the subject information, after this we can get user name, auth provider by subjectId
                final Map.Entry<Subject, List<Session>> next = iterator.next();
                final Subject subject = next.getKey();
                final List<Session> sessionList = next.getValue();
                //Insert Subject Information
                final SubjectRecord subjectRecord =
                        DSL.using(configuration).insertInto(SUBJECT,
                                SUBJECT.SUBJECTID, SUBJECT.AUTHPROVIDER, SUBJECT.AUTHID, SUBJECT.DISPLAYNAME)
                                .values(subject.getSubjectid(), subject.getAuthprovider(), subject.getAuthid(), subject.getDisplayname())
                                .onDuplicateKeyIgnore()
                                .returning(SUBJECT.SUBJECTID)
                                .fetchOne();

                // Each session is linked to the subject id returned by the insert above, not read
                // from the Subject object.
                for (final Session session : sessionList) {
                    DSL.using(configuration)
                            .insertInto(SESSION,
                                    SESSION.FSID, SESSION.SUBJECTID, SESSION.EXPIRATION)
                            .values(session.getFsid(), subjectRecord.getSubjectid(), session.getExpiration())
                            .execute();
                }

            }
        });
    }

    /**
     * Builds log text for this migration from message-bundle keys.
     */
    static final class MessageStrings {

        private MessageStrings() {
            //prevent instantiation
        }

        public static String checkingForSessions() {
            return Messages.getString("v8.check.sessions");
        }

        public static String noMigration() {
            return Messages.getString("v8.no.migration");
        }

        public static String attemptMigration(final int migrations) {
            // The count fills the first placeholder of the bundle pattern.
            return MessageFormat.format(Messages.getString("v8.migration.attempt"), migrations);
        }

        public static String migrationSuccessful() {
            return Messages.getString("v8.migration.success");
        }

        public static String dropTable() {
            return Messages.getString("v8.user.session.drop");
        }
    }
}
