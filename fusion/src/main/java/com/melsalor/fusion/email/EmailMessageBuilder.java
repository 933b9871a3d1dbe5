/*
 * Fluent builder that collects sender, receivers, headers, subject and MIME body parts, then packs
 * them into an EmailService.MessageOptions. Each body setter appends one part to a shared list.
 * build() fills in empty receivers and headers when none were set, then sorts the parts as plain
 * text, HTML, XML and then everything else. DefaultEmailService relies on that order, treating the
 * first part as the plain alternative and the rest as related content.
 */
package com.melsalor.fusion.email;

import com.melsalor.fusion.Messages;

import jakarta.mail.BodyPart;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.InternetHeaders;
import jakarta.mail.internet.MimeBodyPart;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.safety.Safelist;

public class EmailMessageBuilder
{
    /**
     * Content types are compared by exact string equality during sorting, so a part whose type
     * carries parameters such as a charset sorts with the other parts.
     */
    public static final String HTML_TAG = "text/html";
    public static final String PLAIN_TAG = "text/plain";
    public static final String XML_TAG = "text/xml";

    private String sender;
    private List<String> receivers;
    private InternetHeaders headers;
    private String subject;
    private List<BodyPart> body = new ArrayList<>();

    public EmailService.MessageOptions build()
    {
        EmailService.MessageOptions messageOptions = new EmailService.MessageOptions();

        messageOptions.setSender( sender );
        // These defaults matter because DefaultEmailService iterates the receivers and enumerates
        // the headers without null checks.
        if ( receivers == null )
        {
            receivers = new ArrayList<>();
        }
        messageOptions.setReceivers( receivers );
        if ( headers == null )
        {
            headers = new InternetHeaders();
        }
        messageOptions.setHeaders( headers );
        messageOptions.setSubject( subject );
        // Sorts the builder's own list in place before handing it over.
        sort( body );
        messageOptions.setBody( body );

        return messageOptions;
    }

    public EmailMessageBuilder setSender(String sender)
    {
        this.sender = sender;
        return this;
    }

    public EmailMessageBuilder setReceivers(List<String> receivers)
    {
        this.receivers = receivers;
        return this;
    }

    public EmailMessageBuilder setHeaders(InternetHeaders headers)
    {
        this.headers = headers;
        return this;
    }

    public EmailMessageBuilder setSubject(String subject)
    {
        this.subject = subject;
        return this;
    }

    public EmailMessageBuilder setHTMLBody(String msg) throws MessagingException
    {
        BodyPart html = new MimeBodyPart();
        html.setContent( msg, HTML_TAG );
        body.add( html );
        return this;
    }

    public EmailMessageBuilder setXMLBody(String msg) throws MessagingException
    {
        BodyPart xml = new MimeBodyPart();
        xml.setContent( msg, XML_TAG );
        body.add( xml );
        return this;
    }

    public EmailMessageBuilder setPlainTextBody(String msg) throws MessagingException
    {
        BodyPart text = new MimeBodyPart();
        text.setContent( msg, PLAIN_TAG );
        body.add( text );
        return this;
    }

    /**
     * Example: "<p>Hi&nbsp;there &amp; you</p>" is stripped to "Hi&nbsp;there &amp; you". The
     * &nbsp; then becomes a CRLF, and unescaping turns &amp; into &, giving Hi, a line break, then
     * "there & you".
     */
    public EmailMessageBuilder cleanAndSetPlainTextBody(String msg) throws MessagingException
    {
        BodyPart text = new MimeBodyPart();
        // Strip HTML tags and turn non-breaking spaces into line breaks
        msg = Parser.unescapeEntities( StringUtil.normaliseWhitespace( Jsoup.clean( msg, "", Safelist.none(), new Document.OutputSettings().prettyPrint( false ) ) )
                .replaceAll( "&nbsp;", "\r\n" ), false );
        // normaliseWhitespace collapses runs of whitespace to single spaces. As a result, the only
        // line breaks in the text come from &nbsp; entities.
        text.setContent( msg, PLAIN_TAG );
        body.add( text );
        return this;
    }

