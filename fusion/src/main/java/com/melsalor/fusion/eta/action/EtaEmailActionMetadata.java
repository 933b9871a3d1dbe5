/*
 * Holds an email action's settings as public mutable fields: recipients, sender address, optional
 * SMTP server reference, subject, body type and body text. The validator builds these fields by
 * converting a raw request map and then checks them.
 */
package com.melsalor.fusion.eta.action;

import java.util.UUID;

public class EtaEmailActionMetadata implements EtaActionMetadata {
    //*
    // Data members
    //*
    public EmailRecipientsDto recipients;

    public String fromEmail;

    /**
     * Validation looks up the server only by id; the name appears only in the not-found message.
     */
    public SlimEtaActionSmtpServer smtpServer;

    public String subject;

    /**
     * Request validation checks the caller's raw bodyType string, not this converted field.
     */
    public EmailActionBodyType bodyType;

    public String messageBody;

    //*
    // Construction
    //*
    public EtaEmailActionMetadata() {
    }

    public EtaEmailActionMetadata(EmailRecipientsDto recipients, String fromEmail, SlimEtaActionSmtpServer smtpServer, String subject, EmailActionBodyType bodyType, String messageBody) {
        this.recipients = recipients;
        this.fromEmail = fromEmail;
        this.smtpServer = smtpServer;
        this.subject = subject;
        this.bodyType = bodyType;
        this.messageBody = messageBody;
    }

    //*
    // Helper records
    //*
    public record SlimEtaActionSmtpServer(UUID id, String name) {
    }
}
