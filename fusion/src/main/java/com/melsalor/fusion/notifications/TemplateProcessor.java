/*
 * Builds notification and motion alert email text by loading templates from the classpath folder
 * "templates/" and swapping @name@ markers for values. Card builders format one camera, server or
 * event each; the header builders take lists of such fragment strings and join them with no
 * separator. applyNotificationsTemplate and applyEmailTemplate wrap finished content in outer page
 * templates, in that order for immediate emails. Motion alert emails use a custom .html.tmpl,
 * .xml.tmpl or .txt.tmpl file when one is given and valid, otherwise the bundled default. Their
 * first line is the subject and the rest is the body.
 */
package com.melsalor.fusion.notifications;

import com.google.common.html.HtmlEscapers;
import com.google.common.io.Resources;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.NotificationDigestItem;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.conditions.IOError;
import com.melsalor.fusion.notifications.conditions.ServerDegraded;
import com.melsalor.fusion.notifications.conditions.ServerRestarted;
import com.melsalor.fusion.notifications.motion.MotionAlertEmail;
import com.melsalor.fusion.notifications.motion.MotionAlertEmailContext;
import com.melsalor.fusion.time.FusionTime;
import com.melsalor.fusion.utility.FileExtension;
import com.melsalor.fusion.utility.exceptions.InvalidEmailTemplateException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateProcessor {
  /**
   * hh is the 12-hour clock paired with the a AM/PM marker, Z prints the numeric offset and VV the
   * zone id.
   */
  private static final String DATE_FORMAT = "EEE, dd MMM yyyy hh:mm:ss a Z (VV)";
  /**
   * Only the inner extension is checked against this list; TMPL is the required outer extension
   * and is not itself approved.
   */
  private static final List<FileExtension> APPROVED_EXTENSIONS = List.of(FileExtension.HTML, FileExtension.XML,
      FileExtension.TXT);
  private static final Logger logger = LoggerFactory.getLogger(TemplateProcessor.class);

  /**
   * A private constructor to prevent the class from being instantiated.
   */
  private TemplateProcessor() {
  }

  public static String applyImmediateNotificationEmailTemplate(final String notifications, final String cid, final String fusionUrl) {
    String template = applyNotificationsTemplate(notifications, fusionUrl);
    template = applyEmailTemplate(template, cid);
    return template;
  }

  /**
   * Generates a {@link MotionAlertEmail} from the default
   * Motion Alert Email template, or from a custom template if provided.
   * Uses values from the provided context to replace parameters in the template.
   * @param motionAlertEmailTemplatePath the path to the custom Motion Alert Email template
   * @param context the context containing the parameters to replace in the template
   * @return a MotionAlertEmail instance with the subject, body, and file extension
   */
  public static MotionAlertEmail generateMotionAlertEmail(Optional<Path> motionAlertEmailTemplatePath,
                                                          MotionAlertEmailContext context)
      throws InvalidEmailTemplateException, URISyntaxException, IOException {

   // Any failure with the custom file is logged and control falls through to the bundled default.
   // That covers a missing file, a bad extension, a blank subject or body, or a read error.
   if (motionAlertEmailTemplatePath.isPresent()) {
      try {
        File customTemplate = motionAlertEmailTemplatePath.get().toFile();
        FileExtension extension = verifyCustomTemplateFile(customTemplate);
        // The custom file is decoded as UTF-8; bytes that are not valid UTF-8 raise an
        // IOException, which the handler below also turns into a fallback.
        try (BufferedReader reader = Files.newBufferedReader(motionAlertEmailTemplatePath.get(), StandardCharsets.UTF_8)) {
          return generateMotionAlertEmail(reader, context, extension);
        }
      } catch (IOException | InvalidEmailTemplateException ex) {
        logger.warn("Failed to generate custom Motion Alert Email. Using default.");
      } catch (Exception e) {
        logger.error("Unexpected error while generating custom Motion Alert Email. Using default.", e);
      }
    }

    // Failures on this default path are not caught here: a missing resource throws from
    // Resources.getResource, and a blank template still throws InvalidEmailTemplateException.
    URL template = Resources.getResource("templates/notifications_motion_alert_email_template.html.tmpl");
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(template.openStream(), StandardCharsets.UTF_8))) {
      return generateMotionAlertEmail(reader, context, FileExtension.HTML);
    }
  }

  /**
   * isFile is false for directories as well as missing paths, so both end in FileNotFoundException
   * and the default template.
   */
  private static FileExtension verifyCustomTemplateFile(File templateFile) throws FileNotFoundException,
      InvalidEmailTemplateException {
    // Verify that the custom template file exists.
    if (!templateFile.isFile()) {
      throw new FileNotFoundException("Motion Alert Email template file does not exist:" + templateFile.getAbsolutePath());
    }

    // Verify the file extension is .{ext}.tmpl
    return TemplateProcessor.validateFileExtension(templateFile.getName().toLowerCase());
  }

  /**
   * The subject is the first line and the body is every later line, rejoined with "\n", so CRLF
   * line ends come out as LF.
   */
  private static MotionAlertEmail generateMotionAlertEmail(Reader reader, MotionAlertEmailContext context,
                                                           FileExtension fileExtension) throws IOException,
      InvalidEmailTemplateException {
    String emailSubjectTemplateString;
    String emailBodyTemplateString;
    try (BufferedReader bufferedReader = new BufferedReader(reader)) {

      // Read the first line as the email subject template
      emailSubjectTemplateString = bufferedReader.readLine();

      // Read the rest of the template as the email body
      emailBodyTemplateString = bufferedReader.lines().collect(Collectors.joining("\n"));

      // Verify that both the subject and body are not empty
      if (StringUtils.isBlank(emailSubjectTemplateString) ||
          StringUtils.isBlank(emailBodyTemplateString)) {
        // A one-line template has an empty body and is rejected as well.
        throw new InvalidEmailTemplateException("Motion alert email template cannot be empty.");
      }
    }

    // Replace the parameters in the email subject and body templates with the values in the context.
    String emailSubject = replaceTemplateParameters(emailSubjectTemplateString, context);
    // For HTML bodies the two names are escaped and inserted before replaceTemplateParameters
    // runs. Their markers are then already gone, so the raw names are not inserted a second time.
    // The subject and non-HTML bodies get the names unescaped.
    if (fileExtension == FileExtension.HTML) {
      emailBodyTemplateString = emailBodyTemplateString
          .replace("@orchid_name@", escapeHtml(context.orchidName()))
          .replace("@camera_name@", escapeHtml(context.cameraName()));
    }
    String emailBody = replaceTemplateParameters(emailBodyTemplateString, context);

    return new MotionAlertEmail(emailSubject, emailBody, fileExtension);
  }

  /**
   * Example: "alert.html.tmpl" gives outer "tmpl", which is TMPL. Removing it leaves "alert.html",
   * whose extension "html" maps to HTML and is returned. "alert.tmpl" or "alert.pdf.tmpl" reach
   * the throw below.
   */
  private static FileExtension validateFileExtension(String fileName) throws InvalidEmailTemplateException {
    // Verify the file has an extension of {ext}.tmpl, without the brackets, of one of the approved extensions.
    String tmplExtensionString = FilenameUtils.getExtension(fileName).toLowerCase();
    FileExtension tmplExtension = FileExtension.from(tmplExtensionString);
    if (tmplExtension == FileExtension.TMPL) {
      // Make sure the second extension is valid
      String strippedFileName = FilenameUtils.removeExtension(fileName);
      String trueExtension = FilenameUtils.getExtension(strippedFileName).toLowerCase();
      FileExtension fileExtension = FileExtension.from(trueExtension);
      // The null check covers inner extensions that FileExtension.from does not map to a value.
      if (fileExtension != null && APPROVED_EXTENSIONS.contains(fileExtension)) {
        return fileExtension;
      }
    }
    logger.warn("Invalid motion alert email template file: " + fileName
        + ". File type must be .html.tmpl, .xml.tmpl, .txt.tmpl");
    throw new InvalidEmailTemplateException("Invalid motion alert email template file: " + fileName + ". ");
  }

  /**
   * Replaces the parameters of an email template with values from the context.
   * @param templateString the email template string with parameters to replace
   * @param context the context containing the values to replace the parameters with
   * @return the email template string with parameters replaced
   */
  private static String replaceTemplateParameters(final String templateString,final MotionAlertEmailContext context) {
    // @export_status_message@
    // @orchid_name@
    // @event_time@
    // @event_time_formatted@
    // @time_zone@
    // @camera_name@
    // @server_url@
    // @camera_id@
    // @orchid_uuid@
    // @stream_id@
    // @brand_name@
    // @brand_color@
    // @logo_cid@
    return templateString
        .replace("@export_status_message@", (context.includesExport() ? TemplateProcessor.MessageStrings.includesExportStatusMessage()
            : TemplateProcessor.MessageStrings.excludesExportStatusMessage(Branding.FUSION_NAME)))
        .replace("@orchid_name@", context.orchidName())
        .replace("@event_time@", String.valueOf(context.eventStartTimeEpochMilli()))
        .replace("@event_time_formatted@", context.localTimeStr())
        .replace("@camera_name@", context.cameraName())
        .replace("@time_zone@", context.tzString())
        .replace("@server_url@", context.fusionUrl())
        .replace("@camera_id@", String.valueOf(context.cameraId()))
        .replace("@orchid_uuid@", context.orchidId().toString())
        .replace("@stream_id@", String.valueOf(context.streamId()))
        .replace("@brand_name@", Branding.FUSION_NAME)
        .replace("@brand_color@", Branding.PRIMARY_COLOR)
        .replace("@logo_cid@", context.cid());
  }

  /**
   * Builds a daily digest: one header, then one time subheader per item, all wrapped in the email
   * template.
   */
  public static String applyDigestNotificationEmailTemplate(final List<NotificationDigestItem> notifications,
                                                            final String cid) {
    String digestTemplate = getTemplate("header_daily_template.html");
    // Example: zero items give "No" and "notifications", one gives "1" and "notification", five
    // give "5" and "notifications".
    String number = notifications.isEmpty() ? "No" : String.valueOf(notifications.size());
    digestTemplate = digestTemplate.replace("@emails@", number);
    digestTemplate = checkMultiple(digestTemplate, "notification", notifications.size());
    // Every "were" anywhere in the header text becomes "was" when there is exactly one item.
    if (notifications.size() == 1) {
      digestTemplate = digestTemplate.replace("were", "was");
    }

    StringBuilder email = new StringBuilder();
    email.append(digestTemplate);

    // With no items the email holds only the header.
    if (!notifications.isEmpty()){
      String subData = getTemplate("subheader_time_template.html");
      // The subheader template is loaded once and copied for each item. The sent time is turned
      // into an Instant through the system default zone and formatted in that same zone. The item
      // text is inserted as stored.
      notifications.forEach(notification -> email.append(subData
          .replace("@time@", formatDate(notification.getTimesent().atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()))
          .replace("@notification@", notification.getText())));
    }

    return applyEmailTemplate(email.toString(), cid);
  }

  /**
   * The notifications string and the URL are inserted as given, without HTML escaping.
   */
  public static String applyNotificationsTemplate(final String notifications, final String fusionUrl) {
    String template = getTemplate("notifications_template.html");
    template = template.replace("@notifications@", notifications);
    template = template.replace("@brand_name@", Branding.FUSION_NAME);
    template = template.replace("@fusion@", fusionUrl);
    return template;
  }

  // Puts a notification into the template for mail
  public static String applyEmailTemplate(final String msg, final String cid) {
    // @content@ is replaced first, so any @brand_name@, @brand_color@ or @logo_cid@ markers inside
    // the inserted message are also filled by the steps that follow.
    String template = getTemplate("notifications_email_template.html");
    template = template.replace("@content@", msg);
    template = template.replace("@brand_name@", Branding.FUSION_NAME);
    template = template.replace("@brand_color@", Branding.PRIMARY_COLOR);
    template = template.replace("@logo_cid@", cid);
    return template;
  }

  public static String makeAlertHeader(final String type) {
    String data = getTemplate("subheader_template.html");
    data = data.replace("@type@", type);
    return data;
  }

  /**
   * A null name or URI becomes an empty string before escaping, since escapeHtml is not given null
   * here.
   */
  private static String makeOrchidName(String data, final Orchid orchid) {
    data = data.replace("@name@", escapeHtml(exists(orchid.getName())));
    return data.replace("@url@", escapeHtml(exists(orchid.getUri())));
  }

  /**
   * Both ends of the range are formatted in the given zone with DATE_FORMAT.
   */
  private static String setTime(String data, final Instant start, final Instant stop, ZoneId zoneId) {
    data = data.replace("@start@", exists(formatDate(start, zoneId)));
    return data.replace("@stop@", exists(formatDate(stop, zoneId)));
  }

  public static String makeCameraHeader(final Orchid orchid, final List<String> downCameras) {
    String template = getTemplate("subheader_camera_down_template.html");
    template = makeOrchidName(template, orchid);
    template = template.replace("@cameras@", Integer.toString(downCameras.size()));
    template = template.replace("@camera_list@", String.join("", downCameras));
    template = checkMultiple(template, "camera", downCameras.size());
    return template;
  }

  /**
   * Each camera field becomes an empty string when null and is HTML-escaped before insertion.
   */
  public static String cameraDownBody(final Camera value) {
    String data = getTemplate("card_camera_down_template.html");
    data = data.replace("@name@", escapeHtml(exists(value.getName())));
    data = data.replace("@ip@", escapeHtml(exists(value.getIpaddress())));
    data = data.replace("@status@", escapeHtml(exists(value.getLaststreamstate())));
    data = data.replace("@model@", escapeHtml(exists(value.getModel())));
    return data;
  }

  public static String serverDownBody(final Orchid value) {
    String data = getTemplate("card_server_down_template.html");
    data = makeOrchidName(data, value);
    data = data.replace("@status@", escapeHtml(exists(value.getFailurereason())));
    return data;
  }

  /**
   * The IO error count sets both the number shown and the plural: 1 gives "file", 0 or 4 give
   * "files".
   */
  public static String storageIOBody(final IOError.Result result) {
    String data = getTemplate("card_storage_io_template.html");
    data = makeOrchidName(data, result.get().orchid);
    data = setTime(data, result.get().range.start.get(), result.get().range.stop.get(), ZoneId.systemDefault());
    data = data.replace("@ioNumber@", Integer.toString(result.get().ioError));
    data = checkMultiple(data, "file", result.get().ioError);
    return data;
  }

  /**
   * A restart count of 1 gives "time"; any other count gives "times".
   */
  public static String serverRestartedBody(final ServerRestarted.Result result) {
    String data = getTemplate("card_server_restarted_template.html");
    data = makeOrchidName(data, result.get().orchid);
    data = setTime(data, result.get().range.start.get(), result.get().range.stop.get(), ZoneId.systemDefault());
    data = data.replace("@restartNumber@", Integer.toString(result.get().serverRestarts));
    data = checkMultiple(data, "time", result.get().serverRestarts);
    return data;
  }

  /**
   * The archive fragments are joined with no separator, and the start time is shown in the system
   * default zone.
   */
  public static String makeArchivesMissingHeader(final Orchid orchid, final List<String> problemArchives, final FusionTime startTime) {
    String data = getTemplate("subheader_server_archives_missing_template.html");
    data = makeOrchidName(data, orchid);
    data = data.replace("@cameras@", Integer.toString(problemArchives.size()));
    data = data.replace("@time@", formatDate(startTime.get(), ZoneId.systemDefault()));
    data = data.replace("@archive_list@", String.join("", problemArchives));
    data = checkMultiple(data, "camera", problemArchives.size());
    return data;
  }

  /**
   * The camera name is escaped; the last archive time is formatted in the system default zone.
   */
  public static String archivesMissingBody(final ServerErrorChecks.CameraLastArchive result) {
    String data = getTemplate("card_server_archives_missing_template.html");
    data = data.replace("@cameraName@", escapeHtml(result.cameraName));
    data = data.replace("@time@", formatDate(result.lastArchiveWritten.get(), ZoneId.systemDefault()));

    return data;
  }

  /**
   * The number shown comes from the result's degradedEvents list, while the plural word comes from
   * the size of the passed fragment list.
   */
  public static String makeServerDegradedHeader(final ServerDegraded.Result result, final List<String> serverDegradedNotifications) {
    String data = getTemplate("subheader_server_degraded_template.html");
    data = makeOrchidName(data, result.get().orchid);
    data = setTime(data, result.get().range.start.get(), result.get().range.stop.get(), ZoneId.systemDefault());
    data = data.replace("@restartNumber@", Integer.toString(result.get().degradedEvents.size()));
    data = data.replace("@restartEvent@", String.join("", serverDegradedNotifications));
    data = checkMultiple(data, "event", serverDegradedNotifications.size());
    return data;
  }

  /**
   * The event message is HTML-escaped; its start time is formatted in the system default zone.
   */
  public static String serverDegradedBody(final ServerErrorChecks.DegradedEvent result) {
    String data = getTemplate("card_server_degraded_template.html");
    data = data.replace("@time@", formatDate(result.fusionStart.get(), ZoneId.systemDefault()));
    data = data.replace("@message@", escapeHtml(result.message));

    return data;
  }

  /**
   * Unchecked wrapper that getTemplate throws when a template cannot be loaded, so builders need
   * not declare checked exceptions.
   */
  public static class UncheckedAlertEmailException extends RuntimeException {
    public UncheckedAlertEmailException(final String message, final Throwable rootCause) {
      super(message, rootCause);
    }
  }

  private static String checkMultiple(final String data, final String event, final int numberOfEvents) {
    if (numberOfEvents != 1) {
      return data.replace("@event@", event.concat("s"));
    }
    return data.replace("@event@", event);
  }

  private static String exists(final String value) {
    return value != null ? value : "";
  }

  private static String escapeHtml(final String value) {
    return HtmlEscapers.htmlEscaper().escape(value);
  }

  /**
   * Reads the resource "templates/" plus the name as UTF-8 on each call, with no caching. A
   * missing or unreadable resource is rethrown as UncheckedAlertEmailException carrying the
   * parse-error message.
   */
  private static String getTemplate(final String template) {
    try {
      URL resource = Resources.getResource("templates/" + template);
      return Resources.toString(resource, Charset.forName("UTF-8"));
    } catch (Exception e) {
      throw new UncheckedAlertEmailException(MessageStrings.parseError(template), e);
    }
  }

  /**
   * Localized message lookups through Messages; the format methods fill the pattern's {0} argument
   * with the given value.
   */
  static final class MessageStrings {
    /**
     * A private constructor to prevent the class from being instantiated.
     */
    private MessageStrings() {
    }

    public static String parseError(final String file) {
      return MessageFormat.format(Messages.getString("generic.file.parse.error"), file);
    }

    public static String includesExportStatusMessage() {
      return Messages.getString("notification.motion.alert.email.includes.export");
    }

    /**
     * MessageFormat puts brandName into the localized pattern's argument slot.
     */
    public static String excludesExportStatusMessage(String brandName) {
      return MessageFormat.format(Messages.getString("notification.motion.alert.email.excludes.export"), brandName);
    }
  }

  /**
   * A new formatter is built on each call. Since no locale is passed, day and month names and the
   * AM/PM marker follow the default locale.
   */
  private static String formatDate(final Instant time, final ZoneId zoneId) {
    ZonedDateTime zt = time.atZone(zoneId);
    return DateTimeFormatter.ofPattern(DATE_FORMAT)
        .format(zt);
  }
}
