/*
 * Runs library exports in the background. `create` binds a new context to a job whose starter
 * submits a fresh `ExportPipeline` run to the executor. That pipeline builds an exporter and an
 * uploader, starts the context with their combined transfer count, and moves a preview (when one
 * exists) and then the video into library storage. It reports completion, cancellation or failure,
 * and reverts the upload session after a cancel or an error. For single-source requests,
 * `OrchidExportStrategy` splits the range by the Orchid's export-hour limit. `OrchidExportBatcher`
 * then downloads each piece through `OrchidHttpExporter` into a temp directory, may sign it, and
 * returns either the lone file or a zip.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.library.orchid.OrchidExportRequest;
import com.melsalor.fusion.library.orchid.OrchidExportSession;
import com.melsalor.fusion.library.orchid.OrchidExporter;
import com.melsalor.fusion.library.orchid.OrchidRequestType;
import com.melsalor.fusion.library.transport.FileSource;
import com.melsalor.fusion.library.transport.MediaType;
import com.melsalor.fusion.library.transport.TransferMonitor;
import com.melsalor.fusion.library.transport.file.ExportFileSource;
import com.melsalor.fusion.library.transport.http.HttpStreamSource;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.Range;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.orchid.client.model.DiscoverableOrchidResource;

import jakarta.annotation.Nullable;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@SuppressWarnings({"PMD.AvoidCatchingGenericException", "PMD.CouplingBetweenObjects", "PMD.GodClass",
        "PMD.TooManyMethods"})
public class OrchidExportExecutor {
    private final ExecutorService executorService;
    private final OrchidExportStrategyFactory exportStrategyFactory;
    private final LibraryUploadStrategyFactory uploadStrategyFactory;
    // Immutable holder for one Orchid, one stream id, a time range, the ordered list of formats to
    // try, and the target storage. Its request type is fixed to `SINGLE_SOURCE`. The format order
    // matters, because `OrchidHttpExporter.export` tries the formats one after another in list
    // order.
    public static class OrchidSingleSourceExportRequest implements OrchidExportRequest {
        private final String name;
        private final Orchid orchid;
        private final int streamId;
        private final Range<OrchidTime> range;
        private final List<OrchidExportFormat> formatList;
        private final LibraryStorage storage;

        public OrchidSingleSourceExportRequest(
                final String name, final Orchid orchid, final int streamId,
                final Range<OrchidTime> range, final List<OrchidExportFormat> formatList,
                final LibraryStorage storage) {
            this.name = name;
            this.orchid = orchid;
            this.streamId = streamId;
            this.range = range;
            this.formatList = formatList;
            this.storage = storage;
        }

        @Override
        public String getName() {
            return name;
        }

        public Orchid getOrchid() {
            return orchid;
        }

        public int getStreamId() {
            return streamId;
        }

        @Override
        public Range<OrchidTime> getRange() {
            return range;
        }

        public List<OrchidExportFormat> getFormatList() {
            return formatList;
        }

        @Override
        public LibraryStorage getStorage() {
            return storage;
        }

        @SuppressWarnings("all")
        @Override
        public OrchidRequestType getRequestType() {
            return OrchidRequestType.SINGLE_SOURCE;
        }
    }
    // The executor given here runs every pipeline that a created job starts.
    OrchidExportExecutor(
            final ExecutorService executorService,
            final OrchidExportStrategyFactory exportStrategyFactory,
            final LibraryUploadStrategyFactory uploadStrategyFactory) {
        this.executorService = executorService;
        this.exportStrategyFactory = exportStrategyFactory;
        this.uploadStrategyFactory = uploadStrategyFactory;
    }

    // Builds the context and the job without doing any I/O. Export work begins only when the job
    // invokes its starter. Each invocation submits a new `ExportPipeline` run to
    // `executorService`, and each run reports into the same context.
    public ExportJob create(final UUID uuid, final OrchidExportRequest request) {
        final ExportContext context = new ExportContext(uuid);

        final ExportJob.JobStarter starter = () -> CompletableFuture.runAsync(
            () -> new ExportPipeline(exportStrategyFactory, uploadStrategyFactory).run(request, context),
            executorService
        );

        return new ExportJob(starter, context);
    }
    // Holds no per-run state beyond the two factories, so one export is carried out entirely
    // within a single `run` call.
    public static class ExportPipeline {
        private static final ExportLogger LOGGER = ExportLogger.create(ExportPipeline.class);

        private final OrchidExportStrategyFactory exportStrategyFactory;
        private final LibraryUploadStrategyFactory uploadStrategyFactory;

        public ExportPipeline(final OrchidExportStrategyFactory exportStrategyFactory,
                              final LibraryUploadStrategyFactory uploadStrategyFactory) {
            this.exportStrategyFactory = exportStrategyFactory;
            this.uploadStrategyFactory = uploadStrategyFactory;
        }

        /**
         * Performs the export in a fixed order: build the strategies, start the context, create
         * both sessions, move the preview, then move the video, then complete. Every exception is
         * caught here, so the outcome reaches the caller only through the context and never as a
         * thrown error.
         */
        public void run(final OrchidExportRequest request, final ExportContext context) {
            // Both sessions start as null so that the catch blocks can tell whether an upload
            // session exists to revert.
            OrchidExportSession exportSession = null;
            LibraryUploadStrategy.UploadSession uploadSession = null;
            // This is true for every request type except `SINGLE_SOURCE`, and it is handed to
            // `uploadVideo` unchanged.
            final boolean preferSourceFileName = request.getRequestType() != OrchidRequestType.SINGLE_SOURCE;
            try {
                LOGGER.info(context.getId(), "Creating the library export strategy");
                final OrchidExporter exportStrategy = exportStrategyFactory.create(request);
                final LibraryUploadStrategy uploadStrategy = uploadStrategyFactory.create(request);

                // The context is started with the sum of both strategies' transfer counts. For
                // example, an exporter with 3 ranges and an uploader reporting 1 starts it with 4.
                final int numberOfTransfers = exportStrategy.getNumberOfTransfers()
                                              + uploadStrategy.getNumberOfTransfers();

                LOGGER.info(context.getId(), "Calculating the number of export transfers: " + numberOfTransfers);
                final TransferTask.Context transferContext =
                        context.start(numberOfTransfers);
                // Both sessions share one transfer context, so their transfers are counted against
                // the same total.
                exportSession = exportStrategy.newSession(transferContext);
                uploadSession = uploadStrategy.newSession(transferContext);

                LOGGER.info(context.getId(), "Requesting preview image");
                // Try-with-resources accepts a null resource and skips closing it. A failed
                // preview, which comes back as null, is therefore only logged and never stops the
                // export.
                try (var preview = exportSession.downloadPreview()) {
                    if (preview == null) {
                        LOGGER.info(context.getId(), "Preview image request failed, skipping");
                    } else {
                        LOGGER.info(context.getId(), "Uploading preview image to library storage");
                        uploadSession.uploadPreview(preview);
                    }
                }

                // The step moves to `EXPORT_FROM_VMS` before the video download and to
                // `UPLOAD_TO_STORAGE` only after `downloadVideo` returns. The whole batched
                // download, including any zipping, counts as the export step.
                context.nextStep(ExportStep.EXPORT_FROM_VMS);
                LOGGER.info(context.getId(), "Requesting export");
                try (var export = exportSession.downloadVideo()) {
                    context.nextStep(ExportStep.UPLOAD_TO_STORAGE);
                    LOGGER.info(context.getId(), "Uploading export to library storage");
                    uploadSession.uploadVideo(export, preferSourceFileName);
                }

                // The upload session's completion result is what the context records as the job's
                // result.
                context.completed(uploadSession.complete());
                LOGGER.info(context.getId(), "Library export completed");
            } catch (final ExportContext.ExportJobAlreadyCanceledException e) {
                LOGGER.warn(context.getId(), "Unable to start export because job was already canceled");
                LOGGER.trace(context.getId(), "Trace: ", e);
            } catch (final Task.CancelToken.TaskCanceledException e) {
                LOGGER.warn(context.getId(), "Export canceled");
                LOGGER.trace(context.getId(), "Trace: ", e);
                cleanupAfterException(context, uploadSession);
                context.canceled(e);
            } catch (final Exception e) {
                LOGGER.error(context.getId(), "Error occurred during export: " + e);
                LOGGER.trace(context.getId(), "Trace: ", e);
                cleanupAfterException(context, uploadSession);
                context.failed(e.getMessage());
            }
        }

        /**
         * Reverting is best effort. A revert failure is only logged, so the caller still reports
         * the original cancel or error outcome.
         */
        private void cleanupAfterException(final ExportContext context,
                                           @Nullable final LibraryUploadStrategy.UploadSession uploadSession) {
            try {
                if (uploadSession != null) {
                    uploadSession.revert();
                }
            } catch (final Exception e) {
                LOGGER.error(context.getId(), "Error occurred while reverting failed upload session. "
                                                   + "Reason: " + e);
                LOGGER.trace(context.getId(), "Trace: ", e);
            }
        }
    }
    public interface OrchidExportStrategyFactory {
        OrchidExporter create(final OrchidExportRequest request);
    }

    @SuppressWarnings({"PMD.ProhibitPublicStaticMethods", "PMD.MethodNamingConventions", "PMD.ShortVariable",
            "PMD.BeanMembersShouldSerialize"})
    public static class OrchidExportStrategy implements OrchidExporter {
        private final OrchidPreviewExporter previewExporter;
        private final OrchidExportBatcher multiExporter;
        private final OrchidSingleSourceExportRequest request;
        private final List<Range<OrchidTime>> ranges;
        @SuppressWarnings({"PMD.ShortVariable", "PMD.AvoidFieldNameMatchingMethodName"})
        public class ExportSession implements OrchidExportSession {
            private final TransferTask.Context context;
            @SuppressWarnings("AddEmptyString")
            public ExportSession(final TransferTask.Context context) {
                this.context = context;
            }

            @Override
            @SuppressWarnings({"unused", "NullableProblems"})
            public FileSource downloadVideo() throws Exception {
                return multiExporter.export(request.getOrchid(), Set.of(request.getStreamId()),
                        request.getFormatList(), ranges, OrchidRequestType.SINGLE_SOURCE).execute(context);
            }
            @Override
            public FileSource downloadPreview() throws Exception {
                return previewExporter.preview(request.getOrchid(), request.getStreamId(),
                        request.getRange().start).execute(context);
            }
        }

        public OrchidExportStrategy(
                final OrchidPreviewExporter previewExporter,
                final OrchidExportBatcher multiExporter,
                final OrchidSingleSourceExportRequest request) {
            this.previewExporter = previewExporter;
            this.multiExporter = multiExporter;
            this.request = request;
            ranges = getRanges(request);
        }

        @Override
        public int getNumberOfTransfers() {
            return ranges.size();
        }

        @Override
        public OrchidExportSession newSession(final TransferTask.Context context) {
            return new ExportSession(context);
        }

        // Reads the export-hour limit from the Orchid's stored discoverable resource and splits
        // the request range into pieces no longer than that duration. Because this runs in the
        // constructor, a deserialization or split failure surfaces when the strategy is built.
        private static List<Range<OrchidTime>> getRanges(final OrchidSingleSourceExportRequest request) {
            final DiscoverableOrchidResource discoverableOrchidResource =
                    OrchidApi.deserialize(request.getOrchid().getDiscoverableorchid(), DiscoverableOrchidResource.class);
            final Duration maxDuration =
                    Duration.ofHours(discoverableOrchidResource.getMaxExportHours());
            return request.getRange().split(maxDuration, OrchidTime::createRange);
        }
    }
    // Turns client calls into deferred tasks. Nothing is requested from the client until a task is
    // executed with a context.
    public static class OrchidHttpExporter {
        private static final ExportLogger LOGGER = ExportLogger.create(OrchidHttpExporter.class);

        private final OrchidDataStreamApi client;

        @SuppressWarnings("ConstructorParametersDissociatedFromFields")
        OrchidHttpExporter(final OrchidDataStreamApi client) {
            this.client = client;
        }

        @SuppressWarnings("PMD.LocalVariableNamingConventions")
        public Task<HttpStreamSource> preview(final Orchid orchid, final int streamId, final OrchidTime time) {
            return context -> {
                try {
                    return client.getFrameTask(orchid, streamId, time, 500, 500);
                } catch (final Exception e) {
                    LOGGER.warn(context.getId(), "Error occurred while requesting preview image, skipping."
                                                            + " Cause: " + e);
                    LOGGER.trace(context.getId(), "Trace: ", e);
                    return null;
                }
            };
        }

        @SuppressWarnings("PMD.LocalVariableNamingConventions")
        public Task<HttpStreamSource> export(final Orchid orchid, final int streamId,
                                             final List<OrchidExportFormat> formats,
                                             final Range<OrchidTime> range) {
            return context -> {
                // The index advances at the bottom of the loop body rather than in the header.
                // `formats.get(i + 1)` in the log is always in bounds, because the last index
                // rethrows before reaching that log.
                for (int i = 0; i < formats.size(); ) {
                    try {
                        return client.getExportTask(orchid, streamId, range, formats.get(i));
                    } catch (final Exception e) {
                        if (i == formats.size() - 1) {
                            throw e;
                        }
                        LOGGER.error(context.getId(),
                                MessageFormat.format(
                                        "Error occurred during Orchid export, format: {0}"
                                        + " Reason: {1}", formats.get(i), e));
                        LOGGER.trace(context.getId(), "Trace: ", e);
                        LOGGER.info(context.getId(),
                                MessageFormat.format(
                                        "Retrying export using format: {0}", formats.get(i + 1)));
                    }
                    i += 1;
                }
                throw new IllegalArgumentException("No valid format for the export request");
            };
        }
        /**
         * Multi-source variant: all streams go in one request, with no format list and no
         * fallback.
         */
        public Task<HttpStreamSource> export(
                final Orchid orchid,
                final Set<Integer> streams,
                final Range<OrchidTime> range) {
            return context -> client.getExportStreamTask(orchid, streams, range);
        }
    }
    // Downloads every range of a request into one temp directory, keeping a running byte count
    // across ranges for the storage-space check. It optionally signs single-source files and
    // collects the failed ranges.
    public static class OrchidExportBatcher {
        private static final ExportLogger LOGGER = ExportLogger.create(OrchidExportBatcher.class);

        private final OrchidHttpExporter exporter;
        private final TempDirectory.Factory tempDirFactory;
        private final LibraryStorage libraryStorage;
        private final PropertiesProvider propertiesProvider;
        private final OrchidVideoFileSigner videoFileSigner;

        @SuppressWarnings("ParameterAssignment")
        OrchidExportBatcher(
                final TempDirectory.Factory tempDirFactory,
                final OrchidHttpExporter exporter,
                final LibraryStorage libraryStorage,
                final PropertiesProvider propertiesProvider,
                final OrchidVideoFileSigner videoFileSigner) {
            this.exporter = exporter;
            this.tempDirFactory = tempDirFactory;
            this.libraryStorage = libraryStorage;
            this.propertiesProvider = propertiesProvider;
            this.videoFileSigner = videoFileSigner;
        }

        /**
         * Returns a task that, when executed, downloads the ranges in order. Only ranges that fail
         * with `InvalidHttpResponse` are skipped; those are recorded as missing. Any other
         * exception, such as insufficient space or cancellation, aborts the whole batch.
         */
        public TransferTask<ExportFileSource> export(final Orchid orchid,
                                                     final Set<Integer> streamIds,
                                                     final List<OrchidExportFormat> formats,
                                                     final List<Range<OrchidTime>> ranges,
                                                     final OrchidRequestType requestType) {
            return context -> {
                // Both lists are created on each execution of the task, so repeated executions do
                // not share results.
                final List<LocalExportResourceFile> exportFiles = new ArrayList<>();
                final List<String> missingVideos = new ArrayList<>();

                return TempDirectory.Factory.createAndSafelyExecute(tempDirFactory, tempDirectory -> {
                    if (ranges.isEmpty()) {
                        throw new IllegalArgumentException("No time ranges given to export from!");
                    }

                    // Only the first invalid response is kept, and it supplies the message when
                    // every range fails.
                    HttpStreamSource.InvalidHttpResponse firstInvalidHttpResponse = null;
                    // Shared across all ranges so that each space check includes the bytes of
                    // earlier downloads in this batch.
                    final AtomicLong usedSpace = new AtomicLong(0L);
                    for (final var range : ranges) {
                        LOGGER.info(context.getId(), "Requesting export");
                        try {
                            final var localExportResourceFile =
                                    exportFromHttpToLocalFile(orchid, streamIds, formats, range, usedSpace,
                                            tempDirectory.getPath(),
                                            requestType).execute(context);
                            exportFiles.add(localExportResourceFile);
                            // Signing happens only when it is not disabled, an SSL key file is
                            // configured (non-blank), and the request is not multi-source. Signing
                            // errors are logged inside `signOrchidExportFile` and never drop the
                            // file.
                            if (!propertiesProvider.getWhetherOrchidExportSigningIsDisabled()
                                    && !propertiesProvider.getSslKeyFile().isBlank()
                                    && !requestType.equals(OrchidRequestType.MULTI_SOURCE)) {
                                signOrchidExportFile(localExportResourceFile).execute(context);
                            }
                        } catch (final HttpStreamSource.InvalidHttpResponse e) {
                            if (firstInvalidHttpResponse == null) {
                                firstInvalidHttpResponse = e;
                            }
                            LOGGER.error(context.getId(), "Invalid response from Orchid while exporting: "
                                    + "[orchid id: " + orchid.getId() + "]"
                                    + "[range start: " + range.start.get() + "]"
                                    + "[range stop: " + range.stop.get() + "]"
                                    + "[stream ids: " + streamIds + "] " + e);
                            LOGGER.trace(context.getId(), "Trace: ", e);
                            // Each failed range adds one line in the form "start to stop segment:
                            // message". These lines later form MISSING_VIDEO.txt.
                            missingVideos.add(
                                    LibraryExportDate.UTC_DATETIME_FORMATTER.format(range.start.get())
                                    + " to " + LibraryExportDate.UTC_DATETIME_FORMATTER.format(range.stop.get())
                                    + " segment: " + e.getMessage());
                        }
                    }

                    // When this branch runs, `firstInvalidHttpResponse` is non-null. Ranges are
                    // non-empty, and every loop iteration either added a file or caught and
                    // recorded an `InvalidHttpResponse`.
                    if (exportFiles.isEmpty()) {
                        throw new HttpStreamSource.InvalidHttpResponse(
                                (ranges.size() == 1 ? "Export failed for the time range: "
                                        : "Exports failed for all time ranges: ")
                                + firstInvalidHttpResponse.getMessage());
                    } else if (exportFiles.size() == 1 && missingVideos.isEmpty()) {
                        final LocalExportResourceFile singleExport = exportFiles.get(0);
                        return new ExportFileSource(singleExport.path, singleExport.mediaType, tempDirectory::delete);
                    } else {
                        return createZipExportStream(missingVideos, exportFiles, tempDirectory).execute(context);
                    }
                });
            };
        }

        /**
         * The signer is a shared field, so each call first points it at this context's cancel
         * token. Any exception is logged and swallowed, and the task always returns null.
         */
        private Task<Void> signOrchidExportFile(final LocalExportResourceFile fileToSign) {
            return context -> {
                try {
                    videoFileSigner.setCancelToken(context.getCancelToken());
                    videoFileSigner.signExportedFile(fileToSign.path);
                } catch (final Exception e) {
                    LOGGER.error(context.getId(), "Failed to sign video file " + fileToSign.path + ": " + e);
                    LOGGER.trace(context.getId(), "Trace: ", e);
                }
                return null;
            };
        }

        /**
         * Pairs a downloaded file's location with the media type reported by its HTTP source.
         */
        private static class LocalExportResourceFile {
            private final Path path;
            private final MediaType mediaType;

            @SuppressWarnings("unused")
            private LocalExportResourceFile(final Path path, final MediaType mediaType) {
                this.path = path;
                this.mediaType = mediaType;
            }
        }

        /**
         * Downloads one range to `destDir` inside a transfer. `SINGLE_SOURCE` takes the first id
         * from the set and uses the format fallback. `MULTI_SOURCE` sends all ids in one request.
         */
        @SuppressWarnings({"PMD.ShortVariable", "PMD.LinguisticNaming"})
        private TransferTask<LocalExportResourceFile> exportFromHttpToLocalFile(
                final Orchid orchid,
                final Set<Integer> streamIds,
                final List<OrchidExportFormat> formats,
                final Range<OrchidTime> range,
                final AtomicLong usedSpace,
                final Path destDir,
                final OrchidRequestType requestType) {
            final Task<HttpStreamSource> exportTask = switch (requestType) {
                case MULTI_SOURCE -> exporter.export(orchid, streamIds, range);
                case SINGLE_SOURCE -> exporter.export(orchid, streamIds.iterator().next(), formats, range);
            };
            return context -> context.beginTransfer(channel -> {
                try (final HttpStreamSource export = exportTask.execute(context)) {

                    // Don't accept exports that are too large
                    final long availableSpace = libraryStorage.getStorageInfo()
                            .getSpaceAvailability(usedSpace.addAndGet(export.getSize()));
                    if (availableSpace < 0) {
                        throw new LocalLibraryStorage.LocalLibraryStorageException(
                                LocalLibraryStorage.MessageStrings.insufficientSpace(availableSpace));
                    }

                    LOGGER.info(context.getId(), "Downloading export to a temporary directory");
                    // Default name: "orchid_" + formatted start + "_" + formatted stop + the media
                    // type's extension.
                    final String defaultFileName = "orchid_"
                                                   + LibraryExportDate.UTC_DATETIME_FORMATTER
                                                           .format(range.start.get()) + "_"
                                                   + LibraryExportDate.UTC_DATETIME_FORMATTER
                                                           .format(range.stop.get())
                                                   + export.getMediaType().getExtension();

                    // The source's file name, or the range-based default when there is none or an
                    // earlier range took it, has every character matched by the storage regex
                    // replaced with "_" before it is used as a local path.
                    var fileName = LocalLibraryStorage.FILE_NAME_REGEX
                            .matcher(export.getFileName(defaultFileName)).replaceAll("_");
                    // If an earlier range already wrote a file with this name, the range-based
                    // default name is used instead.
                    if (Files.exists(destDir.resolve(fileName))) {
                        fileName = LocalLibraryStorage.FILE_NAME_REGEX.matcher(defaultFileName).replaceAll("_");
                    }

                    final Path exportPath = destDir.resolve(fileName);
                    try (var fileOutputStream = new FileOutputStream(exportPath.toString())) {
                        channel.transfer(export, fileOutputStream);
                    }

                    return new LocalExportResourceFile(exportPath, export.getMediaType());
                }
            });
        }

        /**
         * Zips every downloaded file, adding MISSING_VIDEO.txt when any range failed. The text
         * file is appended to the caller's `exportFiles` list, so it is zipped too.
         */
        private Task<ExportFileSource> createZipExportStream(final List<String> missingVideos,
                                                             final List<LocalExportResourceFile> exportFiles,
                                                             final TempDirectory tempDirectory) {
            return context -> {
                if (!missingVideos.isEmpty()) {
                    final Path missingVideosPath = tempDirectory.getPath().resolve("MISSING_VIDEO.txt");
                    Files.write(missingVideosPath, missingVideos, StandardOpenOption.APPEND,
                            StandardOpenOption.CREATE);
                    exportFiles.add(new LocalExportResourceFile(missingVideosPath, MediaType.TEXT_PLAIN));
                }

                LOGGER.info(context.getId(), "Creating a zip archive of all video exports");
                // The zip gets a random UUID name, so it sits in the same temp directory as the
                // downloads without taking one of their names.
                final Path zipPath = tempDirectory.getPath().resolve(UUID.randomUUID().toString() + ".zip");
                try (var zipFos = new FileOutputStream(zipPath.toString());
                     var zipOut = new ZipOutputStream(zipFos)) {
                    // `DEFLATED` with `NO_COMPRESSION` writes the data uncompressed. Unlike
                    // `STORED`, this does not require each entry's size and CRC to be set before
                    // `putNextEntry`.
                    zipOut.setMethod(ZipOutputStream.DEFLATED);
                    zipOut.setLevel(Deflater.NO_COMPRESSION);

                    for (final var fileToAddToZip : exportFiles) {
                        // Entries are named by file name only; each download got a name of its
                        // own.
                        final var e = new ZipEntry(fileToAddToZip.path.getFileName().toString());
                        zipOut.putNextEntry(e);

                        // Each file is opened without a delete callback and copied under the
                        // context's cancel token, so a cancel can stop the zipping midway.
                        try (var fis = new ExportFileSource(fileToAddToZip.path, fileToAddToZip.mediaType)) {
                            DataStreams.copy(fis, zipOut, TransferMonitor.NONE, context.getCancelToken());
                        }
                    }
                }
                // Closing the returned zip source deletes the whole temp directory, including the
                // individual downloads and the missing-video list.
                return new ExportFileSource(zipPath, MediaType.APPLICATION_ZIP, tempDirectory::delete);
            };
        }
    }
}
