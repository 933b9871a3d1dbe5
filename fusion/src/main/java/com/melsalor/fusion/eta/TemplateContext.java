package com.melsalor.fusion.eta;

import java.util.Map;

/**
 * Runtime values supplied for ETA template rendering.
 *
 * <p>This object contains context needed by the workflow engine (for example trigger, Orchid,
 * brand, and workflow-derived values). Static template token literals live in
 * {@link TemplateVariables}.</p>
 *
 * @param serverTimezoneIana server timezone IANA identifier (for example "America/New_York")
 * @param brandName          brand name rendered into template content
 * @param brandColor         brand primary color rendered into template content
 * @param workflowName       current workflow name
 * @param workflowDescription current workflow description
 * @param actionName         current action name
 * @param actionDescription  current action description
 * @param actionType         current action type key
 * @param triggerName        trigger name that initiated the workflow
 * @param triggerDescription trigger description
 * @param triggerTypes       formatted event source names
 * @param scheduleNames         formatted schedule names
 * @param orchidName         recording server name from Orchid
 * @param cameraName         camera name from Orchid
 * @param eventSubscriptionName event subscription name
 * @param stageLink          link to event in Stage
 * @param timeFusionTz       time in Fusion server timezone
 * @param timeOrchidTz       time in Orchid server timezone
 * @param timeUtc            time in UTC
 */
public record TemplateContext(
    String serverTimezoneIana,
    String brandName,
    String brandColor,
    String workflowName,
    String workflowDescription,
    String actionName,
    String actionDescription,
    String actionType,
    String triggerName,
    String triggerDescription,
    String triggerTypes,
    String scheduleNames,
    String orchidName,
    String cameraName,
    String eventSubscriptionName,
    String associatedCameraNames,
    String stageLink,
    String timeFusionTz,
    String timeOrchidTz,
    String timeUtc,
    Map<String, String> extractedValues)
{
    /**
     * Convenience constructor for callers without AI-extracted values. It forwards arguments by
     * position, so any new record component must also be added here in the same order.
     */
    public TemplateContext(
        String serverTimezoneIana,
        String brandName,
        String brandColor,
        String workflowName,
        String workflowDescription,
        String actionName,
        String actionDescription,
        String actionType,
        String triggerName,
        String triggerDescription,
        String triggerTypes,
        String scheduleNames,
        String orchidName,
        String cameraName,
        String eventSubscriptionName,
        String associatedCameraNames,
        String stageLink,
        String timeFusionTz,
        String timeOrchidTz,
        String timeUtc)
    {
        // Map.of() gives an immutable empty map, so extractedValues is never null on this path and
        // cannot be mutated afterwards.
        this(serverTimezoneIana, brandName, brandColor, workflowName, workflowDescription,
             actionName, actionDescription, actionType, triggerName, triggerDescription,
             triggerTypes, scheduleNames, orchidName, cameraName, eventSubscriptionName,
             associatedCameraNames, stageLink, timeFusionTz, timeOrchidTz, timeUtc,
             Map.of());
    }
}
