/*
 * Checks export requests against the Orchid and camera repositories and the library storages, and
 * turns them into ExportExecutionContext objects. From each context it then builds the single- or
 * multi-source request object used for the Orchid export. Each createValidExecutionContext
 * overload looks up the Orchid, resolves every source to an ExportSourceStream, builds a time
 * range from the epoch-millisecond bounds and picks a storage. Overloads that take a FusionSubject
 * also check per-camera export permission for non-admin users. Bad IDs surface as
 * BadRequestException and missing permission as ForbiddenException. A context's request type
 * decides which of the two request builders should receive it.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.camera.CameraAccess;
import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.library.model.ExportSource;
import com.melsalor.fusion.library.model.MultiSourceExportRequest;
import com.melsalor.fusion.library.orchid.OrchidMultiSourceExportRequest;
import com.melsalor.fusion.library.orchid.OrchidRequestType;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.permissions.Permissions;

import jakarta.annotation.Nullable;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ForbiddenException;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection point its own instance; the only state is the injected
 * collaborators.
 */
@Component
@Scope("prototype")
public class ExportRequestProcessor {

    private final IOrchidRepository orchidRepository;
    private final ICameraRepository cameraRepository;
    private final LibraryStorages storages;
    /**
     * Orchid formats sent when the resolved format is AUTO, injected by the qualifier name.
     */
    private final List<OrchidExportFormat> defaultOrchidExportFormatList;
    private final PropertiesProvider propertiesProvider;
    private final SecurityGroupRepository securityGroupRepository;

    ExportRequestProcessor(final IOrchidRepository orchidRepository,
                           final ICameraRepository cameraRepository,
                           final LibraryStorages storages,
                           @Qualifier("defaultLibraryExportFormatList") final List<OrchidExportFormat> defaultOrchidExportFormatList,
                           PropertiesProvider propertiesProvider,
                           SecurityGroupRepository securityGroupRepository) {
        this.orchidRepository = orchidRepository;
        this.cameraRepository = cameraRepository;
        this.storages = storages;
        this.defaultOrchidExportFormatList = defaultOrchidExportFormatList;
        this.propertiesProvider = propertiesProvider;
        this.securityGroupRepository = securityGroupRepository;
    }

    /**
     * Single-source context with no permission check: the Orchid must exist and the stream must
     * resolve, or BadRequestException is thrown. The stream's dewarp flag feeds the format choice,
     * so a null format on a dewarp-enabled stream becomes DEWARP.
     */
    ExportExecutionContext createValidExecutionContext(ExportRequest request) {
        final var orchidDb = getValidOrchid(request.orchidId());

        final var cameraStream = cameraRepository
                .getExportSourceStream(request.orchidId(), request.streamId())
                .orElseThrow(() -> new BadRequestException("Invalid stream ID: " + request.streamId()));

        return new ExportExecutionContext(
                request.name(),
                orchidDb,
                List.of(cameraStream),
                OrchidTime.createRange(Instant.ofEpochMilli(request.startTimeMs()), Instant.ofEpochMilli(request.stopTimeMs())),
                getFormat(request.format(), cameraStream.dewarpEnabled()),
                getStorageProvider(request.storageProviderId()),
                OrchidRequestType.SINGLE_SOURCE);
    }

    /**
     * Same as the unchecked overload, except that the stream lookup also checks permission, so a
     * non-admin without EXPORT on the camera gets ForbiddenException. The Orchid is looked up
     * first, so a bad Orchid ID is reported before any permission error.
     */
    ExportExecutionContext createValidExecutionContext(final ExportRequest request, final FusionSubject subject) {
        final var orchidDb = getValidOrchid(request.orchidId());

        final var cameraStreams = getValidCameraStreams(List.of(new ExportSource(request.orchidId(), request.streamId())), subject);
        // The list holds exactly one stream, built from the one source.
        final var cameraStream = cameraStreams.get(0);

        return new ExportExecutionContext(
                request.name(),
                orchidDb,
                cameraStreams,
                OrchidTime.createRange(Instant.ofEpochMilli(request.startTimeMs()), Instant.ofEpochMilli(request.stopTimeMs())),
                getFormat(request.format(), cameraStream.dewarpEnabled()),
                getStorageProvider(request.storageProviderId()),
                OrchidRequestType.SINGLE_SOURCE);
    }

