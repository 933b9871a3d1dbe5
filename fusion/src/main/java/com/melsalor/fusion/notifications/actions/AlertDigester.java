/*
 * Turns active condition results into an HTML alert report and stores it as a digest for one
 * notification. The factory fixes the repositories, the report generator and the notification id
 * at construction. Each execute call logs with the trace id, loads all orchids, builds the report
 * and saves it.
 */
package com.melsalor.fusion.notifications.actions;

import com.melsalor.fusion.notifications.NotificationLoggingUtil;
import com.melsalor.fusion.notifications.NotificationRepository;
import com.melsalor.fusion.notifications.conditions.Condition;
import com.melsalor.fusion.orchid.OrchidRepository;

import java.util.List;
import java.util.UUID;

public class AlertDigester implements Action
{

    private NotificationRepository notificationRepository;
    private UUID notificationId;
    private OrchidRepository orchidRepository;
    private AlertReportGenerator alertReportGenerator;

    /**
     * Saves the generated alert report as a digest for the notification id provided.
     */
    public AlertDigester(final NotificationRepository notificationRepository,
                         final AlertReportGenerator alertReportGenerator,
                         OrchidRepository orchidRepository,
                         final UUID notificationId)
    {
        this.notificationRepository = notificationRepository;
        this.alertReportGenerator = alertReportGenerator;
        this.orchidRepository = orchidRepository;
        this.notificationId = notificationId;
    }

    @Override
    public void execute(List<Condition.Result> activeConditions, final UUID actionTraceId)
    {
        NotificationLoggingUtil.logActionExecution(actionTraceId, "alert digester");
        // The full orchid list is queried on every run so the generator can map the orchid ids in
        // conditions to orchid records.
        String reportOutput = alertReportGenerator.build(activeConditions, orchidRepository.query());

        // An empty report means no section had entries, so no digest is written.
        if (!reportOutput.isEmpty())
        {
            notificationRepository.createNotificationDigest(notificationId, reportOutput);
        }
    }
}
