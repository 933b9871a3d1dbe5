/*
 * Turns four lists of access-rule rows into ComplianceError objects. Admin and sub-admin rows are
 * flagged by being present. Regular rows are grouped by security group and counted per rule at
 * three levels: ALL by rule, SERVER by orchid and rule, and CAMERA by camera, orchid and rule. A
 * wider level's count is added once into each narrower key on the same side, so overlapping grants
 * add up. Each level is flagged for a grant or revoke sum above 1 and for a grant-minus-revoke net
 * outside 0 to 1. Offsets stand in for ALL or SERVER entries that have no narrower entry on their
 * own side.
 */
package com.melsalor.fusion.cameraaccess;

import com.melsalor.fusion.utility.CounterMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection or lookup its own instance; no fields are kept, so results
 * depend only on the arguments.
 */
@Component
@Scope("prototype")
public class ComplianceValidator
{

    /**
     * Results come in a fixed order: regular-row errors, then admin, then sub-admin ALL, then
     * sub-admin specific errors. An empty list contributes nothing, while a null list fails with
     * NullPointerException when streamed.
     */
    public List<ComplianceError> validateCompliance(List<ComplianceEntity> regularComplianceEntities,
                                                    List<ComplianceEntity> adminComplianceEntities,
                                                    List<ComplianceEntity> subAdminAllcomplianceEntities,
                                                    List<ComplianceEntity> subAdminSpecificcomplianceEntities)
    {
        List<ComplianceError> complianceErrors = new ArrayList<>();

        complianceErrors.addAll(getRegularComplianceErrors(regularComplianceEntities));
        complianceErrors.addAll(getAdminSubAdminComplianceErrors(adminComplianceEntities, ValidationType.ADMIN));
        complianceErrors.addAll(getAdminSubAdminComplianceErrors(subAdminAllcomplianceEntities, ValidationType.SUBADMIN));
        complianceErrors.addAll(getSubAdminSpecificComplianceErrors(subAdminSpecificcomplianceEntities));

        return complianceErrors;
    }

    private List<ComplianceError> getRegularComplianceErrors(List<ComplianceEntity> regularComplianceEntities)
    {
        // Rows are split by security group so every count and check below sees only one group;
        // groupingBy sets no order of groups, so errors of different groups may come out in any
        // order.
        Map<UUID, List<ComplianceEntity>> securityGroupMap = regularComplianceEntities.stream()
                .collect(Collectors.groupingBy(ComplianceEntity::securityGroupId));

        List<ComplianceError> complianceErrors = new ArrayList<>();

        for (Map.Entry<UUID, List<ComplianceEntity>> entry : securityGroupMap.entrySet())
        {
            UUID securityGroupId = entry.getKey();
            List<ComplianceEntity> entities = entry.getValue();

            // The ALL, SERVER and CAMERA counts must be built in this order, because each narrower
            // level reads the wider counts built before it.
            CounterMap<ResourceKey> allGrants = getAllAccessCounts(entities, GrantType.GRANT);
            CounterMap<ResourceKey> allRevokes = getAllAccessCounts(entities, GrantType.REVOKE);

            CounterMap<ResourceKey> serverGrants = getServerAccessCounts(entities, GrantType.GRANT, allGrants);
            CounterMap<ResourceKey> serverRevokes = getServerAccessCounts(entities, GrantType.REVOKE, allRevokes);

            CounterMap<ResourceKey> cameraGrants = getCameraAccessCounts(entities, GrantType.GRANT, allGrants, serverGrants);
            CounterMap<ResourceKey> cameraRevokes = getCameraAccessCounts(entities, GrantType.REVOKE, allRevokes, serverRevokes);

            // Each side is GRANT, REVOKE or null and chooses, in getOffsets, which counter map
            // supplies the offsets for the net checks.
            GrantType edgeCaseSideAll = getOffsetSideAll(entities, securityGroupId);
            GrantType edgeCaseSideServer = getOffsetSideServer(entities, securityGroupId);

            CounterMap<ResourceKey> allOffsets = getOffsets(edgeCaseSideAll, allGrants, allRevokes);
            CounterMap<ResourceKey> serverOffsets = getOffsets(edgeCaseSideServer, serverGrants, serverRevokes);

            // Every level gets the same three checks; only the net check also receives the offset
            // sides and maps, which getNetCount applies to SERVER and CAMERA keys but never to
            // ALL.
            complianceErrors.addAll(validateAccessSum(ConstraintType.GRANT_SUM, ResourceScope.ALL, securityGroupId, allGrants));
            complianceErrors.addAll(validateAccessSum(ConstraintType.REVOKE_SUM, ResourceScope.ALL, securityGroupId, allRevokes));
            complianceErrors.addAll(validateNetAccessSum(ResourceScope.ALL, securityGroupId, allGrants, allRevokes, edgeCaseSideAll, allOffsets, edgeCaseSideServer, serverOffsets));

            complianceErrors.addAll(validateAccessSum(ConstraintType.GRANT_SUM, ResourceScope.SERVER, securityGroupId, serverGrants));
            complianceErrors.addAll(validateAccessSum(ConstraintType.REVOKE_SUM, ResourceScope.SERVER, securityGroupId, serverRevokes));
            complianceErrors.addAll(validateNetAccessSum(ResourceScope.SERVER, securityGroupId, serverGrants, serverRevokes, edgeCaseSideAll, allOffsets, edgeCaseSideServer, serverOffsets));

            complianceErrors.addAll(validateAccessSum(ConstraintType.GRANT_SUM, ResourceScope.CAMERA, securityGroupId, cameraGrants));
            complianceErrors.addAll(validateAccessSum(ConstraintType.REVOKE_SUM, ResourceScope.CAMERA, securityGroupId, cameraRevokes));
            complianceErrors.addAll(validateNetAccessSum(ResourceScope.CAMERA, securityGroupId, cameraGrants, cameraRevokes, edgeCaseSideAll, allOffsets, edgeCaseSideServer, serverOffsets));
        }

        return complianceErrors;
    }

