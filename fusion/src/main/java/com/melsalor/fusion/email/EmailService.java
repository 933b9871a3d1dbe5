package com.melsalor.fusion.email;

import jakarta.mail.BodyPart;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.InternetHeaders;

import java.util.List;

/**
 * Sends email messages.
 */
public interface EmailService
{
    /**
     * The parts of one email message.
     */
    public static class MessageOptions
    {
        private String sender;
        private List<String> receivers;
        private InternetHeaders headers;
        private String subject;
        private List<BodyPart> body;

        public String getSender()
        {
            return sender;
        }

        public void setSender(final String sender)
        {
            this.sender = sender;
        }

        public List<String> getReceivers()
        {
            return receivers;
        }

        public void setReceivers(final List<String> receivers)
        {
            this.receivers = receivers;
        }

        public InternetHeaders getHeaders()
        {
            return headers;
        }

        public void setHeaders(final InternetHeaders headers)
        {
            this.headers = headers;
        }

        public String getSubject()
        {
            return subject;
        }

        public void setSubject(final String subject)
        {
            this.subject = subject;
        }

        public List<BodyPart> getBody()
        {
            return body;
        }

        public void setBody(final List<BodyPart> body)
        {
            this.body = body;
        }
    }

    /**
     * Sends the message to each receiver as a TO recipient, one copy per receiver.
     *
     * @param message The message to send.
     * @param sendEmailSafely If true, a failure for one receiver is logged and the rest are still sent.
     *
     * @throws MessagingException If the message cannot be sent.
     */
    void send(MessageOptions message, boolean sendEmailSafely) throws MessagingException;

    /**
     * Sends one copy of the message with all receivers as BCC recipients.
     *
     * @param message The message to send.
     * @param sendEmailSafely If true, a send failure is logged instead of thrown.
     *
     * @throws MessagingException If the message cannot be sent.
     */
    void sendAsBcc(MessageOptions message, boolean sendEmailSafely) throws MessagingException;
}
