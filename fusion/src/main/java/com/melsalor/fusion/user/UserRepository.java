/*
 * Stores, reads, changes and deletes user rows with jOOQ, taking a reader or writer connection
 * from the pool manager for each query and closing it through try-with-resources before the next
 * one opens. The three single-user lookups log any failure and return null, while addUser and the
 * update step of updateUser rethrow jOOQ errors as FusionDataException. removeUser and updateUser
 * read the row before writing so they can return an event holding its state. Deletion also clears
 * the user's sessions and layout entries. getUserResponses joins users to their security groups
 * and works out an admin flag for each user.
 */
package com.melsalor.fusion.user;

import com.melsalor.fusion.FusionDataException;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.endpoints.responses.UserResponse;
import com.melsalor.fusion.layout.LayoutRepository;
import com.melsalor.fusion.session.SessionRepository;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.authentication.FusionAuthenticator;
import com.melsalor.fusion.utility.events.UserDeletedEvent;
import com.melsalor.fusion.utility.events.UserModifiedEvent;

import java.sql.Connection;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jooq.Record;
import org.jooq.UpdateSetMoreStep;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP;
import static com.melsalor.fusion.db.tables.SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER;
import static com.melsalor.fusion.db.tables.User.USER;
import static org.jooq.impl.DSL.upper;

/**
 * Prototype scope makes Spring build a new instance each time one is requested; the only state is
 * the final collaborators set by the constructor.
 */
@Component
@Scope("prototype")
public class UserRepository {
    private static final Logger logger = LoggerFactory.getLogger(UserRepository.class);

    private final LayoutRepository layoutRepository;
    private final SecurityGroupRepository securityGroupRepository;
    private final SessionRepository sessionRepository;
    private final ConnectionPoolManager connectionPoolManager;

    UserRepository(final LayoutRepository layoutRepository,
                       final SecurityGroupRepository securityGroupRepository,
                       final SessionRepository sessionRepository,
                       final ConnectionPoolManager connectionPoolManager) {
        this.layoutRepository = layoutRepository;
        this.securityGroupRepository = securityGroupRepository;
        this.sessionRepository = sessionRepository;
        this.connectionPoolManager = connectionPoolManager;
    }