    /**
     * Only distinct security group IDs matter: one ADMIN or SUBADMIN error per group, with scope
     * ALL and a null constraint and key, however many rows the group has. Set iteration order is
     * unspecified, and an empty list gives no errors.
     */
    private List<ComplianceError> getAdminSubAdminComplianceErrors(List<ComplianceEntity> complianceEntities, ValidationType validationType)
    {
        // Get distinct security group IDs
        Set<UUID> securityGroupIds = complianceEntities.stream()
                .map(ComplianceEntity::securityGroupId)
                .collect(Collectors.toSet());

        return securityGroupIds.stream()
                .map(securityGroupId ->
                        new ComplianceError(
                                validationType,
                                null,
                                ResourceScope.ALL,
                                securityGroupId,
                                null
                        )
                ).toList();

    }

    /**
     * Unlike the admin path, every row yields its own SUBADMIN error carrying the row's scope and
     * a key of camera and orchid with a null rule, so duplicate rows give duplicate errors;
     * grouping only makes errors of one group adjacent.
     */
    private List<ComplianceError> getSubAdminSpecificComplianceErrors(List<ComplianceEntity> subAdminSpecificcomplianceEntities)
    {
        // One error per entity, grouped by security group
        Map<UUID, List<ComplianceEntity>> securityGroupMap = subAdminSpecificcomplianceEntities.stream()
                .collect(Collectors.groupingBy(ComplianceEntity::securityGroupId));

        List<ComplianceError> complianceErrors = new ArrayList<>();

        for (Map.Entry<UUID, List<ComplianceEntity>> entry : securityGroupMap.entrySet())
        {
            UUID securityGroupId = entry.getKey();
            List<ComplianceEntity> entities = entry.getValue();

            for (ComplianceEntity complianceEntity : entities)
            {
                complianceErrors.add(
                        new ComplianceError(
                                ValidationType.SUBADMIN,
                                null,
                                complianceEntity.resourceScope(),
                                securityGroupId,
                                new ResourceKey(complianceEntity.cameraId(), complianceEntity.orchidId(), null)
                        )
                );
            }
        }
        return complianceErrors;
    }

    /**
     * Counts ALL-scope rows on one side per rule, keyed with null camera and orchid. grantAccess
     * must equal the side's value exactly (1 for GRANT, -1 for REVOKE), so rows with any other
     * value are never counted.
     */
    private CounterMap<ResourceKey> getAllAccessCounts(List<ComplianceEntity> entities, GrantType grantType)
    {
        CounterMap<ResourceKey> accessCounts = new CounterMap<>();
        for (ComplianceEntity entity : entities)
        {
            if (entity.resourceScope().equals(ResourceScope.ALL) && entity.grantAccess() == grantType.getValue())
            {
                accessCounts.increment(new ResourceKey(null, null, entity.rule()));
            }
        }
        return accessCounts;
    }

