/*
 * Spring component that builds an AlertDigester for each notification id, sharing the injected
 * notification and orchid repositories.
 */
package com.melsalor.fusion.notifications.actions;

import com.melsalor.fusion.notifications.NotificationRepository;
import com.melsalor.fusion.orchid.OrchidRepository;

import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class AlertDigesterFactory
{

    private final NotificationRepository notificationRepository;
    private OrchidRepository orchidRepository;

    AlertDigesterFactory(final NotificationRepository notificationRepository, final OrchidRepository orchidRepository)
    {
        this.notificationRepository = notificationRepository;
        this.orchidRepository = orchidRepository;
    }

    /**
     * Each call gets a fresh AlertReportGenerator because the generator keeps per-build state in
     * its fields.
     */
    public AlertDigester from(final UUID notificationId)
    {
        return new AlertDigester(
            notificationRepository,
            new AlertReportGenerator(),
            orchidRepository,
            notificationId);
    }
}
