/*
 * Builds a concrete BaseAction from either a raw property map or a stored ActionWrapper, picking
 * the class from the action's type string. Both paths support the same three email-based types.
 * Every failure, including an unknown type, reaches the caller as a BadRequestException with the
 * generic deserialize message.
 */
package com.melsalor.fusion.notifications;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.notifications.NotificationRepository.ActionWrapper;
import com.melsalor.fusion.notifications.NotificationRepository.EmailActionWrapper;

import java.text.MessageFormat;
import java.util.Map;

import jakarta.ws.rs.BadRequestException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ActionFactory {

    private static final String TYPE_PROPERTY = "type";
    private static final Logger logger = LoggerFactory.getLogger(ActionFactory.class);

    static final class MessageStrings {
        private MessageStrings() { }

        public static String noType() {
            return Messages.getString("notification.type.missing");
        }

        public static String actionNotSupported(String type)   {
            return MessageFormat.format(Messages.getString("notification.action.type.invalid"),type);
        }

        public static String deserialize(String type){
            return MessageFormat.format(Messages.getString("generic.deserialize"), type);
        }
    }

    /**
     * The map must hold a "type" entry; the rest of its entries are bound onto the chosen action
     * class by Jackson.
     */
    public BaseAction getAction(Map<String, Object> obj) {
        if (!obj.containsKey(TYPE_PROPERTY)) {
            throw new BadRequestException(MessageStrings.noType());
        }

        String actionType = obj.get(TYPE_PROPERTY).toString();

        // A new mapper is built on each call. JavaTimeModule handles java.time fields, and turning
        // off FAIL_ON_UNKNOWN_PROPERTIES lets keys with no matching field be ignored instead of
        // failing.
        ObjectMapper mapper =
                new ObjectMapper()
                   .registerModule(new JavaTimeModule())
                   .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            switch (actionType) {
                case EmailAction.EMAIL:
                    return mapper.convertValue(obj, EmailAction.class);

                case EmailDigestAction.EMAIL_DIGEST:
                    return mapper.convertValue(obj, EmailDigestAction.class);

                case MotionAlertEmailAction.MOTION_ALERT_EMAIL:
                    return mapper.convertValue(obj, MotionAlertEmailAction.class);

                // This is thrown inside the try, so the catch below replaces it, and the caller
                // gets the deserialize message rather than the unsupported-type one.
                default:
                    throw new RuntimeException(MessageStrings.actionNotSupported(actionType));
            }
        } catch (Exception e) {
            throw new BadRequestException(MessageStrings.deserialize(actionType));
        }
    }

    /**
     * All three supported types cast the wrapper to EmailActionWrapper. A wrapper of another class
     * raises ClassCastException, which the catch turns into a BadRequestException.
     */
    public BaseAction getAction(ActionWrapper actionWrapper) {
        // A null type makes the String switch throw NullPointerException inside the try, so it too
        // ends as a BadRequestException.
        String type = actionWrapper.action.getType();

        try {
            switch (type) {
                case EmailAction.EMAIL:
                    return new EmailAction((EmailActionWrapper) actionWrapper);

                case EmailDigestAction.EMAIL_DIGEST:
                    return new EmailDigestAction((EmailActionWrapper) actionWrapper);

                case MotionAlertEmailAction.MOTION_ALERT_EMAIL:
                    return new MotionAlertEmailAction((EmailActionWrapper) actionWrapper);

                default:
                    throw new RuntimeException(MessageStrings.actionNotSupported(type));
            }
        } catch (Exception e) {
            throw new BadRequestException(MessageStrings.deserialize(type));
        }
    }
}
