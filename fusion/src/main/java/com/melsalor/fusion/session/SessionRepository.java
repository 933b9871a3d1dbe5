/*
 * Persists login sessions and the subjects they belong to, and turns stored rows back into
 * identities with permissions. A subject row keys an identity by auth id plus provider; session
 * rows point at a subject and carry an expiration in epoch milliseconds, and external subjects
 * also have a JSON claims row and security-group rows. create finds or inserts the subject,
 * rewrites an external subject's groups and claims, then inserts the session; get and getIdentity
 * go the other way, from an unexpired session id to the subject and then to an internal user row
 * or the stored claims. The session-based remove methods then delete every subject left without
 * sessions. Reads use a reader connection and writes a writer connection, each opened for one
 * block and closed at its end, so the steps of one call never share a transaction.
 */
package com.melsalor.fusion.session;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.pojos.ExternalSubjectClaims;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.db.tables.pojos.Subject;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.MapUtils;
import com.melsalor.fusion.utility.authentication.AuthProvider;
import com.melsalor.fusion.utility.authentication.AuthenticationException;
import com.melsalor.fusion.utility.authentication.ClaimsProvider;
import com.melsalor.fusion.utility.authentication.ExternalIdentity;
import com.melsalor.fusion.utility.authentication.FusionAuthenticator.FusionUser;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject.SubjectId;
import com.melsalor.fusion.utility.authentication.GoogleOauthAuthenticator.GoogleIdentity;
import com.melsalor.fusion.utility.authentication.Identity;
import com.melsalor.fusion.utility.authentication.IdentityVisitor;
import com.melsalor.fusion.utility.authentication.LazyAttributeClaimsProvider;
import com.melsalor.fusion.utility.authentication.LazyDomainClaimsProvider;
import com.melsalor.fusion.utility.authentication.PermissionsFactory;
import com.melsalor.fusion.utility.authentication.PermissionsLogger;
import com.melsalor.fusion.utility.permissions.Permissions;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.sql.Connection;
import java.text.MessageFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.melsalor.fusion.db.tables.ExternalSubjectClaims.EXTERNAL_SUBJECT_CLAIMS;
import static com.melsalor.fusion.db.tables.ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP;
import static com.melsalor.fusion.db.tables.Session.SESSION;
import static com.melsalor.fusion.db.tables.Subject.SUBJECT;
import static com.melsalor.fusion.db.tables.User.USER;

/**
 * Prototype scope gives each injection point its own instance; the instance holds only its three
 * collaborators, so no per-request state is kept between calls.
 */
@Component
@Scope("prototype")
public class SessionRepository {

    private static final Logger logger = LoggerFactory.getLogger(SessionRepository.class);
    /**
     * Static, so one logger is shared by every instance; it records latency and trace lines for
     * permission and claims changes.
     */
    private static final PermissionsLogger permissionsLogger = new PermissionsLogger();

    private final PermissionsFactory permissionsFactory;
    private final ConnectionPoolManager connectionPoolManager;
    private final SecurityGroupRepository securityGroupRepository;

    /**
     * Package-private constructor; the container supplies the collaborators, and none of them is
     * replaced afterwards.
     */
    SessionRepository(final PermissionsFactory permissionsFactory,
                      final ConnectionPoolManager connectionPoolManager,
                      final SecurityGroupRepository securityGroupRepository) {
        this.permissionsFactory = permissionsFactory;
        this.connectionPoolManager = connectionPoolManager;
        this.securityGroupRepository = securityGroupRepository;
    }

