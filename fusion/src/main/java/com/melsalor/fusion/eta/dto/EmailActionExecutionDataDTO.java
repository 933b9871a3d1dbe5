/*
 * Everything needed to send one email: sender, recipient lists, SMTP server, subject, MIME type
 * and body.
 */
package com.melsalor.fusion.eta.dto;

import com.melsalor.fusion.endpoints.responses.SmtpServerExtendedResponse;

import java.util.List;

public record EmailActionExecutionDataDTO(
        String fromEmail,
        List<String> toEmailList,
        List<String> ccEmailList,
        List<String> bccEmailList,
        SmtpServerExtendedResponse smtpServer,
        String subject,
        String mimeType,
        String messageBody) {}
