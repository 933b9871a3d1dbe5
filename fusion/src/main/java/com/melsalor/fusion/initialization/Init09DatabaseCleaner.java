/*
 * Does database housekeeping at startup: it cleans the proxy route table, then writes the
 * configured maximum motion alert export length to the notification settings as whole seconds.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.notifications.NotificationRepository;
import com.melsalor.fusion.orchid.proxy.OrchidRouteRepository;

import java.time.Duration;

public class Init09DatabaseCleaner implements Initializer {

    private final OrchidRouteRepository orchidRouteRepository;
    private final NotificationRepository notificationRepository;
    private final Duration motionAlertMaxExportDur;

    Init09DatabaseCleaner(OrchidRouteRepository orchidRouteRepository, NotificationRepository notificationRepository,
        Duration motionAlertMaxExportDur) {
        this.orchidRouteRepository = orchidRouteRepository;
        this.notificationRepository = notificationRepository;
        this.motionAlertMaxExportDur = motionAlertMaxExportDur;
    }

    @Override
    public void execute() {
        orchidRouteRepository.cleanTable();
        // getSeconds drops any fraction, so a duration of 90.5 seconds is stored as 90.
        notificationRepository.updateMaxExportSecondsConfiguration(motionAlertMaxExportDur.getSeconds());
    }
}
