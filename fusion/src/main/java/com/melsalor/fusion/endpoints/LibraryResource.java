/*
 * Serves the export records of the single global library over REST under "library": creating,
 * listing, reading, renaming, deleting, cancelling and retrying exports, and streaming their
 * preview image or files or giving a file's external link. Every export handler first checks the
 * caller against FusionLibrary.GLOBAL_LIBRARY_ID. Mutating calls (POST, PATCH, DELETE, cancel,
 * retry) use checkLibraryAccess, and read calls use checkLibraryReadAccess. The storage-provider
 * listing instead relies only on its method-level @Secured roles. The actual work is delegated to
 * LibraryExportService and DownloadService, and results are turned into response DTOs by
 * LibraryDtoMapper using a base URL derived from the incoming servlet request.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.library.DownloadService;
import com.melsalor.fusion.library.FusionExportFile;
import com.melsalor.fusion.library.FusionLibrary;
import com.melsalor.fusion.library.FusionLibraryExport;
import com.melsalor.fusion.library.LibraryExportService;
import com.melsalor.fusion.library.LibraryStorages;
import com.melsalor.fusion.library.StorageInfo;
import com.melsalor.fusion.library.auth.LibraryAuthenticator;
import com.melsalor.fusion.library.dto.ExternalLinkResponse;
import com.melsalor.fusion.library.dto.LibraryDtoMapper;
import com.melsalor.fusion.library.dto.LibraryExportResponse;
import com.melsalor.fusion.library.dto.PatchLibraryExportRequest;
import com.melsalor.fusion.library.dto.PostLibraryExportRequest;
import com.melsalor.fusion.library.dto.StorageInfoResponse;
import com.melsalor.fusion.utility.PATCH;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.UrlParser;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Endpoint for the Fusion Library
 *
 */
@Path("library")
@Secured
public class LibraryResource {

	/**
	 * Source of every export lookup in this class; a null from get(id) is treated as "no such
	 * export".
	 */
	private final LibraryExportService exportService;
	private final DownloadService downloadService;
	private final LibraryStorages storages;
	private final LibraryAuthenticator libraryAuthenticator;

	@Autowired
	LibraryResource(final LibraryExportService exportService,
			final DownloadService downloadService,
			final LibraryStorages storages,
			final LibraryAuthenticator libraryAuthenticator
	) {
		this.exportService = exportService;
		this.downloadService = downloadService;
		this.storages = storages;
		this.libraryAuthenticator = libraryAuthenticator;
	}

	@POST
	@Path("/exports")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public LibraryExportResponse postLibraryExport(final PostLibraryExportRequest request,
			@Context final HttpServletRequest servletRequest,
			@AuthenticatedSubject final FusionSubject fusionPrincipal) {

		// Permission is checked before the body, so a caller without access gets 403 even when the
		// body is missing or invalid.
		checkLibraryAccess(fusionPrincipal);

		if (request == null) {
			throw new BadRequestException("Request body missing");
		}

		// Verification runs after the null check and before submit, so submit only ever sees a
		// non-null request that has passed verifyUserInput.
		request.verifyUserInput();


		final FusionLibraryExport export = exportService.submit(fusionPrincipal, request);

		// The base URL is built from the current request so that links inside the DTO are based on
		// the address the client called.
		return LibraryDtoMapper.buildHttpDto(UrlParser.buildHttpBaseUrl(servletRequest), export);
	}

	@GET
	@Path("/exports")
	@Produces(MediaType.APPLICATION_JSON)
	public List<LibraryExportResponse> getLibraryExports(@Context final HttpServletRequest servletRequest,
			@AuthenticatedSubject final FusionSubject fusionPrincipal,
			@QueryParam("include") final String include) {

		checkLibraryReadAccess(fusionPrincipal);

		final String baseUrl = UrlParser.buildHttpBaseUrl(servletRequest);

		// Only include multi-source info if requested
		final List<FusionLibraryExport> libraryExports;
		// The match is exact and case-sensitive: include=multiplayer returns getAll(), while a
		// missing value or include=Multiplayer falls through to the non-multi-source list.
		if (include != null && include.equals("multiplayer")) {
			libraryExports = exportService.getAll();

		} else {
			libraryExports = exportService.getNonMultiSourceExports();
		}

		// The base URL is computed once above and reused for every export mapped here.
		return libraryExports.stream()
				.map(export -> LibraryDtoMapper.buildHttpDto(baseUrl, export))
				.collect(Collectors.toList());
	}

