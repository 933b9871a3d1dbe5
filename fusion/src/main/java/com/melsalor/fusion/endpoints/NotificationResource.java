package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.notifications.NotificationMapper;
import com.melsalor.fusion.notifications.NotificationRepository;
import com.melsalor.fusion.notifications.dtos.NotificationRequest;
import com.melsalor.fusion.notifications.dtos.NotificationResponse;
import com.melsalor.fusion.notifications.motion.MotionValidator;
import com.melsalor.fusion.utility.PATCH;
import com.melsalor.fusion.utility.Secured;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriBuilder;
import jakarta.ws.rs.core.UriInfo;

import java.text.MessageFormat;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * REST endpoints around Notifications.
 */
@Secured(requiresAdmin = true)
@Path("notifications")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class NotificationResource {

	private final NotificationRepository notificationRepository;
	private final NotificationMapper notificationMapper;

	@Autowired
	NotificationResource(final NotificationRepository notificationRepository, final NotificationMapper notificationMapper) {
		this.notificationRepository = notificationRepository;
		this.notificationMapper = notificationMapper;
	}

	/**
	 * RESTful endpoint to get all configured Notifications.
	 *
	 * @return List of all previously configured Notifications.
	 */
	@GET
	@Secured(allowedRoles = {"admin", "monitor"})
	public List<NotificationResponse> getNotifications() {
		final List<NotificationRepository.NotificationWrapper> results = notificationRepository.getNotifications();
		return results.stream()
				.map(result -> notificationMapper.convertWrapperToResponse(result))
				.collect(Collectors.toList());
	}

	/**
	 * RESTful endpoint to get an individual Notification.
	 *
	 * @param id
	 * 		The ID of the Notification to operate on.
	 * @return A single Notification, if it exists.
	 */
	@GET
	@Path("/{id}")
	@Secured(allowedRoles = {"admin", "monitor"})
	public NotificationResponse getNotification(@PathParam("id") final UUID id) {

		if (id == null) {
			throw new BadRequestException(MessageStrings.notificationIdMissing());
		}

		final NotificationRepository.NotificationWrapper result = notificationRepository.getNotification(id);

		if (result == null) {
			throw new NotFoundException();
		}

		return notificationMapper.convertWrapperToResponse(result);
	}

	/**
	 * RESTful endpoint to create a new Notification.
	 *
	 * @param request
	 * 		The specification of the new Notification.
	 * @param uriInfo
	 * 		Information about the request URI.
	 * @return A constructed Notification, based on the supplied request.
	 */
	@POST
	public Response postNotification(final NotificationRequest request, @Context final UriInfo uriInfo) {

		// A create request must not carry an id. The id comes from the stored result and is used
		// for the Location header.
		if (request.id != null) {
			throw new BadRequestException(MessageStrings.notificationIdMissing());
		}

		request.verifyUserInput();

		// Names must be unique across notifications. This is checked before conversion so a clash
		// is reported even when the mapper would also reject the request.
		if (notificationRepository.exists(request.name)) {
			throw new BadRequestException(MessageStrings.notificationNameExists(request.name));
		}

		final NotificationRepository.NotificationWrapper requestWrapper;
		try {
			requestWrapper = notificationMapper.convertRequestToWrapper(request);
		} catch (NotificationMapper.InvalidNotificationException e) {
			// Any conversion failure is reported with the digest limit message.
			throw new BadRequestException(MessageStrings.digestLimit());
		}

		// Verify only one Motion Detection exists for a single Orchid
		if (MotionValidator.checkMotionWrapperConstraints(requestWrapper).equals(MotionValidator.NotificationType.MOTION_NOTIFICATION)) {
			if (notificationRepository.hasExistingMotionNotifications(
					MotionValidator.getMotionNotificationOrchidId(requestWrapper))) {
				throw new BadRequestException(MessageStrings.orchidExceedsMotionLimit());
			}
		}

		final NotificationRepository.NotificationWrapper result = notificationRepository.createNotification(requestWrapper);

		// The Location header is the request path plus the new id, for example notifications/<new
		// id>.
		final UriBuilder builder = uriInfo.getAbsolutePathBuilder();
		builder.path(result.notification.getId().toString());

		return Response.status(Response.Status.CREATED)
				.location(builder.build())
				.entity(notificationMapper.convertWrapperToResponse(result))
				.build();
	}

	/**
	 * RESTful endpoint to patch an existing Notification.
	 *
	 * @param id
	 * 		The ID of the Notification to operate on.
	 * @param request
	 * 		The new specifications.
	 * @return The Notification, after being modified based on the supplied request.
	 */
	@PATCH
	@Path("/{id}")
	public NotificationResponse patchNotification(@PathParam("id") final UUID id, final NotificationRequest request) {

		// The ID in the request must match the ID in the URL.
		if (id == null) {
			throw new BadRequestException(MessageStrings.notificationIdMissing());
		}

		// The body id must equal the URL id. A missing body id also fails here, because
		// equals(null) is false.
		if (!id.equals(request.id)) {
			throw new BadRequestException(MessageStrings.notificationIdMissing());
		}

		final NotificationRepository.NotificationWrapper existingNotification = notificationRepository.getNotification(id);

		if (existingNotification == null) {
			throw new NotFoundException();
		}

		// Renaming to the same name in a different case is allowed. exists is consulted only when
		// the name actually changes, ignoring case.
		if (!existingNotification.notification.getName().equalsIgnoreCase(request.name)
				&& notificationRepository.exists(request.name)) {

			throw new BadRequestException(MessageStrings.notificationNameExists(request.name));
		}

		request.verifyUserInput();

		final NotificationRepository.NotificationWrapper requestWrapper;
		try {
			requestWrapper = notificationMapper.convertRequestToWrapper(request);
		} catch (NotificationMapper.InvalidNotificationException e) {
			throw new BadRequestException(MessageStrings.digestLimit());
		}

		// Verify no more than one motion detection exists on a single Orchid
		MotionValidator.checkMotionPatchWrapper(requestWrapper, existingNotification);

		final NotificationRepository.NotificationWrapper result = notificationRepository.updateNotification(requestWrapper);

		return notificationMapper.convertWrapperToResponse(result);
	}


	/**
	 * RESTful endpoint to delete a Notification.
	 *
	 * @param id
	 * 		The ID of the Notification to operate on.
	 */
	@DELETE
	@Path("/{id}")
	public void deleteNotification(@PathParam("id") final UUID id) {

		if (id == null) {
			throw new BadRequestException(MessageStrings.notificationIdMissing());
		}

		// Deleting an unknown id answers 404 rather than succeeding silently.
		if (notificationRepository.getNotification(id) == null) {
			throw new NotFoundException();
		}

		notificationRepository.deleteNotification(id);
	}

	/**
	 * Retrieves validation message strings via a call to
	 * {@link Messages#getString(String)}.
	 */
	static final class MessageStrings {

		private MessageStrings() {
		}

		public static String notificationIdMissing() {
			return Messages.getString("notification.id.does.not.exist");
		}

		public static String notificationNameExists(final String name) {
			return MessageFormat.format(Messages.getString("notification.name.not.unique"), name);
		}

		public static String digestLimit() {
			return Messages.getString("notification.digest.limit");
		}

		public static String orchidExceedsMotionLimit() { return Messages.getString("orchid.exceeds.motion.limit"); }

	}

}
