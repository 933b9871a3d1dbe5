/*
 * Rebuilds the camera access table from security group data and offers compliance checks over it.
 * The migration clears the table and then walks every security group from the repository. It
 * classes each group as admin (Admin flag 1), sub-admin (has an orchid management card) or
 * regular. Each branch expands the group's cards, rules, orchids and cameras into
 * CameraAccessRecord rows, all collected in one shared pending list. A single multirow insert
 * writes all rows once every group is processed. Compliance validation fetches four entity lists
 * from the repository and hands them to ComplianceValidator, and ComplianceErrorFormatter turns
 * the resulting errors into log lines.
 */
package com.melsalor.fusion.cameraaccess;

import com.melsalor.fusion.db.tables.pojos.AllAbilities;
import com.melsalor.fusion.db.tables.pojos.OrchidManagementSecurityGroupCardJooq;
import com.melsalor.fusion.db.tables.pojos.OrchidManagementSecurityGroupCardOrchidJooq;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCard;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCardOrchid;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCardRule;
import com.melsalor.fusion.db.tables.records.CameraAccessRecord;
import com.melsalor.fusion.user.SecurityGroupRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CameraAccessService {
    private static final Logger logger = LoggerFactory.getLogger(CameraAccessService.class);
    private final CameraAccessRepository cameraAccessRepository;
    private final ComplianceValidator complianceValidator;
    private final ComplianceErrorFormatter complianceErrorFormatter;
    private final SecurityGroupRepository securityGroupRepository;

    @Autowired
    CameraAccessService(
            CameraAccessRepository cameraAccessRepository, SecurityGroupRepository securityGroupRepository,
            ComplianceValidator complianceValidator, ComplianceErrorFormatter complianceErrorFormatter) {
        this.cameraAccessRepository = cameraAccessRepository;
        this.securityGroupRepository = securityGroupRepository;
        this.complianceValidator = complianceValidator;
        this.complianceErrorFormatter = complianceErrorFormatter;
    }

    /**
     * The clear runs first so rows from a previous run are not kept next to the new ones. The
     * ability list is read once and reused for every admin and sub-admin group. If the repository
     * returns no groups, the insert is still called, with an empty list.
     */
    public void migrateCameraAccessViewToCameraAccessTable() {
        logger.debug("Clearing Camera Access Table for migration.");
        cameraAccessRepository.clearCameraAccessTable();

        List<SecurityGroup> securityGroups = securityGroupRepository.query();
        List<AllAbilities> allAbilities = cameraAccessRepository.getAllAbilities();
        List<CameraAccessRecord> cameraAccessPendingInserts = new ArrayList<>();
        for (SecurityGroup group : securityGroups) {
            // The admin flag is checked before the management card lookup, so an admin group that
            // also has a management card is migrated as admin only.
            if (group.getAdmin().intValue() == 1) {
                logger.debug("security group {} marked as admin for migration.", group.getId());
                migrateAdmin(group, allAbilities, cameraAccessPendingInserts);
            } else {
                OrchidManagementSecurityGroupCardJooq managementCard =
                    securityGroupRepository.getOrchidManagementSecurityGroupCard(group.getId());
                // A null management card marks a regular group; any non-null card makes the group
                // a sub-admin.
                if (managementCard == null) {
                    logger.debug("security group {} marked as regular user for migration.", group.getId());
                    migrateRegularGroup(group, cameraAccessPendingInserts);
                } else {
                    logger.debug("security group {} marked as subadmin for migration.", group.getId());
                    migrateSubAdmin(group, managementCard, allAbilities, cameraAccessPendingInserts);
                }
            }
        }
        // Rows exist only in memory until this point; nothing from this run reaches the table
        // before this one insert.
        cameraAccessRepository.multirowInsertCameraAccess(cameraAccessPendingInserts);
    }

    /**
     * Each card of a regular group takes one of two paths. AllOrchids 1 yields one unscoped row
     * per rule of the card. Otherwise rows come from the card's specific camera details and from
     * its orchid cards, and one card may produce both kinds.
     */
    private void migrateRegularGroup(SecurityGroup group, List<CameraAccessRecord> cameraAccessPendingInserts) {
        List<SecurityGroupCard> groupCards = securityGroupRepository.getSecurityGroupCardsForGroup(group.getId());
        for (SecurityGroupCard groupCard : groupCards) {
            if (groupCard.getAllorchids().intValue() == 1) {
                logger.debug(
                    "Security group card {} has AllOrchids = 1. Applying the same rule for all orchids / cameras.",
                    groupCard.getId());
                createCameraAccessForAllOrchids(groupCard, cameraAccessPendingInserts);
            } else {
                logger.debug(
                    "Security group card {} has AllOrchids = 0. Looking into camera and orchid cards.",
                    groupCard.getId()
                );
                createCameraAccessIfCameraCardsExists(groupCard, cameraAccessPendingInserts);
                createCameraAccessIfOrchidCardsExist(groupCard, cameraAccessPendingInserts);
            }
        }
    }

    /**
     * Admin groups get one row per ability from AllAbilities, each granting access (1) with no
     * camera, orchid or card, and the group's own cards are not read. For example, 12 abilities
     * give 12 rows.
     */
    private void migrateAdmin(SecurityGroup adminGroup, List<AllAbilities> allAbilities,
        List<CameraAccessRecord> cameraAccessPendingInserts) {
        logger.debug("Migrating Admin security group with id: {}", adminGroup.getId());
        for (AllAbilities ability : allAbilities) {
            createAndAddCameraAccessToPendingList(
                null,
                null,
                null,
                adminGroup.getId(),
                1,
                null,
                ability.getAbility(),
                cameraAccessPendingInserts
            );
        }
    }

    private void migrateSubAdmin(SecurityGroup subAdminGroup, OrchidManagementSecurityGroupCardJooq managementCard,
        List<AllAbilities> allAbilities, List<CameraAccessRecord> cameraAccessPendingInserts) {
        logger.debug("Migrating Sub Admin security group with id: {}", subAdminGroup.getId());
        // With AllOrchids 1 on the management card, the sub-admin gets the same rows as an admin
        // and its regular cards are not read.
        if (managementCard.getAllorchids().intValue() == 1) {
            logger.debug("Sub Admin Security group card {} has AllOrchids = 1. Applying the same rule for all orchids",
                managementCard.getId());
            for (AllAbilities ability : allAbilities) {
                createAndAddCameraAccessToPendingList(null, null, null, subAdminGroup.getId(),
                    1, null, ability.getAbility(),
                    cameraAccessPendingInserts);
            }
        }
        else {
            List<OrchidManagementSecurityGroupCardOrchidJooq> orchidCards =
                securityGroupRepository.getOrchidManagementSecurityGroupCardOrchids(managementCard.getId());
            // Each managed orchid gets one granting row per ability, scoped by orchid id only; 3
            // orchids and 12 abilities give 36 rows.
            for (OrchidManagementSecurityGroupCardOrchidJooq card : orchidCards) {
                for (AllAbilities ability : allAbilities) {
                    createAndAddCameraAccessToPendingList(null, null, card.getOrchidid(), subAdminGroup.getId(),
                        1, null, ability.getAbility(),
                        cameraAccessPendingInserts);
                }
            }

            // Now migrate regular security cards
            List<SecurityGroupCard> groupCards = securityGroupRepository.getSecurityGroupCardsForGroup(
                subAdminGroup.getId());
            // On this path, regular cards are expanded only through their camera details and
            // orchid cards; the card's AllOrchids flag is not consulted.
            for (SecurityGroupCard groupCard : groupCards) {
                createCameraAccessIfCameraCardsExists(groupCard, cameraAccessPendingInserts);
                createCameraAccessIfOrchidCardsExist(groupCard, cameraAccessPendingInserts);
            }
        }
    }

    /**
     * Builds the cross product of orchid cards and the card's rules, each row scoped to one orchid
     * and carrying the card's grant flag and id. For example, 2 orchid cards and 3 rules give 6
     * rows, and a card with no rules gives none.
     */
    private void createCameraAccessForSpecificOrchids(SecurityGroupCard groupCard,
        List<SecurityGroupCardOrchid> orchidCards, List<CameraAccessRecord> cameraAccessPendingInserts) {
        List<SecurityGroupCardRule> allRules = securityGroupRepository.getRulesForGroupCard(groupCard.getId());
        for (SecurityGroupCardOrchid orchidCard : orchidCards) {
            for (SecurityGroupCardRule rule : allRules) {
                createAndAddCameraAccessToPendingList(
                    null,
                    null,
                    orchidCard.getOrchidid(),
                    groupCard.getSecuritygroupid(),
                    groupCard.getGrantaccess(),
                    groupCard.getId(),
                    rule.getRule(),
                    cameraAccessPendingInserts
                );
            }
        }
    }

    /**
     * Same cross product as the orchid case, but per camera detail. The camera UUID, camera id and
     * orchid id come from the detail, so each row is scoped to a single camera.
     */
    private void createCameraAccessForSpecificCameras(SecurityGroupCard groupCard,
        List<CameraAccessCardDetail> cardDetails, List<CameraAccessRecord> cameraAccessPendingInserts) {
        List<SecurityGroupCardRule> allRules = securityGroupRepository.getRulesForGroupCard(groupCard.getId());
        for (CameraAccessCardDetail cardDetail : cardDetails) {
            for (SecurityGroupCardRule rule : allRules) {
                createAndAddCameraAccessToPendingList(
                    cardDetail.cameraUUID(),
                    cardDetail.cameraId(),
                    cardDetail.orchidId(),
                    groupCard.getSecuritygroupid(),
                    groupCard.getGrantaccess(),
                    groupCard.getId(),
                    rule.getRule(),
                    cameraAccessPendingInserts
                );
            }
        }
    }

    /**
     * Gives one row per rule with no camera or orchid set, which is how the all-orchids scope is
     * stored.
     */
    private void createCameraAccessForAllOrchids(SecurityGroupCard groupCard,
        List<CameraAccessRecord> cameraAccessPendingInserts) {
        List<SecurityGroupCardRule> allRules = securityGroupRepository.getRulesForGroupCard(groupCard.getId());
        for (SecurityGroupCardRule rule : allRules) {
            createAndAddCameraAccessToPendingList(
                null,
                null,
                null,
                groupCard.getSecuritygroupid(),
                groupCard.getGrantaccess(),
                groupCard.getId(),
                rule.getRule(),
                cameraAccessPendingInserts
            );
        }
    }

    /**
     * Builds a record with a fresh random id and appends it to the pending list; nothing is
     * written to the database here. grantAccess is an int, so an Integer taken from a card is
     * unboxed at the call.
     */
    private void createAndAddCameraAccessToPendingList(UUID cameraUUID, Integer cameraId, UUID orchidId,
        UUID securityGroupId, int grantAccess, UUID cardId, String rule,
        List<CameraAccessRecord> cameraAccessPendingInserts) {
        int translatedAccess;
        // Stored grant value: 0 becomes -1 and any other value is kept, so a card with GrantAccess
        // 0 is stored as -1 and one with 1 is stored as 1.
        if (grantAccess == 0) {
            translatedAccess = -1;
        }
        else {
            translatedAccess = grantAccess;
        }
        // Arguments follow the record's column order: id, security group, camera UUID, camera id,
        // orchid, then the rule string in the ability column (read back with getAbility below),
        // the translated grant value and the card id.
        CameraAccessRecord newCameraAccess = new CameraAccessRecord(
            UUID.randomUUID(),
            securityGroupId,
            cameraUUID,
            cameraId,
            orchidId,
            rule,
            translatedAccess,
            cardId
        );

        logger.debug(
            "Creating new camera access with ID: {} for security group: {} and camera: {} with Ability: {} and GrantAccess: {}",
            newCameraAccess.getId(),
            newCameraAccess.getSecuritygroupid(),
            newCameraAccess.getCamerauuid(),
            newCameraAccess.getAbility(),
            newCameraAccess.getGrantaccess()
        );
        cameraAccessPendingInserts.add(newCameraAccess);
    }

    private void createCameraAccessIfOrchidCardsExist(SecurityGroupCard groupCard,
        List<CameraAccessRecord> cameraAccessPendingInserts) {
        List<SecurityGroupCardOrchid> orchidCards = securityGroupRepository.getOrchidCardsForGroupCard(
            groupCard.getId());
        // Null and empty results are treated alike, and nothing is added for either.
        if ((orchidCards != null) && !orchidCards.isEmpty()) {
            logger.debug("Security group card orchids found for security group card {}", groupCard.getId());
            createCameraAccessForSpecificOrchids(groupCard, orchidCards, cameraAccessPendingInserts);
        } else {
            logger.debug("No security group card orchids found for security group card {}", groupCard.getId());
        }
    }

    private void createCameraAccessIfCameraCardsExists(SecurityGroupCard groupCard,
        List<CameraAccessRecord> cameraAccessPendingInserts) {
        List<CameraAccessCardDetail> cardDetails = securityGroupRepository.getSpecificCameraAccessCardDetails(
            groupCard.getId());
        // As with orchid cards, a null or empty detail list adds no rows.
        if ((cardDetails != null) && !cardDetails.isEmpty()) {
            logger.debug("Security group card details found for security group card {}", groupCard.getId());
            createCameraAccessForSpecificCameras(groupCard, cardDetails, cameraAccessPendingInserts);
        } else {
            logger.debug("No security group card details found for security group card {}", groupCard.getId());
        }
    }

    /**
     * The four lists are read in this order and passed by position, so they must line up with the
     * validator's parameters.
     */
    public List<ComplianceError> validateCompliance() {
        List<ComplianceEntity> regularCompliantEntities = getRegularComplianceEntities();
        List<ComplianceEntity> adminCompliantEntities = getAdminComplianceEntities();
        List<ComplianceEntity> subAdminAllCompliantEntities = getSubAdminAllComplianceEntities();
        List<ComplianceEntity> subAdminSpecificCompliantEntities = getSubAdminSpecificComplianceEntities();

        return complianceValidator.validateCompliance(
            regularCompliantEntities,
            adminCompliantEntities,
            subAdminAllCompliantEntities,
            subAdminSpecificCompliantEntities
        );
    }

    public List<String> formatComplianceErrorsForLogging(List<ComplianceError> errors) {
        return complianceErrorFormatter.formatErrors(errors);
    }

    private List<ComplianceEntity> getRegularComplianceEntities() {
        return cameraAccessRepository.getRegularComplianceEntities();
    }

    private List<ComplianceEntity> getAdminComplianceEntities() {
        return cameraAccessRepository.getAdminComplianceEntities();
    }

    private List<ComplianceEntity> getSubAdminAllComplianceEntities() {
        return cameraAccessRepository.getSubAdminAllComplianceEntities();
    }

    private List<ComplianceEntity> getSubAdminSpecificComplianceEntities() {
        return cameraAccessRepository.getSubAdminSpecificComplianceEntities();
    }
}
