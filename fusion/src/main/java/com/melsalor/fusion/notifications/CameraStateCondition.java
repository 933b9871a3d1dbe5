/*
 * Converts a camera-state notification condition between its request model and its stored rows.
 * The wrapper constructor sorts stored Orchid rows and camera rows into the include or exclude
 * sets, then reads the period configuration from the condition row's JSON text. toWrapper reverses
 * this after validating. It writes Orchid rows with an isexcluded flag of 0 or 1 and camera
 * wrappers with a boolean exclude flag. Validation messages are borrowed from
 * DeviceStateCondition's message strings.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.db.tables.pojos.NotificationCondition;
import com.melsalor.fusion.db.tables.pojos.NotificationConditionOrchid;
import com.melsalor.fusion.notifications.snapshots.OrchidCamera;

import jakarta.ws.rs.BadRequestException;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Condition of type CAMERA_STATE: cameras given one by one or by whole Orchids, each either
 * included or excluded, with a NotificationPeriod configuration whose threshold and refractory
 * must both be positive.
 */
public class CameraStateCondition extends BaseCondition
{
    /**
     * Passed to the base class as conditionType and then written as the stored condition row's
     * type.
     */
    public static final String CAMERA_STATE = "camera_state";
    private static final Logger logger = LoggerFactory.getLogger(CameraStateCondition.class);

    public IncludeCameras include;

    public ExcludeCameras exclude;

    public NotificationPeriod configuration;

    public CameraStateCondition()
    {
        super(CAMERA_STATE);
        // Non-null defaults let validate and toWrapper iterate even when a request omits include,
        // exclude or configuration.
        include = new IncludeCameras();
        exclude = new ExcludeCameras();
        configuration = new NotificationPeriod();
    }

    /**
     * Rebuilds the condition from a stored wrapper. A non-zero isexcluded flag puts an Orchid in
     * exclude, and the camera's exclude flag does the same for a camera.
     */
    public CameraStateCondition(final NotificationRepository.ConditionWrapper wrapper)
    {
        super(CAMERA_STATE);
        include = new IncludeCameras();
        exclude = new ExcludeCameras();
        for (NotificationConditionOrchid conditionOrchid : wrapper.orchids)
        {
            if (conditionOrchid.getIsexcluded() != 0)
            {
                exclude.orchids.add(conditionOrchid.getOrchidid());
            }
            else
            {
                include.orchids.add(conditionOrchid.getOrchidid());
            }
        }
        for (NotificationRepository.CameraWrapper camera : wrapper.cameras)
        {
            if (camera.exclude)
            {
                exclude.cameras.add(new OrchidCamera(camera.orchidId, camera.cameraId));
            }
            else
            {
                include.cameras.add(new OrchidCamera(camera.orchidId, camera.cameraId));
            }
        }
        // Malformed configuration text ends construction here with a BadRequestException from
        // deserializeConfiguration.
        configuration = deserializeConfiguration(wrapper.condition, NotificationPeriod.class);
    }

    @Override
    public NotificationRepository.ConditionWrapper toWrapper()
    {
        // Validation runs before any row is built, so an invalid condition yields no wrapper at
        // all.
        validate();
        NotificationRepository.ConditionWrapper wrapper = new NotificationRepository.ConditionWrapper();
        wrapper.condition = new NotificationCondition();
        wrapper.condition.setType(conditionType);
        // Rows are added as included Orchids, excluded Orchids, included cameras, then excluded
        // cameras.
        for (UUID orchidId : include.orchids)
        {
            NotificationConditionOrchid includeOrchid = new NotificationConditionOrchid();
            includeOrchid.setOrchidid(orchidId);
            includeOrchid.setIsexcluded(0);
            wrapper.orchids.add(includeOrchid);
        }
        for (UUID orchidId : exclude.orchids)
        {
            NotificationConditionOrchid excludeOrchid = new NotificationConditionOrchid();
            excludeOrchid.setOrchidid(orchidId);
            excludeOrchid.setIsexcluded(1);
            wrapper.orchids.add(excludeOrchid);
        }
        for (OrchidCamera camera : include.cameras)
        {
            wrapper.cameras.add(new NotificationRepository.CameraWrapper(camera.orchidId, camera.id, false));
        }
        for (OrchidCamera camera : exclude.cameras)
        {
            wrapper.cameras.add(new NotificationRepository.CameraWrapper(camera.orchidId, camera.id, true));
        }
        // The NotificationPeriod object is stored as JSON text, which the wrapper constructor
        // reads back with deserializeConfiguration.
        wrapper.condition.setConfiguration(serializeConfiguration(configuration));
        return wrapper;
    }

    /**
     * Checks run in this order, and only the first failure is reported. Threshold and refractory
     * must each be at least 1.
     */
    @Override
    public void validate()
    {
        // Only a null include is rejected here; an include with no Orchids or cameras passes this
        // check.
        if(include == null)
            throw new BadRequestException(DeviceStateCondition.MessageStrings.includeEmpty());
        // For example, threshold 0 fails here, while threshold 5 with refractory 0 passes this
        // check and fails the next one.
        if(configuration.threshold <= 0)
            throw new BadRequestException(DeviceStateCondition.MessageStrings.thresholdInvalid(configuration.threshold));
        if(configuration.refractory <= 0)
            throw new BadRequestException(DeviceStateCondition.MessageStrings.refractoryInvalid(configuration.refractory));
    }

    @Override
    protected Logger getLogger()
    {
        // The base class logs serialization and deserialization failures through this logger.
        return logger;
    }
}
