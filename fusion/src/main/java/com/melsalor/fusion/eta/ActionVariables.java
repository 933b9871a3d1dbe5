/*
 * Publishes the fixed catalogue of placeholders that action templates may use, each paired with a
 * description and an example value, as a single immutable list. The brand entries take their
 * example values from the Branding constants, so they show the server's actual branding rather
 * than a fixed sample. The other entries use literal samples, and the stage link example is an
 * empty string, matching its description of being empty when undefined. Because List.of builds the
 * list, callers can read it but any attempt to add, remove or replace an entry throws
 * UnsupportedOperationException.
 */
package com.melsalor.fusion.eta;

import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.eta.dto.ActionVariableDTO;

import java.util.List;

/**
 * Declared final with a private constructor, so it serves only as a holder for the ALL constant
 * and can be neither subclassed nor instantiated.
 */
public final class ActionVariables {

    /**
     * Never called; it exists only to prevent creating instances of a class that holds nothing but
     * the static list.
     */
    private ActionVariables() {
    }

    /**
     * The ordered list of action template variables, each with a description and an example value.
     */
    public static final List<ActionVariableDTO> ALL = List.of(
            new ActionVariableDTO("{{brandName}}", "The branded name of the Fusion server.", Branding.FUSION_NAME),
            new ActionVariableDTO("{{brandColor}}", "The branded primary color of the Fusion server, including the leading '#'.", Branding.PRIMARY_COLOR),
            new ActionVariableDTO("{{workflow.name}}", "Name of the workflow.", "High-Tech Intrusion Detection"),
            new ActionVariableDTO("{{workflow.description}}", "Description of the workflow.", "New stores have high tech devices that can be used to detect break-in scenarios."),
            new ActionVariableDTO("{{action.name}}", "Name of the action that executed.", "Alert Responders"),
            new ActionVariableDTO("{{action.description}}", "Description of the action that executed.", "Notify the on-call team."),
            new ActionVariableDTO("{{event.triggerName}}", "Name of the trigger that fired.", "Person Detection on cameras with 'perimeter_view' tag"),
            new ActionVariableDTO("{{event.triggerDescription}}", "Description of the trigger that fired.", "A person was detected on site after hours."),
            new ActionVariableDTO("{{event.triggerTypes}}", "Comma-separated distinct types of all sources configured on the trigger.", "object-detection, motion-detection"),
            new ActionVariableDTO("{{event.scheduleNames}}", "Comma-separated names of all schedules that were active when the event fired. Empty string when no schedules were active.", "Early Morning, Store Closed"),
            new ActionVariableDTO("{{event.recordingServerName}}", "The event source's recording server name.", "Headquarters"),
            new ActionVariableDTO("{{event.cameraName}}", "The source camera name. Empty string if no camera is associated with the event.", "Front Door"),
            new ActionVariableDTO("{{event.eventSubscriptionName}}", "The Event Subscription name. Empty string if no subscription is associated with the event.", "Motion Events"),
            new ActionVariableDTO("{{event.associatedCameraNames}}", "Comma-separated camera names associated with the event. Always includes the source camera when one is set.", "Front Door, Entrance, Lobby"),
            new ActionVariableDTO("{{event.stageLink}}", "A Stage Link referencing all associated cameras at the event time. Empty string if undefined.", ""),
            new ActionVariableDTO("{{event.timeManagementServerTz}}", "The event time formatted as a human-readable string in the management server's configured timezone.", "Thursday, May 7, 2026 1:50pm EDT"),
            new ActionVariableDTO("{{event.timeRecordingServerTz}}", "The event time formatted as a human-readable string in the recording server's configured timezone.", "Thursday, May 7, 2026 1:50pm EDT"),
            new ActionVariableDTO("{{event.timeUtc}}", "The event time in ISO 8601 UTC format.", "2026-05-07T17:50:00Z")
    );
}
