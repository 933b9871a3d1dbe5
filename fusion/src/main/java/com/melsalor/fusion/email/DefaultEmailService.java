package com.melsalor.fusion.email;

import com.melsalor.fusion.Messages;

import jakarta.mail.BodyPart;
import jakarta.mail.Header;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.SendFailedException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default email service for sending mail with JavaMail.
 */
public class DefaultEmailService implements EmailService
{
    /**
     * Bag class to hold SMTP server configuration settings.
     */
    public static class ServerSettings
    {
        public final String host;
        public final int port;
        public final String user;
        public final String password;
        public final boolean startTLS;
        /**
         * Used only when a host string without a port goes through createURI.
         */
        private static final int DEFAULT_SMTP_PORT = 587;

        /**
         * Constructs a new server settings object with the specified properties.
         *
         * @param host
         *            The SMTP host.
         * @param port
         *            The SMTP server port.
         * @param user
         *            The server user name.
         * @param password
         *            The server password.
         * @param startTLS
         *            Specifies whether to use STARTTLS.
         */
        public ServerSettings(final String host, final int port, final String user, final String password, boolean startTLS)
        {
            this.host = host;
            this.port = port;
            this.user = user;
            this.password = password;
            this.startTLS = startTLS;
        }

        /**
         * Constructs a new server settings object with the specified properties.
         *
         * @param hostPort
         *            The server host:port pair. If no port is specified, 587 is assumed.
         * @param user
         *            The server user name.
         * @param password
         *            The server password.
         * @param startTLS
         *            Specifies whether to use STARTTLS.
         *
         * @throws URISyntaxException
         *             If the server host cannot be parsed.
         */
        public ServerSettings(final String hostPort, final String user, final String password, boolean startTLS) throws URISyntaxException
        {
            this( createURI( hostPort ), user, password, startTLS );
        }

        /**
         * Constructs a new server settings object with the specified properties.
         *
         * @param server
         *            The server uri.
         * @param user
         *            The server user name.
         * @param password
         *            The server password.
         * @param startTLS
         *            Specifies whether to use STARTTLS.
         */
        public ServerSettings(final URI server, final String user, final String password, boolean startTLS)
        {
            // getPort returns -1 if the URI has no port. Only createURI guarantees that a port is
            // present.
            this( server.getHost(), server.getPort(), user, password, startTLS );
        }

        /*
         * Create a URI by prepending a placeholder scheme, adding the default port if none is given.
         */
        private static URI createURI(final String hostPort) throws URISyntaxException
        {
            URI hostPortURI = new URI( "noscheme://" + hostPort );
            if ( hostPortURI.getPort() == -1 )
            {
                return new URI( "noscheme://" + hostPort + ":" + DEFAULT_SMTP_PORT );
            }
            return hostPortURI;
        }
    }

    private final Session session;
    private final ServerSettings serverSettings;
    private static final Logger logger = LoggerFactory.getLogger( DefaultEmailService.class );
    private static final String STARTTLS_PROP = "mail.smtp.starttls.enable";
    private static final String SEND_PARTIAL_PROP = "mail.smtp.sendpartial";
    private static final String CONNECTION_TIMEOUT_PROP = "mail.smtp.connectiontimeout";
    private static final String CONNECTION_READ_TIMEOUT_PROP = "mail.smtp.timeout";

    /**
     * Constructs a new email service object.
     *
     * @param serverSettings Configuration details for the SMTP server.
     * @param properties Any additional properties to apply to the underlying SMTP client.
     */
    public DefaultEmailService(final ServerSettings serverSettings, final Properties properties)
    {
        this.serverSettings = serverSettings;
        // serverSettings must be assigned first because createSession reads startTLS from it.
        session = createSession( properties );
    }

    /*
     * Creates a JavaMail session.
     */
    private Session createSession(final Properties properties)
    {
        // use settings from SMTP factory, but allow overriding with explicit properties
        setProperty( properties, STARTTLS_PROP, String.valueOf( serverSettings.startTLS ) );
        // Partial send: the message still goes to the valid addresses when some are rejected.
        setProperty( properties, SEND_PARTIAL_PROP, "true" );
        // Use the default if unspecified
        setProperty( properties, CONNECTION_TIMEOUT_PROP, "10000" );
        // JavaMail timeouts are in milliseconds, so 10000 is 10 seconds for both connecting and
        // reading.
        setProperty( properties, CONNECTION_READ_TIMEOUT_PROP, "10000" );

        // No authenticator is given; credentials are passed to Transport.connect instead.
        return Session.getInstance( properties, null );
    }

