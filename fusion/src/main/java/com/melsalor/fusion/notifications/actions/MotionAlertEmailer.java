/*
 * Turns each motion-event result given to execute into an OrchidExportEmailer task and hands it to
 * the shared MotionAlertEmailerManager rather than running it. When run, a task creates a temp
 * directory and downloads the event's clip from Orchid under a Failsafe retry policy. It then
 * builds a templated email, attaching the clip only if the download and the attach both succeeded,
 * and sends it through an SMTP client built from the stored server. Each task reads the outer
 * emailer's sender, server, recipients and collaborators, and snapshots its own event fields at
 * construction. A failed download leaves the email without an attachment, an interrupt is logged
 * as a cancellation, and any other exception ends the task with an error log.
 */
package com.melsalor.fusion.notifications.actions;

import com.melsalor.fusion.db.tables.pojos.SmtpServer;
import com.melsalor.fusion.email.EmailClientFactory;
import com.melsalor.fusion.email.EmailMessageBuilder;
import com.melsalor.fusion.email.EmailService;
import com.melsalor.fusion.library.FusionFilesystem;
import com.melsalor.fusion.library.LibraryExportDate;
import com.melsalor.fusion.library.LocalLibraryStorage;
import com.melsalor.fusion.library.OrchidDataStreamApi;
import com.melsalor.fusion.library.TempDirectory;
import com.melsalor.fusion.library.transport.http.HttpStreamSource;
import com.melsalor.fusion.notifications.NotificationLoggingUtil;
import com.melsalor.fusion.notifications.NotificationTracker;
import com.melsalor.fusion.notifications.TemplateProcessor;
import com.melsalor.fusion.notifications.alerts.MotionAlert;
import com.melsalor.fusion.notifications.conditions.Condition;
import com.melsalor.fusion.notifications.motion.MotionAlertEmailContext;
import com.melsalor.fusion.notifications.motion.MotionAlertEmailerManager;
import com.melsalor.fusion.notifications.motion.MotionAlertLogger;
import com.melsalor.fusion.orchid.OrchidBasicInfo;
import com.melsalor.fusion.time.FusionTime;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.Range;
import com.melsalor.fusion.time.TimeUtility;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.exceptions.InvalidEmailTemplateException;

import dev.failsafe.Failsafe;
import dev.failsafe.FailsafeException;
import dev.failsafe.Fallback;
import dev.failsafe.RetryPolicy;
import dev.failsafe.event.ExecutionAttemptedEvent;

import jakarta.mail.MessagingException;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.apache.http.NoHttpResponseException;

/**
 * An implementation of the {@link Action} interface that, for each {@link MotionAlert} motion event,
 * queues a task which exports the event's video clip from Orchid into a temp dir and emails it,
 * when available, as an attachment to the configured recipients.
 */
public class MotionAlertEmailer implements Action
{
	/*****************************Static and Final Variable Declarations****************************/
	private static final MotionAlertLogger motionLogger = MotionAlertLogger.create(MotionAlertEmailer.class);
	
	/**
	 * Sender address set on every built message.
	 */
	private final String from;
	private final SmtpServer smtpServer;
	/**
	 * Copied with List.copyOf for each message, so a null element would make the build throw.
	 */
	private final Set<String> recipients;
	
	/*********************************Private Member Declarations******************************/
	private final EmailClientFactory emailClientFactory;
	private final OrchidDataStreamApi orchidDataStreamApi;
	private final FusionFilesystem fusionFilesystem;
	private final TempDirectory.Factory tempDirectoryFactory;
	
	/**
	 * Receives every task that execute creates; execute never runs a task itself.
	 */
	private final MotionAlertEmailerManager motionAlertEmailerManager;
	
	private final PropertiesProvider propertiesProvider;
	
	/***************************************Constructors*************************************/
	
