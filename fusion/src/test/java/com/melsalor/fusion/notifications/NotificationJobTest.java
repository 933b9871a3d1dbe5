/*
 * Tests camera alert rules end to end. setUp starts one GreenMail listener and registers an SMTP
 * server and an Orchid that every test shares. The helpers build rule and action JSON and wait for
 * mail by subject, and setStream changes the Orchid's first stream to drive camera_state
 * conditions. The first test follows a rule through firing, a digest, the deletion of its SMTP
 * server, renaming, disabling and deletion; the second checks the error text of refused rules.
 */
package com.melsalor.fusion.notifications;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;
import com.melsalor.fusion.Messages;

import jakarta.mail.internet.MimeMessage;

import java.text.MessageFormat;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Alert rules through /service/notifications, run by the program's notification service against a stand-in
 * Orchid whose camera goes down, mailing to a local GreenMail.
 */
class NotificationJobTest {
    private static GreenMail mail;
    private static String admin;
    private static String standIn;
    private static String orchidId;
    private static String smtpServerId;

    @BeforeAll
    static void setUp() throws Exception {
        final int port = FusionTestServer.freePort();
        mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        admin = FusionTestServer.adminSession();
        final var smtp = call("POST", "/service/smtp-servers", admin,
            "{\"name\":\"rules-smtp-" + System.nanoTime() + "\",\"server\":\"127.0.0.1:" + port + "\",\"enableTls\":false}");
        // The 201 must hold here, because the id read next from the body is reused by every e-mail
        // action.
        assertEquals(201, smtp.statusCode(), smtp.body());
        smtpServerId = Json.read(smtp.body()).get("id").asText();
        standIn = FusionTestServer.newStandInOrchid();
        orchidId = FusionTestServer.registerOrchid(admin, standIn, "Rules stand-in " + System.nanoTime());
    }

    @AfterAll
    static void tearDown() {
        mail.stop();
    }

    /**
     * Builds a rule with one camera_state condition on this class's Orchid, an empty camera list,
     * and threshold and refractory both 1; the given action JSON is its only action.
     */
    private static String cameraRule(final String name, final String action) {
        return "{\"name\":\"" + name + "\",\"isEnabled\":true,\"conditions\":[{\"type\":\"camera_state\",\"include\":{\"orchids\":[\""
            + orchidId + "\"],\"cameras\":[]},\"configuration\":{\"threshold\":1,\"refractory\":1}}],\"actions\":[" + action + "]}";
    }

    /**
     * The extra text is spliced in after the subject inside configuration, so it must begin with a
     * comma, as the digest's digestAt field does.
     */
    private static String emailAction(final String type, final String subject, final String extra) {
        return "{\"type\":\"" + type + "\",\"smtpServerId\":\"" + smtpServerId + "\",\"configuration\":{\"from\":\"fusion@fusion.test\","
            + "\"recipients\":[\"ops@fusion.test\"],\"subject\":\"" + subject + "\"" + extra + "}}";
    }