    /**
     * Joins the session to its subject and returns only the subject's columns, and only while the
     * session has not expired. limit(1) keeps fetchOneInto to at most one row; null means no
     * unexpired session carries this id.
     */
    private Subject getSubject(final SessionId sessionId) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SUBJECT.asterisk())
                    .from(SESSION)
                    .join(SUBJECT)
                    .on(SUBJECT.SUBJECTID.eq(SESSION.SUBJECTID))
                    .where(getActiveSessionFilter(sessionId))
                    .limit(1)
                    .fetchOneInto(Subject.class);
        }
    }

    public FusionSubject getSubject(final Subject subject) {
        // A null result is taken to mean an external provider, which goes to the else branch and
        // is rebuilt from stored claims instead of a user row.
        AuthProvider.Internal internal = AuthProvider.Internal.from(subject.getAuthprovider());
        if (internal != null) {
            User user;
            try(QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
                // An internal subject's auth id holds the user's UUID; UUID.fromString throws
                // IllegalArgumentException if the stored text is not in UUID form.
                user = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                        .select()
                        .from(USER)
                        .where(com.melsalor.fusion.db.tables.User.USER.ID.equal(UUID.fromString(subject.getAuthid())))
                        .fetchOneInto(User.class);
            }

            // A subject whose user row is gone is an error rather than a login without a user.
            if (user == null) {
                throw new AuthenticationException(MessageStrings.noLinkedUserToSubject(subject));
            }

            // Both internal kinds wrap the same user row and get permissions from it; only the
            // identity type differs. Any other internal value is rejected with
            // AuthenticationException.
            switch (internal) {
                case FUSION:
                    return new FusionSubject(new FusionUser(user), permissionsFactory.create(user));
                case GOOGLE_OAUTH:
                    return new FusionSubject(new GoogleIdentity(user), permissionsFactory.create(user));
                default:
                    throw new AuthenticationException(MessageStrings.unexpectedInternalAuthProvider(internal));
            }
        } else {
            // External subjects are rebuilt from the claims saved by the last permission update,
            // so their permissions follow those stored claims.
            final ExternalIdentity externalIdentity = getExternalIdentity(subject);

            final Permissions permissions = permissionsFactory.create(externalIdentity);

            if (permissions == null) {
                // No permissions could be derived for the external identity.
                throw new AuthenticationException(MessageStrings.externalIdentityNoPermissions(externalIdentity));
            }

            return new FusionSubject(externalIdentity, permissions);
        }
    }

    /**
     * Reads the one claims row for the subject and builds the identity from it; when there is no
     * row, the helper gets null and throws AuthenticationException.
     */
    private ExternalIdentity getExternalIdentity(final Subject subject) {
        final AuthProvider.External externalAuthProvider = AuthProvider.External.from(subject.getAuthprovider(), true);

        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            final ExternalSubjectClaims externalSubjectDomainGroups = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(EXTERNAL_SUBJECT_CLAIMS)
                    .where(EXTERNAL_SUBJECT_CLAIMS.SUBJECTID.equal(subject.getSubjectid()))
                    .fetchOneInto(ExternalSubjectClaims.class);
            return getExternalIdentity(externalAuthProvider, subject, externalSubjectDomainGroups);
        }
    }

    /**
     * Null means the id matches no unexpired session; otherwise the subject becomes a
     * FusionSubject with permissions, which can throw AuthenticationException for a missing user
     * or missing claims.
     */
    public FusionSubject get(final SessionId sessionId) {
        final Subject subject = getSubject(sessionId);
        if (subject == null) {
            return null;
        }
        return getSubject(subject);
    }

    /**
     * Looks up the stored subject with the same auth id and provider and returns a new
     * ExternalIdentity built from its saved claims, so the caller gets the persisted view rather
     * than the one passed in. The inner join leaves out a subject without a claims row, so that
     * case also returns null.
     */
    public ExternalIdentity get(final ExternalIdentity externalIdentity) {
        // only the first entry of the map is used
        final Map<Subject, ExternalSubjectClaims> updatedExternalIdentity;
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            updatedExternalIdentity =
                    DSL.using(JooqConfigProvider.create(readerConnection.get()))
                            .select()
                            .from(SUBJECT)
                            .join(EXTERNAL_SUBJECT_CLAIMS)
                            .on(EXTERNAL_SUBJECT_CLAIMS.SUBJECTID.eq(SUBJECT.SUBJECTID))
                            .where(getSubjectKeyFilter(externalIdentity))
                            .fetchMap(
                                    r -> r.into(SUBJECT).into(Subject.class),
                                    r -> r.into(EXTERNAL_SUBJECT_CLAIMS).into(ExternalSubjectClaims.class)
                            );
        }
        if (updatedExternalIdentity.isEmpty()) {
            return null;
        }
        final var fetchOne =
                updatedExternalIdentity.entrySet().iterator().next();
        return getExternalIdentity(fetchOne);
    }

    /**
     * Same path as get(SessionId) but stops at the identity, so no permissions are computed; an
     * internal subject still needs its user row and throws without it.
     */
    public Identity getIdentity(final SessionId sessionId) {
        final Subject subject = getSubject(sessionId);
        if (subject == null) {
            return null;
        }
        AuthProvider.Internal internal = AuthProvider.Internal.from(subject.getAuthprovider());
        if (internal != null) {
            User user;
            try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
                user = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                        .select()
                        .from(USER)
                        .where(com.melsalor.fusion.db.tables.User.USER.ID.equal(UUID.fromString(subject.getAuthid())))
                        .fetchOneInto(User.class);
            }

            if (user == null) {
                throw new AuthenticationException(MessageStrings.noLinkedUserToSubject(subject));
            }

            switch (internal) {
                case FUSION:
                    return new FusionUser(user);
                case GOOGLE_OAUTH:
                    return new GoogleIdentity(user);
                default:
                    throw new AuthenticationException(MessageStrings.unexpectedInternalAuthProvider(internal));
            }
        } else {
            return getExternalIdentity(subject);
        }
    }

    /**
     * Loads every subject of an external provider together with its claims row and rebuilds each
     * one as an ExternalIdentity. External subjects without a claims row are dropped by the inner
     * join instead of raising the missing-claims error.
     */
    public List<ExternalIdentity> getAllExternalIdentities() {
        // Wall-clock start, used only for the latency in the debug line below.
        final long startTimeMs = System.currentTimeMillis();
        final Map<Subject, ExternalSubjectClaims> externalIdentities;
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            externalIdentities = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(SUBJECT)
                    .join(EXTERNAL_SUBJECT_CLAIMS)
                    .on(EXTERNAL_SUBJECT_CLAIMS.SUBJECTID.eq(SUBJECT.SUBJECTID))
                    .where(SUBJECT.AUTHPROVIDER.in(AuthProvider.External.getAll()))
                    .fetchMap(
                            r -> r.into(SUBJECT).into(Subject.class),
                            r -> r.into(EXTERNAL_SUBJECT_CLAIMS).into(ExternalSubjectClaims.class)
                    );
        }

        final List<ExternalIdentity> result = new ArrayList<>();
        for (Map.Entry<Subject, ExternalSubjectClaims> externalPair : externalIdentities.entrySet()) {
            result.add(getExternalIdentity(externalPair));
        }

        // log how long it took to get all external identities
        permissionsLogger.with()
                .latency(System.currentTimeMillis() - startTimeMs)
                .debug("Finished getting all external identities.");

        return result;
    }

    /**
     * Adapter for fetchMap entries, whose key is the subject and whose value is its claims row.
     */
    private ExternalIdentity getExternalIdentity(final Map.Entry<Subject, ExternalSubjectClaims> externalPair) {
        final AuthProvider.External externalAuthProvider = AuthProvider.External.from(externalPair.getKey().getAuthprovider(), true);
        return getExternalIdentity(externalAuthProvider, externalPair.getKey(), externalPair.getValue());
    }

    /**
     * The provider decides how the stored claims string is read: SAML_GENERIC gets the
     * attribute-based provider, every other external provider the domain-group provider.
     */
    private ExternalIdentity getExternalIdentity(final AuthProvider.External authProvider, final Subject externalSubject, final ExternalSubjectClaims externalSubjectClaims) {
        // Null claims is rejected here for all callers, and the message carries the subject's id,
        // display name, provider and auth id.
        if (externalSubjectClaims == null) {
            throw new AuthenticationException(MessageStrings.noDomainGroupsForExternalSubject(externalSubject));
        }

        final ClaimsProvider claimsProvider;
        if (authProvider.equals(AuthProvider.External.SAML_GENERIC)) {
            // Generic SAML stores attribute-based claims rather than domain groups
            claimsProvider = new LazyAttributeClaimsProvider(externalSubjectClaims.getClaims());
        } else {
            claimsProvider = new LazyDomainClaimsProvider(externalSubjectClaims.getClaims());
        }

        // The identity's id is the subject's auth id, and with the provider it forms the same key
        // that getSubjectKeyFilter matches on.
        return new ExternalIdentity(
                authProvider,
                externalSubject.getDisplayname(),
                externalSubject.getAuthid(),
                claimsProvider
        );
    }

    /**
     * Finds or creates the subject for the identity, refreshes an external subject's stored groups
     * and claims, then inserts a session that expires sessionAge from now. Returns the new session
     * id, or null when the session insert reports no row.
     */
    public SessionId create(final FusionSubject fusionSubject, final Duration sessionAge) {
        // subjectID is only a candidate key for a new subject row, used when no subject matches;
        // SessionID is the new session token.
        final UUID subjectID = UUID.randomUUID();
        final String SessionID = SessionId.create().get();

        UUID subjectId;
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // Reuses an existing subject with the same auth id and provider, so repeated logins by
            // one identity share one subject row.
            subjectId = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SUBJECT.SUBJECTID)
                    .from(SUBJECT)
                    .where(getSubjectKeyFilter(fusionSubject.getIdentity()))
                    .fetchOneInto(UUID.class);
        }

        if (subjectId == null) {
            int inserted = 0;
            try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
                inserted = DSL.using(JooqConfigProvider.create(writerConnection.get()))
                        .insertInto(SUBJECT)
                        .set(SUBJECT.SUBJECTID, subjectID)
                        .set(SUBJECT.AUTHID, fusionSubject.getIdentity().getId())
                        .set(SUBJECT.AUTHPROVIDER, fusionSubject.getIdentity().getProvider().get())
                        .set(SUBJECT.DISPLAYNAME, fusionSubject.getIdentity().getName())
                        .execute();
            }

            // subjectId takes the new key only when the insert reports a row; otherwise it stays
            // null for the steps below.
            if (inserted != 0) {
                subjectId = subjectID;
            }
        }

        // Runs before the session insert so an external subject's groups and claims are in place
        // by the time the session can be read back; for a FusionUser it only logs.
        updatePermissionsIfExternalSubject(subjectId, fusionSubject);

        int inserted = 0;
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            // Expiration is now plus the age in epoch ms; at now = 1,000,000 with a 30-minute age
            // the stored value is 1,000,000 + 1,800,000 = 2,800,000.
            inserted = DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .insertInto(SESSION)
                    .set(SESSION.FSID, SessionID)
                    .set(SESSION.SUBJECTID, subjectId)
                    .set(SESSION.EXPIRATION, Instant.now().plus(sessionAge).toEpochMilli())
                    .execute();
        }

        // The subject row and permission rows written above are kept even when no session is
        // stored.
        if (inserted == 0) {
            return null;
        }

        return new SessionId(SessionID);
    }

    /**
     * Replaces the stored groups and claims of an identity that already has a subject; it never
     * creates a subject.
     */
    public void updatePermissions(final ExternalIdentity identity, final List<SecurityGroup> securityGroupList) {
        // Taken before the subject lookup, so the latency logged at the end includes it.
        final long startTimeMs = System.currentTimeMillis();

        UUID subjectId;
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            subjectId = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SUBJECT.SUBJECTID)
                    .from(SUBJECT)
                    .where(getSubjectKeyFilter(identity))
                    .fetchOneInto(UUID.class);
        }

        // No subject means nothing to update; a trace line is written and the call returns without
        // touching any table.
        if (subjectId == null) {
            permissionsLogger.with()
                    .userId(identity.getId())
                    .trace("Account does not exist for external identity");
            // ignore failure.
            return;
        }

        updatePermissions(subjectId, identity, securityGroupList, startTimeMs);
    }

    /**
     * Dispatches on the identity type through the visitor: a FusionUser only logs, while an
     * ExternalIdentity has its security groups computed and its stored group and claims rows
     * rewritten.
     */
    private void updatePermissionsIfExternalSubject(final UUID subjectId, final FusionSubject fusionSubject) {
        final long startTimeMs = System.currentTimeMillis();

        fusionSubject.getIdentity().accept(new IdentityVisitor() {
             @Override
             public void visit(FusionUser identity) {
                 permissionsLogger.debug("Identity is not an external subject.");
             }

             @Override
             public void visit(ExternalIdentity identity) {
                 updatePermissions(subjectId,
                                   identity,
                                   getSecurityGroupList(identity, securityGroupRepository),
                                   startTimeMs);
             }
        });
    }

    /**
     * Get list of applicable security groups (bindings not yet applied) for this external idenity.
     *
     * Does NOT apply the bindings for the identity within the database.
     *
     * @param identity a valid external idenity.
     *
     * @return a list of all security groups this identity should be able to access.
     */
    public List<SecurityGroup> getSecurityGroupList(ExternalIdentity identity, SecurityGroupRepository securityGroupRepository) {
        final long startTimeMs = System.currentTimeMillis();

        // Uses the repository passed as a parameter, which shadows the field of the same name.
        final ClaimsProvider claimsProvider = identity.getClaimsProvider();
        final List<SecurityGroup> allGroups;
        // Non-empty attributes select attribute mappings; null or empty attributes fall back to
        // domain groups, so an identity carrying both is matched by attributes only.
        if (!MapUtils.isNullOrEmpty(claimsProvider.getAttributes())) {
            allGroups = securityGroupRepository.getAllSecurityGroupsByAttributeMappings(claimsProvider);
        } else {
            allGroups = securityGroupRepository.getAllSecurityGroupsByDomainGroups(claimsProvider);
        }

        // log how long it took to get all the security groups for this external identity
        permissionsLogger.with()
                .userId(identity.getId())
                .latency(System.currentTimeMillis() - startTimeMs)
                .debug("Finished getting all security groups for the external identity");

        return allGroups;
    }

    /**
     * Rewrites an external subject's stored rows in two transactions on separate writer
     * connections: first its security-group rows, then its claims row. Each is delete-then-insert,
     * so each table ends up holding only the new values; if the second transaction fails, the new
     * groups stay next to the old claims.
     */
    private void updatePermissions(final UUID subjectId, final ExternalIdentity identity, final List<SecurityGroup> securityGroupsList, long startTimeMs) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .transaction(ctx -> {
                        final int deleteAffected =
                                ctx.dsl()
                                        .deleteFrom(EXTERNAL_SUBJECT_SECURITY_GROUP)
                                        .where(EXTERNAL_SUBJECT_SECURITY_GROUP.SUBJECTID.eq(subjectId))
                                        .execute();
                        permissionsLogger.with()
                                .userId(subjectId)
                                .trace(MessageStrings.deleteExternalSubjectSecurityGroup(subjectId, deleteAffected));

                        // One multi-row insert is built by chaining values once per group; with
                        // groups g1 and g2 it inserts (subjectId, g1) and (subjectId, g2) in a
                        // single statement.
                        var permissionStep = ctx.dsl().insertInto(
                                EXTERNAL_SUBJECT_SECURITY_GROUP,
                                EXTERNAL_SUBJECT_SECURITY_GROUP.SUBJECTID,
                                EXTERNAL_SUBJECT_SECURITY_GROUP.SECURITYGROUPID);

                        for (SecurityGroup securityGroup : securityGroupsList) {
                            permissionStep = permissionStep.values(subjectId, securityGroup.getId());
                        }

                        // An empty list skips execute, so no insert without rows is sent; the
                        // subject is left with no group rows and 0 is logged.
                        final int insertAffected = securityGroupsList.isEmpty() ? 0 : permissionStep.execute();
                        permissionsLogger.with()
                                .userId(subjectId)
                                .trace(MessageStrings.insertExternalSubjectSecurityGroup(subjectId, securityGroupsList, insertAffected));
                    });
        }

        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .transaction(ctx -> {
                        final int deleteAffected =
                                ctx.dsl()
                                        .deleteFrom(EXTERNAL_SUBJECT_CLAIMS)
                                        .where(EXTERNAL_SUBJECT_CLAIMS.SUBJECTID.eq(subjectId))
                                        .execute();
                        permissionsLogger.with()
                                .userId(subjectId)
                                .trace(MessageStrings.deleteExternalSubjectDomainGroups(subjectId, deleteAffected));

                        // Stays an empty JSON object when serialization fails, so a claims row is
                        // still written.
                        String claims = "{}";
                        try {
                            // Attribute-based claims take precedence; otherwise the domain groups are stored.
                            if (!MapUtils.isNullOrEmpty(identity.getAttributeBasedClaim())) {
                                claims = MapperUtil.writeValueAsString(identity.getAttributeBasedClaim());
                            } else {
                                claims = MapperUtil.writeValueAsString(identity.getDomainGroups());
                            }
                        } catch (JsonProcessingException e) {
                            // The failure is only logged; the transaction goes on and stores the
                            // default value.
                            permissionsLogger.error("Failed to convert map to string: ", e);
                        }

                        // Exactly one claims row per subject is written, which is what the
                        // single-row fetch in getExternalIdentity(Subject) expects.
                        final int insertAffected =
                                ctx.dsl().insertInto(EXTERNAL_SUBJECT_CLAIMS)
                                        .set(EXTERNAL_SUBJECT_CLAIMS.SUBJECTID, subjectId)
                                        .set(EXTERNAL_SUBJECT_CLAIMS.CLAIMS, claims)
                                        .execute();
                        permissionsLogger.with()
                                .userId(subjectId)
                                .trace(MessageStrings.insertExternalSubjectDomainGroups(subjectId, claims, insertAffected));
                    });
        }

        // log how long it took to update permissions and domain groups for the external identity.
        permissionsLogger.with()
                .userId(identity.getId())
                .latency(System.currentTimeMillis() - startTimeMs)
                .debug("Finished updating permissions for the external identity");
    }

    /**
     * Deletes every session whose expiration is at or before the given instant, then every subject
     * left without sessions, on one writer connection but outside a transaction. Any exception is
     * logged and swallowed, so callers get no failure signal.
     */
    public void removeAllExpired(Instant expirationTime) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(SESSION)
                    .where(SESSION.EXPIRATION.lessOrEqual(expirationTime.toEpochMilli()))
                    .execute();

            // After remove expired sessions, remove any other invalid subjects.
            int result = removeInvalidSubjects(writerConnection);
            // result counts removed subject rows, not removed sessions.
            logger.debug(MessageStrings.sessionsRemoved(result));

        } catch (Exception ex) {
            logger.error(MessageStrings.userSessionExpired(), ex);
        }
    }

    /**
     * Deletes one session by id, then any subject left without sessions; errors are logged and not
     * thrown.
     */
    public void remove(final SessionId sessionId) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
               .deleteFrom(SESSION)
               .where(SESSION.FSID.eq(sessionId.get()))
               .execute();

            // After removing specific session, remove any other invalid subjects.
            removeInvalidSubjects(writerConnection);

        } catch (Exception ex) {
            logger.error(MessageStrings.singleSessionRemoved(sessionId.get()), ex);
        }
    }

    /**
     * Deletes every subject that has no session row at all, expired or not, using the caller's
     * connection; a subject whose only session has expired but is still in the table survives.
     * Returns the number of subjects deleted.
     */
    private int removeInvalidSubjects(QuietClose<Connection> writerConnection) {
        int deleted = 0;
        deleted = DSL.using(JooqConfigProvider.create(writerConnection.get()))
                     .deleteFrom(SUBJECT)
                     .whereNotExists(
                        DSL.selectOne()
                           .from(SESSION)
                           .where(SUBJECT.SUBJECTID.eq(SESSION.SUBJECTID)))
                     .execute();
        return deleted;
    }

    /**
     * Deletes every session of the identity's subject except the given one; the scalar subquery
     * finds the subject by auth id and provider. If no subject matches, the subquery yields null,
     * the SQL equality is never true, and nothing is deleted.
     */
    public void removeAllOthers(final Identity identity, final SessionId sessionId) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
               .deleteFrom(SESSION)
               .where(SESSION.FSID.notEqual(sessionId.get())
                                  .and(SESSION.SUBJECTID.eq(DSL.select(SUBJECT.SUBJECTID)
                                                               .from(SUBJECT)
                                                               .where(getSubjectKeyFilter(identity)))))
                                  .execute();
            // The subject of the kept session still has it, so only subjects emptied elsewhere are
            // removed here.
            removeInvalidSubjects(writerConnection);

        } catch (Exception ex) {
            logger.error(MessageStrings.userSessionForUser(identity.getId()), ex);
        }
    }

    /**
     * Deletes every subject whose auth id equals the UUID's string form, whatever its provider.
     * Unlike the session removals, exceptions propagate to the caller.
     */
    public void removeAll(final UUID userID) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(SUBJECT)
                    .where(SUBJECT.AUTHID.eq(userID.toString()))
                    .execute();
        }
    }

    /**
     * Deletes every subject that shares an auth id with the identity's own subject, across all
     * providers: if a subject with id X and provider P exists, subjects with id X under other
     * providers go too. If no subject matches the identity's key, the subquery is empty and
     * nothing is deleted.
     */
    public void removeAllRelatedToIdentity(final Identity identity) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(SUBJECT)
                    .where(SUBJECT.AUTHID.in(DSL.select(SUBJECT.AUTHID)
                            .from(SUBJECT)
                            .where(getSubjectKeyFilter(identity))))
                    .execute();
        }
    }

    /**
     * Internal identities are matched by auth id under every internal provider, so one user's
     * subjects for each internal login kind are removed together; external identities are matched
     * by their exact key. Errors are logged and swallowed.
     */
    public void removeAll(final Identity identity) {
        try {
            Condition condition;

            if (AuthProvider.isInternal(identity.getProvider())) {
                condition = SUBJECT.AUTHID.eq(identity.getId())
                        .and(SUBJECT.AUTHPROVIDER.in(AuthProvider.Internal.getAll()));
            } else {
                condition = getSubjectKeyFilter(identity);
            }

            try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
                DSL.using(JooqConfigProvider.create(writerConnection.get()))
                        .deleteFrom(SUBJECT)
                        .where(condition)
                        .execute();
            }

        } catch (Exception ex) {
            logger.error(MessageStrings.userSessionForUser(identity.getId()), ex);
        }
    }

    /**
     * Reports and deletes all subjects of one provider: it first reads each subject's auth id with
     * its session ids, then deletes the subjects in a separate step. Subjects with no session are
     * deleted but do not appear in the map because the join needs a session, and rows added
     * between the two steps are deleted without being reported.
     */
    public Map<SubjectId, List<SessionId>> removeAll(final AuthProvider authProvider) {

        Map<SubjectId, List<SessionId>> subjectSessions;
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            subjectSessions = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SUBJECT.AUTHID, SESSION.FSID)
                    .from(SUBJECT)
                    .join(SESSION)
                    .on(SUBJECT.SUBJECTID.eq(SESSION.SUBJECTID))
                    .where(SUBJECT.AUTHPROVIDER.eq(authProvider.get()))
                    .fetchGroups(
                            record -> {
                                // The select names exactly two String columns, AUTHID and FSID.
                                String authId = record.into(SUBJECT.AUTHID).into(String.class);
                                // DeletedSubject carries only the provider and auth id, so the
                                // returned SubjectId can name a subject whose row is gone.
                                var deletedProvider = new DeletedSubject(authProvider, authId);
                                return new SubjectId(deletedProvider);
                            },
                            record -> record.into(SESSION.FSID).into(SessionId.class));
        }


        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(SUBJECT)
                    .where(SUBJECT.AUTHPROVIDER.eq(authProvider.get()))
                    .execute();
        }

        return subjectSessions;
    }

    /**
     * The key of a subject row, auth id plus the provider's string value; shared by the lookups
     * and deletes that start from an Identity.
     */
    private Condition getSubjectKeyFilter(final Identity identity) {
        return SUBJECT.AUTHID.eq(identity.getId())
                .and(SUBJECT.AUTHPROVIDER.eq(identity.getProvider().get()));
    }

    /**
     * Minimal Identity for removed subjects: it has a provider and an id, getName returns null,
     * and accept visits nothing.
     */
    private static class DeletedSubject implements Identity {
        private final AuthProvider authProvider;
        private final String id;

        private DeletedSubject(final AuthProvider authProvider, final String id) {
            this.authProvider = authProvider;
            this.id = id;
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public AuthProvider getProvider() {
            return authProvider;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void accept(IdentityVisitor v) {
            // A deleted subject has no identity type to visit
        }
    }

    /**
     * A session whose expiration equals the current millisecond still counts as active here, while
     * removeAllExpired given that same instant would delete it.
     */
    private Condition getActiveSessionFilter(final SessionId sessionId) {
        return SESSION.FSID.eq(sessionId.get())
                .and(SESSION.EXPIRATION.greaterOrEqual(Instant.now().toEpochMilli()));
    }

    /**
     * True when the identity has any unexpired session other than the given one; the given
     * session's own state does not affect the result.
     */
    public boolean hasOtherSessions(final Identity identity, final SessionId sessionId) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .fetchExists(
                            DSL.selectOne()
                                    .from(SESSION)
                                    .join(SUBJECT)
                                    .on(SUBJECT.SUBJECTID.eq(SESSION.SUBJECTID))
                                    .where(getSubjectKeyFilter(identity))
                                    .and(SESSION.FSID.ne(sessionId.get()))
                                    .and(SESSION.EXPIRATION.greaterOrEqual(Instant.now().toEpochMilli()))
                    );
        }
    }

    /**
     * Groups each session expired at or before the instant under its subject and deletes nothing;
     * keys are Subject objects, so the grouping follows that class's equality.
     */
    public Map<Subject, List<com.melsalor.fusion.db.tables.pojos.Session>> getExpiredSessionsAndSubject(Instant expirationTime) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SUBJECT.asterisk(), SESSION.asterisk())
                    .from(SESSION)
                    .join(SUBJECT)
                    .on(SUBJECT.SUBJECTID.eq(SESSION.SUBJECTID))
                    .where(SESSION.EXPIRATION.le(expirationTime.toEpochMilli()))
                    .fetchGroups(
                            r -> r.into(Subject.class),
                            r -> r.into(com.melsalor.fusion.db.tables.pojos.Session.class)
                    );
        }
    }

    /**
     * Builds log and exception text. The public methods read patterns from Messages; the
     * package-private ones use the fixed templates here. MessageFormat fills the numbered
     * placeholders from the arguments in order and formats numbers for the default locale, so 1234
     * affected rows can print as 1,234.
     */
    static final class MessageStrings {
        /**
         * Fixed templates for trace lines: placeholder 0 is the subject id, 1 the row count or the
         * inserted values, 2 the row count.
         */
        private static final String DELETE_EXTERNAL_SUBJECT_SECURITY_GROUP_TMPL =
                "Execute delete from EXTERNAL_SUBJECT_SECURITY_GROUP where SUBJECTID={0}. Number of affected rows: {1}.";
        private static final String INSERT_EXTERNAL_SUBJECT_SECURITY_GROUP_TMPL =
                "Execute insert into EXTERNAL_SUBJECT_SECURITY_GROUP. Insert records with SUBJECTID={0} & SECURITYGROUPID={1}. " +
                        "Number of affected rows: {2}.";
        private static final String DELETE_EXTERNAL_SUBJECT_DOMAIN_GROUPS_TMPL =
                "Execute delete from EXTERNAL_SUBJECT_DOMAIN_GROUPS where SUBJECTID={0}. Number of affected rows: {1}.";
        private static final String INSERT_EXTERNAL_SUBJECT_DOMAIN_GROUPS_TMPL =
                "Execute insert into EXTERNAL_SUBJECT_DOMAIN_GROUPS. Insert record with SUBJECTID={0} & DOMAINGROUPS={1}. " +
                        "Number of affected rows: {2}.";

        private MessageStrings() {
        }

        /**
         * The argument is the identity's id, whatever form that id has.
         */
        public static String userSessionForUser(final String uuid) {
            return MessageFormat.format(Messages.getString("session.single.user.remove.failed"), uuid);
        }

        public static String singleSessionRemoved(final String uuid) {
            return MessageFormat.format(Messages.getString("session.single.session.remove.failed"), uuid);
        }

        public static String userSessionExpired() {
            return Messages.getString("session.expired.remove.failed");
        }

        public static String userSessionAll() {
            return Messages.getString("session.all.sessions.remove.failed");
        }

        /**
         * Called with the count returned by removeInvalidSubjects, which counts subjects.
         */
        public static String sessionsRemoved(final int removed) {
            return MessageFormat.format(Messages.getString("session.expired.remove.info"), removed);
        }

        /**
         * Fills four placeholders in this order: subject id, display name, provider and auth id.
         */
        public static String noLinkedUserToSubject(final Subject subject) {
            return MessageFormat.format(
                    Messages.getString("session.subject.no.linked.user"),
                    subject.getSubjectid(), subject.getDisplayname(), subject.getAuthprovider(), subject.getAuthid()
            );
        }

        public static String noDomainGroupsForExternalSubject(final Subject subject) {
            return MessageFormat.format(
                    Messages.getString("session.subject.no.domain.groups"),
                    subject.getSubjectid(), subject.getDisplayname(), subject.getAuthprovider(), subject.getAuthid()
            );
        }

        /**
         * Uses the provider's string value rather than the enum name.
         */
        public static String unexpectedInternalAuthProvider(AuthProvider.Internal authProvider) {
            return MessageFormat.format(
                    Messages.getString("session.auth.provider.internal.unexpected.value"),
                    authProvider.get()
            );
        }

        public static String externalIdentityNoPermissions(final ExternalIdentity externalIdentity) {
            return MessageFormat.format(
                    Messages.getString("session.auth.external.identity.permissions.null"),
                    externalIdentity.getName()
            );
        }


        static String deleteExternalSubjectSecurityGroup(UUID subjectId, int numberOfAffectedRows) {
            return MessageFormat.format(DELETE_EXTERNAL_SUBJECT_SECURITY_GROUP_TMPL, subjectId, numberOfAffectedRows);
        }

        /**
         * A null list is logged as an empty list, printed as [], and other lists as their security
         * group ids, so the log shows ids rather than whole objects.
         */
        static String insertExternalSubjectSecurityGroup(UUID subjectId, List<SecurityGroup> securityGroupList, int numberOfAffectedRows) {
            final List<?> securityGroupIdList =
                    (securityGroupList == null ? List.of() : securityGroupList.stream().map(SecurityGroup::getId).toList());
            return MessageFormat.format(
                    INSERT_EXTERNAL_SUBJECT_SECURITY_GROUP_TMPL,
                    subjectId, securityGroupIdList, numberOfAffectedRows);
        }

        static String deleteExternalSubjectDomainGroups(UUID subjectId, int numberOfAffectedRows) {
            return MessageFormat.format(DELETE_EXTERNAL_SUBJECT_DOMAIN_GROUPS_TMPL, subjectId, numberOfAffectedRows);
        }

        /**
         * domainGroups receives the claims JSON as stored, whether it came from attribute claims
         * or domain groups.
         */
        static String insertExternalSubjectDomainGroups(UUID subjectId, String domainGroups, int numberOfAffectedRows) {
            return MessageFormat.format(
                    INSERT_EXTERNAL_SUBJECT_DOMAIN_GROUPS_TMPL,
                    subjectId, domainGroups, numberOfAffectedRows);
        }
    }
}
