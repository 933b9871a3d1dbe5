/*
 * Turns internal change events into per-user WebSocket response events, and returns null whenever
 * the given subject should not see the change. Each create method first checks the subject's
 * Permissions: orchid or camera permission sets, the admin flag, global library access, layout
 * access, or a pruned camera group tree. Only then does it switch on the event's type string to
 * choose the added, modified or removed response, building the payload with mappers and event
 * helpers. A type string that matches no case also ends in null, so callers must read null as
 * "send nothing to this subject". The class holds no state, and every method apart from the
 * private constructor is static.
 */
package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.CameraGroupRepository;
import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.Layout;
import com.melsalor.fusion.endpoints.dtos.CameraGroupHelper;
import com.melsalor.fusion.endpoints.responses.CameraResponse;
import com.melsalor.fusion.endpoints.responses.SmtpServerResponse;
import com.melsalor.fusion.endpoints.responses.TagResponse;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketCameraAddedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketCameraGroupsModifiedEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketCameraModifiedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketCameraRemovedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketCameraResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketCameraTagResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketLayoutResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketLibraryExportAddedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketLibraryExportModifiedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketLibraryExportProgressResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketLibraryExportRemovedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketLibraryExportResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketNotificationAddedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketNotificationModifiedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketNotificationRemovedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketNotificationResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketOrchidResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketOrchidSessionIdResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketOrchidTagResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketScheduleResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketSmtpServerAddedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketSmtpServerModifiedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketSmtpServerRemovedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketSmtpServerResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.utility.LayoutEventHelper;
import com.melsalor.fusion.endpoints.sockets.events.utility.OrchidEventHelper;
import com.melsalor.fusion.endpoints.sockets.events.utility.ScheduleEventHelper;
import com.melsalor.fusion.library.dto.LibraryDtoMapper;
import com.melsalor.fusion.library.dto.LibraryExportResponse;
import com.melsalor.fusion.notifications.NotificationMapper;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.utility.Mapper;
import com.melsalor.fusion.utility.UrlParser;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.events.AbstractCameraEvent;
import com.melsalor.fusion.utility.events.AbstractLayoutEvent;
import com.melsalor.fusion.utility.events.AbstractLibraryExportEvent;
import com.melsalor.fusion.utility.events.AbstractNotificationEvent;
import com.melsalor.fusion.utility.events.AbstractOrchidEvent;
import com.melsalor.fusion.utility.events.AbstractScheduleEvent;
import com.melsalor.fusion.utility.events.AbstractSmtpServerEvent;
import com.melsalor.fusion.utility.events.CameraGroupsModifiedEvent;
import com.melsalor.fusion.utility.events.CameraTagModifiedEvent;
import com.melsalor.fusion.utility.events.LayoutModifiedEvent;
import com.melsalor.fusion.utility.events.OrchidSessionIdEvent;
import com.melsalor.fusion.utility.events.OrchidTagModifiedEvent;
import com.melsalor.fusion.utility.events.Tag;
import com.melsalor.fusion.utility.permissions.Permissions;

import io.undertow.websockets.core.WebSocketChannel;

import java.util.Collection;
import java.util.List;

/**
 * Helper class with static function for getting all of the correct response events based off the internal events and permissions
 */
public class WebSocketResponseEventHelper {
  private WebSocketResponseEventHelper() {
    // utility class
  }

  /**
   * The subject receives an orchid event only if it holds at least one permission on that orchid.
   * The removed event is built without the session id service, while the added and modified events
   * receive it.
   */
  public static WebSocketOrchidResponseEvent createOrchidEvent(final AbstractOrchidEvent orchidEvent,
                                                               final FusionSubject fusionPrincipal,
                                                               final ISessionIdService sessionIdService,
                                                               final ICameraRepository cameraRepository) {
    final Permissions permissions = fusionPrincipal.getPermissions();
    // An empty collection means the subject has no access to this orchid, and the method falls
    // through to null.
    final Collection<Permissions.Permission> orchidPermissions = permissions.getOrchidPermissions(orchidEvent.orchid);
    if (!orchidPermissions.isEmpty()) {
      switch (orchidEvent.eventType) {
        case "ORCHID_ADDED":
          return OrchidEventHelper.buildAddedEvent(orchidEvent.orchid, fusionPrincipal, sessionIdService, cameraRepository);
        case "ORCHID_MODIFIED":
          return OrchidEventHelper.buildModifiedEvent(orchidEvent.orchid, fusionPrincipal, sessionIdService, cameraRepository);
        case "ORCHID_REMOVED":
          return OrchidEventHelper.buildRemovedEvent(orchidEvent.orchid, fusionPrincipal, cameraRepository);
      }
    }
    // Reached both when access is denied and when the event type is none of the three known
    // strings.
    return null;
  }

