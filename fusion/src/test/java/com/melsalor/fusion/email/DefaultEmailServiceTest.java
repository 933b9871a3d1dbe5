/*
 * Checks two behaviours of DefaultEmailService: how ServerSettings derives the port from a host
 * string, and how send treats a message whose recipient list starts with a malformed address. The
 * second test starts a GreenMail SMTP server on a free loopback port and points the service at it.
 * It then sends the same two-recipient message from message() twice, once with the safe flag set
 * and once without.
 */
package com.melsalor.fusion.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.melsalor.fusion.FusionTestServer;

import jakarta.mail.MessagingException;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** DefaultEmailService: the server's default port, and sending on past a bad recipient only when asked to send safely. */
class DefaultEmailServiceTest {

    @Test
    void aServerWithoutAPortUsesTheSubmissionPort() throws Exception {
        // A host with no port falls back to 587, and an explicit suffix such as :2525 takes
        // precedence.
        assertEquals(587, new DefaultEmailService.ServerSettings("mail.fusion.test", null, null, true).port);
        assertEquals(2525, new DefaultEmailService.ServerSettings("mail.fusion.test:2525", null, null, true).port);
    }

    @Test
    void aBadRecipientIsSkippedWhenSendingSafelyAndStopsTheSendOtherwise() throws Exception {
        final int port = FusionTestServer.freePort();
        final GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        try {
            final EmailService service = new DefaultEmailService(
                new DefaultEmailService.ServerSettings("127.0.0.1:" + port, null, null, false), new Properties());
            // With the flag true the malformed first address is skipped, so the delivery that
            // reaches the server is addressed to the valid recipient and carries the body.
            service.send(message(), true);
            assertTrue(mail.waitForIncomingEmail(5_000, 1));
            assertEquals("good@fusion.test", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
            assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[0]).contains("Body text"));

            // With the flag false the same message must fail with MessagingException instead of
            // skipping the bad address.
            assertThrows(MessagingException.class, () -> service.send(message(), false));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            mail.stop();
        }
    }

    private static EmailService.MessageOptions message() throws MessagingException {
        return new EmailMessageBuilder()
            .setSender("fusion@fusion.test")
            .setReceivers(List.of("not an address@@", "good@fusion.test"))
            .setSubject("Safely")
            .cleanAndSetPlainTextBody("Body text")
            .build();
    }
}