    /**
     * Only the first source's Orchid is stored. Format is left null because multi-source requests
     * carry none.
     */
    ExportExecutionContext createValidExecutionContext(final MultiSourceExportRequest request, final FusionSubject subject) {
        // Also rejects sources that span more than one Orchid.
        final var orchidDb = getValidOrchid(request);
        final var  cameraStreams = getValidCameraStreams(request.sources(), subject);

        return new ExportExecutionContext(
                request.name(),
                orchidDb,
                cameraStreams,
                OrchidTime.createRange(
                        Instant.ofEpochMilli(request.startTimeMs()),
                        Instant.ofEpochMilli(request.stopTimeMs())),
                null,
                getStorageProvider(request.storageProvider()),
                OrchidRequestType.MULTI_SOURCE);
    }

    /**
     * Multi-source context with no permission check; otherwise the same as the overload that takes
     * a subject.
     */
    ExportExecutionContext createValidExecutionContext(final MultiSourceExportRequest request) {
        final var orchidDb = getValidOrchid(request);
        final var cameraStreams = getValidCameraStreams(request.sources());

        return new ExportExecutionContext(
                request.name(),
                orchidDb,
                cameraStreams,
                OrchidTime.createRange(
                        Instant.ofEpochMilli(request.startTimeMs()),
                        Instant.ofEpochMilli(request.stopTimeMs())),
                null,
                getStorageProvider(request.storageProvider()),
                OrchidRequestType.MULTI_SOURCE);
    }

    /**
     * Uses only the first stream's ID; contexts from the single-source paths hold exactly one
     * stream. AUTO expands to the injected default list and any other format converts to its
     * Orchid formats, so MP4 gives [MP4]. Only single-source contexts may be passed: multi-source
     * ones carry a null format, and calling equals on it throws NullPointerException.
     */
    OrchidExportExecutor.OrchidSingleSourceExportRequest createValidOrchidExportRequest(ExportExecutionContext context) {
        final var streamId = context.getCameraStreams().iterator().next().streamId();

        return new OrchidExportExecutor.OrchidSingleSourceExportRequest(
                context.getName(),
                context.getOrchid(),
                streamId,
                context.getRange(),
                context.getFormat().equals(FusionExportFormat.AUTO) ? defaultOrchidExportFormatList : FusionExportFormat.convert(context.getFormat()),
                context.getStorage()
        );
    }

    /**
     * Stream IDs are collected into a set, so two sources with the same stream ID collapse into
     * one and source order is not kept. The context's format is not read here.
     */
    OrchidMultiSourceExportRequest createValidOrchidMultiSourceExportRequest(ExportExecutionContext context) {
        final var              orchidDb       = context.getOrchid();
        final Set<Integer> streamIds = context.getCameraStreams().stream()
                .map(ExportSourceStream::streamId)
                .collect(Collectors.toSet());

        return new OrchidMultiSourceExportRequest(
                context.getName(),
                context.getStorage(),
                orchidDb,
                streamIds,
                context.getRange());
    }

    /**
     * Every source must be on the first source's Orchid, which alone is looked up. An empty source
     * list throws IndexOutOfBoundsException here.
     */
    private Orchid getValidOrchid(final MultiSourceExportRequest request) {
        final var firstOrchidId = request.sources().get(0).orchidId();
        final var orchidDb = getValidOrchid(firstOrchidId);
        // Runs after the lookup, so an unknown first Orchid ID is reported before a mixed-Orchid
        // error.
        if (request.sources().stream().anyMatch(source -> !firstOrchidId.equals(source.orchidId()))) {
            throw new BadRequestException("All export sources must belong to Orchid ID: " + firstOrchidId);
        }
        return orchidDb;
    }

    /**
     * The repository returns null for an unknown ID, and that becomes a BadRequestException naming
     * the ID.
     */
    private Orchid getValidOrchid(UUID orchidId) {
        final var orchidDb = orchidRepository.getOrchid(orchidId);
        if (orchidDb == null) {
            throw new BadRequestException("Invalid Orchid ID: " + orchidId);
        }
        return orchidDb;
    }

