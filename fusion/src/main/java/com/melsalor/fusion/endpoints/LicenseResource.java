/*
 * Handles bulk licensing under "orchids/license", with the class-level @Secured requiring admin.
 * The import endpoint reads the raw body as JSON or CSV according to its Content-Type and parses
 * it into a list of requests. It then verifies each item, rejects repeated activation codes,
 * groups codes by orchid id and queues one bulk import under the caller's display name. The
 * remaining endpoints report the license state or import status, or retry, cancel or clear imports
 * through LicenseService, and the GET endpoints declare both admin and monitor roles.
 * MessageStrings resolves the localized error texts used for the 400 responses.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.license.LicenseHelper;
import com.melsalor.fusion.license.LicenseService;
import com.melsalor.fusion.license.dto.LicenseImportResponse;
import com.melsalor.fusion.license.dto.LicenseResponseContainer;
import com.melsalor.fusion.license.dto.PostLicenseImportRequest;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Endpoints to handle bulk Firefly Licensing
 */
@Path("orchids/license")
@Secured(requiresAdmin = true)
public class LicenseResource {

	public static final String TEXT_CSV = "text/csv";

	private final LicenseService licenseService;

	@Autowired
	LicenseResource(final LicenseService licenseService) {
		this.licenseService = licenseService;
	}

	/**
	 * Gets information about the current licensing state on the system in either JSON or CSV.
	 *
	 * @return LicenseResponseContainer object containing information on which licenses are assigned to what.
	 */
	@GET
	@Produces({
			TEXT_CSV,
			MediaType.APPLICATION_JSON
	})
	@Secured(allowedRoles = { "admin", "monitor" })
	public LicenseResponseContainer getLicenseExports() {
		// JAX-RS content negotiation on the Accept header chooses between the CSV and JSON forms
		// of the same container.
		return new LicenseResponseContainer(licenseService.getLicenseResponse());
	}

	/**
	 * Endpoint to import Firefly licenses
	 *
	 * @param fusionSubject
	 * 		Information about the user making the request
	 * @param servletRequest
	 * 		The HttpServletRequest object
	 * @return Status of the request
	 */
	@POST
	@Path("/import")
	@Consumes({ MediaType.APPLICATION_JSON, TEXT_CSV })
	@Produces(MediaType.APPLICATION_JSON)
	public Response postBulkLicense(@AuthenticatedSubject final FusionSubject fusionSubject,
			@Context final HttpServletRequest servletRequest) {

		final String contentType = servletRequest.getContentType();

		final List<PostLicenseImportRequest> licenseImportRequests;
		// The body is read from the servlet stream rather than bound as an entity so it can be
		// parsed by content type; try-with-resources closes the stream.
		try (final InputStream inputStream = servletRequest.getInputStream()) {

			// contains rather than equals lets parameters through, so "application/json;
			// charset=UTF-8" still takes the JSON branch.
			if (contentType.contains(MediaType.APPLICATION_JSON)) {
				try {
					// Any parse failure is reported with the generic invalid-JSON message rather
					// than the parser's own text.
					licenseImportRequests = LicenseHelper.convertJsonToPostLicenseImportRequestList(inputStream);
				} catch (final Exception e) {
					throw new BadRequestException(MessageStrings.exceptionInvalidJsonStructure());
				}

			} else if (contentType.contains(TEXT_CSV)) {
				try {
					licenseImportRequests = LicenseHelper.convertCsvToPostLicenseImportRequestList(inputStream);
				} catch (final Exception e) {
					throw new BadRequestException(MessageStrings.exceptionInvalidCsvStructure());
				}
			} else {
				throw new BadRequestException(MessageStrings.exceptionWrongTypeOrEmpty());
			}
		} catch (final Exception e) {
			// This catch also receives the BadRequestExceptions thrown above and rethrows them
			// with the same message, so their specific texts survive; stream errors also end up as
			// 400.
			throw new BadRequestException(e.getMessage());
		}

		// An empty list is rejected with the same message as an unsupported type, so a CSV with no
		// data rows fails here.
		if (licenseImportRequests == null || licenseImportRequests.isEmpty()) {
			throw new BadRequestException(MessageStrings.exceptionWrongTypeOrEmpty());
		}

		// Quick scan to ensure all inputs are good
		final List<String> applyCodes = new ArrayList<>();
		// All items are checked before anything is queued, so a single bad or repeated item
		// rejects the whole import. For example, codes A, B, A fail on the third item with a
		// message naming A.
		for (final PostLicenseImportRequest requestItems : licenseImportRequests) {
			requestItems.verifyUserInput();
			if (applyCodes.contains(requestItems.activationCode)) {
				throw new BadRequestException(
						MessageStrings.exceptionDuplicateActivationCode(requestItems.activationCode));
			}
			applyCodes.add(requestItems.activationCode);
		}

		// Grouping happens only after validation, so each activation code appears once across all
		// orchid lists.
		final Map<UUID, List<String>> orchidIdMappedToApplyCodes = createMapOfOrchidIdWithApplyCodes(
				licenseImportRequests);

		// Queue up Bulk License Import
		licenseService.queueBulkImport(
				fusionSubject.getDisplayName(),
				fusionSubject,
				orchidIdMappedToApplyCodes);

		// 200 only means the import was queued; its progress is read through GET /import.
		return Response.ok().build();
	}

