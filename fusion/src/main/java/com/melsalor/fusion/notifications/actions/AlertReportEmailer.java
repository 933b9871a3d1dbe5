/*
 * Emails an HTML alert report for active condition results through a configured SMTP server.
 * execute checks that a server and recipients exist, loads all orchids once and builds an email
 * service. It then calls sendEmail either once for all conditions or once per condition. sendEmail
 * renders the report through AlertReportGenerator and the immediate-notification template, and
 * getSubject picks the subject line, optionally naming the server and camera. Mail and I/O
 * failures surface as UncheckedAlertReportException.
 */
package com.melsalor.fusion.notifications.actions;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.db.tables.pojos.SmtpServer;
import com.melsalor.fusion.email.EmailClientFactory;
import com.melsalor.fusion.email.EmailMessageBuilder;
import com.melsalor.fusion.email.EmailService;
import com.melsalor.fusion.notifications.NotificationLoggingUtil;
import com.melsalor.fusion.notifications.TemplateProcessor;
import com.melsalor.fusion.notifications.conditions.Condition;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.utility.PropertiesProvider;

import jakarta.mail.MessagingException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class AlertReportEmailer implements Action
{
    private String from;

    private SmtpServer smtpServer;

    private Set<String> recipients;

    private String subject;

    private OrchidRepository orchidRepository;
    private EmailClientFactory emailClientFactory;
    private AlertReportGenerator alertReportGenerator;

    private String fusionUrl;
    private String htmlDirPath;

    /**
     * When true, each condition result is mailed separately instead of in one combined report.
     */
    private boolean oneEmailPerCondition;

    /**
     * Read once at construction; it only affects subjects when oneEmailPerCondition is also true.
     */
    private final boolean emailSubjectResourceEnabled;

    public AlertReportEmailer(final String subject,
                              final SmtpServer smtpServer,
                              final EmailClientFactory emailClientFactory,
                              final String from,
                              final Set<String> recipients,
                              final AlertReportGenerator alertReportGenerator,
                              final OrchidRepository orchidRepository,
                              final String fusionUrl,
                              final String htmlDirPath,
                              final boolean oneEmailPerCondition,
                              final PropertiesProvider propertiesProvider)
    {
        this.subject = subject;
        this.smtpServer = smtpServer;
        this.from = from;
        this.recipients = recipients;
        this.emailClientFactory = emailClientFactory;
        this.orchidRepository = orchidRepository;
        this.alertReportGenerator = alertReportGenerator;
        this.fusionUrl = fusionUrl;
        this.htmlDirPath = htmlDirPath;
        this.oneEmailPerCondition = oneEmailPerCondition;
        this.emailSubjectResourceEnabled = propertiesProvider.isNotificationEmailSubjectResourceEnabled();
    }

    @Override
    public void execute(List<Condition.Result> activeConditions, final UUID actionTraceId)
    {
        NotificationLoggingUtil.logActionExecution(actionTraceId, "alert report email");

        // A missing server or an empty recipient set is logged as a warning and ends the run
        // without sending or throwing.
        if (smtpServer == null)
        {
            NotificationLoggingUtil.logWarnWithActionTrace(actionTraceId, MessageStrings.smtpServerMissing());
            return;
        }

        if (recipients.isEmpty())
        {
            NotificationLoggingUtil.logWarnWithActionTrace(actionTraceId, MessageStrings.recipientsEmpty());
            return;
        }

        // Queried once and reused for every email in this run, so per-condition mode does not
        // query again for each email.
        final List<Orchid> allOrchids = orchidRepository.query();
        try
        {
            final EmailService emailService = emailClientFactory.build(smtpServer);

            NotificationLoggingUtil.logDebugWithActionTrace(actionTraceId,
                    MessageStrings.sendEmailSetup(from, recipients));

            // Per-condition mode wraps each result in a one-element list, so three active results
            // give three emails. Combined mode sends one email even when activeConditions is
            // empty.
            if (oneEmailPerCondition) {
                for (final Condition.Result condition : activeConditions) {
                    sendEmail(emailService, Arrays.asList(condition), allOrchids, actionTraceId);
                }
            } else {
                sendEmail(emailService, activeConditions, allOrchids, actionTraceId);
            }
        }
        catch (URISyntaxException | IOException | MessagingException e)
        {
            // Checked exceptions from client setup or sending become unchecked, carrying the
            // server name and the original cause. In per-condition mode, emails sent before the
            // failure stay sent.
            throw new UncheckedAlertReportException(MessageStrings.emailException(smtpServer.getName(), e.toString()), e);
        }
    }

    private void sendEmail(final EmailService emailService, final List<Condition.Result> conditions, final List<Orchid> orchids, final UUID actionTraceId) throws MessagingException, IOException {
        // The content id links the inline logo image set below to the template's reference to it;
        // it is header_logo_ followed by the current epoch second.
        final String cid = "header_logo_" + Instant.now().getEpochSecond();

        NotificationLoggingUtil.logDebugWithActionTrace(actionTraceId, MessageStrings.buildingEmail());
        final String html = TemplateProcessor.applyImmediateNotificationEmailTemplate(
                alertReportGenerator.build(conditions, orchids), cid, fusionUrl);

        // The same rendered HTML feeds both the plain-text and the HTML bodies, and the recipient
        // set is collected into a new list for the builder.
        final EmailService.MessageOptions message =
                new EmailMessageBuilder()
                        .setSender(from)
                        .setReceivers(recipients.stream().collect(Collectors.toList()))
                        .setSubject(getSubject(conditions, orchids))
                        .cleanAndSetPlainTextBody(html)
                        .setHTMLBody(html)
                        .setImage(htmlDirPath, "/images/logo_small_white.png", cid)
                        .build();

        NotificationLoggingUtil.logDebugWithActionTrace(actionTraceId, MessageStrings.sendingEmail());
        emailService.send(message, true);
    }

    /**
     * Unchecked wrapper so that execute stays within the Action signature, which declares no
     * checked exceptions.
     */
    public static class UncheckedAlertReportException extends RuntimeException
    {
        public UncheckedAlertReportException(final String message, final Throwable rootCause)
        {
            super(message, rootCause);
        }
    }

    /**
     * Example: subject "Alerts" in per-condition mode with the resource flag on, server "Main" and
     * camera "Lobby" gives "Alerts - Main : Lobby". Without both flags the result is just the
     * subject, or the branded default when the subject is null.
     */
    private String getSubject(final List<Condition.Result> conditions, final List<Orchid> orchids) {
        final String defaultSubject = Branding.FUSION_NAME + " Notification";
        // Only the first condition names the server and camera, which fits per-condition mode
        // where the list holds one result; an empty list gets no suffix.
        final String resourceInSubject = conditions.isEmpty() ? "" : " - " +
                formatOrchidName(orchids, conditions.get(0).getOrchidId()) +
                formatCameraName(conditions);

        if (oneEmailPerCondition && emailSubjectResourceEnabled) {
            return subject != null ? subject + resourceInSubject : defaultSubject + resourceInSubject;
        }

        return subject != null ? subject : defaultSubject;
    }


    /**
     * Linear search by id; an id with no matching orchid yields "Unknown Server" instead of
     * failing.
     */
    private String formatOrchidName(final List<Orchid> orchids, final UUID uuid) {
        return orchids.stream()
                .filter(p -> p.getId().equals(uuid))
                .map(Orchid::getName)
                .findFirst().orElse("Unknown Server");
    }

    /**
     * A null or empty camera name adds nothing, so a condition without a camera gives just " -
     * ServerName".
     */
    private String formatCameraName(final List<Condition.Result> conditions) {
        final String cameraName = conditions.get(0).getCameraName();

        return StringUtils.isEmpty(cameraName) ? "" : " : " + cameraName;
    }

    /**
     * Looks up localized texts by key and fills their MessageFormat placeholders for the log and
     * exception messages above.
     */
    static final class MessageStrings
    {
        private MessageStrings()
        {
        }

        public static String emailException(final String smtpServer, final String exception)
        {
            return MessageFormat.format(Messages.getString("notification.email.exception"), smtpServer, exception);
        }

        public static String recipientsEmpty()
        {
            return Messages.getString("notification.recipients.empty");
        }

        public static String smtpServerMissing()
        {
            return Messages.getString("smtp.alert.server.missing");
        }

        public static String sendEmailSetup(final String from, final Set<String> recipients)
        {
            // from: {0}, recipients: {1}
            return MessageFormat.format(Messages.getString("notification.send.email.setup"), from, recipients);
        }

        public static String buildingEmail()
        {
            return Messages.getString("notification.building.email");
        }

        public static String sendingEmail()
        {
            return Messages.getString("notification.sending.email");
        }
    }
}
