/*
 * Resolves a comma-separated list of camera group ids, in which the keyword ROOT may stand in for
 * a fixed root id, into lightweight group records filtered by search terms. getCameraGroupLite
 * parses and de-duplicates the ids, splits off the root id, and runs the root query and the query
 * for the remaining ids separately. Admins are queried without a user filter. Other users are
 * filtered by their security groups when the camera access table property is on, and by their user
 * id when it is off.
 */
package com.melsalor.fusion.camera.grouplite;

import com.melsalor.fusion.CameraGroupRepository;
import com.melsalor.fusion.endpoints.dtos.CameraGroupHelper;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.permissions.Permissions;
import com.melsalor.fusion.utility.queryparameters.StructuredParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CameraGroupLiteService
{
    private final CameraGroupRepository cameraGroupRepository;
    private final SecurityGroupRepository securityGroupRepository;
    private final PropertiesProvider propertiesProvider;

    @Autowired
    public CameraGroupLiteService(
        CameraGroupRepository cameraGroupRepository,
        SecurityGroupRepository securityGroupRepository,
        PropertiesProvider propertiesProvider)
    {
        this.cameraGroupRepository = cameraGroupRepository;
        this.securityGroupRepository = securityGroupRepository;
        this.propertiesProvider = propertiesProvider;
    }

    /**
     * Root results are appended after the explicitly requested groups. For example, "ROOT,g1,g1"
     * parses to [root, g1], removing the root leaves [g1], and the result is the g1 rows followed
     * by the root rows. With only ROOT the id query is skipped and adHocGroups stays the empty
     * ArrayList.
     */
    public List<GroupLite2> getCameraGroupLite(
        FusionSubject fusionPrincipal, final String groupCsv, final List<StructuredParam> searchTerms)
    {
        var groupLiteSearchSet = convertSearchTerms(searchTerms);         // Convert search terms
        boolean hasRootNode = false;
        List<GroupLite2> adHocGroups = new ArrayList<>();
        List<GroupLite2> rootStubGroups = new ArrayList<>();
        // Wrapped in a new ArrayList so that removeRootNode can remove from it.
        List<UUID> uuids = new ArrayList<>(prepareCsv(groupCsv));
        if (isRootNodePresent(uuids)) {
            hasRootNode = true;                                     // remove the root node UUID from the csv list
            removeRootNode(uuids);
        }

        Permissions permissions = fusionPrincipal.getPermissions();
        if (permissions.isAdmin()) {
            if (hasRootNode) {
                rootStubGroups = cameraGroupRepository.getCameraGroupLite(groupLiteSearchSet);      // Query for all root nodes
            }
            if (!uuids.isEmpty()) {
                adHocGroups = cameraGroupRepository.getCameraGroupLite(null, uuids, groupLiteSearchSet);
            }
        }
        else {
            // A non-admin identity must carry a UUID-formatted id, or UUID.fromString throws
            // IllegalArgumentException.
            UUID userId = UUID.fromString(fusionPrincipal.getIdentity().getId());
            // Null means the security groups have not been fetched yet, so they are loaded at most
            // once even when both the root query and the id query run.
            List<UUID> securityGroupIds = null;
            if (hasRootNode) {
                if (propertiesProvider.getCameraAccessTableEnabledProto()) {
                    securityGroupIds = securityGroupRepository.getAllSecurityGroupIdsForUser(userId);
                    rootStubGroups = cameraGroupRepository.getCameraGroupLiteWithCAT(securityGroupIds, groupLiteSearchSet);
                } else {
                    rootStubGroups = cameraGroupRepository.getCameraGroupLite(userId, groupLiteSearchSet);
                }
            }
            if (!uuids.isEmpty()) {
                if (propertiesProvider.getCameraAccessTableEnabledProto()) {
                    if (securityGroupIds == null) {
                        securityGroupIds = securityGroupRepository.getAllSecurityGroupIdsForUser(userId);
                    }
                    adHocGroups = cameraGroupRepository.getCameraGroupLiteWithCAT(securityGroupIds, uuids, groupLiteSearchSet);
                } else {
                    adHocGroups = cameraGroupRepository.getCameraGroupLite(userId, uuids, groupLiteSearchSet);
                }
            }
        }

        adHocGroups.addAll(rootStubGroups);

        return adHocGroups;
    }

    private List<UUID> prepareCsv(String csv)
    {
        // A null or empty csv is rejected outright rather than treated as an empty group list.
        if (StringUtils.isEmpty(csv)) { throw new IllegalArgumentException("csv cannot be null or empty"); }
        csv = replaceRootKeyword(csv);
        List<UUID> groups = parseUuidList(csv);
        return getDistinctList(groups);
    }

    private String replaceRootKeyword(String csv)
    {
        // Replaces every occurrence of the exact, case-sensitive text ROOT, so a lowercase root is
        // left unchanged and then fails UUID parsing.
        return csv.replace("ROOT", "980554ba-04f7-4e49-b1f6-1f2892a7ddea");
    }

    private List<UUID> getDistinctList(List<UUID> groups)
    {
        // distinct keeps the first occurrence of each id and preserves the input order.
        return groups.stream().distinct().collect(Collectors.toList());
    }

    private boolean isRootNodePresent(List<UUID> groups)
    {
        return groups.contains(CameraGroupHelper.ROOT_CAMERA_GROUP_UUID);
    }

    private void removeRootNode(List<UUID> groups)
    {
        // List.remove(Object) removes only the first match, which is enough because the list was
        // already de-duplicated.
        groups.remove(CameraGroupHelper.ROOT_CAMERA_GROUP_UUID);
    }

    private List<UUID> parseUuidList(String csv)
    {
        if (StringUtils.isEmpty(csv)) { return Collections.emptyList(); }
        try {
            // Only the whole string is trimmed, so an element with spaces around it, as in "a, b",
            // fails to parse, as does an empty element, as in "a,,b". Any parse failure is
            // rethrown as one IllegalArgumentException.
            return Arrays.stream(csv.trim().split(",")).map(UUID::fromString).toList();
        }
        catch (Exception e) {
            throw new IllegalArgumentException("Invalid CSV of UUIDs.");
        }
    }

    /**
     * Pairs each parameter's SearchTermEnum with its value. The set drops exact duplicate
     * name-value pairs but keeps the same key with different values. A null list means no filters,
     * and an unknown name throws IllegalArgumentException.
     */
    private Set<Map.Entry<SearchTermEnum, String>> convertSearchTerms(List<StructuredParam> searchTerms)
    {
        if (searchTerms == null)  { return Collections.emptySet(); }

        return searchTerms.stream()
            .map(term -> {
                // now find DB search term
                SearchTermEnum dbSearchTerm = SearchTermEnum.findBySearchKey(term.name().toLowerCase());
                if (dbSearchTerm == null) {
                    throw new IllegalArgumentException("Invalid search term key: " + term.name());
                }
                return Map.entry(dbSearchTerm, term.value());})
            .collect(Collectors.toSet());
    }
}
