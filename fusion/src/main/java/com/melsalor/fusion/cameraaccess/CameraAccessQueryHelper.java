package com.melsalor.fusion.cameraaccess;

import static com.melsalor.fusion.db.Tables.CAMERA;
import static com.melsalor.fusion.db.Tables.CAMERA_ACCESS;
import static com.melsalor.fusion.db.Tables.ORCHID;

import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.impl.DSL;

/**
 *
 * Centralize camera Access checks. For permissions to be aggregated properly, conditions must be written
 * with sum/positive grant access.
 */
public class CameraAccessQueryHelper {

    /**
     * Does one of the users security groups have more than zero total permissions to the provided Orchid?
     * @param orchidId
     * @param securityGroupIds
     * @return
     */
    public static Condition hasOrchidAccess(UUID orchidId, List<UUID> securityGroupIds) {

        // Grants are summed over every matching row of the groups, so a negative row can cancel a
        // positive one: 1 and -1 give 0, which denies access. A null OrchidID row applies to every
        // orchid. With no matching rows SUM is NULL, and NULL > 0 is not true, so access is
        // denied.
        return
                DSL.select(DSL.sum(CAMERA_ACCESS.GRANTACCESS).cast(Integer.class))
                        .from(CAMERA_ACCESS)
                        .where(CAMERA_ACCESS.SECURITYGROUPID.in(securityGroupIds))
                        .and(CAMERA_ACCESS.ORCHIDID.isNull().or(CAMERA_ACCESS.ORCHIDID.eq(orchidId)))
                        .asField().greaterThan(0);
    }

    /**
     * Does one of the users security groups have more than zero total permissions to the current Orchid?
     * @param securityGroupIds
     * @return
     */
    public static Condition hasOrchidAccess(List<UUID> securityGroupIds) {


        // Correlated on ORCHID.ID, so the enclosing query must have the ORCHID table in scope.
        return
                DSL.select(DSL.sum(CAMERA_ACCESS.GRANTACCESS).cast(Integer.class))
                        .from(CAMERA_ACCESS)
                        .where(CAMERA_ACCESS.SECURITYGROUPID.in(securityGroupIds))
                        .and(CAMERA_ACCESS.ORCHIDID.isNull().or(CAMERA_ACCESS.ORCHIDID.eq(ORCHID.ID)))
                        .asField().greaterThan(0);
    }

    /**
     * Does one of the users security groups have more than zero total permissions to the provided Orchid ID and Camera ID?
     * @param orchidId
     * @param cameraId
     * @param securityGroupIds
     * @return
     */
    public static Condition hasCameraAccess(UUID orchidId, int cameraId, List<UUID> securityGroupIds) {
        // A null OrchidID or CameraID in a grant row acts as a wildcard at that level. Both levels
        // must match.
        return DSL.select(DSL.sum(CAMERA_ACCESS.GRANTACCESS).cast(Integer.class))
                .from(CAMERA_ACCESS)
                .where(CAMERA_ACCESS.SECURITYGROUPID.in(securityGroupIds))
                .and(
                        CAMERA_ACCESS.ORCHIDID.isNull().or(CAMERA_ACCESS.ORCHIDID.eq(orchidId))
                                .and(CAMERA_ACCESS.CAMERAID.isNull().or(CAMERA_ACCESS.CAMERAID.eq(cameraId)))
                )
                .asField()
                .greaterThan(0);
    }


    /**
     * Does one of the users security groups have more than zero total permissions to camera table's current record?
     * @param securityGroupIds
     * @return
     */
    public static Condition hasCameraAccess(List<UUID> securityGroupIds) {

        // Correlated on CAMERA.ORCHIDID and CAMERA.CAMERAID, so the outer query must select from
        // CAMERA.
        return DSL.select(DSL.sum(CAMERA_ACCESS.GRANTACCESS).cast(Integer.class))
                .from(CAMERA_ACCESS)
                .where(CAMERA_ACCESS.SECURITYGROUPID.in(securityGroupIds))
                .and(
                        CAMERA_ACCESS.ORCHIDID.isNull().or(CAMERA_ACCESS.ORCHIDID.eq(CAMERA.ORCHIDID))
                                .and(CAMERA_ACCESS.CAMERAID.isNull().or(CAMERA_ACCESS.CAMERAID.eq(CAMERA.CAMERAID)))
                )
                .asField()
                .greaterThan(0);
    }

    /**
     * Does one of the users security groups have more than zero total permissions to the provided flattener record?
     * @param securityGroupIds
     * @return
     */
    public static Condition hasCameraAccessWithFlattener(List<UUID> securityGroupIds) {

        // Needs an outer source named flattener_searcher with OrchidID and CameraID columns. The
        // chained calls group as ((null grant orchid and row orchid present) or orchid match) AND
        // the same pattern for camera. A wildcard grant therefore matches only rows whose own ids
        // are non-null.
        return DSL.select(DSL.sum(CAMERA_ACCESS.GRANTACCESS).cast(Integer.class))
                .from(CAMERA_ACCESS)
                .where(CAMERA_ACCESS.SECURITYGROUPID.in(securityGroupIds))
                .and(
                        CAMERA_ACCESS.ORCHIDID.isNull()
                                .and(DSL.field(DSL.name("flattener_searcher","OrchidID"))
                                                .isNotNull()
                                )
                                .or(CAMERA_ACCESS.ORCHIDID.eq(DSL.field(DSL.name("flattener_searcher","OrchidID")).cast(UUID.class)))

                                .and(CAMERA_ACCESS.CAMERAID.isNull()
                                        .and(DSL.field(DSL.name("flattener_searcher","CameraID"))
                                                .isNotNull()
                                        )
                                        .or(CAMERA_ACCESS.CAMERAID
                                                .eq(DSL.field(DSL.name("flattener_searcher","CameraID"))
                                                        .cast(Integer.class)))
                                )
                )
                .asField()
                .greaterThan(0);
    }
}
