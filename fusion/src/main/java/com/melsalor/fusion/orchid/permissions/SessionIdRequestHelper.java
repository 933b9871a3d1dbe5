/*
 * Builds the SessionIdRequest that an Orchid receives when a session ID is minted for a
 * FusionSubject. A manager of the Orchid gets the fixed admin scope list. Other users get scopes
 * taken from the security group camera descriptions, after those descriptions are filtered by the
 * user's permissions. A monitor user whose Orchid version supports monitor users gets everything
 * in the base scope; every other user gets one camera scope per camera.
 */
package com.melsalor.fusion.orchid.permissions;

import com.melsalor.fusion.orchid.OrchidApi.SessionIdRequest;
import com.melsalor.fusion.orchid.OrchidApi.SessionIdRequest.Scope.PermissionsCamera;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.SecurityGroupRepository.Descriptions;
import com.melsalor.fusion.user.SecurityGroupRepository.Descriptions.CameraDescription;
import com.melsalor.fusion.utility.OrchidVersionRegistry;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.Version;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.permissions.Permissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class SessionIdRequestHelper {

    public static final String ORCHID_PERMISSION_SCOPE_LIVE = "live";
    public static final String ORCHID_PERMISSION_SCOPE_PLAYBACK = "playback";
    public static final String ORCHID_PERMISSION_SCOPE_PTZ = "ptz";
    public static final String ORCHID_PERMISSION_SCOPE_EXPORT = "export";
    public static final String ORCHID_PERMISSION_SCOPE_TALK = "talk";

    public static final String ORCHID_PERMISSION_SCOPE_CONFIG = "config";
    public static final String ORCHID_PERMISSION_SCOPE_STATS = "stats";

    public static final String ORCHID_PERMISSION_SCOPE_MONITOR = "monitor";

    /**
     * The admin list holds seven scopes and leaves out monitor, so a manager never receives the
     * monitor scope.
     */
    public static List<String> ORCHID_PERMISSION_SCOPE_ADMIN = Collections.unmodifiableList(Arrays.asList(
        ORCHID_PERMISSION_SCOPE_LIVE,
        ORCHID_PERMISSION_SCOPE_PLAYBACK,
        ORCHID_PERMISSION_SCOPE_PTZ,
        ORCHID_PERMISSION_SCOPE_EXPORT,
        ORCHID_PERMISSION_SCOPE_TALK,
        ORCHID_PERMISSION_SCOPE_CONFIG,
        ORCHID_PERMISSION_SCOPE_STATS
    ));

    /**
     * Only monitor users on an Orchid that supports them receive these two scopes, and they go
     * into the base scope.
     */
    public static Set<String> ORCHID_PERMISSION_SCOPE_SET_MONITOR = Collections.unmodifiableSet(
        Set.of(ORCHID_PERMISSION_SCOPE_STATS, ORCHID_PERMISSION_SCOPE_MONITOR)
    );


    private final SecurityGroupRepository securityGroupRepository;
    private final long expiresInSec;

    SessionIdRequestHelper(final SecurityGroupRepository securityGroupRepository, final PropertiesProvider propertiesProvider) {
        this.securityGroupRepository = securityGroupRepository;
        // The expiry is read once here, so every request built by this instance carries the same
        // expiresIn.
        this.expiresInSec = propertiesProvider.getOrchidSessionIdExpiration().getSeconds();
    }

    public SessionIdRequest createSessionIdRequest(final UUID orchidUuid, final FusionSubject fusionPrincipal) {
        final SessionIdRequest request = new SessionIdRequest();

        request.userId = fusionPrincipal.getId().getLegacyId();
        request.name = fusionPrincipal.getDisplayName();
        request.authProvider = fusionPrincipal.getIdentity().getProvider().get();
        request.scope = new SessionIdRequest.Scope();
        request.expiresIn = this.expiresInSec;

         // The manager check runs first, so managers skip the repository lookup and get all admin
         // scopes whatever their per-camera permissions are.
         if (fusionPrincipal.getPermissions().isManager(orchidUuid)) {
            request.scope.baseScope.addAll(ORCHID_PERMISSION_SCOPE_ADMIN);
        } else {
            final Descriptions allDescriptions = this.securityGroupRepository.getDescriptions(orchidUuid);
            // keep only what the user's permissions allow
            final Descriptions availableDescriptions = this.securityGroupRepository.filterByUserPermissions(allDescriptions.clone(), fusionPrincipal.getPermissions());


             // The version comes from the unfiltered descriptions, not the filtered ones, so
             // filtering by the user's permissions cannot hide it.
             final Optional<Version> orchidVersion = getOrchidVersion(allDescriptions);


             // If the user is of type Monitor and server supports monitor, populate the baseScope for Monitor
            // Otherwise, add cameraScopes for the user's cameras on this Orchid
            if (fusionPrincipal.getPermissions().isMonitor() &&
                    orchidVersion.filter(OrchidVersionRegistry.MONITOR_USER::isSupportedBy).isPresent()) {
                // Collecting into a set removes duplicates across cameras. For example, live on
                // camera A and live plus playback on camera B give a base scope of stats, monitor,
                // live and playback, and the split by camera is lost.
                request.scope.baseScope.addAll(ORCHID_PERMISSION_SCOPE_SET_MONITOR);
                // For a monitor user, the camera permissions go into the base scope instead of camera scopes
                final Set<String> baseCameraPermissions = getPermissionsToCameraScopes(availableDescriptions, orchidUuid).stream()
                        .flatMap(permCamera -> permCamera.scope.stream()).collect(Collectors.toSet());

                request.scope.baseScope.addAll(baseCameraPermissions);
            } else {
                // This branch also covers monitor users whose Orchid has no known version or one
                // that does not support monitor users.
                request.scope.cameraScopes.addAll(getPermissionsToCameraScopes(availableDescriptions, orchidUuid));
            }
        }

         return request;
    }

    private List<PermissionsCamera> getPermissionsToCameraScopes(Descriptions availableDescriptions, final UUID orchidUuid) {
        
        final String orchidIdString = orchidUuid.toString();
        final List<PermissionsCamera> permissionsCameraList = new ArrayList<>();

        for (final CameraDescription cameraDescription : availableDescriptions.cameras) {

            // The descriptions can include cameras on other Orchids, so ids are compared as
            // strings and only cameras on this Orchid are kept.
            if (orchidIdString.equals(cameraDescription.orchid.id.toString())) {

                final PermissionsCamera permissionsCamera = new PermissionsCamera();
                // A matching camera is added even when none of its actions map to a scope, which
                // leaves it with an empty scope list.
                permissionsCamera.id = cameraDescription.cameraId;

                for (final Entry<String, Boolean> permissionEntry : cameraDescription.permissions.actions.entrySet()) {
                    // Only actions set to true become scopes; actions set to false are skipped.
                    if (permissionEntry.getValue()) {
                        final String fusionPermission = permissionEntry.getKey();

                        if (fusionPermission.equals(Permissions.Permission.LIVE.permissionName)) {
                            permissionsCamera.scope.add(ORCHID_PERMISSION_SCOPE_LIVE);
                        } else if (fusionPermission.equals(Permissions.Permission.PLAYBACK.permissionName)) {
                            permissionsCamera.scope.add(ORCHID_PERMISSION_SCOPE_PLAYBACK);
                        } else if (fusionPermission.equals(Permissions.Permission.PTZ.permissionName)) {
                            permissionsCamera.scope.add(ORCHID_PERMISSION_SCOPE_PTZ);
                        } else if (fusionPermission.equals(Permissions.Permission.EXPORT.permissionName)) {
                            permissionsCamera.scope.add(ORCHID_PERMISSION_SCOPE_EXPORT);
                        } else if (fusionPermission.equals(Permissions.Permission.TALK.permissionName)) {
                            // Fusion actions other than these five are dropped, so config, stats
                            // and monitor never come from camera permissions.
                            permissionsCamera.scope.add(ORCHID_PERMISSION_SCOPE_TALK);
                        }
                    }
                }

                permissionsCameraList.add(permissionsCamera);
            }
        }
        
        return permissionsCameraList;
    }

     /**
      * The result is empty when the descriptions are null, when there are no Orchids, or when the
      * first Orchid's versionNum is null, because Optional.map yields an empty Optional for a null
      * result.
      */
     private Optional<Version> getOrchidVersion(Descriptions allDescriptions) {
        // The version of the first Orchid is used
        return Optional.ofNullable(allDescriptions)
                .map(Descriptions::getOrchids)
                .filter(orchids -> !orchids.isEmpty())
                .map(orchids -> orchids.get(0).versionNum)
                .map(Version::from);
    }
}
