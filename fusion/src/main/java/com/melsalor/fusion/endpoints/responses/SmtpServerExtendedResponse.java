/*
 * SMTP server reply that adds the stored password to the base fields copied by SmtpServerResponse.
 */
package com.melsalor.fusion.endpoints.responses;

import com.melsalor.fusion.db.tables.pojos.SmtpServer;

public class SmtpServerExtendedResponse extends SmtpServerResponse {
    public String password;

    public SmtpServerExtendedResponse(final SmtpServer smtpServer) {
        super(smtpServer);
        this.password = smtpServer.getPassword();
    }
}
