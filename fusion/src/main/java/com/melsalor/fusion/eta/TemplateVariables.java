/*
 * Holds the exact placeholder strings that TemplateProcessor uses as lookup keys when it replaces
 * {{...}} tokens, and builds tokens for extracted values under one fixed namespace.
 */
package com.melsalor.fusion.eta;

/**
 * ETA template variable registry.
 *
 * <p>Holds the {{...}} template tokens used in ETA rendering. Runtime values
 * belong in {@link TemplateContext}.</p>
 */
public final class TemplateVariables
{
    /**
     * Prefix shared by every extracted-value token; if it changes, templates written with the old
     * prefix no longer match, and their tokens are left in the output as typed.
     */
    static final String EXTRACTED_VALUE_NAMESPACE = "ai";

    private TemplateVariables()
    {
        // Utility class
    }

    /**
     * Builds the canonical {@code {{ai.key}}} token for an AI-extracted value.
     */
    public static String extractedValueToken(final String key)
    {
        // Example: key "plate" gives "{{ai.plate}}". The key is not checked, but TemplateProcessor
        // only finds tokens made of word characters and dots, so a key with a space or hyphen
        // gives a token that no template can match.
        return "{{" + EXTRACTED_VALUE_NAMESPACE + "." + key + "}}";
    }

    public static final String BRAND_NAME = "{{brandName}}";
    public static final String BRAND_COLOR = "{{brandColor}}";
    public static final String WORKFLOW_NAME = "{{workflow.name}}";
    public static final String WORKFLOW_DESCRIPTION = "{{workflow.description}}";
    public static final String ACTION_NAME = "{{action.name}}";
    public static final String ACTION_DESCRIPTION = "{{action.description}}";
    public static final String EVENT_TRIGGER_NAME = "{{event.triggerName}}";
    public static final String EVENT_TRIGGER_DESCRIPTION = "{{event.triggerDescription}}";
    public static final String EVENT_TRIGGER_TYPES = "{{event.triggerTypes}}";
    public static final String EVENT_SCHEDULE_NAMES = "{{event.scheduleNames}}";
    public static final String EVENT_RECORDING_SERVER_NAME = "{{event.recordingServerName}}";
    public static final String EVENT_CAMERA_NAME = "{{event.cameraName}}";
    public static final String EVENT_SUBSCRIPTION_NAME = "{{event.eventSubscriptionName}}";
    public static final String EVENT_ASSOCIATED_CAMERA_NAMES = "{{event.associatedCameraNames}}";
    public static final String EVENT_STAGE_LINK = "{{event.stageLink}}";
    public static final String EVENT_TIME_MANAGEMENT_SERVER_TZ = "{{event.timeManagementServerTz}}";
    public static final String EVENT_TIME_RECORDING_SERVER_TZ = "{{event.timeRecordingServerTz}}";
    public static final String EVENT_TIME_UTC = "{{event.timeUtc}}";
}
