/*
 * Runs a motion alert end to end on the shared server. It starts a GreenMail SMTP listener on a
 * free port, then registers an SMTP server, an Orchid, an always-active schedule and a
 * motion_event rule. It speeds up the collector's Quartz trigger, posts a motion event to the
 * Orchid and waits for the mail. The listener is stopped in finally whatever the outcome.
 */
package com.melsalor.fusion.notifications;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;

import jakarta.mail.internet.MimeMessage;


import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.SchedulerRepository;

/**
 * A motion_event rule with a motion_alert_email action: the program's collector job pulls a motion event
 * from a stand-in Orchid, exports its clip and mails it to a local GreenMail.
 */
class MotionAlertJobTest {

    @Test
    void aMotionEventOnTheStandInIsMailedWithTheCamerasName() throws Exception {
        final int port = FusionTestServer.freePort();
        final GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        try {
            final String admin = FusionTestServer.adminSession();
            final String smtpServerId = Json.read(call("POST", "/service/smtp-servers", admin, "{\"name\":\"motion-smtp-"
                + System.nanoTime() + "\",\"server\":\"127.0.0.1:" + port + "\",\"enableTls\":false}").body()).get("id").asText();
            final String standIn = FusionTestServer.newStandInOrchid();
            final String orchidId = FusionTestServer.registerOrchid(admin, standIn, "Motion stand-in " + System.nanoTime());
            // A single slot whose start equals its stop is active all week.
            final var schedule = call("POST", "/service/schedules", admin,
                "{\"name\":\"Motion always " + System.nanoTime() + "\",\"timeSlots\":[{\"start\":0,\"stop\":0}]}");
            assertEquals(200, schedule.statusCode(), schedule.body());
            final var rule = call("POST", "/service/notifications", admin, "{\"name\":\"Motion " + System.nanoTime()
                + "\",\"isEnabled\":true,\"conditions\":[{\"type\":\"motion_event\",\"orchidId\":\"" + orchidId
                + "\",\"cameraIds\":[1],\"scheduleId\":\"" + Json.read(schedule.body()).get("id").asText()
                + "\",\"configuration\":{\"throttlePerCameraSec\":0,\"minEventDurationSec\":0,\"maxExportDurationSec\":10}}],"
                + "\"actions\":[{\"type\":\"motion_alert_email\",\"smtpServerId\":\"" + smtpServerId + "\",\"configuration\":"
                + "{\"from\":\"fusion@fusion.test\",\"recipients\":[\"motion@fusion.test\"]}}]}");
            // The rule watches camera 1 with throttling and minimum event duration both at zero,
            // so one short event is enough to fire it.
            assertEquals(201, rule.statusCode(), rule.body());

            // The collector fires its job each minute from the next whole minute; the test drives the same job
            // with its own calendar every second instead.
            final Scheduler collector = SchedulerRepository.getInstance().lookup("MotionEventCollectorScheduler");
            // The collector's trigger, job and calendar all carry the Orchid id; the loop waits up
            // to 20 seconds for the trigger to exist before replacing it.
            final TriggerKey key = TriggerKey.triggerKey(orchidId);
            final long end = System.currentTimeMillis() + 20_000;
            while (!collector.checkExists(key) && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
            // The new trigger keeps the same key, job and Orchid calendar but starts now and
            // repeats every second.
            collector.rescheduleJob(key, TriggerBuilder.newTrigger().withIdentity(key).forJob(JobKey.jobKey(orchidId))
                .startNow().withSchedule(SimpleScheduleBuilder.repeatSecondlyForever()).modifiedByCalendar(orchidId).build());

            final long now = System.currentTimeMillis();
            // The event spans five seconds on either side of now, so it is already under way when
            // the collector next polls.
            FusionTestServer.callStandIn("POST", standIn + "/stand-in/camera-stream-events", "{\"event\":\"IPC_MOTION_EVENT\",\"streamId\":1,\"start\":"
                + (now - 5_000) + ",\"stop\":" + (now + 5_000) + "}");

            final long until = System.currentTimeMillis() + 60_000;
            MimeMessage alert = null;
            while (alert == null && System.currentTimeMillis() < until) {
                Thread.sleep(500);
                for (MimeMessage message : mail.getReceivedMessages()) {
                    // Only the first recipient is compared, because the rule mails to a single
                    // address.
                    if (message.getAllRecipients()[0].toString().equals("motion@fusion.test")) {
                        alert = message;
                    }
                }
            }
            assertNotNull(alert, "no motion alert mail");
            // Entrance is the camera name the Orchid reports, so the body must contain it.
            assertTrue(GreenMailUtil.getBody(alert).contains("Entrance"), GreenMailUtil.getBody(alert));
        } finally {
            mail.stop();
        }
    }
}