    /**
     * Counts SERVER rows on one side per orchid and rule, and on the first row of each key adds
     * the ALL count for that rule from alls. Example: one ALL grant on rule R and two SERVER
     * grants on orchid O give 1, then 1 + 1 = 2, then 3 for (O, R). Without a SERVER row no key
     * exists, so an ALL entry alone never appears here.
     */
    private CounterMap<ResourceKey> getServerAccessCounts(List<ComplianceEntity> entities, GrantType grantType, CounterMap<ResourceKey> alls)
    {
        CounterMap<ResourceKey> servers = new CounterMap<>();
        Set<ResourceKey> serverTracker = new HashSet<>();
        for (ComplianceEntity entity : entities)
        {
            if (entity.resourceScope().equals(ResourceScope.SERVER) && entity.grantAccess() == grantType.getValue())
            {
                ResourceKey key = new ResourceKey(null, entity.orchidId(), entity.rule());
                servers.increment(key);
                // The tracker makes the inherited count be added once per key, not once per row.
                if (serverTracker.add(key))
                {
                    int accessCount = alls.getCount(new ResourceKey(null, null, entity.rule()));
                    servers.increment(key, accessCount);
                }
            }
        }
        return servers;
    }

    /**
     * Counts CAMERA rows like the server method, but inherits from the SERVER count for the
     * camera's orchid and rule when that count is positive, and falls back to the ALL count
     * otherwise.
     */
    private CounterMap<ResourceKey> getCameraAccessCounts(List<ComplianceEntity> entities, GrantType grantType, CounterMap<ResourceKey> alls, CounterMap<ResourceKey> servers)
    {
        CounterMap<ResourceKey> cameras = new CounterMap<>();
        Set<ResourceKey> cameraTracker = new HashSet<>();
        for (ComplianceEntity entity : entities)
        {
            if (entity.resourceScope().equals(ResourceScope.CAMERA) && entity.grantAccess() == grantType.getValue())
            {
                ResourceKey key = new ResourceKey(entity.cameraId(), entity.orchidId(), entity.rule());
                cameras.increment(key);
                if (cameraTracker.add(key))
                {
                    int allAccessCount = alls.getCount(new ResourceKey(null, null, entity.rule()));
                    int serverAccessCount = servers.getCount(new ResourceKey(null, entity.orchidId(), entity.rule()));

                    // The SERVER count already contains the ALL count, so adding both would count
                    // the ALL rows twice; the two branches are exclusive because a count cannot be
                    // both zero and positive.
                    if (serverAccessCount == 0)
                    {
                        cameras.increment(key, allAccessCount);
                    }
                    if (serverAccessCount > 0)
                    {
                        cameras.increment(key, serverAccessCount);
                    }
                }
            }
        }
        return cameras;
    }

    /**
     * True when, on the tested side, the group has at least one ALL row and no SERVER or CAMERA
     * row, while some row with any other grantAccess value is SERVER or CAMERA. In that case the
     * ALL entry never reaches the narrower counts of its side, because those only inherit through
     * a narrower row of the same side.
     */
    private boolean hasOffsetEdgeCaseAll(List<ComplianceEntity> entities, UUID securityGroupId, GrantType grantType)
    {
        boolean hasAllOnlyOnOneSide = false;
        boolean hasExplicitOnOtherSide = false;
        int sideUnderTest = grantType.getValue();

        for (ComplianceEntity entity : entities)
        {
            if (securityGroupId.equals(entity.securityGroupId()) && entity.grantAccess() == sideUnderTest)
            {
                if (entity.resourceScope().equals(ResourceScope.ALL))
                {
                    hasAllOnlyOnOneSide = true;
                }
                if (entity.resourceScope().equals(ResourceScope.SERVER) || entity.resourceScope().equals(ResourceScope.CAMERA))
                {
                    // A narrower row on the tested side settles the answer as false, whether ALL
                    // rows came before or after it.
                    hasAllOnlyOnOneSide = false;
                    break;
                }
            }
        }

        for (ComplianceEntity entity : entities)
        {
            if (securityGroupId.equals(entity.securityGroupId()) && entity.grantAccess() != sideUnderTest)
            {
                if (entity.resourceScope().equals(ResourceScope.SERVER) || entity.resourceScope().equals(ResourceScope.CAMERA))
                {
                    hasExplicitOnOtherSide = true;
                    break;
                }
            }
        }

        return hasAllOnlyOnOneSide && hasExplicitOnOtherSide;
    }