	public MotionAlertEmailer(final String from, final SmtpServer smtpServer, final Set<String> recipients,
		final EmailClientFactory emailClientFactory, final OrchidDataStreamApi orchidDataStreamApi,
		final FusionFilesystem fusionFilesystem, final TempDirectory.Factory tempDirectoryFactory,
		final MotionAlertEmailerManager motionAlertEmailerManager, final PropertiesProvider propertiesProvider)
	{
		this.from = from;
		this.smtpServer = smtpServer;
		this.recipients = recipients;
		this.emailClientFactory = emailClientFactory;
		this.orchidDataStreamApi = orchidDataStreamApi;
		this.fusionFilesystem = fusionFilesystem;
		this.tempDirectoryFactory = tempDirectoryFactory;
		this.motionAlertEmailerManager = motionAlertEmailerManager;
		this.propertiesProvider = propertiesProvider;
	}
	
	/*****************************************Overrides*****************************************/
	
	@Override
	public void execute(final List<Condition.Result> resultList, final UUID actionTraceId)
	{
		// Logged once per call, even when no result is a motion event.
		NotificationLoggingUtil.logActionExecution(actionTraceId, "motion alert email");
		for (final Condition.Result result : resultList)
		{
			// Results of any other type are skipped, and each motion-event result yields its own
			// queued task.
			if (result instanceof MotionAlert.MotionEventResult motionEventResult)
			{
				motionAlertEmailerManager.queue(new OrchidExportEmailer(motionEventResult.get()));
			}
		}
	}
	
	/**
	 * Inner, non-static class, so each task reads the outer emailer's configuration and
	 * collaborators while keeping its own copy of the event data.
	 */
	public class OrchidExportEmailer implements Runnable
	{
		private final OrchidBasicInfo orchidBasicInfo;
		private final String cameraName; private final int cameraId;
		private final int streamId;
		private final Range<OrchidTime> exportRange;
		private final UUID trackingId;
		
		OrchidExportEmailer(final MotionAlert.MotionEventResult.Context context)
		{
			this.orchidBasicInfo = context.getOrchidBasicInfo(); this.cameraName = context.getCameraName();
			this.cameraId = context.getCameraId(); this.streamId = context.getStreamId();
			this.exportRange = context.getEventTimeRange();
			// Derived once from the orchid id, the stream id and the range bounds in epoch millis,
			// so two tasks for the same stream and range share an id that tags all their tracking
			// log lines.
			this.trackingId = NotificationTracker.generateTrackingId(orchidBasicInfo.getId(), streamId,
				exportRange.start.toEpochMilli(), exportRange.stop.toEpochMilli());
		}
		
		public UUID getOrchidId() { return orchidBasicInfo.getId(); }
		public int getStreamId() { return streamId; }
		public Range<OrchidTime> getExportRange() { return exportRange; }
		public UUID getTrackingId() { return trackingId; }
		
		@Override
		public void run()
		{
			try
			{
				// Catching everything here keeps exceptions from escaping run into whatever
				// executes the task.
				sendMotionAlertEmail();
			}
			catch (final InterruptedException e)
			{
				motionLogger.warn(orchidBasicInfo.getId(), streamId, "Export/Email process task has been canceled "
					+"for motion event from " +Date.from(exportRange.start.get()) +" to "
					+Date.from(exportRange.stop.get()));
			}
			catch (final Exception e)
			{
				motionLogger.error(orchidBasicInfo.getId(), streamId, "Unexpected exception while retrieving video "
					+"export and building email for motion event from " +Date.from(exportRange.start.get()) +" to "
					+Date.from(exportRange.stop.get()), e);
			}
		}
		