    /**
     * Returns the id of the inserted row, or null when the insert reports no affected row.
     */
    public UUID addUser(final User user) {
        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            // client may have populated a UUID value that it expects us to use instead of generating a new one for the DB
            if (user.getId() == null) {
                // The generated id is written back onto the caller's object, so the caller can
                // read it from the User it passed as well as from the return value.
                user.setId(UUID.randomUUID());
            }

            // An empty email is stored as NULL, so "" and null give the same row. SUPERUSER is not
            // among the columns set here; only updateUser writes it.
            final int inserted = DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .insertInto(USER)
                    .set(USER.ID, user.getId())
                    .set(USER.CREATEDBY, user.getCreatedby())
                    .set(USER.CREATEDON, user.getCreatedon())
                    .set(USER.LASTUPDATEDBY, user.getLastupdatedby())
                    .set(USER.LASTUPDATEDON, user.getLastupdatedon())
                    .set(USER.USERNAME, user.getUsername())
                    .set(USER.EMAILADDRESS, StringUtils.isEmpty(user.getEmailaddress()) ? null : user.getEmailaddress())
                    .set(USER.PASSWORD, user.getPassword())
                    .set(USER.SALT, user.getSalt())
                    .returning()
                    .execute();

            return inserted == 0 ? null : user.getId();
        }
        catch(final DataAccessException ex) {
            // Only jOOQ's DataAccessException is wrapped; other runtime exceptions pass through
            // unchanged.
            throw new FusionDataException(ex);
        }
    }


    /**
     * limit(0, 1) keeps fetchOneInto from failing on several rows, and it yields null when no row
     * matches. Because errors also return null, a caller cannot tell a missing user from a failed
     * query.
     */
    public User getUser(final UUID id) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            final User result = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(USER)
                    .where(USER.ID.eq(id))
                    .limit(0, 1)
                    .fetchOneInto(User.class);
            return result;
        } catch (final Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }


    public User getUserByEmail(final String email) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(USER)
                    .where(upper(USER.EMAILADDRESS).eq(email.toUpperCase()))
                    .limit(0, 1)
                    .fetchOneInto(User.class);
        } catch (final Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }


    public User getUser(final String userName) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // The username is compared with a plain equality, so case handling depends on the
            // database.
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(USER)
                    .where(USER.USERNAME.eq(userName))
                    .limit(0, 1)
                    .fetchOneInto(User.class);
        } catch (final Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }


    /**
     * The user's id must be non-null, or the first line throws. Returns null when no row exists or
     * nothing was deleted. Errors from either query are not wrapped.
     */
    public UserDeletedEvent removeUser(final User user) {
        String userId = user.getId().toString();
        User deletedUser;
        try (final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // The full row is read before the delete so the returned event can carry the removed
            // user's stored values rather than only what the caller passed.
            final Record deletedUserRecord = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(USER)
                    .where(USER.ID.eq(user.getId()))
                    .fetchOne();
            if (deletedUserRecord == null) { return null; }
            deletedUser = deletedUserRecord.into(User.class);
        }

        int affected;
        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            // The reader connection is already closed when the writer connection is taken, so the
            // two steps never hold connections at once.
            affected = DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(USER)
                    .where(USER.ID.eq(user.getId()))
                    .execute();
        }

        // Sessions and layout entries are cleaned up only after a row was really deleted. The
        // session lookup wraps the caller's User, not the row read back.
        if (affected > 0) {
            sessionRepository.removeAll(new FusionAuthenticator.FusionUser(user));
            layoutRepository.removeUserId(userId);
            return new UserDeletedEvent(deletedUser);
        }
        return null;
    }


    /**
     * Applies a partial update and returns an event with the new and previous row, or null when no
     * row has the given id. If the id is missing, oldUser is null, but the update then affects no
     * row and null is returned.
     */
    public UserModifiedEvent updateUser(final User user) {
        User oldUser;
        try (final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            oldUser = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(USER)
                    .where(USER.ID.eq(user.getId()))
                    .fetchOneInto(User.class);
        }

        // The update time is taken from the server clock in the system zone; any LASTUPDATEDON on
        // the passed user is ignored.
        final LocalDateTime nowTimestamp = LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault());
        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            UpdateSetMoreStep<?> step = DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .update(USER)
                    .set(USER.LASTUPDATEDBY, user.getLastupdatedby())
                    .set(USER.LASTUPDATEDON, nowTimestamp);

            // Username, password, salt and superuser are written only when non-null, so a null
            // field keeps the stored value.
            if (user.getUsername() != null) {
                step = step.set(USER.USERNAME, user.getUsername());
            }
            // Email is always written, so a user passed without an email has its stored address
            // cleared to NULL.
            step = step.set(USER.EMAILADDRESS, StringUtils.isEmpty(user.getEmailaddress()) ? null : user.getEmailaddress());

            if (user.getPassword() != null) {
                step = step.set(USER.PASSWORD, user.getPassword());
            }

            if (user.getSalt() != null) {
                step = step.set(USER.SALT, user.getSalt());
            }

            if (user.getSuperuser() != null) {
                step = step.set(USER.SUPERUSER, user.getSuperuser());
            }
            final int affected = step
                    .where(USER.ID.eq(user.getId()))
                    .execute();
            if (affected == 0) {
                return null;
            }
        }
        catch(final DataAccessException ex) {
            throw new FusionDataException(ex);
        }

        // The row is read back after the write so the event holds the stored values, including the
        // new timestamp.
        try (final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            User modifiedUser = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(USER)
                    .where(USER.ID.eq(user.getId()))
                    .fetchOneInto(User.class);
            return new UserModifiedEvent(modifiedUser, oldUser);
        }
    }


    /**
     * Returns every user id in no stated order. Exceptions are not caught here.
     */
    public List<UUID> queryId() {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(USER.ID)
                    .from(USER)
                    .fetchInto(UUID.class);
        }
    }


    /**
     * Looks up one user through the batch method and returns null when no row matched.
     */
    public UserResponse getUserResponse(UUID userId) {
        List<UserResponse> userResponse = getUserResponses(Collections.singletonList(userId));
        if (!userResponse.isEmpty()) {
            return userResponse.get(0);
        }
        return null;
    }

    /**
     * The left joins give one row per user and group pair, plus one row with null group columns
     * for a user in no group. fetchGroups keys the map by the UserResponse built from the user
     * columns, so rows for the same user merge only through UserResponse's equals and hashCode. An
     * empty id list matches no rows and gives an empty list.
     */
    public List<UserResponse> getUserResponses(List<UUID> userId) {
        Map<UserResponse, List<UserResponse.Group>> userResponseMap;
        try (final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            userResponseMap = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(
                            USER.ID,
                            USER.USERNAME,
                            USER.EMAILADDRESS,
                            USER.SUPERUSER,
                            SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID,
                            SECURITY_GROUP_MEMBER_USER.MEMBERUSERID,
                            SECURITY_GROUP.ID,
                            SECURITY_GROUP.NAME,
                            SECURITY_GROUP.DESCRIPTION
                    )
                    .from(USER)
                    .leftJoin(SECURITY_GROUP_MEMBER_USER).on(USER.ID.eq(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID))
                    .leftJoin(SECURITY_GROUP).on(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID.eq(SECURITY_GROUP.ID))
                    .where(USER.ID.in(userId))
                    .fetchGroups(record -> record.into(USER).into(UserResponse.class),
                            record -> record.into(SECURITY_GROUP).into(UserResponse.Group.class));
        }

        Set<Map.Entry<UserResponse, List<UserResponse.Group>>> entrySet = userResponseMap.entrySet();
        for (Map.Entry<UserResponse, List<UserResponse.Group>> entry : entrySet) {
            UserResponse userResponse = entry.getKey();
            List<UserResponse.Group> groupList = entry.getValue();

            // a user without any group comes back from the left join as a single row with an empty group
            if (groupList.get(0).id != null) {
                userResponse.groups.addAll(groupList);
                List<UUID> groupIds = groupList.stream().map(group -> group.id).collect(Collectors.toList());
                // Admin is true for a superuser or when securityGroupRepository.isAdmin accepts
                // the user's group ids. For example, a non-superuser in two groups is admin if
                // that check accepts those two ids.
                userResponse.admin = entry.getKey().superUser || securityGroupRepository.isAdmin(groupIds);
            } else {
                userResponse.admin = entry.getKey().superUser;
            }
        }

        // Only the keys are returned; the group lists were copied into each response above, and
        // order follows the map's iteration.
        return new ArrayList<>(userResponseMap.keySet());
    }

}
