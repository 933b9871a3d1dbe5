/*
 * Works out which permissions a user holds on an orchid or a camera, given the user and the
 * permission groups they belong to. The constructor scans the groups once to fix admin status, and
 * every query checks that flag first, returning the shared admin or camera collections without
 * consulting any group. For other users, each candidate permission is tested against the groups,
 * and it counts as held as soon as any one group grants it. The static name set lets callers check
 * a camera permission string on its own.
 */
package com.melsalor.fusion.utility.permissions;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.db.tables.pojos.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class UserPermissions {

  public enum Permission {
    FUSION_ADMIN("fusion-admin"),
    ORCHID_READ("orchid-read"),
    LIVE("live"),
    PLAYBACK("playback"),
    EXPORT("export"),
    PTZ("ptz"),
    ALL("all");

    public final String permissionName;

    Permission(String permissionName) {
      this.permissionName = permissionName;
    }
  }

  /**
   * Both collections are shared and unmodifiable, so callers that receive them from the getters
   * cannot change them.
   */
  public static final Collection<Permission> ADMIN_PERMISSIONS = Collections.unmodifiableCollection(Arrays.asList(Permission.FUSION_ADMIN, Permission.ORCHID_READ));
  public static final Collection<Permission> CAMERA_PERMISSIONS = Collections.unmodifiableCollection(Arrays.asList(Permission.LIVE, Permission.PLAYBACK, Permission.EXPORT, Permission.PTZ));

  /**
   * Filled once by the static block with the four camera names plus "all", which is accepted here
   * though getCameraPermissions never returns ALL.
   */
  private static Set<String> validCameraPermissionNames = new HashSet<>();

  static {
    CAMERA_PERMISSIONS.forEach((e) -> validCameraPermissionNames.add(e.permissionName));
    validCameraPermissionNames.add(Permission.ALL.permissionName);
  }

  public static boolean isValidCameraPermission(String permissionName) {
    return validCameraPermissionNames.contains(permissionName);
  }

  private final User user;
  private final List<PermissionsGroup> permissionsGroups;
  private final boolean admin;

  public UserPermissions(User user, List<PermissionsGroup> permissionsGroups) {
    this.user = user;
    this.permissionsGroups = permissionsGroups;

    boolean admin = false;
    // Stops at the first group marked as fusion admin; an empty group list leaves the user a
    // non-admin.
    for (PermissionsGroup permissionsGroup : permissionsGroups) {
      if (permissionsGroup.isFusionAdmin()) {
        admin = true;
        break;
      }
    }
    this.admin = admin;
  }

  public boolean isAdmin() {
    return admin;
  }

  public User getUser() {
    return user;
  }

  public Collection<Permission> getOrchidPermissions(UUID orchidUuid) {
    if (isAdmin()) {
      return ADMIN_PERMISSIONS;
    }
    // A placeholder carrying only the id is passed on, so the group check sees no other orchid
    // fields.
    Orchid orchid = new Orchid();
    orchid.setId(orchidUuid);
    return getOrchidPermissions(orchid);
  }

  public Collection<Permission> getOrchidPermissions(Orchid orchid) {
    if (isAdmin()) {
      return ADMIN_PERMISSIONS;
    }
    if (hasPermission(Permission.ORCHID_READ, orchid)) {
      return Collections.singleton(Permission.ORCHID_READ);
    }
    return Collections.EMPTY_LIST;
  }

  public Collection<Permission> getCameraPermissions(Camera camera) {
    if (isAdmin()) {
      return CAMERA_PERMISSIONS;
    }
    // Results keep CAMERA_PERMISSIONS order, so a user granted ptz by one group and playback by
    // another gets [PLAYBACK, PTZ].
    List<Permission> permissions = new ArrayList<>();
    for (Permission permission : CAMERA_PERMISSIONS) {
      if (hasPermission(permission, camera)) {
        permissions.add(permission);
      }
    }
    return permissions;
  }

  private boolean hasPermission(Permission permission, Orchid orchid) {
    for (PermissionsGroup permissionsGroup : permissionsGroups) {
      // Converts by constant name, so each name checked here must also exist in
      // Permissions.Permission, or valueOf throws IllegalArgumentException.
      if (permissionsGroup.hasPermission(Permissions.Permission.valueOf(permission.name()), orchid)) {
        return true;
      }
    }
    return false;
  }

  private boolean hasPermission(Permission permission, Camera camera) {
    for (PermissionsGroup permissionsGroup : permissionsGroups) {
      if (permissionsGroup.hasPermission(Permissions.Permission.valueOf(permission.name()), camera)) {
        return true;
      }
    }
    return false;
  }
}
