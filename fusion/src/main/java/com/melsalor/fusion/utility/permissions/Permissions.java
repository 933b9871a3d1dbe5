/*
 * Answers what a user may do across Orchids, cameras, plugins and the global library by combining
 * the PermissionsGroup objects that apply to it. The groups come either as a list up front or from
 * a Supplier that is called lazily the first time a check needs them. They are cached until
 * clearSupply drops them, so the next check calls the supplier again. An admin instance
 * short-circuits every check to true or to the full permission set without reading groups. The
 * Permission enum names the grantable rights and converts from their dashed names.
 */
package com.melsalor.fusion.utility.permissions;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.Orchid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Permissions {

    public enum Permission {

        FUSION_ADMIN("fusion-admin"),
        ORCHID_READ("orchid-read"),
        LIVE("live"),
        PLAYBACK("playback"),
        EXPORT("export"),
        PTZ("ptz"),
        TALK("talk");

        public final String permissionName;

        Permission(final String permissionName) {
            this.permissionName = permissionName;
        }

        public String getPermissionName() {
            return this.permissionName;
        }

        /**
         * Looks up by the dashed permissionName, not the constant name, so "orchid-read" finds
         * ORCHID_READ but "ORCHID_READ" throws; null or unknown values also throw an
         * IllegalArgumentException with no message.
         */
        public static Permission getPermission(String value) {
            return Arrays.stream(Permission.values())
                            .filter(permission -> permission.getPermissionName().equals(value))
                            .findFirst()
                            .orElseThrow(() -> new IllegalArgumentException());
        }
    }

    private static final Logger logger = LoggerFactory.getLogger(Permissions.class);

    /**
     * The full Orchid-level set returned to admins; non-admins get at most ORCHID_READ from
     * getOrchidPermissions.
     */
    public static final Collection<Permission> ADMIN_PERMISSIONS =
            Collections.unmodifiableCollection(Arrays.asList(
                    Permission.FUSION_ADMIN,
                    Permission.ORCHID_READ)
            );

    /**
     * The five camera rights, and also the order in which getCameraPermissions tests and lists
     * them for non-admins.
     */
    public static final Collection<Permission> CAMERA_PERMISSIONS =
            Collections.unmodifiableCollection(Arrays.asList(
                             Permission.LIVE,
                             Permission.PLAYBACK,
                             Permission.EXPORT,
                             Permission.PTZ,
                             Permission.TALK)
            );

    /**
     * A single shared admin instance handed out by adminPermissions; its groups stay null because
     * every check returns before reading them.
     */
    private static final AdminPermissions ADMIN_PERMISSIONS_OBJ = new AdminPermissions();

    /**
     * Holds the dashed names of CAMERA_PERMISSIONS, filled once by the static block, so the lookup
     * is case sensitive: "live" is valid, "LIVE" is not.
     */
    private static final Set<String> validCameraPermissionNames = new HashSet<>();
    static {
        CAMERA_PERMISSIONS.forEach(e -> validCameraPermissionNames.add(e.permissionName));
    }

    public static boolean isValidCameraPermission(final String permissionName) {
        return validCameraPermissionNames.contains(permissionName);
    }

    /**
     * Null until loaded when built from a supplier; each group-reading method fills it from the
     * supplier first, and clearSupply resets it to force a reload.
     */
    private List<PermissionsGroup> permissionsGroups;
    private final boolean admin;
    private Supplier<List<PermissionsGroup>> permissionsGroupsSupplier;

    public static Permissions adminPermissions() {
        return ADMIN_PERMISSIONS_OBJ;
    }

    /**
     * Admin if any group in the list is a fusion-admin group, decided once here; the loop stops at
     * the first such group.
     */
    public Permissions(final List<PermissionsGroup> permissionsGroups) {
        this.permissionsGroups = permissionsGroups;
        boolean isAdmin = false;
        for (PermissionsGroup permissionsGroup : permissionsGroups) {
            if (permissionsGroup.isFusionAdmin()) {
                isAdmin = true;
                break;
            }
        }
        this.admin = isAdmin;
    }

    protected Permissions(List<PermissionsGroup> permissionsGroups, boolean admin) {
        this.permissionsGroups = permissionsGroups;
        this.admin = admin;
    }

    /**
     * Admin is always false here, so an admin group coming from the supplier is seen only where
     * PermissionsGroup checks isFusionAdmin itself, as in its hasPermission and
     * hasGlobalLibraryAccess.
     */
    public Permissions(final Supplier<List<PermissionsGroup>> permissionsGroupsSupplier) {
        this.permissionsGroupsSupplier = permissionsGroupsSupplier;
        this.admin = false;
    }

    public boolean isAdmin() {
        return admin;
    }

    /**
     * Note: this does not break out managers on a per-Orchid basis.
     *
     * @return true if any of this users security groups grants the manage ability.
     */
    public boolean isManager() {
        return this.getAbilitiesSet().contains(FusionAbility.MANAGE_ORCHID);
    }

    /**
     * True if any group grants monitoring on some Orchid; because getAbilitiesSet adds
     * MONITOR_ORCHID only for non-manager groups, a manager-only group does not make this true.
     */
    public boolean isMonitor() {
        return this.getAbilitiesSet().contains(FusionAbility.MONITOR_ORCHID);
    }

    /**
     * Only monitor-type cards count, either covering all Orchids or listing this id; a manager of
     * the Orchid is not reported as its monitor.
     */
    public boolean isMonitor(final UUID orchidUuid) {
        if (isAdmin()) {
            return true;
        }

        if (permissionsGroups == null) {
            permissionsGroups = permissionsGroupsSupplier.get();
        }

        for (PermissionsGroup permissionsGroup : permissionsGroups) {
            if (permissionsGroup.monitorOfOrchid(orchidUuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Admins get every FusionAbility as an immutable set; others get a fresh mutable set built
     * from the groups.
     */
    public Set<FusionAbility> getAbilitiesSet() {
        if (isAdmin()) {
            return Set.of(FusionAbility.values());
        }

        if (permissionsGroups == null) {
            permissionsGroups = permissionsGroupsSupplier.get();
        }

        // Compile a set of the FusionAbilities based on the permissions groups.

        Set<FusionAbility> abilitiesSet = new HashSet<>();
        // Example: groups [monitor, registrar] yield {REGISTER_ORCHID, MANAGE_ORCHID}, because the
        // registrar group returns early and the MONITOR_ORCHID gathered before it is discarded;
        // groups [manager, monitor] yield {MANAGE_ORCHID, MONITOR_ORCHID}.
        for (PermissionsGroup permissionsGroup : permissionsGroups) {
            if (permissionsGroup.canRegister()) {
                // Registering implies managing; no further groups need to be checked.
                abilitiesSet.add(FusionAbility.REGISTER_ORCHID);
                abilitiesSet.add(FusionAbility.MANAGE_ORCHID);
                return abilitiesSet;
            }

            if (permissionsGroup.isManager()) {
                abilitiesSet.add(FusionAbility.MANAGE_ORCHID);
            } else if (permissionsGroup.isMonitor()) {
                abilitiesSet.add(FusionAbility.MONITOR_ORCHID);
            }
        }

        return abilitiesSet;
    }

    /**
     * The manager-card counterpart of isMonitor(UUID); true when a group's manager card covers all
     * Orchids or lists this one.
     */
    public boolean isManager(final UUID orchidUuid) {
        if (isAdmin()) {
            return true;
        }

        if (permissionsGroups == null) {
            permissionsGroups = permissionsGroupsSupplier.get();
        }

        for (PermissionsGroup permissionsGroup : permissionsGroups) {
            if (permissionsGroup.managerOfOrchid(orchidUuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any group's manager card has its all-Orchids flag set.
     */
    public boolean manageAllOrchids() {
        if (isAdmin()) {
            return true;
        }

        if (permissionsGroups == null) {
            permissionsGroups = permissionsGroupsSupplier.get();
        }

        for (PermissionsGroup permissionsGroup : permissionsGroups) {
            if (permissionsGroup.manageAllOrchids()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The monitor-card counterpart of manageAllOrchids.
     */
    public boolean monitorAllOrchids() {
        if (isAdmin()) {
            return true;
        }

        if (permissionsGroups == null) {
            permissionsGroups = permissionsGroupsSupplier.get();
        }

        for (PermissionsGroup permissionsGroup : permissionsGroups) {
            if (permissionsGroup.monitorAllOrchids()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to each group; a group whose only plugin entry is the all-plugins id grants any
     * pluginId.
     */
    public boolean hasPluginPermission(final String pluginId) {
        if (isAdmin()) {
            return true;
        }

        if (permissionsGroups == null) {
            permissionsGroups = permissionsGroupsSupplier.get();
        }

        for (PermissionsGroup permissionsGroup : permissionsGroups) {
            if (permissionsGroup.hasPluginPermission(pluginId)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasGlobalLibraryAccess() {
        if (isAdmin()) {
            return true;
        }

        if (permissionsGroups == null) {
            permissionsGroups = permissionsGroupsSupplier.get();
        }

        for (PermissionsGroup permissionsGroup : permissionsGroups) {
            if (permissionsGroup.hasGlobalLibraryAccess()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the id in an otherwise empty Orchid so the Orchid overload can run; that path reads
     * only the Orchid's id.
     */
    public Collection<Permission> getOrchidPermissions(final UUID orchidUuid) {
        if (isAdmin()) {
            return ADMIN_PERMISSIONS;
        }

        if (permissionsGroups == null) {
            permissionsGroups = permissionsGroupsSupplier.get();
        }

        final Orchid orchid = new Orchid();
        orchid.setId(orchidUuid);

        return getOrchidPermissions(orchid);
    }

    public Collection<Permission> getOrchidPermissions(final Orchid orchid) {
        if (isAdmin()) {
            return ADMIN_PERMISSIONS;
        }

        if (permissionsGroups == null) {
            permissionsGroups = permissionsGroupsSupplier.get();
        }

        // ORCHID_READ is the only Orchid permission a non-admin can hold; the groups decide it
        // through management cards or through any unrevoked camera grant under this Orchid.
        if (hasPermission(Permission.ORCHID_READ, orchid)) {
            return Collections.singleton(Permission.ORCHID_READ);
        }

        return Collections.emptyList();
    }

    /**
     * Loads the groups now rather than on the first check; does nothing for admins or when the
     * groups are already loaded.
     */
    public void supply() {
        if (!isAdmin() && permissionsGroups == null) {
            logger.debug("permissionGroupsSupplier.get() was invoked...");
            this.permissionsGroups = permissionsGroupsSupplier.get();
        }
    }

    public boolean isSupplied() {
        return this.permissionsGroups != null;
    }

    /**
     * Drops the cached groups so the next check calls the supplier again.
     */
    public void clearSupply() {
        this.permissionsGroups = null;
    }

    /**
     * Admins get the shared unmodifiable list of all five rights; others get a new list in
     * CAMERA_PERMISSIONS order holding each right that some group grants on this camera.
     */
    public Collection<Permission> getCameraPermissions(final Camera camera) {
        if (isAdmin()) {
            return CAMERA_PERMISSIONS;
        }

        if (permissionsGroups == null) {
            permissionsGroups = permissionsGroupsSupplier.get();
        }

        final List<Permission> permissions = new ArrayList<>();
        for (final Permission permission : CAMERA_PERMISSIONS) {
            if (hasPermission(permission, camera)) {
                permissions.add(permission);
            }
        }
        return permissions;
    }

    /**
     * Both helpers read permissionsGroups directly, so callers must load it first; one granting
     * group is enough.
     */
    private boolean hasPermission(final Permission permission, final Orchid orchid) {
        for (final PermissionsGroup permissionsGroup : permissionsGroups) {
            if (permissionsGroup.hasPermission(permission, orchid)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPermission(final Permission permission, final Camera camera) {
        for (final PermissionsGroup permissionsGroup : permissionsGroups) {
            if (permissionsGroup.hasPermission(permission, camera)) {
                return true;
            }
        }
        return false;
    }
}
