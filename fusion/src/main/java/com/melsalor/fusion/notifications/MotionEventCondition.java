/*
 * Models a "motion_event" notification condition tied to exactly one Orchid, zero or more of its
 * cameras, a schedule id and throttle and duration limits. The wrapper constructor turns stored
 * rows into these fields and rejects rows this model cannot hold; toWrapper goes the other way
 * after calling validate. validate compares against a maximum export duration held by each
 * instance, so setMaxExportDuration must get a non-null value first, or validate and toWrapper
 * throw UnsupportedOperationException. equals and hashCode compare cameras as sets, so camera
 * order and duplicates do not matter.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.db.tables.pojos.NotificationCondition;
import com.melsalor.fusion.db.tables.pojos.NotificationConditionOrchid;

import jakarta.ws.rs.BadRequestException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MotionEventCondition extends BaseCondition
{
    /**
     * Limits kept as the condition's serialized configuration, all in seconds. validate requires
     * each to be non-negative and maxExportDurationSec to stay within the maximum set on the
     * condition.
     */
    public static class Configuration
    {
        public long throttlePerCameraSec;
        public long minEventDurationSec;
        public long maxExportDurationSec;

        /**
         * Value equality over all three fields, which lets MotionEventCondition.equals compare
         * configurations by content.
         */
        @Override
        public int hashCode()
        {
            return Objects.hash(maxExportDurationSec, minEventDurationSec, throttlePerCameraSec);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (obj == null)
            {
                return false;
            }
            if (getClass() != obj.getClass())
            {
                return false;
            }
            Configuration other = (Configuration) obj;
            return maxExportDurationSec == other.maxExportDurationSec && minEventDurationSec == other.minEventDurationSec && throttlePerCameraSec == other.throttlePerCameraSec;
        }
    }

    private static final Logger logger = LoggerFactory.getLogger(MotionEventCondition.class);
    public static final String MOTION_EVENT = "motion_event";
    public UUID orchidId;
    public List<Integer> cameraIds = new ArrayList<>();
    public UUID scheduleId;
    public Configuration configuration;

    /**
     * Empty until setMaxExportDuration receives a non-null value. Only validate reads it, and it
     * takes no part in equals or hashCode.
     */
    private Optional<Duration> motionAlertMaxExportDurOpt = Optional.empty();

    public MotionEventCondition()
    {
        super(MOTION_EVENT);
    }

    public MotionEventCondition(final NotificationRepository.ConditionWrapper wrapper)
    {
        super(MOTION_EVENT);

        // Checked first, so a wrapper of another type fails before any rows are read.
        if (!wrapper.condition.getType().equals(MOTION_EVENT))
            throw new IllegalArgumentException("Notification ConditionWrapper must be of type \"" + MOTION_EVENT + "\".");
        if (wrapper.orchids.isEmpty())
            throw new IllegalArgumentException("Motion Event conditions must specify at least one Orchid");
        if (wrapper.orchids.size() > 1)
            throw new IllegalArgumentException("Motion Event conditions may only specify a single orchid.");
        // With exactly one orchid row present, its id becomes the Orchid that every camera row
        // must belong to.
        this.orchidId = wrapper.orchids.get(0).getOrchidid();

        // Camera rows are copied in order: rows for cameras 3 and 5 of this Orchid give cameraIds
        // [3, 5]. An excluded camera, or a camera from another Orchid, aborts construction.
        for (NotificationRepository.CameraWrapper cameraWrapper : wrapper.cameras)
        {
            if (cameraWrapper.exclude)
                throw new IllegalArgumentException("Motion Event conditions do not support excluding cameras");
            if (!cameraWrapper.orchidId.equals(this.orchidId))
                throw new IllegalArgumentException("Motion Event condition cameras can only span a single Orchid");
            this.cameraIds.add(cameraWrapper.cameraId);
        }

        this.scheduleId = wrapper.condition.getScheduleid();
        // The stored configuration text is decoded into a Configuration by the inherited helper.
        this.configuration = deserializeConfiguration(wrapper.condition, Configuration.class);
    }

    public void setMaxExportDuration(Duration maxExportDuration)
    {
        // A null argument is ignored, so any earlier value stays in place.
        if (maxExportDuration != null)
            motionAlertMaxExportDurOpt = Optional.of(maxExportDuration);
    }

    @Override
    public NotificationRepository.ConditionWrapper toWrapper()
    {
        // Validation runs first, so a missing max export duration or bad limits throw before
        // anything is built.
        validate();
        NotificationRepository.ConditionWrapper wrapper = new NotificationRepository.ConditionWrapper();
        wrapper.condition = new NotificationCondition();
        wrapper.condition.setType(MOTION_EVENT);
        wrapper.condition.setScheduleid(scheduleId);
        wrapper.condition.setConfiguration(serializeConfiguration(configuration));

        // The single Orchid row carries only the orchid id; the other constructor arguments are
        // null, null and 0.
        wrapper.orchids.add(new NotificationConditionOrchid(null, null, orchidId, 0));
        // Each camera id becomes a non-excluded row tied to this Orchid, which is the shape the
        // wrapper constructor accepts.
        wrapper.cameras = cameraIds.stream().map(camId ->
        {
            NotificationRepository.CameraWrapper camWrapper = new NotificationRepository.CameraWrapper();
            camWrapper.orchidId = orchidId;
            camWrapper.cameraId = camId;
            camWrapper.exclude = false;
            return camWrapper;
        }).collect(Collectors.toList());

        return wrapper;
    }

    @Override
    public void validate()
    {
        if(!conditionType.equals(MOTION_EVENT))
        {
            throw new BadRequestException("Invalid condition type");
        }
        if (orchidId == null)
        {
            throw new BadRequestException("Invalid Orchid ID");
        }
        if (cameraIds == null)
        {
            throw new BadRequestException("Invalid Orchid Camera IDs");
        }
        // Signals missing setup on the object rather than bad request data, so it is not a
        // BadRequestException.
        if (motionAlertMaxExportDurOpt.isEmpty())
        {
            throw new UnsupportedOperationException("Unable to validate configuration. Max export duration must be set for this condition.");
        }
        // With the max export duration set to 300 s, maxExportDurationSec 300 passes and 301
        // fails. A null configuration fails too.
        if (configuration == null || (configuration.throttlePerCameraSec < 0 || configuration.minEventDurationSec < 0 || configuration.maxExportDurationSec < 0 ||
                configuration.maxExportDurationSec > motionAlertMaxExportDurOpt.get().getSeconds()))
        {
            throw new BadRequestException("Invalid Motion Event configuration");
        }
    }

    @Override
    protected Logger getLogger()
    {
        return logger;
    }

    @Override
    public int hashCode()
    {
        // Camera order is ignored, matching equals
        return Objects.hash(cameraIds == null ? null : new HashSet<Integer>(cameraIds), configuration, orchidId, scheduleId);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        MotionEventCondition other = (MotionEventCondition) obj;
        // Comparing sets makes [3, 5] equal to [5, 3] and to [3, 3, 5].
        return Objects.equals(new HashSet<Integer>(cameraIds), new HashSet<Integer>(other.cameraIds)) && Objects.equals(configuration, other.configuration) && Objects.equals(orchidId, other.orchidId) &&
                Objects.equals(scheduleId, other.scheduleId);
    }
}