		/**
		 * Steps run in a fixed order: download, then build, then send. A MessagingException from
		 * buildEmail escapes the callback to run, so sendEmail and the latency log are skipped.
		 */
		private void sendMotionAlertEmail() throws InterruptedException, Exception
		{
			// use temp dir to store the Orchid video export
			TempDirectory.Factory.createAndSafelyExecute(tempDirectoryFactory,
				tempDirectory ->
				{
					// get orchid clip for preview attachment
					final var videoFileOpt = downloadExport(tempDirectory);
					
					// build and send email message with including/excluding video preview
					final var message = buildEmail(videoFileOpt);
					// sendEmail logs its own mail and SMTP errors instead of throwing, so control
					// always continues to the latency log.
					sendEmail(message);
					
					// format latency duration as a time string
					final var latency = TimeUtility.formatAsTimeString(FusionTime.getDuration(
						new FusionTime(exportRange.stop.get()), FusionTime.now()));
					
					// Latency is measured from the event range's stop to now; a stop 45 seconds
					// before this point gives a 45-second duration formatted as a time string.
					NotificationTracker.LOGGER.debug("[Tracking ID: {}][orchid id: {} name: {}][camera id: {} name: {} stream: {}]"+
						"[recipients: {}][latency: {}]: {}", trackingId, orchidBasicInfo.getId(),
						orchidBasicInfo.getName(), cameraId, cameraName, streamId, recipients, latency,
						"Successfully built and sent email for motion event from "+Date.from(exportRange.start.get())
						+" to "+Date.from(exportRange.stop.get()));
					
					// clean up temp resources
					tempDirectory.delete();
					// Nothing is needed from the callback, so it returns null.
					return null;
				});
		}
		
		/**
		 * Returns empty when the download fails for any reason except an interrupt, letting the
		 * email go out without the clip.
		 */
		private Optional<File> downloadExport(final TempDirectory tempDirectory) throws InterruptedException
		{
			Optional<File> videoFileOpt = Optional.empty();
			try
			{
				videoFileOpt = Optional.of(fusionFilesystem.getFile(downloadExportWithRetry(tempDirectory)));
			}
			catch (final FailsafeException e)
			{
				// The fallback wraps every final failure in a FailsafeException, so the interrupt
				// is unwrapped here and rethrown for run to log as a cancellation.
				if (e.getCause() instanceof InterruptedException)
				{
					NotificationTracker.LOGGER.error("[Tracking ID: {}][orchid id: {}][stream: {}]: {}", trackingId, orchidBasicInfo.getId(), streamId,
						String.format("There was an interrupted exception while downloading orchid export for motion event from %s to %s",
							Date.from(exportRange.start.get()), Date.from(exportRange.stop.get())), e);
					throw new InterruptedException(e.getCause().getMessage());
				}
				// Non-interrupt failures are only logged, and videoFileOpt stays empty.
				NotificationTracker.LOGGER.error("[Tracking ID: {}][orchid id: {}][stream: {}]: {}", trackingId, orchidBasicInfo.getId(), streamId,
					String.format("Retry attempts exhausted while downloading orchid export for motion event from %s to %s",
						Date.from(exportRange.start.get()), Date.from(exportRange.stop.get())), e);
			}
			return videoFileOpt;
		}
		