  public static WebSocketCameraResponseEvent createCameraEvent(final AbstractCameraEvent cameraEvent,
                                                               final FusionSubject fusionPrincipal,
                                                               final Mapper mapper) {
    final Permissions permissions = fusionPrincipal.getPermissions();
    // The permission set drives the filtering here and is also copied into the response for added
    // and modified cameras.
    final Collection<Permissions.Permission> cameraPermissions = permissions.getCameraPermissions(cameraEvent.camera);
    if (!cameraPermissions.isEmpty()) {
      switch (cameraEvent.eventType) {
        case "CAMERA_ADDED": {
          // Passing the subject's own permissions means two users can receive differently shaped
          // responses for the same camera change.
          CameraResponse cameraResponse = mapper.createCameraResponse(cameraEvent.camera, cameraPermissions, cameraEvent.cameraTags);
          return new WebSocketCameraAddedResponseEvent(cameraResponse);
        }
        case "CAMERA_MODIFIED": {
          CameraResponse cameraResponse = mapper.createCameraResponse(cameraEvent.camera, cameraPermissions, cameraEvent.cameraTags);
          return new WebSocketCameraModifiedResponseEvent(cameraResponse);
        }
        case "CAMERA_REMOVED": {
          // Removal passes null in place of the permission set, so the removed response carries no
          // permissions even though the access check above still applied.
          CameraResponse cameraResponse = mapper.createCameraResponse(cameraEvent.camera, null, cameraEvent.cameraTags);
          return new WebSocketCameraRemovedResponseEvent(cameraResponse);
        }
      }
    }
    return null;
  }

  public static WebSocketSmtpServerResponseEvent createSmtpServerEvent(final AbstractSmtpServerEvent smtpServerEvent,
                                                                       final FusionSubject fusionPrincipal) {
    // SMTP server changes go to admins only; every other subject gets null regardless of event
    // type.
    if (fusionPrincipal.getPermissions().isAdmin()) {
      switch (smtpServerEvent.eventType) {
        case "SMTP_SERVER_ADDED":
          return new WebSocketSmtpServerAddedResponseEvent(new SmtpServerResponse(smtpServerEvent.smtpServer));
        case "SMTP_SERVER_MODIFIED":
          return new WebSocketSmtpServerModifiedResponseEvent(new SmtpServerResponse(smtpServerEvent.smtpServer));
        case "SMTP_SERVER_REMOVED":
          return new WebSocketSmtpServerRemovedResponseEvent(new SmtpServerResponse(smtpServerEvent.smtpServer));
      }
    }
    return null;
  }

  public static WebSocketNotificationResponseEvent createNotificationEvent(final AbstractNotificationEvent alertEvent,
                                                                           final FusionSubject fusionPrincipal,
                                                                           final NotificationMapper mapper) {
    // Notification changes are also admin-only. Each branch converts the same wrapper, and only
    // the response event class differs.
    if (fusionPrincipal.getPermissions().isAdmin()) {
      switch (alertEvent.eventType) {
        case "NOTIFICATION_ADDED":
          return new WebSocketNotificationAddedResponseEvent(mapper.convertWrapperToResponse(alertEvent.notificationWrapper));
        case "NOTIFICATION_MODIFIED":
          return new WebSocketNotificationModifiedResponseEvent(mapper.convertWrapperToResponse(alertEvent.notificationWrapper));
        case "NOTIFICATION_REMOVED":
          return new WebSocketNotificationRemovedResponseEvent(mapper.convertWrapperToResponse(alertEvent.notificationWrapper));
      }
    }
    return null;
  }