    /**
     * Scans every received message each half second and returns the first one with exactly this
     * subject. It returns null once the time runs out, so the caller's assertNotNull names the
     * missing mail.
     */
    private static MimeMessage awaitMail(final String subject, final long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (MimeMessage message : mail.getReceivedMessages()) {
                if (subject.equals(message.getSubject())) {
                    return message;
                }
            }
            Thread.sleep(500);
        }
        return null;
    }

    private static void setStream(final String state) {
        FusionTestServer.callStandIn("POST", standIn + "/stand-in/streams/1/state", "{\"streamState\":\"" + state + "\"}");
    }

    @Test
    void aCameraRuleMailsWhenTheCameraGoesDownAndADigestRuleSendsItsDigestWhenItsScheduleFiresAndTheRuleOutlivesItsSmtpServerAndIsRenamedDisabledAndDeleted() throws Exception {
        final var rule = call("POST", "/service/notifications", admin,
            cameraRule("Camera down " + System.nanoTime(), emailAction("email", "Camera down", "")));
        assertEquals(201, rule.statusCode(), rule.body());
        final var digestRule = call("POST", "/service/notifications", admin,
            cameraRule("Camera digest " + System.nanoTime(), emailAction("email_digest", "Daily digest", ",\"digestAt\":\"03:00\"")));
        assertEquals(201, digestRule.statusCode(), digestRule.body());
        final String digestRuleId = Json.read(digestRule.body()).get("id").asText();
        // Gives the notification service time to pick up both new rules before the stream state
        // changes.
        Thread.sleep(3_000);

        setStream("stopped");
        // Up to 100 seconds are allowed for the condition to notice the stopped stream and send
        // the mail.
        final MimeMessage down = awaitMail("Camera down", 100_000);
        assertNotNull(down, "no camera-down mail");
        assertEquals("ops@fusion.test", down.getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(down).contains("Entrance"), GreenMailUtil.getBody(down));

        Thread.sleep(3_000);
        // The digest job is keyed by its rule id in the default Quartz scheduler, so triggering it
        // here sends the digest at once instead of waiting for 03:00.
        StdSchedulerFactory.getDefaultScheduler().triggerJob(JobKey.jobKey(digestRuleId));
        final MimeMessage digest = awaitMail("Daily digest", 20_000);
        assertNotNull(digest, "no digest mail");
        assertTrue(GreenMailUtil.getBody(digest).contains("Entrance"), GreenMailUtil.getBody(digest));

        // Deleting the SMTP server in use keeps the rule and sets its action's smtpServerId to
        // null, as the next GET shows.
        assertEquals(204, call("DELETE", "/service/smtp-servers/" + smtpServerId, admin, null).statusCode());
        final String path = "/service/notifications/" + Json.read(rule.body()).get("id").asText();
        final var kept = call("GET", path, admin, null);
        assertEquals(200, kept.statusCode(), kept.body());
        assertTrue(Json.read(kept.body()).get("actions").get(0).get("smtpServerId").isNull(), kept.body());
        final String renamed = "Camera down renamed " + System.nanoTime();
        // The PATCH body is the fetched rule with only its name replaced; it is reused below with
        // isEnabled flipped for the disable step.
        final String patch = kept.body().replaceFirst("\"name\":\"[^\"]*\"", "\"name\":\"" + renamed + "\"");
        final var rename = call("PATCH", path, admin, patch);
        assertEquals(200, rename.statusCode(), rename.body());
        assertEquals(renamed, Json.read(rename.body()).get("name").asText());
        final var disable = call("PATCH", path, admin, patch.replace("\"isEnabled\":true", "\"isEnabled\":false"));
        assertEquals(200, disable.statusCode(), disable.body());
        assertFalse(Json.read(disable.body()).get("isEnabled").asBoolean());
        assertEquals(204, call("DELETE", path, admin, null).statusCode());
        assertEquals(404, call("GET", path, admin, null).statusCode());
    }

    @Test
    void aRuleWithABadConditionIsRefusedWithTheProgramsError() {
        final var threshold = call("POST", "/service/notifications", admin, "{\"name\":\"Bad " + System.nanoTime()
            + "\",\"isEnabled\":true,\"conditions\":[{\"type\":\"camera_state\",\"include\":{\"orchids\":[],\"cameras\":[]},"
            + "\"configuration\":{\"threshold\":0,\"refractory\":1}}],\"actions\":[]}");
        assertEquals(400, threshold.statusCode());
        // The expected text is formatted from the same Messages key and argument as the program's
        // error, so it follows any change to the message file.
        assertTrue(threshold.body().contains(MessageFormat.format(Messages.getString("notification.threshold.invalid"), 0)), threshold.body());

        final var unknown = call("POST", "/service/notifications", admin, "{\"name\":\"Bad " + System.nanoTime()
            + "\",\"isEnabled\":true,\"conditions\":[{\"type\":\"camera_mood\"}],\"actions\":[]}");
        assertEquals(400, unknown.statusCode());
        // An unknown condition type fails deserialization, and the error names the rejected type.
        assertTrue(unknown.body().contains(MessageFormat.format(Messages.getString("generic.deserialize"), "camera_mood")), unknown.body());
    }
}
