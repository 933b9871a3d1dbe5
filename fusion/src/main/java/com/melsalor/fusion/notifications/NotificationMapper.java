/*
 * Converts notifications between the stored wrapper form and the request and response DTOs, using
 * the action and condition factories to turn each entry into its typed object. Responses get a
 * boolean enabled flag and typed actions and conditions. Requests become a new Notification row
 * plus action and condition wrappers, with at most one email digest allowed. The bean is
 * prototype-scoped, so each injection point receives its own instance.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.db.tables.pojos.Notification;
import com.melsalor.fusion.notifications.NotificationRepository.ActionWrapper;
import com.melsalor.fusion.notifications.NotificationRepository.ConditionWrapper;
import com.melsalor.fusion.notifications.NotificationRepository.NotificationWrapper;
import com.melsalor.fusion.notifications.dtos.NotificationRequest;
import com.melsalor.fusion.notifications.dtos.NotificationResponse;
import com.melsalor.fusion.utility.IntegerBoolean;

import java.util.ArrayList;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class NotificationMapper {
  private final ActionFactory actionFactory;
  private final ConditionFactory conditionFactory;

  NotificationMapper(final ActionFactory actionFactory, final ConditionFactory conditionFactory) {
    this.actionFactory = actionFactory;
    this.conditionFactory = conditionFactory;
  }
  
  public NotificationResponse convertWrapperToResponse(final NotificationWrapper wrapper) {
    NotificationResponse response = new NotificationResponse();
    response.id = wrapper.notification.getId();
    response.name = wrapper.notification.getName();
    response.description = wrapper.notification.getDescription();
    // The stored enabled flag is an integer; IntegerBoolean converts it here, and
    // convertRequestToWrapper converts it back.
    response.isEnabled = IntegerBoolean.toBoolean(wrapper.notification.getIsenabled());
    for (ActionWrapper actionWrapper : wrapper.actions) {
      response.actions.add(actionFactory.getAction(actionWrapper));
    }
    for (ConditionWrapper conditionWrapper : wrapper.conditions) {
      response.conditions.add(conditionFactory.getCondition(conditionWrapper));
    }
    return response;
  }
  
  public NotificationWrapper convertRequestToWrapper(final NotificationRequest request) {
    NotificationWrapper wrapper = new NotificationWrapper();
    wrapper.notification = new Notification();
    wrapper.notification.setId(request.id);
    wrapper.notification.setName(request.name);
    wrapper.notification.setDescription(request.description);
    wrapper.notification.setIsenabled(IntegerBoolean.toInteger(request.isEnabled));
    wrapper.actions = new ArrayList<>();
    wrapper.conditions = new ArrayList<>();
    
    for (Map<String, Object> action : request.actions) {
      wrapper.actions.add(actionFactory.getAction(action).toWrapper());
    }
    
    // The count runs after every action has been converted. For example, two submitted actions of
    // type email_digest give a count of 2, and the request is rejected before any condition is
    // converted.
    if (wrapper.actions.stream().filter(action -> action.action.getType().equals("email_digest")).count() > 1) {
      throw new InvalidNotificationException("1 Email digest per notification is permitted");
    }
    
    for (Map<String, Object> condition : request.conditions) {
      wrapper.conditions.add(conditionFactory.getCondition(condition).toWrapper());
    }
    return wrapper;
  }
  
  /**
   * Extends Error, not Exception, so handlers that catch only Exception let it pass through to
   * their callers.
   */
  public static class InvalidNotificationException extends Error {
    public InvalidNotificationException(String message) {
      super(message);
    }
  }
}