    /**
     * GRANT is tested first and wins if both sides qualify; null means no offset applies.
     */
    private GrantType getOffsetSideAll(List<ComplianceEntity> entities, UUID securityGroupId)
    {
        if (hasOffsetEdgeCaseAll(entities, securityGroupId, GrantType.GRANT))
        {
            return GrantType.GRANT;
        }
        if (hasOffsetEdgeCaseAll(entities, securityGroupId, GrantType.REVOKE))
        {
            return GrantType.REVOKE;
        }
        return null;
    }


    /**
     * The same test one level down: SERVER rows only on the tested side and CAMERA rows on some
     * other side; ALL rows are ignored here.
     */
    private boolean hasOffsetEdgeCaseServer(List<ComplianceEntity> entities, UUID securityGroupId, GrantType grantType)
    {
        boolean hasServerOnlyOnOneSide = false;
        boolean hasExplicitOnOtherSide = false;
        int sideUnderTest = grantType.getValue();

        for (ComplianceEntity entity : entities)
        {
            if (securityGroupId.equals(entity.securityGroupId()) && entity.grantAccess() == sideUnderTest)
            {
                if (entity.resourceScope().equals(ResourceScope.SERVER))
                {
                    hasServerOnlyOnOneSide = true;
                }
                if (entity.resourceScope().equals(ResourceScope.CAMERA))
                {
                    hasServerOnlyOnOneSide = false;
                    break;
                }
            }
        }

        for (ComplianceEntity entity : entities)
        {
            if (securityGroupId.equals(entity.securityGroupId()) && entity.grantAccess() != sideUnderTest)
            {
                if (entity.resourceScope().equals(ResourceScope.CAMERA))
                {
                    hasExplicitOnOtherSide = true;
                    break;
                }
            }
        }

        return hasServerOnlyOnOneSide && hasExplicitOnOtherSide;
    }

    private GrantType getOffsetSideServer(List<ComplianceEntity> entities, UUID securityGroupId)
    {
        if (hasOffsetEdgeCaseServer(entities, securityGroupId, GrantType.GRANT))
        {
            return GrantType.GRANT;
        }
        if (hasOffsetEdgeCaseServer(entities, securityGroupId, GrantType.REVOKE))
        {
            return GrantType.REVOKE;
        }
        return null;
    }

    /**
     * Returns the grant or revoke map of the offset side itself rather than a copy, so offsets are
     * that side's full counts. The empty map for a null side is never read, since getNetCount only
     * reads offsets when its side is non-null.
     */
    private CounterMap<ResourceKey> getOffsets(GrantType edgeCaseSide, CounterMap<ResourceKey> grants, CounterMap<ResourceKey> revokes)
    {
        if (edgeCaseSide == GrantType.GRANT)
        {
            return grants;
        }

        if (edgeCaseSide == GrantType.REVOKE)
        {
            return revokes;
        }
        return new CounterMap<>(); // return empty counter map
    }


    /**
     * Flags each key whose count on one side exceeds 1, including a narrower row that inherited a
     * count from a wider row on the same side; a count of exactly 1 passes.
     */
    private List<ComplianceError> validateAccessSum(ConstraintType constraintType, ResourceScope resourceScope, UUID securityGroupId, CounterMap<ResourceKey> keyMap)
    {
        List<ComplianceError> errors = new ArrayList<>();
        for (Map.Entry<ResourceKey, Integer> entry : keyMap.getAllCounts().entrySet())
        {
            if (entry.getValue() > 1)
            {
                errors.add(new ComplianceError(ValidationType.REGULAR, constraintType, resourceScope, securityGroupId, entry.getKey()));
            }
        }
        return errors;
    }

