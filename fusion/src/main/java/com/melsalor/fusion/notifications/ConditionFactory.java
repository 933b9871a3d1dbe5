/*
 * Builds BaseCondition subclasses from either a stored ConditionWrapper or a raw property map,
 * chosen by the condition's type string, with five supported types. Motion event conditions from
 * either path also receive the configured maximum export duration through withMaxExportDuration.
 * Any failure is logged at info level with its cause and rethrown as a BadRequestException with
 * the generic deserialize message. Spring builds the factory from PropertiesProvider; the Duration
 * constructor takes the value directly.
 */
package com.melsalor.fusion.notifications;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.notifications.NotificationRepository.ConditionWrapper;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.text.MessageFormat;
import java.time.Duration;
import java.util.Map;

import jakarta.ws.rs.BadRequestException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConditionFactory {
    // NOTE: this class is similar in function to JsonTypeInfo but provides more manual control over type mapping
    private static final String TYPE_PROPERTY = "type";
    private static final Logger logger = LoggerFactory.getLogger(ConditionFactory.class);

    /**
     * Handed to every motion event condition, whose validation caps its export duration with it.
     */
    private final Duration motionAlertMaxExportDuration;

    /**
     * Spring uses this constructor. It reads the duration from PropertiesProvider once, here, and
     * does not read it again for later calls.
     */
    @Autowired
    public ConditionFactory(final PropertiesProvider propertiesProvider) {
        this(propertiesProvider.getMotionAlertMaxExportDuration());
    }

    /**
     * Lets a caller pass the duration directly instead of going through PropertiesProvider.
     */
    public ConditionFactory(final Duration motionAlertMaxExportDuration) {
        this.motionAlertMaxExportDuration = motionAlertMaxExportDuration;
    }

    static final class MessageStrings {
        private MessageStrings() {}

        public static String conditionNotSupported(String type)   {
            return MessageFormat.format(Messages.getString("notification.condition.type.invalid"),type);
        }

        public static String deserialize(String type){
            return MessageFormat.format(Messages.getString("generic.deserialize"), type);
        }
    }

    /**
     * A null type throws NullPointerException inside the try, and an unknown type throws the
     * unsupported-type exception there too. Both end as a BadRequestException after being logged.
     */
    public BaseCondition getCondition (ConditionWrapper w) {
        String conditionType = w.condition.getType();

        try {
            switch (conditionType) {
                case "camera_state":
                    return new CameraStateCondition(w);

                case "device_state":
                    return new DeviceStateCondition(w);

                case "server_error":
                    return new ServerErrorCondition(w);

                case "io_error":
                    return new IOErrorCondition(w);

                case MotionEventCondition.MOTION_EVENT:
                    return withMaxExportDuration(new MotionEventCondition(w));

                default:
                    throw new RuntimeException(MessageStrings.conditionNotSupported(conditionType));
            }
        } catch (Exception e) {
            logger.info("Failed to convert the ConditionWrapper to a BaseCondition of type " + conditionType + ":", e);
            throw new BadRequestException(MessageStrings.deserialize(conditionType));
        }

    }

    /**
     * Unlike the wrapper path, this path first needs an explicit "type" entry in the map.
     */
    public BaseCondition getCondition(Map<String, Object> obj) {
        if (!obj.containsKey(TYPE_PROPERTY)) {
            // A missing type is reported with this literal text, not a message from Messages.
            throw new BadRequestException("type missing");
        }

        String conditionType = obj.get(TYPE_PROPERTY).toString();

        // A new mapper is made per call. It ignores map keys that match no field on the target
        // class.
        ObjectMapper mapper = new ObjectMapper()
                                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            switch (conditionType) {
                case "camera_state":
                    return mapper.convertValue(obj, CameraStateCondition.class);

                case "device_state":
                    return mapper.convertValue(obj, DeviceStateCondition.class);

                case "server_error":
                    return mapper.convertValue(obj, ServerErrorCondition.class);

                case "io_error":
                    return mapper.convertValue(obj, IOErrorCondition.class);

                case MotionEventCondition.MOTION_EVENT:
                    // The configured duration is applied after conversion, so the returned
                    // condition carries the factory's value.
                    return withMaxExportDuration(mapper.convertValue(obj, MotionEventCondition.class));

                default:
                    throw new RuntimeException(MessageStrings.conditionNotSupported(conditionType));
            }
        } catch (Exception e) {
            logger.info("Failed to convert the map to a BaseCondition of type " + conditionType + ":", e);
            throw new BadRequestException(MessageStrings.deserialize(conditionType));
        }
    }

    /**
     * This sets the duration on the same instance and returns it, so both switch cases can apply
     * it inside their return statement.
     */
    private MotionEventCondition withMaxExportDuration(final MotionEventCondition condition) {
        condition.setMaxExportDuration(motionAlertMaxExportDuration);
        return condition;
    }
}
