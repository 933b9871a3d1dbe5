/*
 * Builds the AlertSession that watches a notification condition, choosing the session by the
 * condition model's runtime class. Camera and device state conditions get a RegistryAlert
 * subscribed to the camera or server registry and driven by a debounced down-state check. Server
 * error and IO error conditions get throttle-based sessions whose alert factories carry the Orchid
 * API and tuning durations. Motion event conditions get a session wired to the repositories and
 * the motion event collector.
 */
package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.BaseCondition;
import com.melsalor.fusion.notifications.CameraStateCondition;
import com.melsalor.fusion.notifications.DeviceStateCondition;
import com.melsalor.fusion.notifications.IOErrorCondition;
import com.melsalor.fusion.notifications.MotionEventCondition;
import com.melsalor.fusion.notifications.ServerErrorCondition;
import com.melsalor.fusion.notifications.alerts.RegistryAlert;
import com.melsalor.fusion.notifications.conditions.CameraDown;
import com.melsalor.fusion.notifications.conditions.DebounceStateMachine;
import com.melsalor.fusion.notifications.conditions.ServerDown;
import com.melsalor.fusion.notifications.conditions.StateCondition;
import com.melsalor.fusion.notifications.motion.collection.MotionEventCollector;
import com.melsalor.fusion.notifications.snapshots.FusionRootRegistry;
import com.melsalor.fusion.notifications.snapshots.OrchidCamera;
import com.melsalor.fusion.notifications.snapshots.SnapshotRegistry;
import com.melsalor.fusion.notifications.snapshots.Subscription;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.schedules.ScheduleRepository;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.text.MessageFormat;
import java.time.Duration;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class AlertSessionFactory {

  private final FusionRootRegistry fusionRootRegistry;
  private final IOrchidRepository orchidRepository;
  private final ICameraRepository cameraRepository;
  private final ScheduleRepository scheduleRepository;
  private final MotionEventCollector motionEventCollector;
  private final OrchidApi orchidApi;
  /**
   * These settings are read once from PropertiesProvider in the constructor and reused for every
   * server error and IO error session, so later property changes are not seen by this instance.
   */
  private final Duration serverDegradedWarmupDur;
  private final Duration firstThrottleCheckMaxDuration;
  private final boolean ignorePlannedOrchidRestartEvents;

  AlertSessionFactory(final FusionRootRegistry fusionRootRegistry, final IOrchidRepository orchidRepository, final ICameraRepository cameraRepository,
                      final ScheduleRepository scheduleRepository, final MotionEventCollector motionEventCollector, final OrchidApi orchidApi,
                      final PropertiesProvider propertiesProvider) {
    this.fusionRootRegistry = fusionRootRegistry;
    this.orchidRepository = orchidRepository;
    this.cameraRepository = cameraRepository;
    this.scheduleRepository = scheduleRepository;
    this.motionEventCollector = motionEventCollector;
    this.orchidApi = orchidApi;
    this.serverDegradedWarmupDur = propertiesProvider.getNotificationServerDegradedWarmup();
    this.firstThrottleCheckMaxDuration = propertiesProvider.getNotificationFirstThrottleCheckMaxDuration();
    this.ignorePlannedOrchidRestartEvents = propertiesProvider.ignorePlannedOrchidRestartEvents();
  }

  /**
   * Create a new session for the given condition. Camera and server state conditions subscribe to the
   * matching registry; closing the Session closes the alert.
   *
   * @param bCondition the condition to watch
   * @return the session for the condition
   */
  public AlertSession fromCondition(final BaseCondition bCondition) {
    if (bCondition instanceof CameraStateCondition) {
      final var cameraCondition = (CameraStateCondition) bCondition;
      // Config values are whole seconds: a threshold of 30 and a refractory of 300 become
      // 30-second and 5-minute thresholds for the debounce state machine.
      var threshold = new DebounceStateMachine.Thresholds(Duration.ofSeconds(cameraCondition.configuration.threshold), Duration.ofSeconds(cameraCondition.configuration.refractory));
      // Every call takes a new subscriber handle from the camera registry and gives it to this
      // alert, so sessions do not share handles.
      Subscription<SnapshotRegistry<OrchidCamera, Camera>> notificationRegistryHandle = fusionRootRegistry.getCameraRegistry().newSubscriber();
      // The supplier builds a fresh StateCondition, with its own debounce machine starting in the
      // unknown state, each time the alert calls it. State is therefore not shared between the
      // conditions it creates, though all of them use the same thresholds.
      var alert = new RegistryAlert<>(() -> new StateCondition<Camera>(new CameraDown(), DebounceStateMachine.unknown(threshold)), notificationRegistryHandle);
      return new CameraConditionSession(cameraCondition, alert, cameraRepository);
    }
    else if (bCondition instanceof DeviceStateCondition) {
      final var serverCondition = (DeviceStateCondition) bCondition;

      var threshold = new DebounceStateMachine.Thresholds(Duration.ofSeconds(serverCondition.configuration.threshold), Duration.ofSeconds(serverCondition.configuration.refractory));
      // Same construction as the camera branch, but keyed by server UUID against the server
      // registry and using the ServerDown check.
      Subscription<SnapshotRegistry<UUID, Orchid>> notificationRegistryHandle = fusionRootRegistry.getServerRegistry().newSubscriber();
      var alert = new RegistryAlert<>(() -> new StateCondition<Orchid>(new ServerDown(), DebounceStateMachine.unknown(threshold)), notificationRegistryHandle);
      return new ServerConditionSession(serverCondition, alert, orchidRepository);
    }
    else if (bCondition instanceof ServerErrorCondition) {
      final var serverCondition = (ServerErrorCondition) bCondition;
      // No registry subscription here: the session's alert factory gets the Orchid API plus the
      // warm-up, first-check limit and planned-restart flag.
      return new ServerErrorConditionSession(orchidRepository,
                                             serverCondition,
                                             new ServerErrorConditionSession.ServerErrorAlertFactory(orchidApi,
                                                                                                     serverDegradedWarmupDur,
                                                                                                     firstThrottleCheckMaxDuration,
                                                                                                     ignorePlannedOrchidRestartEvents));

    }
    else if (bCondition instanceof IOErrorCondition) {
      final var ioErrorCondition = (IOErrorCondition) bCondition;
      // IO error alerts take only the Orchid API and the first-check limit; the warm-up and
      // restart flag apply to server errors alone.
      return new IOErrorConditionSession(orchidRepository,
                                         ioErrorCondition,
                                         new IOErrorConditionSession.IOErrorAlertFactory(orchidApi, firstThrottleCheckMaxDuration));
    }
    else if (bCondition instanceof MotionEventCondition) {
      final var cameraEventCondition = (MotionEventCondition) bCondition;
      // The motion session receives the condition itself and the shared collector; it gets no
      // thresholds from this factory.
      var alert = new MotionEventConditionSession(orchidRepository,
                                                  cameraRepository,
                                                  scheduleRepository,
                                                  cameraEventCondition,
                                                  motionEventCollector);
      return alert;

    }

    // Reached for any condition type not handled above; the message is built from the model's
    // condition type string.
    throw new RuntimeException(MessageStrings.conditionNotSupported(bCondition.conditionType));
  }

  final static class MessageStrings {

    private MessageStrings() {
    }

    public static String conditionNotSupported(final String conditionType) {
      return MessageFormat.format(Messages.getString("notification.condition.type.invalid"), conditionType);
    }
  }

}