    /**
     * Resolves the sources in order and fails on the first unknown stream. Admins skip the access
     * check. Everyone else needs a camera access entry whose rules contain the EXPORT permission
     * name. That entry is found through the user's security groups when the camera access table
     * property is on, and by user ID otherwise. The first camera without access throws
     * ForbiddenException, so no partial list is returned.
     */
    private List<ExportSourceStream> getValidCameraStreams(final List<ExportSource> exportSources,
                                                           final FusionSubject subject) {
        final List<ExportSourceStream> cameraStreams = new ArrayList<>();
        for (var exportSource : exportSources) {
            final var cameraStream = cameraRepository
                    .getExportSourceStream(exportSource.orchidId(), exportSource.streamId())
                    .orElseThrow(() -> new BadRequestException("Invalid stream ID: " + exportSource.streamId()));
            if (!subject.getPermissions().isAdmin()) {
                Optional<CameraAccess> cameraAccess;
                if (propertiesProvider.getCameraAccessTableEnabledProto()) {
                    // The subject's identity ID must parse as a UUID here, or UUID.fromString
                    // throws IllegalArgumentException.
                    List<UUID> securityGroupIds = securityGroupRepository.getAllSecurityGroupIdsForUser(
                            UUID.fromString(subject.getIdentity().getId()));
                    final var userId = subject.getIdentity().getId();
                    cameraAccess = cameraRepository.queryWithCAT(exportSource.orchidId(), cameraStream.cameraId(), securityGroupIds);
                } else {
                    cameraAccess = cameraRepository.query(exportSource.orchidId(), cameraStream.cameraId(), (subject).getIdentity().getId());
                }


                // A missing entry and an entry without EXPORT are treated the same way.
                if (cameraAccess.isEmpty() || !cameraAccess.get().rules().contains(Permissions.Permission.EXPORT.permissionName)) {
                    throw new ForbiddenException(
                            "Export permission for camera: [Orchid ID: " + exportSource.orchidId() + ", Camera ID: " + cameraStream.cameraId() +
                                    "] is required to initiate a library export job");
                }
            }

            cameraStreams.add(cameraStream);
        }

        return cameraStreams;
    }

    /**
     * Same stream resolution, without any permission check.
     */
    private List<ExportSourceStream> getValidCameraStreams(final List<ExportSource> exportSources) {
        final List<ExportSourceStream> cameraStreams = new ArrayList<>();
        for (var exportSource : exportSources) {
            final var cameraStream = cameraRepository
                .getExportSourceStream(exportSource.orchidId(), exportSource.streamId())
                .orElseThrow(() -> new BadRequestException("Invalid stream ID: " + exportSource.streamId()));

            cameraStreams.add(cameraStream);
        }

        return cameraStreams;
    }

    /**
     * A null request format means AUTO. The stream's dewarp flag then adjusts it: AUTO on a
     * dewarp-enabled stream becomes DEWARP, DEWARP on a stream without dewarp falls back to AUTO,
     * and other formats pass through unchanged. An unknown string throws UnknownExportFormat from
     * FusionExportFormat.from.
     */
    private FusionExportFormat getFormat(@Nullable final String requestFormat, final boolean dewarpEnabled) {
        FusionExportFormat format = FusionExportFormat.AUTO;
        if (requestFormat != null) {
            format = FusionExportFormat.from(requestFormat);
        }

        if (format == FusionExportFormat.AUTO && dewarpEnabled) {
            format = FusionExportFormat.DEWARP;
        }

        else if (format == FusionExportFormat.DEWARP && !dewarpEnabled) {
            format = FusionExportFormat.AUTO;
        }

        return format;
    }

    /**
     * A null ID selects the default storage; any other ID selects the named one. If either lookup
     * gives null, BadRequestException is thrown, so a missing default also fails, with the ID
     * shown as null.
     */
    private LibraryStorage getStorageProvider(final String storageProviderId) {
        var storage = storages.getDefaultStorage();
        if (storageProviderId != null) {
            storage = storages.get(storageProviderId);
        }

        if (storage == null) {
            throw new BadRequestException("Invalid storage provider ID: " + storageProviderId);
        }
        return storage;
    }
}