    private void setProperty(Properties properties, final String name, final String defaultValue)
    {
        // A value already in properties wins over the default. The caller's Properties object is
        // changed in place.
        properties.setProperty( name, properties.getProperty( name, defaultValue ) );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void send(final MessageOptions message, final boolean sendEmailSafely) throws MessagingException
    {
        send( message, sendEmailSafely, Message.RecipientType.TO );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendAsBcc(final MessageOptions message, final boolean sendEmailSafely) throws MessagingException
    {
        send( message, sendEmailSafely, Message.RecipientType.BCC );
    }

    private void send(final MessageOptions message, final boolean sendEmailSafely, final Message.RecipientType recipientType) throws MessagingException
    {
        MimeMessage mimeMessage = new MimeMessage( session );
        mimeMessage.setFrom( new InternetAddress( message.getSender() ) );
        mimeMessage.setSubject( message.getSubject() );
        mimeMessage.setSentDate( Date.from( Instant.now() ) );

        // Copy over any of the headers
        Enumeration<Header> iter = message.getHeaders().getAllHeaders();
        while ( iter.hasMoreElements() )
        {
            Header header = iter.nextElement();
            mimeMessage.setHeader( header.getName(), header.getValue() );
        }

        // If there is no body, there is no reason to continue
        if ( message.getBody().isEmpty() )
        {
            // Headers are already copied, but nothing is sent and no exception is raised.
            logger.warn( MessageStrings.bodyMissing() );
            return;
        }

        Multipart mixed = new MimeMultipart( "mixed" );
        // The first body part becomes the first alternative. After the builder's sort this is
        // plain text when one exists. The structure is mixed, then alternative (first part), then
        // related (the rest).
        MimeMultipart alternative = new MimeMultipart( "alternative", message.getBody().get( 0 ) );

        MimeBodyPart plainText = new MimeBodyPart();
        mixed.addBodyPart( plainText );
        plainText.setContent( alternative );

        // Put all other message parts (assuming there are any) into a related part
        message.getBody().remove( 0 );
        // The removal above mutates the caller's body list, so sending the same MessageOptions
        // again would lose another part.
        if ( !message.getBody().isEmpty() )
        {
            // HTML, inline images and attachments share one related part so that cid references in
            // the HTML resolve to the images.
            MimeMultipart related = new MimeMultipart( "related", message.getBody().toArray( new BodyPart[0] ) );
            MimeBodyPart html = new MimeBodyPart();
            alternative.addBodyPart( html );
            html.setContent( related );
        }
        mimeMessage.setContent( mixed );

        // Send one message to all BCC recipients, or one message per recipient otherwise.
        if ( recipientType.equals( Message.RecipientType.BCC ) )
        {
            sendEmailBcc( message, mimeMessage, sendEmailSafely );
        }
        else
        {
            sendEmailIndividually( message, mimeMessage, sendEmailSafely );
        }
    }

    private void sendEmailIndividually(final MessageOptions message, final MimeMessage mimeMessage, final boolean sendEmailSafely) throws MessagingException
    {
        try (Transport t = session.getTransport())
        {
            // Connecting sits outside the per-recipient try, so a connection or login failure is
            // always thrown, whatever sendEmailSafely says.
            t.connect( serverSettings.host, serverSettings.port, serverSettings.user, serverSettings.password );
            for ( String recipient : message.getReceivers() )
            {
                try
                {
                    // One receiver string may hold several comma-separated addresses. All of them
                    // become TO recipients of the same copy.
                    InternetAddress[] recipientAddress = InternetAddress.parse( recipient );
                    // Set the TO recipient of the email
                    mimeMessage.setRecipients( Message.RecipientType.TO, recipientAddress );
                    // Headers are regenerated after each recipient change so that every copy is
                    // sent with up-to-date headers.
                    mimeMessage.saveChanges();
                    t.sendMessage( mimeMessage, recipientAddress );
                }
                catch ( MessagingException e )
                {
                    // Keep trying unless sending safely is disabled
                    String errorMessage = e.getCause() instanceof SendFailedException ? e.getCause().getMessage() : e.getMessage();
                    // A wrapped SendFailedException carries the more specific reason, so its
                    // message is logged instead.
                    logger.warn( MessageStrings.emailNotSent( recipient, errorMessage ) );
                    // When sending safely, the loop moves on to the next recipient. Otherwise the
                    // first failure aborts the remaining ones.
                    if ( !sendEmailSafely )
                    {
                        throw e;
                    }
                }
            }
        }
    }

    private void sendEmailBcc(final MessageOptions message, final MimeMessage mimeMessage, final boolean sendEmailSafely) throws MessagingException
    {
        try (Transport t = session.getTransport())
        {
            // As with individual sending, a connection failure escapes regardless of
            // sendEmailSafely.
            t.connect( serverSettings.host, serverSettings.port, serverSettings.user, serverSettings.password );
            try
            {
                List<InternetAddress> recipientAddressList = new ArrayList<>();
                for ( String recipient : message.getReceivers() )
                {
                    InternetAddress[] recipientAddress = InternetAddress.parse( recipient );
                    // Entries that parse to no address add nothing.
                    if ( recipientAddress.length != 0 )
                    {
                        recipientAddressList.addAll( Arrays.asList( recipientAddress ) );
                    }
                }
                // Set the BCC recipients of the email when sending emails out to multiple email addresses
                mimeMessage.addRecipients( Message.RecipientType.BCC, recipientAddressList.toArray( new InternetAddress[recipientAddressList.size()] ) );
                mimeMessage.saveChanges();
                // A single send covers every recipient, so one failure affects all of them.
                // getAllRecipients also includes any To or Cc headers copied from the message
                // options.
                t.sendMessage( mimeMessage, mimeMessage.getAllRecipients() );
            }
            catch ( MessagingException e )
            {
                logger.error( MessageStrings.bccEmailNotSent( e.getMessage() ), e );
                if ( !sendEmailSafely )
                {
                    throw e;
                }
            }
        }
    }

    /**
     * Resource strings.
     */
    static final class MessageStrings
    {
        private MessageStrings()
        {}

        public static String bodyMissing()
        {
            return Messages.getString( "email.body.missing" );
        }

        public static String emailNotSent(final String recipient, final String reason)
        {
            return MessageFormat.format( Messages.getString( "email.send.failed" ), recipient, reason );
        }

        public static String bccEmailNotSent(final String reason)
        {
            return MessageFormat.format( Messages.getString( "email.bcc.send.failed" ), reason );
        }
    }
}