    public EmailMessageBuilder setImage(String directoryPath, String imagePath, String cid) throws IOException, MessagingException
    {
        MimeBodyPart image = new MimeBodyPart();
        // A null or empty directory, or a file that does not exist, leaves the body unchanged
        // without error, so the HTML simply lacks the inline image. The path is plain string
        // concatenation with no separator added.
        if ( directoryPath != null && !directoryPath.isEmpty() )
        {
            String fullPath = directoryPath.concat( imagePath );

            if ( new File( fullPath ).exists() )
            {
                image.attachFile( fullPath );
                // The Content-ID is wrapped in angle brackets as MIME expects, while the bare cid
                // is the value DailyDigest passes to its HTML template.
                image.setContentID( "<" + cid + ">" );
                image.setDisposition( MimeBodyPart.INLINE );
                body.add( image );
            }
        }
        return this;
    }

    public EmailMessageBuilder setAttachment(final File file) throws IOException, MessagingException
    {
        MimeBodyPart attachment = new MimeBodyPart();
        // A null or missing file is skipped silently, as in setImage.
        if ( file != null && file.exists() )
        {
            attachment.attachFile( file );
            attachment.setDisposition( MimeBodyPart.ATTACHMENT );
            body.add( attachment );
        }
        return this;
    }

    /**
     * Relies on each sort being stable: the last sort sets the main order and earlier ones break
     * ties. Each comparator reverses a Boolean comparison, so matching parts (true) come first.
     * Example: [image, html, plain] is unchanged by the XML pass, becomes [html, image, plain]
     * after the HTML pass and [plain, html, image] after the plain pass.
     */
    public static void sort(List<BodyPart> bodyPartList)
    {
        bodyPartList.sort( xmlComparator );
        bodyPartList.sort( htmlComparator );
        // Plain text goes to the top
        bodyPartList.sort( plainComparator );
    }

    private static Comparator<BodyPart> htmlComparator = Comparator.<BodyPart, Boolean>comparing(
            part -> {
                try
                {
                    // Fails if the part's data handler cannot be read; the checked exception is
                    // wrapped because a comparator lambda cannot throw it.
                    return part.getDataHandler().getContentType().equals( HTML_TAG );
                }
                catch ( MessagingException e )
                {
                    throw new UncheckedMessagingException( MessageStrings.sortException( HTML_TAG ), e );
                }
            } )
            .reversed();

    private static Comparator<BodyPart> plainComparator = Comparator.<BodyPart, Boolean>comparing(
            part -> {
                try
                {
                    return part.getDataHandler().getContentType().equals( PLAIN_TAG );
                }
                catch ( MessagingException e )
                {
                    throw new UncheckedMessagingException( MessageStrings.sortException( PLAIN_TAG ), e );
                }
            } )
            .reversed();

    private static Comparator<BodyPart> xmlComparator = Comparator.<BodyPart, Boolean>comparing(
            part -> {
                try
                {
                    return part.getDataHandler().getContentType().equals( XML_TAG );
                }
                catch ( MessagingException e )
                {
                    throw new UncheckedMessagingException( MessageStrings.sortException( XML_TAG ), e );
                }
            } )
            .reversed();

    /**
     * Custom unchecked exception to use when a {@link MessagingException} has to be thrown from within lambdas,
     * since checked exceptions can not be thrown there.
     */
    public static class UncheckedMessagingException extends RuntimeException
    {
        /**
         * Unchecked wrapper, also thrown by DailyDigest when building or sending the digest fails.
         */
        public UncheckedMessagingException(final String message, final Throwable rootCause)
        {
            super( message, rootCause );
        }
    }

    static final class MessageStrings
    {
        private MessageStrings()
        {}

        /**
         * Formatted exception message for an exception sorting the parts of the email body.
         *
         * @param htmltag
         *            The content type being compared.
         *
         * @return The text of the exception.
         */
        public static String sortException(final String htmltag)
        {
            // Inserts the content type into the localized sort error text through MessageFormat.
            return MessageFormat.format( Messages.getString( "notification.body.sort.error" ), htmltag );
        }
    }
}
