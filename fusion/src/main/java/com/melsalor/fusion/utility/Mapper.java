/*
 * Maps database rows for cameras, orchids and users, plus management groups, into REST response
 * objects. Most conversions are static function fields, so callers can pass them to streams.
 * Wrapper classes bundle a row with extra context, permissions and tags for a camera or a session
 * id for an orchid, and the wrapper functions first run the plain row conversion and then add that
 * context. createCameraResponse builds the camera wrapper and applies the same wrapper function.
 */
package com.melsalor.fusion.utility;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraTag;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.endpoints.dtos.OrchidManagerPermissionGroupResponse;
import com.melsalor.fusion.endpoints.responses.CameraResponse;
import com.melsalor.fusion.endpoints.responses.OrchidResponse;
import com.melsalor.fusion.endpoints.responses.TagResponse;
import com.melsalor.fusion.endpoints.responses.UserResponse;
import com.melsalor.fusion.orchid.CompatibleOrchidApi;
import com.melsalor.fusion.orchid.management.OrchidManagerGroup;
import com.melsalor.fusion.utility.permissions.Permissions;

import java.time.ZoneId;
import java.util.Collection;
import java.util.HashMap;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

public class Mapper {
    /**
     * Both filters compare the active column against exactly 1 or 0, so any other value passes
     * neither predicate.
     */
    public static final Predicate<Camera> onlyActive = (i) -> (i.getActive() == 1);
    public static final Predicate<Camera> onlyDisabled = (i) -> (i.getActive() == 0);

    /**
     * Copies camera columns field by field and turns each tag row into a TagResponse; tags must be
     * non-null, and an empty collection gives an empty list.
     */
    private static final BiFunction<Camera, Collection<CameraTag>, CameraResponse> convertCameraToResponse = (camera, tags) -> {
        CameraResponse r = new CameraResponse();

        r.name = camera.getName();
        r.model = camera.getModel();
        r.driver = camera.getDriver();
        r.hostName = camera.getHostname();
        r.ipAddress = camera.getIpaddress();
        r.orchidId = camera.getOrchidid();
        r.id = camera.getCameraid();
        r.lastStreamState = camera.getLaststreamstate();
        r.retention = camera.getRetention();
        r.streams = camera.getStreams();
        r.configuration = camera.getConfiguration();
        r.primaryStream = camera.getPrimarystream();
        r.secondaryStreams = camera.getSecondarystreams();
        r.defaultViewStreamId = camera.getDefaultviewstreamid();
        r.capabilities = camera.getCapabilities();
        r.features = camera.getFeatures();
        // Any non-zero value counts as active here, while onlyActive needs exactly 1, so a value
        // of 2 maps to true yet fails both filters; verifySslCerts below uses IntegerBoolean,
        // where null or 2 give false.
        r.active = camera.getActive() != 0;
        r.connectionUri = camera.getConnectionuri();
        r.verifySslCerts = IntegerBoolean.toBoolean(camera.getVerifysslcerts());
        r.analytics = camera.getAnalytics();
        r.tags = tags.stream()
                .map(t -> new TagResponse(t.getTagkey(), t.getTagvalue(), t.getTagtype()))
                .toList();
        return r;
    };

    /**
     * Holds a camera with its permission and tag collections; the fields are private but are read
     * by the conversion function in the enclosing Mapper.
     */
    public static class CameraWrapper {

        private final Camera camera;
        private final Collection<CameraTag> cameraTags;
        private final Collection<Permissions.Permission> permissions;

        public CameraWrapper(final Camera camera, final Collection<Permissions.Permission> permissions, final Collection<CameraTag> cameraTags) {
            this.camera = camera;
            this.permissions = permissions;
            this.cameraTags = cameraTags;
        }
    }

    public CameraResponse createCameraResponse(final Camera camera, final Collection<Permissions.Permission> permissions, final Collection<CameraTag> cameraTags) {
        final CameraWrapper cameraWrapper = new CameraWrapper(camera, permissions, cameraTags);
        return convertCameraWrapperToResponse.apply(cameraWrapper);
    }

