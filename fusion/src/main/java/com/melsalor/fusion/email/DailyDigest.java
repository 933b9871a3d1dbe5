/*
 * Quartz job that sends one digest email for a stored set of notification items and then clears
 * them. Its collaborators arrive in a ContextObjects bag stored under the job data key "context",
 * and the job key's name is parsed as the UUID of the digest. execute looks up the SMTP server,
 * builds an email service through the factory, renders the items into HTML, assembles the message
 * with EmailMessageBuilder and sends it. The digest is cleared in a finally block whether the send
 * succeeds, fails or is skipped.
 */
package com.melsalor.fusion.email;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.NotificationDigestItem;
import com.melsalor.fusion.db.tables.pojos.SmtpServer;
import com.melsalor.fusion.notifications.EmailDigestAction;
import com.melsalor.fusion.notifications.NotificationHelper;
import com.melsalor.fusion.notifications.NotificationRepository;
import com.melsalor.fusion.notifications.TemplateProcessor;

import jakarta.mail.MessagingException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for sending daily digest notification email.
 */
@PersistJobDataAfterExecution
public class DailyDigest implements Job
{
    private static final Logger logger = LoggerFactory.getLogger( DailyDigest.class );

    /**
     * Simple bag class to store context objects.
     */
    public static class ContextObjects
    {
        /**
         * Set once when the bag is built and read on each execution; the job never changes them.
         */
        public final EmailDigestAction action;
        public final NotificationRepository notificationRepository;
        public final NotificationHelper notificationHelper;
        public final EmailClientFactory emailClientFactory;
        public final String htmlDirPathString;

        public ContextObjects(final EmailDigestAction action, final NotificationHelper notificationHelper, final NotificationRepository notificationRepository,
                final EmailClientFactory emailClientFactory, final String htmlDirPathString)
        {
            this.action = action;
            this.notificationRepository = notificationRepository;
            this.notificationHelper = notificationHelper;
            this.emailClientFactory = emailClientFactory;
            this.htmlDirPathString = htmlDirPathString;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmailMessageBuilder.UncheckedMessagingException if building or sending the email fails.
     */
    @Override
    public void execute(final JobExecutionContext context)
    {
        JobDataMap dataMap = context.getJobDetail().getJobDataMap();
        // The cast assumes the scheduler stored a ContextObjects under this key; a missing entry
        // makes the field reads below throw NullPointerException.
        ContextObjects objects = (ContextObjects)dataMap.get( "context" );
        EmailDigestAction action = objects.action;
        NotificationHelper notificationHelper = objects.notificationHelper;
        NotificationRepository notificationRepository = objects.notificationRepository;
        EmailClientFactory emailClientFactory = objects.emailClientFactory;

        try
        {
            SmtpServer smtpServer = notificationHelper.getSmtpServer( action.smtpServerId );
            if ( smtpServer == null )
            {
                logger.warn( MessageStrings.smtpServerMissing() );
                // Returning here still runs the finally block, so the pending digest items are
                // cleared although no email goes out.
                return;
            }

            EmailService emailService = emailClientFactory.build( smtpServer );

            // The job key name must be a UUID string, or UUID.fromString throws
            // IllegalArgumentException, which the catch below does not handle.
            List<NotificationDigestItem> notificationDigestItems =
                    notificationRepository.getNotificationDigests( UUID.fromString( context.getJobDetail().getKey().getName() ) );

            // cid for image file
            String cid = "header_logo_" + Instant.now().getEpochSecond();

            // Set HTML message
            String html = TemplateProcessor.applyDigestNotificationEmailTemplate( notificationDigestItems, cid );

            // Set the sender name and address
            // Set the primary and any notifiers
            // Set the plain text and the HTML body
            // Add an image to the email to use as a header
            EmailService.MessageOptions message = new EmailMessageBuilder()
                .setSender( action.configuration.from )
                .setReceivers( new ArrayList<>( notificationHelper.getRecipients( action ) ) )
                .setSubject( action.configuration.subject )
                .cleanAndSetPlainTextBody( html )
                .setHTMLBody( html )
                .setImage( objects.htmlDirPathString, "/images/logo_small_white.png", cid )
                .build();

            // The same HTML feeds both the cleaned plain text part and the HTML part. The builder
            // sorts plain text first, and DefaultEmailService uses that first part as the plain
            // alternative, with the HTML and the logo image, matched by the cid, going into the
            // related part. Passing true means a failure for one recipient is logged and the rest
            // are still tried.
            emailService.send( message, true );
        }
        catch ( IOException | URISyntaxException | MessagingException e )
        {
            // Covers host and JSON parsing failures from the factory and failures building or
            // sending the mail, rethrown unchecked with the subject in the text.
            throw new EmailMessageBuilder.UncheckedMessagingException( MessageStrings.sendError( action.configuration.subject ), e );
        }
        finally
        {
            notificationRepository.clearNotificationDigest( UUID.fromString( context.getJobDetail().getKey().getName() ) );
        }
    }

    static final class MessageStrings
    {
        private MessageStrings()
        {}

        // Keep alphabetical
        public static String sendError(final String subject)
        {
            return MessageFormat.format( Messages.getString( "notification.send.error" ), subject );
        }

        public static String smtpServerMissing()
        {
            return Messages.getString( "smtp.daily.server.missing" );
        }
    }

}
