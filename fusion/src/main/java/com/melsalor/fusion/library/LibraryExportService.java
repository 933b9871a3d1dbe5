/*
 * Manages library exports: it turns export requests into Orchid export jobs, keeps one repository
 * row per export, tracks running jobs in an in-memory map keyed by export id, and publishes added,
 * modified, progress and removed events. Submit and retry both create a job, register this
 * service's state and progress callbacks, put the job in the map, write the row and fire an event
 * before calling submit on the job. That order means a callback always finds the row. State
 * callbacks update the row, store result files on completion, and drop the job from the map on
 * terminal states. Read methods combine the stored row with the live job status while the job is
 * still in the map.
 */
package com.melsalor.fusion.library;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.db.tables.pojos.LibraryExportJooq;
import com.melsalor.fusion.db.tables.pojos.LibraryFileJooq;
import com.melsalor.fusion.library.dto.PostLibraryExportMultiSourceSubRequest;
import com.melsalor.fusion.library.dto.PostLibraryExportRequest;
import com.melsalor.fusion.library.dto.PostLibraryExportSingleSourceSubRequest;
import com.melsalor.fusion.library.model.FusionLibraryExportMultiSourceRequest;
import com.melsalor.fusion.library.model.FusionLibraryExportRequestBase;
import com.melsalor.fusion.library.model.FusionLibraryExportSingleSourceRequest;
import com.melsalor.fusion.library.model.MultiSourceExportRequest;
import com.melsalor.fusion.library.orchid.OrchidExportRequest;
import com.melsalor.fusion.library.orchid.OrchidMultiSourceExportRequest;
import com.melsalor.fusion.library.transport.MediaType;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.LibraryExportAddedEvent;
import com.melsalor.fusion.utility.events.LibraryExportModifiedEvent;
import com.melsalor.fusion.utility.events.LibraryExportProgressEvent;
import com.melsalor.fusion.utility.events.LibraryExportRemovedEvent;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.NotFoundException;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class LibraryExportService {
    private static final Logger logger = LoggerFactory.getLogger(LibraryExportService.class);

    /**
     * Serializes calls to retry, so one retry's state check, job creation and row update all
     * finish before another retry reads the row.
     */
    private final Object retryLock = new Object();

    private final OrchidExportExecutor orchidExportExecutor;
    private final IEventService eventService;
    private final LibraryRepository repository;
    private final LibraryStorages storages;
    private final ExportRequestProcessor exportRequestProcessor;
    /**
     * Holds jobs still running, keyed by export id. An entry is added by submit or retry and is
     * removed when the job reports completed, canceled or failed, or when delete runs. Read paths
     * use its presence to choose live job status over the status stored in the row. A
     * ConcurrentHashMap is used because request methods and job callbacks both read and remove
     * entries.
     */
    private final Map<UUID, ExportJob> activeExports;

    /**
     * The map starts empty, so after a restart no stored export has a live job and every read uses
     * the status stored in the row.
     */
    LibraryExportService(final OrchidExportExecutor orchidExportExecutor, final IEventService eventService, final LibraryRepository repository, final LibraryStorages storages, final ExportRequestProcessor exportRequestProcessor) {
        this.orchidExportExecutor = orchidExportExecutor;
        this.eventService = eventService;
        this.repository = repository;
        this.storages = storages;
        this.exportRequestProcessor = exportRequestProcessor;
        this.activeExports = new ConcurrentHashMap<>();
    }

    /**
     * Chooses the single-source or multi-source path from the runtime type of the sub-request. Any
     * other type ends in IllegalArgumentException naming that type.
     */
    public FusionLibraryExport submit(final FusionSubject fusionSubject, final PostLibraryExportRequest httpRequest) {
        if (httpRequest.request instanceof PostLibraryExportSingleSourceSubRequest singleSourceRequest) {
            var exportRequest = ExportRequest.from(httpRequest.name, httpRequest.storageProvider, singleSourceRequest);

            return submitSingleSourceExportRequest(fusionSubject, exportRequest);
        } else if (httpRequest.request instanceof PostLibraryExportMultiSourceSubRequest multiSourceSubRequest) {
            var exportRequest = MultiSourceExportRequest.from(httpRequest.name, httpRequest.storageProvider, multiSourceSubRequest);

            return submitMultiSourceExportRequest(fusionSubject, exportRequest);
        } else {
            throw new IllegalArgumentException("Unsupported library export request type: " + httpRequest.request.getRequestType());
        }
    }

    /**
     * Restarts an export under the same id, but only from CANCELED or FAILED. A missing row gives
     * 404 and any other state gives 400. The stored JSON request is rebuilt into a new execution
     * context using the stored name.
     */
    public FusionLibraryExport retry(final UUID exportId) {
       synchronized (retryLock) {
           LibraryExportJooq libraryExportJooq = repository.getLibraryExport(exportId);
           if (libraryExportJooq == null) throw new NotFoundException();

           // The row stores the lowercase state name, which JobState.from maps back to the enum.
           JobState state = JobState.from(libraryExportJooq.getState());

           if (state != JobState.CANCELED && state != JobState.FAILED) {
               throw new BadRequestException("Export state must be canceled or failed");
           }

           // The stored request was written by serialize during submit or an earlier retry, so its
           // concrete subtype decides the retry path.
           FusionLibraryExportRequestBase ogRequest = deserialize(libraryExportJooq.getRequest());

           if (ogRequest instanceof FusionLibraryExportSingleSourceRequest singleSourceRequest) {
               return retrySingleSource(singleSourceRequest, libraryExportJooq);
           } else if (ogRequest instanceof FusionLibraryExportMultiSourceRequest multiSourceRequest) {
               return retryMultiSource(multiSourceRequest, libraryExportJooq);
           } else {
               throw new IllegalArgumentException("Unknown request: " + libraryExportJooq.getRequest());
           }
       }
    }

    /**
     * Gives 404 when no row exists. Only a job still in activeExports is cancelled, so for
     * finished exports, or exports from before a restart, this does nothing. The map entry is left
     * for onStateChanged to remove when a CANCELED state arrives.
     */
    public void cancel(final UUID exportId) {
        LibraryExportJooq libraryExportJooq = repository.getLibraryExport(exportId);
        if (libraryExportJooq == null) throw new NotFoundException();

        var exportJob = activeExports.get(exportId);
        if (exportJob != null) {
            exportJob.cancel();
        }
    }

    /**
     * Removes the job from the map before cancelling it, so onProgressUpdated, which checks the
     * map, stops broadcasting for this export.
     */
    public void delete(final UUID exportId, boolean force) {
        LibraryExportJooq libraryExport = repository.getLibraryExport(exportId);
        if (libraryExport == null) throw new NotFoundException();

        var exportJob = activeExports.remove(exportId);
        if (exportJob != null) {
            exportJob.cancel();
        }

        // force delete exports that failed
        if (libraryExport.getState().equals(JobState.FAILED.getNameLowerCase())) {
            force = true;
        }


        // A forced delete goes through safelyDelete. Otherwise any storage exception becomes a
        // 400, and the method exits before the repository row is deleted.
        if (force) {
            storages.safelyDelete(exportId);
        } else {
            try {
                storages.delete(exportId);
            } catch (Exception e) {
                logger.error("Error occurred while deleting file from library storage", e);
                throw new BadRequestException("Error occurred while deleting file from library storage", e);
            }
        }
        repository.deleteLibraryExport(exportId);
        // The event is built from the row read before deletion, with no files. When exportJob is
        // null, the status comes from that row.
        eventService.fireAsyncEvent(new LibraryExportRemovedEvent(buildFusionLibraryExportFromJooq(libraryExport, Collections.emptyList(), exportJob)));
    }

    /**
     * Renames an export. The repository returns a map from export row to its files, and only the
     * first entry is used. A null result from updateLibraryExport becomes a 500, and the modified
     * event carries the stored files and the live status if the job is active.
     */
    public FusionLibraryExport update(UUID exportId, String name) {
        Map<LibraryExportJooq, List<LibraryFileJooq>> libraryExportWithFiles = repository.getLibraryExportWithFiles(exportId);
        if (libraryExportWithFiles.isEmpty()) throw new NotFoundException();

        var first = libraryExportWithFiles.entrySet().iterator().next();
        var libraryExportJooq = first.getKey();
        libraryExportJooq.setName(name);
        var updatedLibraryExportJooq = repository.updateLibraryExport(libraryExportJooq);

        if (updatedLibraryExportJooq == null) {
            ExportLogger.from(logger).warn(exportId, "Update failed");
            throw new InternalServerErrorException("Update failed");
        }
        var export = buildFusionLibraryExportFromJooq(updatedLibraryExportJooq, first.getValue(), activeExports.get(first.getKey().getExportid()));
        eventService.fireAsyncEvent(new LibraryExportModifiedEvent(export));
        return export;
    }

    /**
     * Returns null for an unknown id instead of throwing, unlike update and retry.
     */
    public FusionLibraryExport get(UUID exportId) {
        Map<LibraryExportJooq, List<LibraryFileJooq>> libraryExportWithFiles = repository.getLibraryExportWithFiles(exportId);
        if (libraryExportWithFiles.isEmpty()) return null;

        var first = libraryExportWithFiles.entrySet().iterator().next();
        return buildFusionLibraryExportFromJooq(first.getKey(), first.getValue(), activeExports.get(first.getKey().getExportid()));
    }

    /**
     * Produces one entry per stored export, with live status for exports whose job is still in the
     * map.
     */
    public List<FusionLibraryExport> getAll() {
        List<FusionLibraryExport> allExports = new ArrayList<>();
        for (Map.Entry<LibraryExportJooq, List<LibraryFileJooq>> keyvalue : repository.getAllLibraryExports().entrySet()) {
            allExports.add(buildFusionLibraryExportFromJooq(keyvalue.getKey(),keyvalue.getValue(), activeExports.get(keyvalue.getKey().getExportid())));
        }
        return allExports;
    }

    /**
     * Treats a request with a null type as "single-source" and writes that default onto the
     * returned object. Only requests whose type equals "multi-source" are left out.
     */
    public List<FusionLibraryExport> getNonMultiSourceExports() {
        List<FusionLibraryExport> nonMultiSourceExports = new ArrayList<>() ;
        var allExports = repository.getAllLibraryExports();
        for (Map.Entry<LibraryExportJooq, List<LibraryFileJooq>> exportEntry : allExports.entrySet()) {
            FusionLibraryExport currentFusionLibraryExport = buildFusionLibraryExportFromJooq(exportEntry.getKey(),exportEntry.getValue(), activeExports.get(exportEntry.getKey().getExportid()));
            if(currentFusionLibraryExport.getRequest().getRequestType() ==null){
                currentFusionLibraryExport.getRequest().setRequestType("single-source");
            }
            if(!currentFusionLibraryExport.getRequest().getRequestType().equals("multi-source")){
                nonMultiSourceExports.add(currentFusionLibraryExport);
            }
        }

        return nonMultiSourceExports;
    }

    /**
     * The processor first validates the request into an execution context for this subject, then
     * derives the Orchid request from that context.
     */
    private FusionLibraryExport submitSingleSourceExportRequest(final FusionSubject fusionSubject, ExportRequest singleSourceExportRequest) {
        var exportExecutionContext = exportRequestProcessor.createValidExecutionContext(singleSourceExportRequest, fusionSubject);
        var exportRequest = exportRequestProcessor.createValidOrchidExportRequest(exportExecutionContext);

        return submitExportRequest(fusionSubject, exportExecutionContext, exportRequest);
    }

    /**
     * Same two validation steps as the single-source path, but using the multi-source Orchid
     * request builder.
     */
    private FusionLibraryExport submitMultiSourceExportRequest(final FusionSubject fusionSubject, final MultiSourceExportRequest multiSourceExportRequest) {
        var executionContext = exportRequestProcessor.createValidExecutionContext(multiSourceExportRequest, fusionSubject);
        var exportRequest = exportRequestProcessor.createValidOrchidMultiSourceExportRequest(executionContext);

    return submitExportRequest(fusionSubject, executionContext, exportRequest);
    }

    /**
     * Each new export gets a random id. The callbacks are registered before submit, so no state
     * change from the job can be missed.
     */
    private FusionLibraryExport submitExportRequest(final FusionSubject fusionSubject, final ExportExecutionContext exportExecutionContext, final OrchidExportRequest exportRequest) {
        ExportJob exportJob = orchidExportExecutor.create(UUID.randomUUID(), exportRequest);
        exportJob.addStateChangedCallback(this::onStateChanged);
        exportJob.addProgressUpdatedCallback(this::onProgressUpdated);
        FusionLibraryExportRequestBase request = buildFusionLibraryExportRequest(exportExecutionContext);
        FusionLibraryExport fusionLibraryExport = buildFusionLibraryExportFromRequest(exportExecutionContext, exportJob, fusionSubject.getDisplayName(), Instant.now(), request);

        // Serialization happens before anything is registered or stored, so a failure here (400)
        // leaves no map entry, no row and no job submitted.
        String jsonRequest = serialize(fusionLibraryExport.getRequest());

        // The job enters the map before the row is inserted and before submit, so read paths that
        // see the row can also pick up the live status.
        activeExports.put(exportJob.getId(), exportJob);

        LibraryExportJooq libraryExportJooq = new LibraryExportJooq();
        libraryExportJooq.setExportid(exportJob.getId());
        libraryExportJooq.setName(exportRequest.getName());
        // The initial state stored is whatever the job reports before it is submitted.
        libraryExportJooq.setState(exportJob.getStatus().getJobState().getNameLowerCase());
        libraryExportJooq.setCreatedby(fusionSubject.getDisplayName());
        libraryExportJooq.setCreatedon(Instant.now().toEpochMilli());
        libraryExportJooq.setRequest(jsonRequest);

        repository.addLibraryExport(libraryExportJooq);

        // The added event is fired before submit, so listeners hear of the export before its first
        // state or progress event.
        eventService.fireAsyncEvent(new LibraryExportAddedEvent(fusionLibraryExport));

        exportJob.submit();
        return fusionLibraryExport;
    }

    /**
     * Rebuilds the context from the stored name and original request only. No subject is passed
     * here, unlike on submit.
     */
    private FusionLibraryExport retrySingleSource(FusionLibraryExportSingleSourceRequest ogRequest, LibraryExportJooq libraryExportJooq) {
        var executionContext = exportRequestProcessor.createValidExecutionContext(ExportRequest.from(libraryExportJooq.getName(), ogRequest));
        var exportRequest = exportRequestProcessor.createValidOrchidExportRequest(executionContext);

        return retryRequest(exportRequest, executionContext, libraryExportJooq);
    }

    private FusionLibraryExport retryMultiSource(FusionLibraryExportMultiSourceRequest ogRequest, LibraryExportJooq libraryExportJooq) {
        var executionContext = exportRequestProcessor.createValidExecutionContext(MultiSourceExportRequest.from(libraryExportJooq.getName(), ogRequest));
        var exportRequest = exportRequestProcessor.createValidOrchidMultiSourceExportRequest(executionContext);

        return retryRequest(exportRequest, executionContext, libraryExportJooq);
    }

    /**
     * Reuses the stored export id, so the same row is updated rather than a new one inserted. The
     * creator and creation time are kept from the row, and a modified event is fired instead of an
     * added one.
     */
    private FusionLibraryExport retryRequest(OrchidExportRequest exportRequest, ExportExecutionContext executionContext, LibraryExportJooq libraryExportJooq) {
        ExportJob exportJob = orchidExportExecutor.create(libraryExportJooq.getExportid(), exportRequest);
        exportJob.addStateChangedCallback(this::onStateChanged);
        exportJob.addProgressUpdatedCallback(this::onProgressUpdated);

        activeExports.put(exportJob.getId(), exportJob);

        FusionLibraryExportRequestBase request = buildFusionLibraryExportRequest(executionContext);
        libraryExportJooq.setRequest(serialize(request));
        libraryExportJooq.setState(exportJob.getStatus().getJobState().getNameLowerCase());

        // Transfer times from the previous run are cleared, so the row does not show the old run's
        // timings until new state callbacks set them.
        libraryExportJooq.setTransferstarttime(null);
        libraryExportJooq.setTransfercompletetime(null);
        repository.updateLibraryExport(libraryExportJooq);

        var fusionLibraryExport = buildFusionLibraryExportFromRequest(executionContext, exportJob, libraryExportJooq.getCreatedby(), Instant.ofEpochMilli(libraryExportJooq.getCreatedon()), request);
        eventService.fireAsyncEvent(new LibraryExportModifiedEvent(fusionLibraryExport));
        exportJob.submit();
        return fusionLibraryExport;
    }

    /**
     * Keeps the row in step with the job. If the row is gone (for example after delete), the event
     * is ignored. For any state handled by the switch, a modified event is then fired, built with
     * the live job so its status reflects the job itself.
     */
    private void onStateChanged(final ExportStatus status, final ExportJob exportJob) {
        LibraryExportJooq exportJooq = repository.getLibraryExport(exportJob.getId());

        if (exportJooq == null) {
            ExportLogger.from(logger).warn(exportJob.getId(), "Library export does not exist in the repository, ignoring state changed event");
            return;
        }

        List<LibraryFileJooq> filesJooq = new ArrayList<>();

        JobState newState = status.getJobState();

        switch (newState) {
            case PENDING:
            case STARTED:
                // The start time is written for both PENDING and STARTED, so status.getStartTime()
                // must be non-null for both.
                exportJooq.setTransferstarttime(status.getStartTime().toEpochMilli());
                exportJooq.setState(newState.getNameLowerCase());
                exportJooq.setStatus(status.getErrorMessage());
                repository.updateLibraryExport(exportJooq);
                break;
            case COMPLETED:
                // Terminal states drop the job from the map, so later reads fall back to the row's
                // stored status and later progress events are not broadcast.
                activeExports.remove(exportJob.getId());

                for (FusionExportFile file : status.getResult()) {
                    LibraryFileJooq fileJooq = new LibraryFileJooq();
                    fileJooq.setFileid(file.getId());
                    fileJooq.setExportid(exportJooq.getExportid());
                    fileJooq.setStorageprovider(file.getStorageProviderId());
                    fileJooq.setName(file.getName());
                    fileJooq.setMimetype(file.getMediaType().getMimeType());
                    fileJooq.setSize(file.getSize());
                    fileJooq.setUripath(file.getUri());
                    fileJooq.setInfo(file.getInfo());
                    filesJooq.add(fileJooq);

                    // Each result file is inserted on its own and also collected, so the
                    // completion event lists the files. For every other state, filesJooq stays
                    // empty.
                    repository.addFile(fileJooq);
                }

                exportJooq.setState(newState.getNameLowerCase());
                // The stored error message is copied even on completion, so the row's status field
                // always mirrors the job's last report.
                exportJooq.setTransfercompletetime(status.getCompletedTime().toEpochMilli());
                exportJooq.setStatus(status.getErrorMessage());
                repository.updateLibraryExport(exportJooq);
                break;
            case CANCELED:
            case FAILED:
                activeExports.remove(exportJob.getId());

                exportJooq.setState(newState.getNameLowerCase());
                exportJooq.setStatus(status.getErrorMessage());
                repository.updateLibraryExport(exportJooq);
                break;
        }

        eventService.fireAsyncEvent(new LibraryExportModifiedEvent(buildFusionLibraryExportFromJooq(exportJooq, filesJooq, exportJob)));
    }

    /**
     * Broadcasts progress only while the job is still in the map and its row exists, so nothing is
     * sent after delete or a terminal state. Progress events carry no files.
     */
    private void onProgressUpdated(final ExportStatus status, final ExportJob exportJob) {
        boolean notDeleted = activeExports.get(exportJob.getId()) != null;
        LibraryExportJooq exportJooq = repository.getLibraryExport(exportJob.getId());

        if (notDeleted && exportJooq != null) {
            eventService.fireAsyncEvent(new LibraryExportProgressEvent(buildFusionLibraryExportFromJooq(exportJooq, Collections.emptyList(), exportJob)));
        }
    }

    /**
     * Builds the request model that gets persisted. Because it is a switch expression without a
     * default, it must cover every request method.
     */
    private FusionLibraryExportRequestBase buildFusionLibraryExportRequest(ExportExecutionContext context) {
        FusionLibraryExportRequestBase libraryExportRequest;

        libraryExportRequest = switch (context.getRequestMethod()) {
            case MULTI_SOURCE -> {
                // Each stream keeps its own orchid id but takes the Orchid name and URI from the
                // context.
                List<FusionLibraryExportSingleSourceRequest.Source> sources = context.getCameraStreams()
                        .stream()
                        .map(cs -> new FusionLibraryExportSingleSourceRequest.Source(cs.orchidId(), context.getOrchid().getName(), context.getOrchid().getUri(), cs.streamId(), cs.name(), cs.cameraId()))
                        .toList();

                yield new FusionLibraryExportMultiSourceRequest(context.getStorage().getId(), context.getRange(), sources);
            }
            case SINGLE_SOURCE -> {
                // Only the first stream is used, so an empty stream list fails here with an index
                // error.
                ExportSourceStream cameraStream = context.getCameraStreams().get(0);

                yield new FusionLibraryExportSingleSourceRequest(context.getStorage().getId(), context.getRange(), context.getFormat().get(), new FusionLibraryExportSingleSourceRequest.Source(context.getOrchid().getId(), context.getOrchid().getName(), context.getOrchid().getUri(), cameraStream.streamId(), cameraStream.name(), cameraStream.cameraId()));
            }
        };

        return libraryExportRequest;
    }

    /**
     * A freshly created or retried export has no files and no preview image yet, and its status is
     * the job's current status.
     */
    private FusionLibraryExport buildFusionLibraryExportFromRequest(final ExportExecutionContext context, final ExportJob exportJob, final String createdBy, final Instant createdOn, final FusionLibraryExportRequestBase request){
        FusionLibraryExport.Status status = new FusionLibraryExport.Status(exportJob.getStatus());

        return new FusionLibraryExport(exportJob.getId(), context.getName(), createdBy, createdOn, Collections.emptyList(), null, request, status);
    }

    /**
     * Takes status from the live job when one is given, otherwise from the stored row. JPEG files
     * become the preview image and all others are listed as files. For example, files [mp4, jpeg]
     * give a file list of [mp4] and the jpeg as preview. With several JPEGs, the last one wins.
     */
    private FusionLibraryExport buildFusionLibraryExportFromJooq(final LibraryExportJooq exportJooq, final List<LibraryFileJooq> filesJooq, final ExportJob exportJob) {
        FusionLibraryExportRequestBase request = deserialize(exportJooq.getRequest());
        FusionLibraryExport.Status status;
        if(exportJob==null){
            status = new FusionLibraryExport.Status(exportJooq);
        } else {
            status = new FusionLibraryExport.Status(exportJob.getStatus());
        }

        List<FusionExportFile> fusionExportFiles = new ArrayList<>();
        FusionExportFile previewImage = null;
        for (LibraryFileJooq fileJooq : filesJooq) {
            // Build preview image
            if (fileJooq.getMimetype().equals(MediaType.IMAGE_JPEG.getMimeType())) {
                previewImage = new FusionExportFile(fileJooq.getFileid(),
                        fileJooq.getName(),
                        MediaType.from(fileJooq.getMimetype()),
                        fileJooq.getSize(),
                        fileJooq.getUripath(),
                        fileJooq.getInfo(),
                        fileJooq.getStorageprovider());
            } else {
                // Build FusionExportFile
                fusionExportFiles.add(new FusionExportFile(fileJooq.getFileid(),
                        fileJooq.getName(),
                        MediaType.from(fileJooq.getMimetype()),
                        fileJooq.getSize(),
                        fileJooq.getUripath(),
                        fileJooq.getInfo(),
                        fileJooq.getStorageprovider()));
            }
        }

        return new FusionLibraryExport(exportJooq.getExportid(), exportJooq.getName(), exportJooq.getCreatedby(), Instant.ofEpochMilli(exportJooq.getCreatedon()), fusionExportFiles, previewImage, request, status);
    }

    /**
     * Reads the polymorphic request model. Any IOException becomes a 400, so unreadable stored
     * JSON surfaces as a bad request from get, getAll, update, delete events and retry.
     */
    private FusionLibraryExportRequestBase deserialize(final String json) {
        FusionLibraryExportRequestBase request;

        try {
            request = MapperUtil.readValue(json, FusionLibraryExportRequestBase.class);
        } catch (IOException e) {
            logger.warn("Unable to deserialize request from JSON", e);
            throw new BadRequestException("Unable to deserialize export request");
        }

        return request;
    }

    /**
     * Any JsonProcessingException is logged and rethrown as a 400, which stops submit or retry
     * before the row is written.
     */
    private String serialize(final FusionLibraryExportRequestBase request) {
        String jsonRequest;

        try {
            jsonRequest = MapperUtil.writeValueAsString(request);
        } catch (JsonProcessingException e) {
            logger.warn("Unable to serialize request to JSON", e);
            throw new BadRequestException("Unable to serialize request to JSON");
        }

        return jsonRequest;
    }
}