  // TODO RBAC Should the schedule be static for every user accepted?
  public static WebSocketScheduleResponseEvent createScheduleEvent(final AbstractScheduleEvent scheduleEvent,
                                                                   final FusionSubject fusionPrincipal) {
    // Schedule changes are sent to admins only. The builders take just the schedule and know
    // nothing of the subject.
    if (fusionPrincipal.getPermissions().isAdmin()) {
      switch (scheduleEvent.eventType) {
        case "SCHEDULE_ADDED": {
          return ScheduleEventHelper.buildAddedEvent(scheduleEvent.fusionSchedule);
        }
        case "SCHEDULE_MODIFIED": {
          return ScheduleEventHelper.buildModifiedEvent(scheduleEvent.fusionSchedule);
        }
        case "SCHEDULE_REMOVED": {
          return ScheduleEventHelper.buildRemovedEvent(scheduleEvent.fusionSchedule);
        }
      }
    }
    return null;
  }

  public static WebSocketLibraryExportResponseEvent createLibraryExportEvent(final WebSocketChannel channel,
                                                                             final AbstractLibraryExportEvent libraryExportEvent,
                                                                             final FusionSubject fusionPrincipal) {
    // Library exports are filtered by global library access rather than by per-camera permissions.
    if (fusionPrincipal.getPermissions().hasGlobalLibraryAccess()) {
      // The response is built before the switch, using a base URL derived from this channel, so it
      // is built even when the type turns out to be unknown.
      final LibraryExportResponse response = LibraryDtoMapper.buildHttpDto(UrlParser.buildHttpBaseUrl(channel), libraryExportEvent.export);
      switch (libraryExportEvent.eventType) {
        case "LIBRARY_EXPORT_ADDED":
          return new WebSocketLibraryExportAddedResponseEvent(response);
        case "LIBRARY_EXPORT_MODIFIED":
          return new WebSocketLibraryExportModifiedResponseEvent(response);
        case "LIBRARY_EXPORT_REMOVED":
          return new WebSocketLibraryExportRemovedResponseEvent(response);
        // Progress is a fourth kind that only library exports have; it reuses the same response
        // payload.
        case "LIBRARY_EXPORT_PROGRESS":
          return new WebSocketLibraryExportProgressResponseEvent(response);
      }
    }
    return null;
  }

  public static WebSocketLayoutResponseEvent createLayoutEvent(final AbstractLayoutEvent layoutEvent,
                                                               final FusionSubject fusionPrincipal,
                                                               final ICameraRepository cameraRepository) {
    // Access to the current layout is computed once and shared by all three branches.
    final boolean hasCurrentLayoutAccess = LayoutEventHelper.hasAccess(layoutEvent.layout, fusionPrincipal, cameraRepository);
    switch (layoutEvent.eventType) {
      case "LAYOUT_ADDED":
        return (hasCurrentLayoutAccess) ? LayoutEventHelper.buildAddedEvent(layoutEvent.layout, fusionPrincipal, cameraRepository) : null;
      case "LAYOUT_MODIFIED":
        // The cast assumes every LAYOUT_MODIFIED event is a LayoutModifiedEvent; any other
        // subclass with that type string would throw ClassCastException here.
        final Layout oldLayout = ((LayoutModifiedEvent) layoutEvent).oldLayout;
        final boolean hasOldLayoutAccess = LayoutEventHelper.hasAccess(oldLayout, fusionPrincipal, cameraRepository);
        // The event is chosen from access before and after the change. With both, the subject gets
        // modified. With only the new layout, the layout has come into view, so it gets added.
        // With only the old one, it gets removed, built from the old layout. With neither, the
        // break leads to null.
        if (hasCurrentLayoutAccess && hasOldLayoutAccess) {
          return LayoutEventHelper.buildModifiedEvent(layoutEvent.layout, fusionPrincipal, cameraRepository);
        } else if (hasCurrentLayoutAccess) {
          return LayoutEventHelper.buildAddedEvent(layoutEvent.layout, fusionPrincipal, cameraRepository);
        } else if (hasOldLayoutAccess) {
          return LayoutEventHelper.buildRemovedEvent(oldLayout, fusionPrincipal, cameraRepository);
        }
        break;
      case "LAYOUT_REMOVED":
        // Removal is checked against the layout carried by the event; a subject without access to
        // it gets nothing.
        return (hasCurrentLayoutAccess) ? LayoutEventHelper.buildRemovedEvent(layoutEvent.layout, fusionPrincipal, cameraRepository) : null;
    }
    return null;
  }