		private Path downloadExportWithRetry(TempDirectory tempDirectory) throws FailsafeException
		{
			// withMaxRetries(n) allows n retries after the first try: a configured count of 3
			// gives at most 4 attempts. All listed types are caught as IOException, plus the HTTP
			// response type.
			final RetryPolicy<Path> retryPolicy = RetryPolicy.<Path>builder()
				.handle(HttpStreamSource.InvalidHttpResponse.class, NoHttpResponseException.class, SocketException.class,
					SocketTimeoutException.class, ConnectException.class, IOException.class)
				.withMaxRetries(propertiesProvider.getMotionAlerterDownloadRetryCount()).build();
			// Listed first, the fallback wraps the retry policy, so it sees the outcome only after
			// retries run out or a non-retried exception is thrown. It then rethrows the last
			// exception wrapped in a FailsafeException.
			final Fallback<Path> fallbackPolicy = Fallback
				.builderOfException((ExecutionAttemptedEvent<? extends Path> executionAttemptedEvent)
					-> new FailsafeException(executionAttemptedEvent.getLastException()))
				.build();
			return Failsafe.with(fallbackPolicy, retryPolicy).get(() ->
				{
					// A new export stream is requested on every attempt, so a retry restarts the
					// export instead of resuming a broken stream.
					final HttpStreamSource streamSource = orchidDataStreamApi.getMotionAlertExportTask(
						orchidBasicInfo.getUri(), orchidBasicInfo.getSharedsecret(), orchidBasicInfo.getTimeoffset(),
						streamId, exportRange, propertiesProvider.getMotionAlertClipFormat());
					NotificationTracker.LOGGER.trace("[Tracking ID: {}][orchid id: {}][stream: {}]: {}", trackingId, orchidBasicInfo.getId(), streamId,
						"Attempting to download export from Orchid API for motion event.");
					// Certain exceptions thrown here trigger a retry by the policy above
					return downloadExport(tempDirectory, streamSource);
				});
		}
		
		/**
		 * The default name is "orchid_" plus the formatted start and stop times and the clip
		 * format's extension. The stream may supply another name, and characters matched by
		 * FILE_NAME_REGEX are replaced with "_". REPLACE_EXISTING lets a later attempt overwrite a
		 * partial file of the same name.
		 */
		private Path downloadExport(final TempDirectory tempDirectory, final HttpStreamSource stream) throws IOException
		{
			final Path tempDirPath = tempDirectory.getPath();
			final var defaultFileName = "orchid_" +LibraryExportDate.UTC_DATETIME_FORMATTER.format(exportRange.start.get())
				+"_" +LibraryExportDate.UTC_DATETIME_FORMATTER.format(exportRange.stop.get())
				+"." +propertiesProvider.getMotionAlertClipFormat().get();
			final var validatedFileName = LocalLibraryStorage.FILE_NAME_REGEX.matcher(stream.getFileName(defaultFileName)).replaceAll("_");
			final var targetFilePath = tempDirPath.resolve(validatedFileName);
			
			// Send request and write file to temp directory; output path is returned for
			// processing
			fusionFilesystem.copy(stream.getContent(), targetFilePath, StandardCopyOption.REPLACE_EXISTING);
			return targetFilePath;
		}
		
		private EmailService.MessageOptions buildEmail(Optional<File> videoFileOpt) throws MessagingException
		{
			final var builder = new EmailMessageBuilder();
			// The && short-circuits, so attaching is tried only when a file exists, and a failed
			// attach gives false rather than aborting the email.
			final var exportIsAttached = videoFileOpt.isPresent() && safelyAttachVideoPreview(builder, videoFileOpt.get());
			
			// The guard avoids building the trace text when trace logging is off.
			if (NotificationTracker.LOGGER.isTraceEnabled())
			{
				final var sb = new StringBuilder();
				sb.append(exportIsAttached ? "Including" : "Excluding");
				sb.append(" video preview in email for motion event.");
				
				NotificationTracker.LOGGER.trace("[Tracking ID: {}]: {}", trackingId, sb);
			}
			
			// generate email body from template and context
			try
			{
				// Built after the attach outcome is known, so the template can tell recipients
				// whether the clip is included.
				final var emailContext = buildContext(exportIsAttached);
				
				// A null template path is passed as an empty Optional.
				final var motionEmail = TemplateProcessor.generateMotionAlertEmail(
					Optional.ofNullable(propertiesProvider.getMotionAlertEmailTemplatePath()),
					emailContext);
				
				// include header logo when the body references it
				if (motionEmail.body().contains(emailContext.cid()))
				{
					builder.setImage(propertiesProvider.getHTMLDirPath(), "/images/logo_small_white.png", emailContext.cid());
				}
				builder.setSender(from).setReceivers(List.copyOf(recipients)).setSubject(motionEmail.subject());
				
				// An HTML body also gets a plain-text alternative derived from the same HTML.
				switch (motionEmail.fileExtension())
				{
					case XML -> builder.setXMLBody(motionEmail.body());
					case TXT -> builder.setPlainTextBody(motionEmail.body());
					case HTML ->
					{
						builder.setHTMLBody(motionEmail.body());
						builder.cleanAndSetPlainTextBody(motionEmail.body());
					}
				}
			}
			catch (final InvalidEmailTemplateException | URISyntaxException | IOException e)
			{
				motionLogger.error(orchidBasicInfo.getId(), streamId, "Unexpected error occurred while building email "
					+"from default template for motion event from " +Date.from(exportRange.start.get())
					+" to " +Date.from(exportRange.stop.get()), e);
				// Template and IO failures are rethrown as MessagingException, which leaves
				// buildEmail and ends the task before any send.
				throw new MessagingException("Email template could not be used for motion event", e);
			}
			return builder.build();
		}
		
