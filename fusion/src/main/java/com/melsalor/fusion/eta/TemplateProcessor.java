package com.melsalor.fusion.eta;

import com.google.common.html.HtmlEscapers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Processes ETA templates by substituting variable placeholders with provided context values.
 *
 * Safety:
 * - Only whitelisted {{...}} placeholders are replaced.
 * - Unknown placeholders remain as-is (fail-safe, visible in output).
 * - Values are inserted verbatim; no trimming or case coercion; nulls become empty strings.
 * - Variable matching is case-sensitive and uses the exact token in the template (for example,
 *   {{brandName}} resolves brand context text).
 * - HTML output mode uses Guava's HtmlEscapers to escape interpolated values; text output
 *   leaves the same substituted strings unmodified.
 */
public class TemplateProcessor
{
    /**
     * Matches only brace pairs around word characters and dots, with no spaces. For example
     * "{{event.cameraName}}" matches, but "{{ event.cameraName }}" and "{{a-b}}" are left
     * untouched in the output.
     */
    private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\{\\{[\\w.]+}}");

    private TemplateProcessor()
    {
        // Utility class
    }

    /**
     * Generates a text email from a template string, replacing variables with execution context.
     *
     * @param context The ETA action context containing variable values
     * @param templateString The template string containing variable placeholders
     * @return The generated text email content
     */
    public static String generateTextEmail(final TemplateContext context, final String templateString)
    {
        // The identity transform inserts the values unchanged. Only nulls differ, becoming "".
        return resolveTemplateVariables(context, templateString, UnaryOperator.identity());
    }

    /**
     * Generates an HTML email from a template string, replacing variables with execution context.
     *
     * <p>All interpolated template variable values are HTML-escaped (Guava) prior to insertion.
     * The entire email content from the template is inserted raw.
     *
     * @param context The ETA action context containing variable values
     * @param templateString The email template string containing variable placeholders
     * @return The generated HTML email content
     */
    public static String generateHtmlEmail(final TemplateContext context, final String templateString)
    {
        // Only the substituted values are escaped. Template markup outside the placeholders passes
        // through as written.
        return resolveTemplateVariables(context, templateString, HtmlEscapers.htmlEscaper()::escape);
    }

    private static String resolveTemplateVariables(
        final TemplateContext context,
        final String templateString,
        final UnaryOperator<String> valueTransform)
    {
        // Keys are the full tokens including braces, so the lookup below uses the whole matched
        // text.
        Map<String, String> values = variableValues(context);
        Matcher matcher = VARIABLE_PATTERN.matcher(templateString);
        StringBuilder result = new StringBuilder();
        while (matcher.find())
        {
            String token = matcher.group();
            // containsKey rather than a null check. A known variable whose context value is null
            // is replaced with "", while an unknown token is written back verbatim.
            String replacement = values.containsKey(token)
                ? valueTransform.apply(StringUtils.defaultString(values.get(token)))
                : token;
            // quoteReplacement is required because values containing "$" or "\" would otherwise be
            // read as group references or escapes by appendReplacement.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        // Copies everything after the last match. Without it, the template text following the
        // final placeholder would be lost.
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Builds a fresh map on every render. HashMap is used because context getters may return null,
     * which Map.of would reject.
     */
    private static Map<String, String> variableValues(TemplateContext context)
    {
        Map<String, String> values = new HashMap<>();
        values.put(TemplateVariables.BRAND_NAME, context.brandName());
        values.put(TemplateVariables.BRAND_COLOR, context.brandColor());
        values.put(TemplateVariables.WORKFLOW_NAME, context.workflowName());
        values.put(TemplateVariables.WORKFLOW_DESCRIPTION, context.workflowDescription());
        values.put(TemplateVariables.ACTION_NAME, context.actionName());
        values.put(TemplateVariables.ACTION_DESCRIPTION, context.actionDescription());
        values.put(TemplateVariables.EVENT_TRIGGER_NAME, context.triggerName());
        values.put(TemplateVariables.EVENT_TRIGGER_DESCRIPTION, context.triggerDescription());
        values.put(TemplateVariables.EVENT_TRIGGER_TYPES, context.triggerTypes());
        values.put(TemplateVariables.EVENT_SCHEDULE_NAMES, context.scheduleNames());
        values.put(TemplateVariables.EVENT_RECORDING_SERVER_NAME, context.orchidName());
        values.put(TemplateVariables.EVENT_CAMERA_NAME, context.cameraName());
        values.put(TemplateVariables.EVENT_SUBSCRIPTION_NAME, context.eventSubscriptionName());
        values.put(TemplateVariables.EVENT_ASSOCIATED_CAMERA_NAMES, context.associatedCameraNames());
        values.put(TemplateVariables.EVENT_STAGE_LINK, context.stageLink());
        values.put(TemplateVariables.EVENT_TIME_MANAGEMENT_SERVER_TZ, context.timeFusionTz());
        values.put(TemplateVariables.EVENT_TIME_RECORDING_SERVER_TZ, context.timeOrchidTz());
        values.put(TemplateVariables.EVENT_TIME_UTC, context.timeUtc());
        context.extractedValues().forEach(
            (key, value) -> values.put(TemplateVariables.extractedValueToken(key), value));
        return values;
    }
}
