/*
 * Classifies a notification wrapper as a motion or system notification and rejects mixed shapes
 * with a BadRequestException carrying localized text. A motion notification has exactly one
 * condition, of type motion_event, and at most one action, which must be motion_alert_email. Any
 * other condition list makes the wrapper a system notification, which may contain neither motion
 * type. Patch checks classify both the request and the stored notification, require them to be the
 * same kind, and for motion also require the same orchid, taken from the first orchid of the
 * single condition.
 */
package com.melsalor.fusion.notifications.motion;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.notifications.NotificationRepository;

import jakarta.ws.rs.BadRequestException;

import java.text.MessageFormat;
import java.util.UUID;

public class MotionValidator {

    //// Constraint Enum ////

    public enum NotificationType{
        SYSTEM_NOTIFICATION,
        MOTION_NOTIFICATION
    }

    /**
     * Validate motion notification system constraints
     * @return NotificationType based on notification constraints
     */
    public static NotificationType checkMotionWrapperConstraints(NotificationRepository.NotificationWrapper wrapper) {

        // Check if we have a motion notification
        if (wrapper.conditions.size() == 1
                && wrapper.conditions.get(0).condition.getType().equals("motion_event")) {
            // For example, one motion_event condition with two actions fails here, while one with
            // no actions still counts as a motion notification.
            if (wrapper.actions.size() > 1) {
                throw new BadRequestException(MessageStrings.motionAlertInvalidActionAmount());
            } else if (wrapper.actions.size() == 1) {
                // verify that the one action in the wrapper is an Email
                if (!wrapper.actions.get(0).action.getType().equals("motion_alert_email")) {
                    throw new BadRequestException(MessageStrings.invalidNotificationActionType(wrapper.actions.get(0).action.getType()));
                }
            }
            return NotificationType.MOTION_NOTIFICATION;
        }

        // Otherwise it is a system notification, which may not contain motion conditions or actions
        for (NotificationRepository.ConditionWrapper conditionWrapper : wrapper.conditions){
            // A motion_event found here means the list has two or more conditions, since a single
            // one would have returned above; motion_event plus any other condition is rejected.
            if (conditionWrapper.condition.getType().equals("motion_event")){
                throw new BadRequestException(MessageStrings.notificationExceedsMotionConditionLimit());
            }
        }

        for (NotificationRepository.ActionWrapper actionWrapper : wrapper.actions){
            if (actionWrapper.action.getType().equals("motion_alert_email")) {
                throw new BadRequestException(MessageStrings.invalidNotificationActionType(actionWrapper.action.getType()));
            }
        }
        return NotificationType.SYSTEM_NOTIFICATION;
    }

    /**
     * Validate patch request given previously persisted notification
     */
    public static void checkMotionPatchWrapper(NotificationRepository.NotificationWrapper requestWrapper, NotificationRepository.NotificationWrapper existingNotification) {
        // Both classifications throw on an invalid shape, so a stored notification that breaks
        // these rules also makes the patch fail.
        NotificationType requestNotificationType = checkMotionWrapperConstraints(requestWrapper);
        NotificationType existingNotificationType = checkMotionWrapperConstraints(existingNotification);

        if (requestNotificationType != existingNotificationType) {
            throw new BadRequestException(MessageStrings.patchNotificationAcrossTypes());
        }

        if (requestNotificationType == NotificationType.MOTION_NOTIFICATION) {
            // If the request's orchid id is null, the equals call below throws
            // NullPointerException rather than BadRequestException.
            UUID requestOrchidID = getMotionNotificationOrchidId(requestWrapper);
            UUID existingOrchidID = getMotionNotificationOrchidId(existingNotification);

            if (!requestOrchidID.equals(existingOrchidID)) {
                throw new BadRequestException(MessageStrings.patchMotionAcrossOrchid());
            }
        }
    }

    /**
     * @return Connected OrchidID for Motion Notification, null otherwise
     */
    public static UUID getMotionNotificationOrchidId(NotificationRepository.NotificationWrapper wrapper){
        // Reruns the full classification, so an invalid wrapper throws here instead of returning
        // null; during a patch check each wrapper is therefore classified twice.
        if (checkMotionWrapperConstraints(wrapper) == NotificationType.MOTION_NOTIFICATION){
            return wrapper.conditions.get(0).orchids.get(0).getOrchidid();
        }
        return null;
    }


    //// Messages ////
    static final class MessageStrings {

        private MessageStrings() {
        }

        public static String motionAlertInvalidActionAmount() {
            return Messages.getString("motion.action.invalid.amount");
        }

        public static String invalidNotificationActionType(String actionType){
            return MessageFormat.format(Messages.getString("notification.action.type.invalid"), actionType);
        }

        public static String notificationExceedsMotionConditionLimit(){
            return Messages.getString("notification.exceeds.motion.limit");
        }
        public static String patchMotionAcrossOrchid(){
            return Messages.getString("notification.patch.motion.across.orchids");
        }
        public static String patchNotificationAcrossTypes(){
            return Messages.getString("notification.patch.across.types");
        }
    }
}