		/**
		 * Returns false instead of throwing, so an attachment failure still produces an email
		 * without the clip.
		 */
		private boolean safelyAttachVideoPreview(EmailMessageBuilder builder, File videoFile)
		{
			try
			{
				builder.setAttachment(videoFile);
				return true;
			}
			catch (MessagingException | IOException e)
			{
				motionLogger.error(orchidBasicInfo.getId(), streamId, "Error occurred while attaching video export "
					+"file to email alert for motion event from " +Date.from(exportRange.start.get()) +" to "
					+Date.from(exportRange.stop.get()), e);
				return false;
			}
		}
		
		private MotionAlertEmailContext buildContext(boolean includesExport)
		{
			// A null zone string becomes "" for the template.
			final var tzString = orchidBasicInfo.getTzstring() != null ? orchidBasicInfo.getTzstring() : "";
			// Based on the current epoch second, so the cid differs between emails built in
			// different seconds.
			final var cid = "header_logo_" +Instant.now().getEpochSecond();
			// tzoffset is read as minutes: -300 becomes -18000 seconds, so a start of 15:30:00 UTC
			// is shown as 10:30:00. An offset outside ±1080 minutes makes ZoneOffset throw.
			final var localizedDateTime = exportRange.start.get().atOffset(
				ZoneOffset.ofTotalSeconds(orchidBasicInfo.getTzoffset() *60));
			final var eventStartTimeEpochMilli = exportRange.start.get().toEpochMilli();
			final var formatter = DateTimeFormatter.ofPattern("EEEE, MMMM dd, yyyy HH:mm:ss");
			final var localTimeStr = localizedDateTime.format(formatter);
			return new MotionAlertEmailContext(orchidBasicInfo.getName(), cameraName, eventStartTimeEpochMilli,
				localTimeStr, tzString, orchidBasicInfo.getId(),
				cameraId, streamId, cid, propertiesProvider.getFusionUrl(),
				includesExport);
		}
		
		private void sendEmail(final EmailService.MessageOptions message)
		{
			try
			{
				// A new client is built from the stored server for every email, and send or setup
				// failures are logged, not rethrown.
				final var emailService = emailClientFactory.build(smtpServer);
				emailService.send(message, true);
				
			}
			catch (MessagingException e)
			{
				motionLogger.error(orchidBasicInfo.getId(), streamId, "Error occurred while building and sending email "
					+"for motion event from " +Date.from(exportRange.start.get()) +" to "
					+Date.from(exportRange.stop.get()), e);
			}
			catch (URISyntaxException | IOException e)
			{
				motionLogger.error(orchidBasicInfo.getId(), streamId, "Error occurred while setting up SMTP server "
					+"to send email for motion event from " +Date.from(exportRange.start.get()) +" to "
					+Date.from(exportRange.stop.get()), e);
			}
		}
	}
}