	@GET
	@Path("/exports/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public LibraryExportResponse getLibraryExportById(@PathParam("id") final UUID id,
			@Context final HttpServletRequest servletRequest,
			@AuthenticatedSubject final FusionSubject fusionPrincipal) {

		checkLibraryReadAccess(fusionPrincipal);

		final FusionLibraryExport fusionLibraryExport = exportService.get(id);

		// An unknown id surfaces as 404 rather than a null body.
		if (fusionLibraryExport == null) {
			throw new NotFoundException();
		}

		return LibraryDtoMapper.buildHttpDto(UrlParser.buildHttpBaseUrl(servletRequest), fusionLibraryExport);
	}

	@PATCH
	@Path("/exports/{id}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public LibraryExportResponse patchLibraryExportById(final PatchLibraryExportRequest request,
			@PathParam("id") final UUID id,
			@Context final HttpServletRequest servletRequest,
			@AuthenticatedSubject final FusionSubject fusionPrincipal) {

		checkLibraryAccess(fusionPrincipal);

		if (request == null) {
			throw new BadRequestException("Request body missing");
		}

		request.verifyUserInput();

		// Only the name from the request is passed on; the export returned by update is mapped
		// without a null check here.
		final FusionLibraryExport export = exportService.update(id, request.name);

		return LibraryDtoMapper.buildHttpDto(UrlParser.buildHttpBaseUrl(servletRequest), export);
	}

	@DELETE
	@Path("/exports/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public void deleteLibraryExport(@PathParam("id") final UUID id,
			@QueryParam("force") final Boolean force,
			@AuthenticatedSubject final FusionSubject fusionPrincipal) throws Exception {

		checkLibraryAccess(fusionPrincipal);

		// A missing force parameter counts as false, so only an explicit ?force=true requests a
		// forced delete.
		final boolean bForce = force != null && force;

		exportService.delete(id, bForce);
	}

	@GET
	@Path("/exports/{id}/preview")
	@Produces({ "image/jpeg", MediaType.APPLICATION_JSON })
	public Response getPreviewImage(@PathParam("id") final UUID id,
			@AuthenticatedSubject final FusionSubject fusionPrincipal) {

		checkLibraryReadAccess(fusionPrincipal);

		final FusionLibraryExport fusionLibraryExport = exportService.get(id);

		// 404 is returned both when the export does not exist and when it exists but has no
		// preview image.
		if (fusionLibraryExport != null && fusionLibraryExport.getPreviewImage() != null) {
			return downloadService.download(fusionLibraryExport.getPreviewImage());
		}

		throw new NotFoundException();
	}

	@GET
	@Path("/exports/{id}/files/{fileId}/download")
	@Produces({
			"image/jpeg",
			"application/zip",
			"video/x-matroska",
			"video/quicktime",
			"video/mp4",
			MediaType.APPLICATION_JSON
	})
	public Response getFileDownload(@PathParam("id") final UUID id, @PathParam("fileId") final UUID fileId,
			@AuthenticatedSubject final FusionSubject fusionPrincipal) {

		checkLibraryReadAccess(fusionPrincipal);

		final FusionLibraryExport fusionLibraryExport = exportService.get(id);

		if (fusionLibraryExport == null) {
			throw new NotFoundException();
		}

		// Linear scan of the export's files; the first file whose id equals fileId is streamed,
		// and no match falls through to 404.
		for (final FusionExportFile file : fusionLibraryExport.getFiles()) {
			if (file.getId().equals(fileId)) {
				return downloadService.download(file);
			}
		}

		throw new NotFoundException();
	}

