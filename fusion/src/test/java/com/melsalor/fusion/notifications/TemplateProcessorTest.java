/*
 * Calls TemplateProcessor's static builders directly. A camera card is built, wrapped in an Orchid
 * header and then in the immediate mail. The digest template is filled from items, and
 * generateMotionAlertEmail takes a MotionAlertEmailContext and uses a custom template file or the
 * built-in one. Most checks look for the filled text and for no @ left over, since tokens are
 * written between @ signs.
 */
package com.melsalor.fusion.notifications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.NotificationDigestItem;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.motion.MotionAlertEmail;
import com.melsalor.fusion.notifications.motion.MotionAlertEmailContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The e-mail templates: every token filled, names escaped, counts in the singular or plural, custom motion templates. */
class TemplateProcessorTest {

    @Test
    void aCameraDownReportEscapesTheNameAndFillsEveryToken() {
        final Camera camera = new Camera();
        camera.setName("Door <b>&</b>");
        camera.setLaststreamstate("stopped");
        final Orchid orchid = new Orchid();
        orchid.setName("Site A");
        orchid.setUri("http://127.0.0.1:1");

        final String card = TemplateProcessor.cameraDownBody(camera);
        // The HTML special characters in the name come out as entities, so the name appears as
        // text and not as markup.
        assertTrue(card.contains("Door &lt;b&gt;&amp;&lt;/b&gt;"), card);
        assertTrue(card.contains("stopped"));
        final String header = TemplateProcessor.makeCameraHeader(orchid, List.of(card));
        // One card gives the singular "1 camera " with a trailing space, which cannot match "1
        // cameras"; two cards give the plural.
        assertTrue(header.contains("Site A") && header.contains("1 camera ") && header.contains(card), header);
        assertTrue(TemplateProcessor.makeCameraHeader(orchid, List.of(card, card)).contains("2 cameras"));

        final String mail = TemplateProcessor.applyImmediateNotificationEmailTemplate(header, "cid-1", "http://127.0.0.1:2");
        assertTrue(mail.contains("cid:cid-1") && mail.contains(header), mail);
        // No @ may remain once every token is filled.
        assertFalse(mail.contains("@"), mail);
    }

    @Test
    void theDigestCountsItsItemsAndHoldsTheirText() {
        final NotificationDigestItem item = new NotificationDigestItem();
        item.setText("Lobby camera down");
        item.setTimesent(LocalDateTime.now());
        final String one = TemplateProcessor.applyDigestNotificationEmailTemplate(List.of(item), "cid");
        assertTrue(one.contains("1 notification was sent") && one.contains("Lobby camera down"), one);
        // An empty list gives the no-notifications wording instead of a zero count.
        assertTrue(TemplateProcessor.applyDigestNotificationEmailTemplate(List.of(), "cid").contains("No notifications were sent"));
    }

    private static MotionAlertEmailContext context() {
        // Camera id 3 and stream id 4 differ so that the custom template test can tell the two
        // tokens apart.
        return new MotionAlertEmailContext("Site A", "Lobby", 1700000000000L, "12:00", "UTC", UUID.randomUUID(), 3, 4, "cid",
            "http://127.0.0.1:2", false);
    }

    @Test
    void motionAlertsUseAValidCustomTemplateElseTheShippedOne(@TempDir final Path dir) throws Exception {
        final MotionAlertEmail shipped = TemplateProcessor.generateMotionAlertEmail(Optional.empty(), context());
        assertTrue(shipped.subject().contains("Lobby") && shipped.subject().contains("Site A"), shipped.subject());
        assertFalse(shipped.body().contains("@"), shipped.body());

        // The first line of a custom template becomes the subject and the rest becomes the body,
        // with each @token@ replaced from the context.
        final Path custom = Files.writeString(dir.resolve("alert.txt.tmpl"), "Motion @camera_name@\nStream @stream_id@ of @camera_id@");
        final MotionAlertEmail own = TemplateProcessor.generateMotionAlertEmail(Optional.of(custom), context());
        assertEquals("Motion Lobby", own.subject());
        assertEquals("Stream 4 of 3", own.body());

        // A template ending in .exe.tmpl instead of .txt or .html falls back to the built-in
        // subject, and so does a template with only a subject line.
        final Path wrongType = Files.writeString(dir.resolve("alert.exe.tmpl"), "Motion @camera_name@\nbody");
        assertEquals(shipped.subject(), TemplateProcessor.generateMotionAlertEmail(Optional.of(wrongType), context()).subject());
        final Path empty = Files.writeString(dir.resolve("empty.html.tmpl"), "Subject only\n");
        assertEquals(shipped.subject(), TemplateProcessor.generateMotionAlertEmail(Optional.of(empty), context()).subject());
    }

    @Test
    void theShippedMotionAlertEscapesTheNamesInItsBody() throws Exception {
        final MotionAlertEmail mail = TemplateProcessor.generateMotionAlertEmail(Optional.empty(), new MotionAlertEmailContext(
            "R&D <North>", "Door <b>", 1700000000000L, "12:00", "UTC", UUID.randomUUID(), 3, 4, "cid", "http://127.0.0.1:2", false));
        // Both the Orchid name and the camera name are escaped in the built-in body.
        assertTrue(mail.body().contains("R&amp;D &lt;North&gt;") && mail.body().contains("Door &lt;b&gt;"), mail.body());
        assertFalse(mail.body().contains("<b>"), mail.body());
    }
}
