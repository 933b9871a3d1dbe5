/*
 * Decides what one security group grants by reading the SecurityGroupWrapper's management card,
 * its listed Orchids, its grant and revoke cards, its plugins and its global library entry.
 * Management checks look at the card's type, manager or monitor, and at its all-Orchids flag or
 * Orchid list. Permission checks match a permission's constant name against card rules. Revoke
 * cards are consulted before grant cards, so a revocation wins for the same permission and scope.
 * Permissions calls these methods for each group and treats one true answer as a grant.
 */
package com.melsalor.fusion.utility.permissions;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.db.tables.pojos.OrchidManagementSecurityGroupCardJooq;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCardCamera;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCardOrchid;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCardRule;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupPlugin;
import com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.permissions.Permissions.Permission;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PermissionsGroup {

    private final SecurityGroupWrapper wrapper;

    public PermissionsGroup(final SecurityGroupWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public boolean hasPluginPermission(final String pluginId) {
        // Exactly one entry carrying the all-plugins id grants every plugin; when other entries
        // sit beside it, that id only matches itself, so [all-id, x] rejects "y".
        if (wrapper.plugins.size() == 1 && "all.plugins.permission.id".equals(wrapper.plugins.get(0).getId())) {
            return true;
        }

        for (final SecurityGroupPlugin plugin : wrapper.plugins) {
            if (plugin.getId().equals(pluginId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The registrar right comes from the management card's integer flag; a group with no card
     * cannot register.
     */
    public boolean canRegister() {
        if (wrapper.managementCard.isPresent()) {
            return IntegerBoolean.toBoolean(wrapper.managementCard.get().getRegistrar());
        }
        return false;
    }

    public boolean isManager() {
        return isManagementType(ManagementType.MANAGER);
    }

    public boolean manageAllOrchids() {
        return isManagementTypeAllOrchids(ManagementType.MANAGER);
    }

    public boolean managerOfOrchid(UUID orchidId) {
        return isManagementTypeOfOrchid(ManagementType.MANAGER, orchidId);
    }

    public boolean isMonitor() {
        return isManagementType(ManagementType.MONITOR);
    }

    public boolean monitorAllOrchids() {
        return isManagementTypeAllOrchids(ManagementType.MONITOR);
    }

    public boolean monitorOfOrchid(UUID orchidId) {
        return isManagementTypeOfOrchid(ManagementType.MONITOR, orchidId);
    }

    /**
     * The management card is optional and single, so a group is manager type or monitor type,
     * never both; a manager does not pass the monitor checks.
     */
    private boolean isManagementType(ManagementType managementType) {
        return wrapper.managementCard.isPresent() &&
                wrapper.managementCard.get().getManagementtype().equals(managementType.getValue());
    }

    private boolean isManagementTypeAllOrchids(ManagementType managementType) {
        if (wrapper.managementCard.isPresent() &&
                wrapper.managementCard.get().getManagementtype().equals(managementType.getValue())) {
            OrchidManagementSecurityGroupCardJooq managementConfig = wrapper.managementCard.get();
            return IntegerBoolean.toBoolean(managementConfig.getAllorchids());
        }
        return false;
    }

    /**
     * A matching card with all-Orchids set covers any id; otherwise the id must appear among the
     * card's listed Orchids.
     */
    private boolean isManagementTypeOfOrchid(ManagementType managementType, UUID orchidId) {

        if (wrapper.managementCard.isPresent() &&
                wrapper.managementCard.get().getManagementtype().equals(managementType.getValue())) {
            OrchidManagementSecurityGroupCardJooq managementConfig = wrapper.managementCard.get();
            if (IntegerBoolean.toBoolean(managementConfig.getAllorchids())) {
                return true;
            }
            return wrapper.managementCardOrchids
                    .stream().anyMatch(card -> card.getOrchidid().equals(orchidId));
        }
        return false;
    }

    /**
     * Only ORCHID_READ is accepted; any other permission throws with a localized message naming
     * the Orchid brand.
     */
    public boolean hasPermission(final Permission permission, final Orchid orchid) {
        if (!Permission.ORCHID_READ.equals(permission)) {
            throw new IllegalArgumentException(MessageStrings.invalidPermission(Branding.ORCHID_NAME, permission));
        }

        // Admin groups and groups that manage or monitor this Orchid may read it without any card
        // rules.
        if (isFusionAdmin() || managerOfOrchid(orchid.getId()) || monitorOfOrchid(orchid.getId())) {
            return true;
        }

        // Read access to the Orchid is implied by any camera permission granted
        // under it that has not been revoked.

        List<Permission> possibleCameraPermissions = new ArrayList<>();
        // A camera right stays possible only if no revoke card with that rule covers all Orchids
        // or lists this Orchid; if all five are revoked here, read is denied.
        for (Permission cameraPermission : Permissions.CAMERA_PERMISSIONS) {
            if (!matches(cameraPermission, orchid, wrapper.revokeCardWrappers)) {
                // not revoked at the Orchid level
                possibleCameraPermissions.add(cameraPermission);
            }
        }

        if (possibleCameraPermissions.isEmpty()) {
            return false;
        }

        // An Orchid-level grant of any remaining right, through the all-Orchids flag or by listing
        // this Orchid, gives read access.
        for (Permission cameraPermission : possibleCameraPermissions) {
            if (matches(cameraPermission, orchid, wrapper.grantCardWrappers)) {
                return true;
            }
        }

        // Grants for single cameras under this Orchid, unless revoked for that camera.

        for (Permission cameraPermission : possibleCameraPermissions) {
            // Example: LIVE is revoked for Orchid A, but a grant card for PLAYBACK lists camera C
            // under A; if no revoke card names PLAYBACK for C, read on A is granted. The Camera
            // built here carries only the two ids that matches reads.
            for (SecurityGroupWrapper.CardWrapper cardWrapper : wrapper.grantCardWrappers) {
                for (SecurityGroupCardRule cardRule : cardWrapper.cardRules) {
                    if (cameraPermission.name().equalsIgnoreCase(cardRule.getRule())) {
                        for (SecurityGroupWrapper.CardWrapper.CardCameraWrapper cardCameraWrapper : cardWrapper.cardCameras) {
                            SecurityGroupCardCamera cardCamera = cardCameraWrapper.cardCamera;
                            // Ids are compared as strings ignoring case, and only camera entries
                            // whose Orchid is this one are considered.
                            if (cardCamera.getOrchidid().toString().equalsIgnoreCase(orchid.getId().toString())) {
                                Camera camera = new Camera();
                                camera.setOrchidid(cardCamera.getOrchidid());
                                camera.setId(cardCamera.getCameraid());
                                if (!matches(cameraPermission,camera,wrapper.revokeCardWrappers)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Throws for anything outside CAMERA_PERMISSIONS; admin groups and managers of the camera's
     * Orchid get every camera right, while monitors get none by that route.
     */
    public boolean hasPermission(final Permission permission, final Camera camera) {
        if (!Permissions.CAMERA_PERMISSIONS.contains(permission)) {
            throw new IllegalArgumentException(MessageStrings.invalidCameraPermission(permission));
        }

        if (isFusionAdmin() || managerOfOrchid(camera.getOrchidid())) {
            return true;
        }

        // Revocation is checked first, so a revoke card covering the camera overrides a grant card
        // for the same right.
        if (matches(permission, camera, wrapper.revokeCardWrappers)) {
            return false;
        }

        if (matches(permission, camera, wrapper.grantCardWrappers)) {
            return true;
        }

        return false;
    }

    /**
     * A card matches when one of its rules equals the permission's constant name ignoring case
     * (LIVE, PTZ and so on, not the dashed name) and the card covers all Orchids or lists this
     * Orchid; card cameras are not looked at here.
     */
    private static boolean matches(
            final Permission permission,
            final Orchid orchid,
            final List<SecurityGroupWrapper.CardWrapper> cardWrappers) {
        for (SecurityGroupWrapper.CardWrapper cardWrapper : cardWrappers) {
            for (SecurityGroupCardRule cardRule : cardWrapper.cardRules) {
                if (permission.name().equalsIgnoreCase(cardRule.getRule())) {
                    if (IntegerBoolean.toBoolean(cardWrapper.card.getAllorchids())) {
                        return true;
                    }
                    for (SecurityGroupWrapper.CardWrapper.CardOrchidWrapper cardOrchidWrapper : cardWrapper.cardOrchids) {
                        SecurityGroupCardOrchid cardOrchid = cardOrchidWrapper.cardOrchid;
                        if (cardOrchid.getOrchidid().toString().equalsIgnoreCase(orchid.getId().toString())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Works like the Orchid form but also matches a card that lists the camera's Orchid, which
     * covers every camera under it, or that lists the camera's own id.
     */
    private static boolean matches(
            final Permission permission,
            final Camera camera,
            final List<SecurityGroupWrapper.CardWrapper> cardWrappers) {
        for (SecurityGroupWrapper.CardWrapper cardWrapper : cardWrappers) {
            for (SecurityGroupCardRule cardRule : cardWrapper.cardRules) {
                if (permission.name().equalsIgnoreCase(cardRule.getRule())) {
                    if (IntegerBoolean.toBoolean(cardWrapper.card.getAllorchids())) {
                        return true;
                    }
                    for (SecurityGroupWrapper.CardWrapper.CardOrchidWrapper cardOrchidWrapper : cardWrapper.cardOrchids) {
                        SecurityGroupCardOrchid cardOrchid = cardOrchidWrapper.cardOrchid;
                        if (cardOrchid.getOrchidid().toString().equalsIgnoreCase(camera.getOrchidid().toString())) {
                            return true;
                        }
                    }
                    for (SecurityGroupWrapper.CardWrapper.CardCameraWrapper cardCameraWrapper : cardWrapper.cardCameras) {
                        SecurityGroupCardCamera cardCamera = cardCameraWrapper.cardCamera;
                        // Only the camera id is compared here, not the camera's Orchid.
                        if (cardCamera.getCameraid().toString().equalsIgnoreCase(camera.getId().toString())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The group's admin flag is stored as an integer and read through IntegerBoolean.
     */
    public boolean isFusionAdmin() {
        return IntegerBoolean.toBoolean(wrapper.securityGroup.getAdmin());
    }

    public SecurityGroup getSecurityGroup() {
        return wrapper.securityGroup;
    }

    /**
     * Admins always have access; other groups need a global library entry on the wrapper.
     */
    public boolean hasGlobalLibraryAccess() {
        return this.isFusionAdmin() || wrapper.globalLibrary.isPresent();
    }

    /**
     * Formats localized error templates from Messages with MessageFormat; the first takes the
     * Orchid brand name and then the permission, the second takes just the permission.
     */
    static final class MessageStrings {
        private MessageStrings() {

        }

        public static String invalidPermission(final String orchidName, final Permission permission) {
            return MessageFormat.format(Messages.getString("permission.invalid"), orchidName, permission);
        }

        public static String invalidCameraPermission(final Permission permission) {
            return MessageFormat.format(Messages.getString("permission.camera.invalid"), permission);
        }
    }
}