    /**
     * Takes the union of grant and revoke keys, treating a key missing from one map as 0, and
     * flags any key whose net falls outside 0 to 1. ALL keys use plain grants minus revokes;
     * SERVER and CAMERA keys go through getNetCount.
     */
    private List<ComplianceError> validateNetAccessSum(ResourceScope resourceScope, UUID securityGroupId, CounterMap<ResourceKey> grants, CounterMap<ResourceKey> revokes, GrantType edgeCaseSideAll, CounterMap<ResourceKey> offSetsAll, GrantType edgeCaseSideServer, CounterMap<ResourceKey> offSetsServer)
    {
        List<ComplianceError> errors = new ArrayList<>();
        Map<ResourceKey, Integer> grantCountMap = grants.getAllCounts();
        Map<ResourceKey, Integer> revokeCountMap = revokes.getAllCounts();

        Set<ResourceKey> allKeys = new HashSet<>();
        allKeys.addAll(grantCountMap.keySet());
        allKeys.addAll(revokeCountMap.keySet());

        for (ResourceKey key : allKeys)
        {
            int grantCount = grantCountMap.getOrDefault(key, 0);
            int revokeCount = revokeCountMap.getOrDefault(key, 0);
            int netCount = 0;

            if (resourceScope.equals(ResourceScope.ALL))
            {
                netCount = grantCount - revokeCount;
            }
            if (resourceScope.equals(ResourceScope.SERVER))
            {
                netCount = getNetCount(edgeCaseSideAll, offSetsAll, key, grantCount, revokeCount);
            }
            if (resourceScope.equals(ResourceScope.CAMERA))
            {
                netCount = getNetCount(edgeCaseSideAll, offSetsAll, edgeCaseSideServer, offSetsServer, key, grantCount, revokeCount);
            }

            // A net of 0 or 1 passes. Example: two ALL grants and no revoke on one rule give 2 and
            // fail, and one revoke alone gives -1 and fails.
            if (netCount > 1 || netCount < 0)
            {
                errors.add(new ComplianceError(ValidationType.REGULAR, ConstraintType.GRANT_REVOKE_SUM, resourceScope, securityGroupId, key));
            }
        }
        return errors;
    }

    // This is for Server
    private static int getNetCount(GrantType edgeCaseSide, CounterMap<ResourceKey> offSets, ResourceKey key, int grantCount, int revokeCount)
    {
        int netCount;
        // Server-level net: when the ALL offset side is GRANT, the rule's ALL grant count is added
        // back, and when it is REVOKE, the ALL revoke count is subtracted. Example: one ALL grant
        // on R and one SERVER revoke on orchid O make the side GRANT; key (O, R) has grant 0 and
        // revoke 1, so the net is 0 - 1 + 1 = 0 and passes instead of giving -1.
        if (edgeCaseSide == GrantType.GRANT)
        {
            netCount = grantCount - revokeCount + offSets.getCount(new ResourceKey(null, null, key.rule()));
        } else if (edgeCaseSide == GrantType.REVOKE)
        {
            netCount = grantCount - revokeCount - offSets.getCount(new ResourceKey(null, null, key.rule()));
        } else
        {
            netCount = grantCount - revokeCount;
        }
        return netCount;
    }

    // This is for Camera
    private static int getNetCount(GrantType edgeCaseSideAll, CounterMap<ResourceKey> offSetsAll, GrantType edgeCaseSideServer, CounterMap<ResourceKey> offSetsServer, ResourceKey key, int grantCount, int revokeCount)
    {
        int netCount;
        // Camera-level net: an ALL offset side takes precedence, and a SERVER offset side is only
        // used when the ALL side is null, looked up by the camera's orchid and rule. Example: one
        // SERVER grant on orchid O and one CAMERA revoke on camera C there make the server side
        // GRANT, so key (C, O, R) nets 0 - 1 + 1 = 0.
        if (edgeCaseSideAll == GrantType.GRANT)
        {
            netCount = grantCount - revokeCount + offSetsAll.getCount(new ResourceKey(null, null, key.rule()));
        } else if (edgeCaseSideAll == GrantType.REVOKE)
        {
            netCount = grantCount - revokeCount - offSetsAll.getCount(new ResourceKey(null, null, key.rule()));
        } else if (edgeCaseSideServer == GrantType.GRANT)
        {
            netCount = grantCount - revokeCount + offSetsServer.getCount(new ResourceKey(null, key.orchid(), key.rule()));
        } else if (edgeCaseSideServer == GrantType.REVOKE)
        {
            netCount = grantCount - revokeCount - offSetsServer.getCount(new ResourceKey(null, key.orchid(), key.rule()));
        } else
        {
            netCount = grantCount - revokeCount;
        }
        return netCount;
    }

}
