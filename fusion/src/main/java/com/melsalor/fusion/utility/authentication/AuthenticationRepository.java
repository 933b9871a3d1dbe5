/*
 * Decides whether a Fusion user or an external identity has admin rights by reading the database
 * over reader connections. Both public isAdmin methods build a jOOQ subquery of the security group
 * ids directly assigned to the subject. They pass it to the private isAdmin, which expands it
 * through a recursive CTE from SecurityGroupRepository and looks for any group flagged admin. The
 * user variant can first short-circuit on the superuser column.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.ExternalSubjectSecurityGroup;
import com.melsalor.fusion.db.tables.SecurityGroupMemberUser;
import com.melsalor.fusion.db.tables.Subject;
import com.melsalor.fusion.db.tables.User;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.sql.Connection;
import java.util.UUID;

import org.jooq.Record1;
import org.jooq.Table;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class AuthenticationRepository {
    private final ConnectionPoolManager connectionPoolManager;

    AuthenticationRepository(final ConnectionPoolManager connectionPoolManager) {
        this.connectionPoolManager = connectionPoolManager;
    }

    /**
     * With checkSuperUser set, a SUPERUSER value above zero returns true without touching groups.
     * A missing user row or a null column yields null, which counts as not superuser. For example,
     * 1 returns true, while 0 or null falls through to the group check.
     */
    public boolean isAdmin(final UUID userId, final boolean checkSuperUser) {
        if (checkSuperUser) {
            final boolean isSuperUser;
            // This connection closes before the group query opens its own, so the method holds at
            // most one reader connection at a time.
            try (QuietClose<Connection> readerConnection = this.connectionPoolManager.getReaderConnection()) {
                final Integer superUser = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                        .select(User.USER.SUPERUSER)
                        .from(User.USER)
                        .where(User.USER.ID.eq(userId))
                        .fetchOneInto(Integer.class);
                isSuperUser = superUser != null && 0 < superUser;
            }
            if (isSuperUser) {
                return true;
            }
        }

        final Table<Record1<UUID>> securityGroupIdsForUser = DSL.table(DSL.select(SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID)
                .from(SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER)
                .where(SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER.MEMBERUSERID.eq(userId))).as("security_group_ids_for_user");

        return isAdmin(securityGroupIdsForUser);
    }

    public boolean isAdmin(final String authId, final AuthProvider authProvider) {
        final Table<Record1<UUID>> securityGroupIdsForIdentity = DSL.table(DSL.select(ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP.SECURITYGROUPID)
                .from(ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP)
                .join(Subject.SUBJECT).on(ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP.SUBJECTID.eq(Subject.SUBJECT.SUBJECTID))
                .where(Subject.SUBJECT.AUTHID.eq(authId)
                        .and(Subject.SUBJECT.AUTHPROVIDER.eq(authProvider.get())))).as("security_group_ids_for_identity");

        return isAdmin(securityGroupIdsForIdentity);

    }

    private boolean isAdmin(final Table<Record1<UUID>> directSecurityGroupIdsTable) {
        try (QuietClose<Connection> readerConnection = this.connectionPoolManager.getReaderConnection()) {
            final var securityGroupsCte = SecurityGroupRepository.getAllSecurityGroupsCte(directSecurityGroupIdsTable);
            // Counts expanded groups whose admin column equals 1; one matching row anywhere in the
            // hierarchy is enough. The qualified name all_member_security_group.admin must match
            // the CTE built by SecurityGroupRepository.
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .fetchCount(DSL.withRecursive(securityGroupsCte).selectFrom(securityGroupsCte)
                            .where(DSL.field(DSL.name("all_member_security_group", "admin")).eq(1)))
                    > 0;
        }
    }

}