    /**
     * Permissions are optional: with null the response gets no permissions object, while an empty
     * collection gives an empty action map. Each permission name maps to true, so duplicate names
     * collapse into one key.
     */
    public static final Function<CameraWrapper, CameraResponse> convertCameraWrapperToResponse = (cameraWrapper) -> {
        CameraResponse r = Mapper.convertCameraToResponse.apply(cameraWrapper.camera, cameraWrapper.cameraTags);

        if (cameraWrapper.permissions != null) {
            r.permissions = new CameraResponse.Permissions();
            r.permissions.actions = new HashMap<>();

            for (Permissions.Permission p : cameraWrapper.permissions) {
                r.permissions.actions.put(p.permissionName, Boolean.TRUE);
            }
        }

        return r;
    };


    /**
     * Availability comes from the 0/1 flag through OrchidHelper, and the two local timestamps are
     * placed in the server's default time zone before becoming instants, so the result depends on
     * that zone setting.
     */
    private static final Function<Orchid, OrchidResponse> convertOrchidToResponse = (orchid) -> {
        OrchidResponse o = new OrchidResponse();
        o.uri = orchid.getUri();
        o.id = orchid.getId();
        o.isAvailable = OrchidHelper.isAvailable(orchid);
        o.name = orchid.getName();
        if (orchid.getLastavailable() != null) {
            o.lastAvailable = orchid.getLastavailable().atZone(ZoneId.systemDefault()).toInstant();
        }
        if (orchid.getLastchecked() != null) {
            o.lastChecked = orchid.getLastchecked().atZone(ZoneId.systemDefault()).toInstant();
        }
        o.failureReason = orchid.getFailurereason();
        o.timeOffset = orchid.getTimeoffset();
        o.version = orchid.getVersion();
        o.discoverableOrchid = orchid.getDiscoverableorchid();
        // Compatibility is checked only when a version number exists; otherwise
        // isCompatibleVersion keeps whatever default OrchidResponse gives it.
        if (orchid.getVersionnum() != null) {
            o.isCompatibleVersion = CompatibleOrchidApi.check(orchid).isCompatible();
        }

        o.tzOffset = orchid.getTzoffset();
        o.tzString = orchid.getTzstring();
        o.tzIANA = orchid.getTziana();

        return o;
    };

    public static class OrchidWrapper {
        private final Orchid orchid;
        private final String sessionId;

        public OrchidWrapper(final Orchid orchid, final String sessionId) {
            this.orchid = orchid;
            this.sessionId = sessionId;
        }
    }

    /**
     * Unlike the camera wrapper, this always attaches a permissions object, even when the session
     * id is null.
     */
    public static final Function<OrchidWrapper, OrchidResponse> convertOrchidWrapperToResponse = (orchidWrapper) -> {
        OrchidResponse o = Mapper.convertOrchidToResponse.apply(orchidWrapper.orchid);
        o.permissions = new OrchidResponse.Permissions();
        o.permissions.sessionId = orchidWrapper.sessionId;
        return o;
    };

    /**
     * superUser follows IntegerBoolean, so a null or non-1 flag gives false.
     */
    public static final Function<User, UserResponse> convertUserToResponse = (user) -> {
        UserResponse u = new UserResponse();
        u.id = user.getId();
        u.username = user.getUsername();
        u.emailAddress = user.getEmailaddress();
        u.superUser = IntegerBoolean.toBoolean(user.getSuperuser());
        return u;
    };

    /**
     * Copies the group record's four fields; the group must be non-null.
     */
    public static OrchidManagerPermissionGroupResponse toOrchidManagerPermissionGroupResponse(final OrchidManagerGroup orchidManagerGroup) {
        final OrchidManagerPermissionGroupResponse response = new OrchidManagerPermissionGroupResponse();

        response.id = orchidManagerGroup.id();
        response.name = orchidManagerGroup.name();
        response.description = orchidManagerGroup.description();
        response.allOrchids = orchidManagerGroup.allOrchids();
        return response;
    }



}