	@GET
	@Path("/exports/{id}/files/{fileId}/external-link")
	@Produces(MediaType.APPLICATION_JSON)
	public ExternalLinkResponse getExternalLink(@PathParam("id") final UUID id, @PathParam("fileId") final UUID fileId,
			@AuthenticatedSubject final FusionSubject fusionPrincipal) {

		checkLibraryReadAccess(fusionPrincipal);

		final FusionLibraryExport fusionLibraryExport = exportService.get(id);

		if (fusionLibraryExport == null) {
			throw new NotFoundException();
		}

		for (final FusionExportFile file : fusionLibraryExport.getFiles()) {
			if (file.getId().equals(fileId)) {
				// Same lookup as getFileDownload, but returns the vendor URL for the file wrapped
				// in a JSON response instead of streaming its content.
				return new ExternalLinkResponse(downloadService.getVendorUrl(file));
			}
		}

		throw new NotFoundException();
	}

	@GET
	@Path("/storage-providers")
	@Produces(MediaType.APPLICATION_JSON)
	@Secured(allowedRoles = { "admin", "monitor" })
	public List<StorageInfoResponse> getStorages(@AuthenticatedSubject final FusionSubject fusionPrincipal) {

		// No global-library check is made here; access rests on the admin/monitor roles in
		// @Secured, and the DTOs keep the order returned by getAllStorageInfos.
		final List<StorageInfoResponse> responseList = new ArrayList<>();

		for (final StorageInfo storageInfo : storages.getAllStorageInfos())
		{
			responseList.add(LibraryDtoMapper.buildHttpDto(storageInfo));
		}

		return responseList;
	}

	@PUT
	@Path("/exports/{id}/cancel")
	@Produces(MediaType.APPLICATION_JSON)
	public void putCancelLibraryExport(@PathParam("id") final UUID id,
			@AuthenticatedSubject final FusionSubject fusionPrincipal)
	{
		// Cancel returns no body; the export's new state can be read back through GET
		// /exports/{id}.
		checkLibraryAccess(fusionPrincipal);

		exportService.cancel(id);
	}

	@PUT
	@Path("/exports/{id}/retry")
	@Produces(MediaType.APPLICATION_JSON)
	public LibraryExportResponse putRetryLibraryExport(@PathParam("id") final UUID id,
			@Context final HttpServletRequest servletRequest,
			@AuthenticatedSubject final FusionSubject fusionPrincipal)
	{
		checkLibraryAccess(fusionPrincipal);

		// The retried export is mapped the same way as a newly submitted one, so the client gets
		// its current state and links.
		final FusionLibraryExport retry = exportService.retry(id);

		return LibraryDtoMapper.buildHttpDto(UrlParser.buildHttpBaseUrl(servletRequest), retry);
	}

	/**
	 * Ensures user can read from the global library.
	 *
	 * @param fusionPrincipal
	 * 		Subject to authenticate.
	 */
	private void checkLibraryReadAccess(final FusionSubject fusionPrincipal) {
		// Both checks are scoped to the global library id; failure becomes a ForbiddenException
		// (HTTP 403).
		if (!libraryAuthenticator.hasLibraryReadAccess(FusionLibrary.GLOBAL_LIBRARY_ID, fusionPrincipal)) {
			throw new ForbiddenException("Admin permissions or Global Library access is required");
		}
	}

	/**
	 * Ensures user can interact with the global library.
	 *
	 * @param fusionPrincipal
	 * 		Subject to authenticate.
	 */
	private void checkLibraryAccess(final FusionSubject fusionPrincipal) {
		// Differs from checkLibraryReadAccess only in calling hasLibraryAccess; used by every
		// endpoint that creates, changes, cancels, retries or deletes an export.
		if (!libraryAuthenticator.hasLibraryAccess(FusionLibrary.GLOBAL_LIBRARY_ID, fusionPrincipal)) {
			throw new ForbiddenException("Admin permissions or Global Library access is required");
		}
	}

}
