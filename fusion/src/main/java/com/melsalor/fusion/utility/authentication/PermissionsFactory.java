/*
 * Turns an authenticated identity or a set of external claims into a Permissions object. Admins
 * short-circuit to admin permissions: super users, users the repository flags as admin, and
 * members of a group marked admin. Everyone else gets a Permissions built from a supplier that
 * converts their security groups into PermissionsGroup objects. The external-identity and claims
 * paths return null when no security group matches. On that miss, the claims path also logs the
 * configured domain and attribute mappings.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.DomainMapping;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.permissions.Permissions;
import com.melsalor.fusion.utility.permissions.PermissionsGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class PermissionsFactory {
    private static final Logger logger = LoggerFactory.getLogger(PermissionsFactory.class);

    private final SecurityGroupRepository securityGroupRepository;
    private final AuthenticationRepository authenticationRepository;

    PermissionsFactory(final SecurityGroupRepository securityGroupRepository, AuthenticationRepository authenticationRepository) {
        this.securityGroupRepository = securityGroupRepository;
        this.authenticationRepository = authenticationRepository;
    }

    public Permissions create(final FusionSubject subject) {
        // A one-element array lets the anonymous visitor below hand its result back, since it
        // cannot assign a local variable.
        final Permissions[] permissions = new Permissions[1];
        // The identity decides which visit runs: a Fusion user goes to the User overload, and an
        // external identity goes to the ExternalIdentity overload.
        subject.getIdentity().accept(new IdentityVisitor() {
            @Override
            public void visit(final FusionAuthenticator.FusionUser identity) {
                permissions[0] = create(identity.user);
            }

            @Override
            public void visit(final ExternalIdentity identity) {
                permissions[0] = create(identity);
            }
        });
        return permissions[0];
    }

    public Permissions create(final User verifiedUser) {
        // Admin status is checked first, so an admin's groups are never queried.
        if (AuthUtils.isSuperUser(verifiedUser) || authenticationRepository.isAdmin(verifiedUser.getId(), false)) {
            return Permissions.adminPermissions();
        }

        // The group query for this user runs only when the supplier is invoked, not while the
        // Permissions object is built.
        Supplier<List<PermissionsGroup>> permissionsGroupsSupplier = () -> {
            final List<SecurityGroup> securityGroups =
                    this.securityGroupRepository.getAllSecurityGroupsForUser(verifiedUser.getId());
            return getPermissionsGroups(securityGroups);
        };

        return new Permissions(permissionsGroupsSupplier);
    }

    public Permissions create(final ExternalIdentity identity) {
        if (authenticationRepository.isAdmin(identity.getId(), identity.getProvider())) {
            return Permissions.adminPermissions();
        }

        // Unlike the User path, groups are fetched eagerly here, because an empty result must be
        // detected now to return null; only their conversion is deferred.
        final List<SecurityGroup> securityGroups =
                this.securityGroupRepository.getSecurityGroupsForExternalSubject(identity);

        if (securityGroups.isEmpty()) {
            // Null, not empty permissions, signals that no security group matched.
            return null;
        } else {
            Supplier<List<PermissionsGroup>> permissionsGroupsSupplier = () -> {
                return getPermissionsGroups(securityGroups);
            };
            return new Permissions(permissionsGroupsSupplier);
        }
    }

    /**
     * Asks the repository to wrap the groups, then makes one PermissionsGroup per wrapper, keeping
     * the wrapper order.
     */
    private List<PermissionsGroup> getPermissionsGroups(List<SecurityGroup> securityGroups) {
        List<SecurityGroupRepository.SecurityGroupWrapper> wrappers = this.securityGroupRepository.toSecurityGroupWrappers(securityGroups);
        List<PermissionsGroup> permissionsGroups = new ArrayList<>();
        for (SecurityGroupRepository.SecurityGroupWrapper wrapper : wrappers) {
            PermissionsGroup permissionsGroup = new PermissionsGroup(wrapper);
            permissionsGroups.add(permissionsGroup);
        }

        return permissionsGroups;
    }

    public Permissions create(final ClaimsProvider claimsProvider, final boolean isAttributeBased) {
        List<SecurityGroup> securityGroups;
        // isAttributeBased picks which repository matching is used, attribute mappings or domain
        // groups, both read from the same claims provider.
        if (isAttributeBased) {
            securityGroups = this.securityGroupRepository.getAllSecurityGroupsByAttributeMappings(claimsProvider);
        } else {
            securityGroups = this.securityGroupRepository.getSecurityGroupsByDomainGroups(claimsProvider);
        }

        if (securityGroups.isEmpty()) {
            // The mappings are logged only on this no-match path, at info level.
            logSecurityGroupMappings();
            return null;
        } else {
            for (final SecurityGroup securityGroup : securityGroups) {
                // A single group with admin equal to 1 grants admin permissions; a null admin
                // column counts as not admin.
                if (securityGroup.getAdmin() != null && securityGroup.getAdmin() == 1) {
                    return Permissions.adminPermissions();
                }
            }

            Supplier<List<PermissionsGroup>> permissionsGroupsSupplier = () -> {
                return getPermissionsGroups(securityGroups);
            };
            return new Permissions(permissionsGroupsSupplier);
        }
    }

    private void logSecurityGroupMappings() {
        // Builds one log entry: a heading line, then one line per domain mapping, then one per
        // attribute mapping.
        final StringBuilder builder = new StringBuilder(AuthLogger.MessageStrings.externalGroupMappings(Branding.FUSION_NAME));
        builder.append("\n");
        appendDomainMappings(builder);
        appendAttributeMappings(builder);
        logger.info(builder.toString());
    }

    private void appendDomainMappings(StringBuilder builder) {
        final List<DomainMapping> securityGroupMappings = this.securityGroupRepository.getSecurityGroupMappings();
        for (int i = 0; i < securityGroupMappings.size(); i++) {
            builder.append(AuthLogger.MessageStrings.groupsInDomain(
                    securityGroupMappings.get(i).getDomain(),
                    securityGroupMappings.get(i).getMappedname())
            );
            // No newline follows the last domain mapping; each attribute line below supplies its
            // own leading newline instead. So with two domain mappings and one attribute mapping
            // the entry has four lines.
            if (i != (securityGroupMappings.size() - 1)) {
                builder.append("\n");
            }
        }
    }

    private void appendAttributeMappings(StringBuilder builder) {
        Map<String, Set<String>> securityGroupAttributeMappings = this.securityGroupRepository.getSecurityGroupAttributeMappings();
        for (Map.Entry<String, Set<String>> stringSetEntry : securityGroupAttributeMappings.entrySet()) {
            builder.append("\n");
            // The attribute values appear in the set's toString form, for example [a, b].
            builder.append(AuthLogger.MessageStrings.groupsWithAttributes(stringSetEntry.getKey(), stringSetEntry.getValue().toString()));
        }
    }
}
