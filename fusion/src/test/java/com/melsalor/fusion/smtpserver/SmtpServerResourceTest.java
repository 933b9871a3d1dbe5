/*
 * Exercises the /service/smtp-servers endpoints of the shared test server as an admin, against a
 * GreenMail SMTP listener. The listener starts once on a free loopback port and serves the whole
 * class. The tests create, read, patch and delete records, send a test mail and read it back from
 * GreenMail, wait for a modification event on the admin's event stream, and check name uniqueness
 * and the error for a failed test mail.
 */
package com.melsalor.fusion.smtpserver;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SMTP server records and their test mail, through /service/smtp-servers against a local GreenMail. */
class SmtpServerResourceTest {
    /**
     * Started in startMail and stopped in stopMail. Every test shares this one listener.
     */
    private static GreenMail mail;
    /**
     * The listener's host:port, in the form the requests' server field takes.
     */
    private static String server;

    @BeforeAll
    static void startMail() throws Exception {
        final int port = FusionTestServer.freePort();
        mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        server = "127.0.0.1:" + port;
    }

    @AfterAll
    static void stopMail() {
        mail.stop();
    }

    @Test
    void anAdminAddsAnSmtpServerAndTheTestMailArrives() throws Exception {
        final String admin = FusionTestServer.adminSession();
        // System.nanoTime keeps the name distinct between calls, since the last test shows that a
        // repeated name is refused.
        final var created = call("POST", "/service/smtp-servers", admin,
            "{\"name\":\"smtp-crud-" + System.nanoTime() + "\",\"server\":\"" + server + "\",\"enableTls\":false,\"username\":\"\"}");
        assertEquals(201, created.statusCode(), created.body());
        final String id = Json.read(created.body()).get("id").asText();
        // The Location header must end with the new record's path, built from the id in the body.
        assertTrue(created.headers().firstValue("Location").orElse("").endsWith("/smtp-servers/" + id));
        assertTrue(call("GET", "/service/smtp-servers", admin, null).body().contains(id));

        final var patched = call("PATCH", "/service/smtp-servers/" + id, admin, "{\"username\":\"mailer\"}");
        assertEquals(200, patched.statusCode(), patched.body());
        assertEquals("mailer", Json.read(call("GET", "/service/smtp-servers/" + id, admin, null).body()).get("username").asText());

        // The test mail goes to the server and recipient named in this request, not through the
        // stored record.
        final var test = call("POST", "/service/smtp-servers/test", admin,
            "{\"server\":\"" + server + "\",\"enableTls\":false,\"recipient\":\"qa@fusion.test\"}");
        assertEquals(200, test.statusCode(), test.body());
        // waitForIncomingEmail blocks up to 10,000 ms until one message has arrived, and returns
        // false on timeout.
        assertTrue(mail.waitForIncomingEmail(10_000, 1));
        // This is the only test that sends to the GreenMail port, since the refused test mail
        // targets another port. So the first received message is this one.
        final MimeMessage received = mail.getReceivedMessages()[0];
        assertEquals("Test Notification", received.getSubject());
        assertEquals("qa@fusion.test", received.getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(received).length() > 0);

        assertEquals(204, call("DELETE", "/service/smtp-servers/" + id, admin, null).statusCode());
        // After the 204 delete the record can no longer be read, which gives 404.
        assertEquals(404, call("GET", "/service/smtp-servers/" + id, admin, null).statusCode());
    }

    @Test
    void togglingOnlyTlsPushesAModifiedEventToTheAdminsWebsocket() throws Exception {
        final String admin = FusionTestServer.adminSession();
        // The event stream is opened before the create and patch, so it is listening when they
        // happen. Try-with-resources closes it at the end.
        try (FusionTestServer.Events events = new FusionTestServer.Events(admin)) {
            final var created = call("POST", "/service/smtp-servers", admin,
                "{\"name\":\"smtp-tls-" + System.nanoTime() + "\",\"server\":\"" + server + "\",\"enableTls\":false}");
            assertEquals(201, created.statusCode(), created.body());
            final String id = Json.read(created.body()).get("id").asText();
            assertEquals(200, call("PATCH", "/service/smtp-servers/" + id, admin, "{\"enableTls\":true}").statusCode());

            // await is given the event type and this record's id. The smtpServer node of its
            // result must show TLS turned on.
            assertTrue(events.await("SMTP_SERVER_MODIFIED", id).get("smtpServer").get("enableTls").asBoolean());
        }
    }

    @Test
    void namesMustBeUniqueAndATestMailToNoServerIsRefusedWithTheMailError() throws Exception {
        final String admin = FusionTestServer.adminSession();
        final String name = "smtp-dup-" + System.nanoTime();
        final String body = "{\"name\":\"" + name + "\",\"server\":\"" + server + "\",\"enableTls\":false}";
        assertEquals(201, call("POST", "/service/smtp-servers", admin, body).statusCode());
        // The same body twice: the second create has a name already in use and is refused with
        // 400.
        assertEquals(400, call("POST", "/service/smtp-servers", admin, body).statusCode());
        // A record with no server is refused with 400 as well.
        assertEquals(400, call("POST", "/service/smtp-servers", admin, "{\"name\":\"smtp-noserver\"}").statusCode());

        // The test mail targets a port taken from freePort, where the test expects no mail server.
        // The failed delivery must come back as 400.
        final var refused = call("POST", "/service/smtp-servers/test", admin,
            "{\"server\":\"127.0.0.1:" + FusionTestServer.freePort() + "\",\"enableTls\":false,\"recipient\":\"qa@fusion.test\"}");
        assertEquals(400, refused.statusCode(), refused.body());
    }
}
