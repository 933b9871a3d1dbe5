/*
 * Serves a REST resource for creating, reading, replacing and deleting schedules held in a
 * ScheduleRepository. Reads fetch stored schedules and turn each into a ScheduleResponse through
 * mapScheduleResponse. Writes check the request, require a unique name, build a FusionSchedule,
 * reject overlapping time slots through TimeUtility, and only then call the repository. Failures
 * become 400 or 404 errors whose localized text comes from MessageStrings keys. The class is
 * marked as needing admin, while the two GET methods carry their own @Secured listing the admin
 * and monitor roles.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.schedules.FusionSchedule;
import com.melsalor.fusion.schedules.ScheduleRepository;
import com.melsalor.fusion.schedules.dto.ScheduleRequest;
import com.melsalor.fusion.schedules.dto.ScheduleResponse;
import com.melsalor.fusion.time.TimeUtility;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

@Path("schedules")
@Secured(requiresAdmin = true)
public class ScheduleResource {
    /**
     * Set once by the constructor and used by every handler as the only source and store of
     * schedules.
     */
    private final ScheduleRepository scheduleRepository;

    /**
     * Create a new ScheduleResource instance.
     *
     * @param scheduleRepository The Schedule repository.
     */
    @Autowired
    ScheduleResource(final ScheduleRepository scheduleRepository) {
        this.scheduleRepository = scheduleRepository;
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Secured(allowedRoles = {"admin", "monitor"})
    public List<ScheduleResponse> getSchedules(@AuthenticatedSubject final FusionSubject fusionPrincipal) {
        // An empty repository gives an empty JSON list, not a 404, and the responses keep the
        // order the repository returns.
        List<FusionSchedule> allRepoSchedules = scheduleRepository.getAllSchedules();
        List<ScheduleResponse> responseList = new ArrayList<>();
        for (FusionSchedule schedule : allRepoSchedules) {
            responseList.add(mapScheduleResponse(schedule));
        }
        return responseList;
    }

    @GET
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Secured(allowedRoles = {"admin", "monitor"})
    public ScheduleResponse getScheduleById(@PathParam("id") final UUID scheduleId,
                                            @AuthenticatedSubject final FusionSubject fusionPrincipal) {
        // The repository answers null for an unknown id, which becomes a 404 naming that id.
        FusionSchedule schedule = scheduleRepository.getSingleSchedule(scheduleId);
        if (schedule == null) {
            throw new NotFoundException(MessageStrings.scheduleIdNotRecognized(scheduleId));
        }
        return mapScheduleResponse(schedule);
    }

    /**
     * Add a schedule.
     *
     * @param scheduleRequest The schedule information.
     * @return schedule.
     */
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public ScheduleResponse postSchedule(final ScheduleRequest scheduleRequest,
                                         @AuthenticatedSubject final FusionSubject fusionPrincipal) {
        // sanity check
        if (scheduleRequest == null) {
            // A missing body is rejected before verifyUserInput, which would otherwise be called
            // on null.
            throw new BadRequestException(MessageStrings.missingRequest());
        }
        // validate request
        scheduleRequest.verifyUserInput();
        // make sure name is unique
        if (this.scheduleRepository.scheduleNameExists(scheduleRequest.name)) {
            // Names are checked against every stored schedule, so two posts with the same name
            // give one success and one 400.
            throw new BadRequestException(MessageStrings.duplicateName(scheduleRequest.name));
        }
        // The server picks a random UUID, so the client cannot choose the id, and the schedule is
        // built first because the overlap check reads its time slot list.
        FusionSchedule schedule = new FusionSchedule(UUID.randomUUID(), scheduleRequest.name, scheduleRequest.timeSlots);
        // verifyOverlap returns true when slots overlap, and the request fails before anything is
        // stored.
        if (TimeUtility.verifyOverlap(schedule.getTimeSlotList())) {
            throw new BadRequestException(MessageStrings.timeOverlap());
        }
        // The repository returns the id on success, and a null return is treated as a failed add.
        UUID scheduleUUID = scheduleRepository.addSchedule(schedule);
        if (scheduleUUID == null) {
            throw new NullPointerException(MessageStrings.scheduleAddFailed(scheduleRequest.name));
        }
        // The response is built from the local object rather than read back from the repository.
        return mapScheduleResponse(schedule);
    }

    /**
     * Update a schedule.
     *
     * @param scheduleId      The identifier of the schedule to update.
     * @param scheduleRequest The schedule information.
     * @return schedule.
     */
    @PUT
    @Path("/{id}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public ScheduleResponse updateSchedule(@PathParam("id") final UUID scheduleId,
                                           final ScheduleRequest scheduleRequest,
                                           @AuthenticatedSubject final FusionSubject fusionPrincipal) {
        // sanity check
        if (scheduleRequest == null) {
            throw new BadRequestException(MessageStrings.missingRequest());
        }
        // check if ID is valid
        FusionSchedule oldSchedule = scheduleRepository.getSingleSchedule(scheduleId);
        // The id is looked up before the body is validated, so an unknown id gives a 404 even when
        // the body is also invalid.
        if (oldSchedule == null) {
            throw new NotFoundException(MessageStrings.scheduleIdNotRecognized(scheduleId));
        }
        // validate request
        scheduleRequest.verifyUserInput();
        // make sure name is unique
        if (!oldSchedule.getName().equals(scheduleRequest.name) && this.scheduleRepository.scheduleNameExists(scheduleRequest.name)) {
            // The uniqueness check runs only when the name changes, so keeping the name cannot
            // clash with the schedule itself. Renaming "Night" to "Night" skips the check, while
            // renaming it to an existing "Day" gives a 400.
            throw new BadRequestException(MessageStrings.duplicateName(scheduleRequest.name));
        }
        // The path id is reused and the name and slots come from the request, so the stored
        // schedule is replaced as a whole.
        FusionSchedule newSchedule = new FusionSchedule(scheduleId, scheduleRequest.name, scheduleRequest.timeSlots);
        if (TimeUtility.verifyOverlap(newSchedule.getTimeSlotList())) {
            throw new BadRequestException(MessageStrings.timeOverlap());
        }
        // As with adds, a null id from the repository means the update did not take effect.
        UUID updatedScheduleUUID = scheduleRepository.updateSchedule(newSchedule);
        if (updatedScheduleUUID == null) {
            throw new NullPointerException(MessageStrings.scheduleUpdateFailed(scheduleRequest.name));
        }
        return mapScheduleResponse(newSchedule);
    }

    /**
     * Delete a schedule.
     *
     * @param id The identifier of the schedule to delete.
     */
    @DELETE
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public void deleteSchedule(@PathParam("id") final UUID id,
                               @AuthenticatedSubject final FusionSubject fusionPrincipal) {
        // A false return means no schedule had this id, and it becomes a 404. Success returns
        // nothing.
        boolean deleted = scheduleRepository.deleteSchedule(id);
        if (!deleted) {
            throw new NotFoundException(MessageStrings.scheduleIdNotRecognized(id));
        }
    }

    /**
     * All handlers share this mapping, which copies the id and name and assigns the list reference
     * returned by getTimeSlotList.
     */
    public ScheduleResponse mapScheduleResponse(FusionSchedule schedule) {
        ScheduleResponse scheduleResponse = new ScheduleResponse();
        scheduleResponse.id = schedule.getScheduleID();
        scheduleResponse.name = schedule.getName();
        scheduleResponse.timeSlots = schedule.getTimeSlotList();
        return scheduleResponse;
    }

    /**
     * Functions to get i18n message strings into endpoint messages.
     */
    static final class MessageStrings {
        /**
         * The private constructor keeps the holder static-only.
         */
        private MessageStrings() {
            // utility class, never instantiable
        }

        public static String missingRequest() {
            // Messages resolves the key to localized text.
            return Messages.getString("request.missing");
        }

        public static String timeOverlap() {
            return Messages.getString("schedule.time.slot.overlap");
        }

        public static String duplicateName(final String name) {
            // MessageFormat fills the placeholders of the localized template with the name.
            return MessageFormat.format(Messages.getString("schedule.name.not.unique"), name);
        }

        public static String scheduleIdNotRecognized(final UUID uuid) {
            // MessageFormat writes the UUID into the template in its string form.
            return MessageFormat.format(Messages.getString("schedule.id.not.recognized"), uuid);
        }

        public static String schedulesNotFound() {
            return Messages.getString("schedules.not.found");
        }

        public static String scheduleAddFailed(final String name) {
            // The name goes into the failure text so the caller can see which add failed.
            return MessageFormat.format(Messages.getString("schedule.add.failed"), name);
        }

        public static String scheduleUpdateFailed(final String name) {
            return MessageFormat.format(Messages.getString("schedule.update.failed"), name);
        }
    }
}