	@GET
	@Path("/import")
	@Produces(MediaType.APPLICATION_JSON)
	@Secured(allowedRoles = { "admin", "monitor" })
	public LicenseImportResponse getLicenseImports() {
		return licenseService.getLicenseImportResponse();
	}

	@PUT
	@Path("/import/retry")
	@Produces(MediaType.APPLICATION_JSON)
	public void putRetryImports(@AuthenticatedSubject final FusionSubject fusionSubject) {

		// Retry passes the display name and subject, matching how queueBulkImport is called.
		licenseService.retryImport(fusionSubject.getDisplayName(), fusionSubject);
	}

	@PUT
	@Path("/import/cancel")
	@Produces(MediaType.APPLICATION_JSON)
	public void putCancelImports(@AuthenticatedSubject final FusionSubject fusionSubject) {
		// Cancel passes only the display name, not the subject.
		licenseService.cancelImport(fusionSubject.getDisplayName());
	}

	@DELETE
	@Path("/import")
	@Produces(MediaType.APPLICATION_JSON)
	public void deleteLicenseImports() {
		licenseService.clearImports();
	}

	private Map<UUID, List<String>> createMapOfOrchidIdWithApplyCodes(final List<PostLicenseImportRequest> licenseImportRequests) {
		final Map<UUID, List<String>> orchidIdMappedToApplyCodes = new HashMap<>();
		for (final PostLicenseImportRequest requestItems : licenseImportRequests) {
			// computeIfAbsent creates a list the first time an orchid id is seen and keeps input
			// order within it. For example, (O1,A), (O2,B), (O1,C) gives {O1:[A,C], O2:[B]}.
			orchidIdMappedToApplyCodes
					.computeIfAbsent(requestItems.orchidId, k -> new ArrayList<>())
					.add(requestItems.activationCode);
		}
		return orchidIdMappedToApplyCodes;
	}

	/**
	 * Retrieves validation message strings via a call to {@link
	 * Messages#getString(String)}.
	 */
	static final class MessageStrings {

		private MessageStrings() {
		}

		public static String exceptionInvalidType() {
			return Messages.getString("license.resource.error.invalid.type");
		}

		public static String exceptionInvalidJsonStructure() {
			return Messages.getString("license.resource.error.invalid.json.structure");
		}

		public static String exceptionInvalidCsvStructure() {
			return Messages.getString("license.resource.error.invalid.csv.structure");
		}

		public static String exceptionWrongTypeOrEmpty() {
			return Messages.getString("license.resource.error.file.wrong.type.or.missing");
		}

		/**
		 * MessageFormat substitutes the repeated code into the {0} placeholder of the localized
		 * pattern.
		 */
		public static String exceptionDuplicateActivationCode(final String activationCode) {
			return MessageFormat.format(Messages.getString("license.resource.error.duplicate.activation.code"),
					activationCode);
		}
	}
}
