/*
 * Builds an AlertReportEmailer for each EmailAction by combining that action's settings (subject,
 * sender, per-condition flag, SMTP server, recipients) with shared dependencies and with the URL
 * and HTML directory read once from the properties when the factory is built. Each emailer also
 * gets its own new AlertReportGenerator.
 */
package com.melsalor.fusion.notifications.actions;

import com.melsalor.fusion.db.tables.pojos.SmtpServer;
import com.melsalor.fusion.email.EmailClientFactory;
import com.melsalor.fusion.notifications.EmailAction;
import com.melsalor.fusion.notifications.NotificationHelper;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.utility.PropertiesProvider;

import org.springframework.stereotype.Component;

@Component
public class AlertReportEmailerFactory
{
    private NotificationHelper notificationHelper;
    private OrchidRepository orchidRepository;
    private EmailClientFactory emailClientFactory;

    private String fusionUrl;
    private String htmlDirPath;
    private final PropertiesProvider propertiesProvider;

    AlertReportEmailerFactory(final NotificationHelper notificationHelper, final OrchidRepository orchidRepository,
                              final EmailClientFactory emailClientFactory, final PropertiesProvider propertiesProvider)
    {
        this.notificationHelper = notificationHelper;
        this.orchidRepository = orchidRepository;
        this.emailClientFactory = emailClientFactory;
        // Both values are copied into fields here, so every emailer this factory builds uses them
        // as they were at construction.
        this.fusionUrl = propertiesProvider.getFusionUrl();
        this.htmlDirPath = propertiesProvider.getHTMLDirPath();
        // The provider itself is still passed on because each emailer reads the subject-resource
        // flag from it.
        this.propertiesProvider = propertiesProvider;
    }

    /**
     * A missing smtpServerId yields a null server, which the emailer accepts and reports as a
     * logged warning when executed instead of failing here.
     */
    public AlertReportEmailer from(final EmailAction emailAction)
    {
        //setting the smtpServer to "null" if there is none used.
        SmtpServer smtpServer = emailAction.smtpServerId != null
                ? notificationHelper.getSmtpServer(emailAction.smtpServerId)
                : null;

        return new AlertReportEmailer(emailAction.configuration.subject, 
                smtpServer, 
                emailClientFactory, 
                emailAction.configuration.from,
                notificationHelper.getRecipients(emailAction), 
                new AlertReportGenerator(), 
                orchidRepository,
                fusionUrl, 
                htmlDirPath, 
                emailAction.configuration.oneEmailPerCondition, 
                propertiesProvider);
    }
}