  /**
   *
   * Returns a null response if there where no meaningful changed to the webSocket .
   */
  public static WebSocketCameraGroupsModifiedEvent createCameraGroupEvent(final WebSocketChannel channel,
                                                                          final CameraGroupsModifiedEvent event,
                                                                          final FusionSubject fusionPrincipal) {
    final Permissions permissions = fusionPrincipal.getPermissions();
    // Both trees are pruned to what this subject may see before any comparison. The admin and
    // end-user paths use getRoot(true), while managerViewChanged uses getRoot(false).
    final CameraGroupRepository.CameraGroupNode newRoot = event.newGroups.getRoot(true)
                                                                         .prune(fusionPrincipal);
    final boolean fireEvent;
    // Admins always get the event, even when nothing in their view changed.
    if (permissions.isAdmin()) {
      fireEvent = true;
    } else if (permissions.isManager()) {
      // Managers are notified only when their pruned getRoot(false) trees differ before and after
      // the change.
      fireEvent = managerViewChanged(event, fusionPrincipal);
    } else {
      // Else permissions.isEndUser
      fireEvent = !event.oldGroups.getRoot(true)
                                  .prune(fusionPrincipal)
                                  .equalsDeep(newRoot);
    }
    // The payload is always built from newRoot, the pruned getRoot(true) tree, including for
    // managers whose change test used getRoot(false) trees.
    return (fireEvent) ?
      new WebSocketCameraGroupsModifiedEvent(CameraGroupHelper.toViewDto(newRoot,
                                                                         UrlParser.buildHttpBaseUrl(channel)).groups) :
      null;
  }

  public static WebSocketOrchidSessionIdResponseEvent createOrchidSessionIdEvent(final OrchidSessionIdEvent orchidSessionIdEvent,
                                                                                 final FusionSubject fusionPrincipal) {
    // A session id is sent only to the subject it was issued for, and only while that subject
    // still holds permissions on the orchid.
    if (FusionSubject.SubjectId.equals(orchidSessionIdEvent.subjectId, fusionPrincipal.getId())) {
      final Permissions permissions = fusionPrincipal.getPermissions();
      if (!permissions.getOrchidPermissions(orchidSessionIdEvent.orchid)
                      .isEmpty()) {
        // The orchid id is sent as a string alongside the session id.
        return new WebSocketOrchidSessionIdResponseEvent(orchidSessionIdEvent.orchid.getId()
                                                                                  .toString(),
                                                         orchidSessionIdEvent.sessionId);
      }
    }
    return null;
  }

  public static WebSocketOrchidTagResponseEvent createOrchidTagEvent(final OrchidTagModifiedEvent event,
                                                                     final FusionSubject fusionPrincipal) {
    // The permission lookup here takes the orchid id from the event rather than an orchid object.
    if (!fusionPrincipal.getPermissions()
                        .getOrchidPermissions(event.getOrchidId())
                        .isEmpty()) {
      return new WebSocketOrchidTagResponseEvent(event.getOrchidId()
                                                      .toString(),
                                                 createTagResponseList(event.getTags()));
    }
    return null;
  }

  public static WebSocketCameraTagResponseEvent createCameraTagEvent(final CameraTagModifiedEvent event,
                                                                     final FusionSubject fusionPrincipal) {
    final Camera camera = event.getCamera();
    // A camera tag change is visible to any subject holding at least one permission on that
    // camera.
    if (!fusionPrincipal.getPermissions().getCameraPermissions(camera).isEmpty()) {
      // The camera is identified to the client by its orchid id as a string together with its
      // camera id.
      return new WebSocketCameraTagResponseEvent(camera.getOrchidid().toString(),
                                                 camera.getCameraid(),
                                                 createTagResponseList(event.getTags()));
    }
    return null;
  }

  /**
   * Maps each Tag's key, value and type into a TagResponse, keeping the order. An empty list
   * yields an empty list, and Stream.toList returns an unmodifiable list.
   */
  private static List<TagResponse> createTagResponseList(List<Tag> eventTags) {
    return eventTags.stream()
                    .map(et -> new TagResponse(et.key(),
                                               et.value(),
                                               et.type()))
                    .toList();
  }

  /**
   * Compares the getRoot(false) old and new trees after pruning each to the subject; the result
   * decides whether a manager is notified.
   */
  private static boolean managerViewChanged(final CameraGroupsModifiedEvent event,
                                            final FusionSubject fusionPrincipal) {
    final CameraGroupRepository.CameraGroupNode oldRoot = event.oldGroups.getRoot(false)
                                                                         .prune(fusionPrincipal);
    final CameraGroupRepository.CameraGroupNode newRoot = event.newGroups.getRoot(false)
                                                                         .prune(fusionPrincipal);
    return !oldRoot.equalsDeep(newRoot);
  }
}
