/*
 * Unit checks on EtaActionValidator, built with all four of its constructor dependencies null.
 * validateActionRequest is checked for single actions, including their webhook metadata and
 * throttles. The post and patch validators are checked for whole action sets. hook() builds an
 * action request named "hook", and webhook() builds the metadata map that a case can extend with
 * headers or a payload.
 */
package com.melsalor.fusion.eta.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.melsalor.fusion.eta.action.exception.IllegalActionSetArgumentException;
import com.melsalor.fusion.eta.dto.ActionThrottleDTO;
import com.melsalor.fusion.eta.dto.EtaActionRequest;
import com.melsalor.fusion.eta.dto.PatchEtaActionSetRequest;
import com.melsalor.fusion.eta.dto.PostEtaActionSetRequest;

/** The rules of an action set request and of its webhook actions and throttles. */
class EtaActionValidatorTest {
    private final EtaActionValidator validator = new EtaActionValidator(null, null, null, null);

    /**
     * The first argument stays null here; withId below fills that slot with a UUID, and the set
     * validators refuse it.
     */
    private static EtaActionRequest hook(final String type, final Map<String, Object> metadata, final ActionThrottleDTO throttle) {
        return new EtaActionRequest(null, "hook", null, type, metadata, throttle);
    }

    /**
     * A HashMap rather than Map.of, so cases can put extra "headers" or "payload" keys into the
     * map afterwards.
     */
    private static Map<String, Object> webhook(final String method, final String url) {
        final Map<String, Object> metadata = new HashMap<>();
        metadata.put("httpMethod", method);
        metadata.put("url", url);
        return metadata;
    }

    private void invalid(final EtaActionRequest request) {
        assertThrows(IllegalActionSetArgumentException.class, () -> validator.validateActionRequest(request));
    }

    @Test
    void aPostWebhookNeedsPostAnHttpUrlAndNoHeadersOrPayload() {
        // Type and method are matched regardless of case ("POST_WEBHOOK", "post"), and the scope
        // "Camera" maps to CAMERA; 86_400_000 ms is one day, the inclusive upper limit of the
        // throttle interval.
        final EtaAction action = validator.validateActionRequest(hook("POST_WEBHOOK", webhook("post", "https://127.0.0.1/x"),
            new ActionThrottleDTO(86_400_000L, "Camera")));
        assertEquals(EtaActionType.POST_WEBHOOK, action.type());
        assertEquals(ThrottleScope.CAMERA, action.throttle().scope());

        // Rejected cases: a get_webhook type, an unknown type, null metadata, the GET method, an
        // ftp URL and a blank URL.
        invalid(hook("get_webhook", webhook("GET", "http://127.0.0.1/x"), null));
        invalid(hook("ring_bell", webhook("POST", "http://127.0.0.1/x"), null));
        invalid(hook("post_webhook", null, null));
        invalid(hook("post_webhook", webhook("GET", "http://127.0.0.1/x"), null));
        invalid(hook("post_webhook", webhook("POST", "ftp://127.0.0.1/x"), null));
        invalid(hook("post_webhook", webhook("POST", " "), null));
        // Any headers entry makes the action invalid, even a well-formed one.
        final Map<String, Object> withHeaders = webhook("POST", "http://127.0.0.1/x");
        withHeaders.put("headers", Map.of("X-Key", List.of("1")));
        invalid(hook("post_webhook", withHeaders, null));
        final Map<String, Object> withPayload = webhook("POST", "http://127.0.0.1/x");
        withPayload.put("payload", "{}");
        invalid(hook("post_webhook", withPayload, null));
    }

    @Test
    void aThrottleNeedsAKnownScopeAndAnIntervalFromASecondToADay() {
        final Map<String, Object> metadata = webhook("POST", "http://127.0.0.1/x");
        // 1_000 ms is the inclusive lower limit of the interval, and "action" maps to ACTION.
        assertEquals(ThrottleScope.ACTION, validator.validateActionRequest(hook("post_webhook", metadata,
            new ActionThrottleDTO(1_000L, "action"))).throttle().scope());
        // Rejected cases: 999 ms and 86_400_001 ms, each one millisecond outside the range, the
        // unknown scope "site", and a null interval.
        invalid(hook("post_webhook", metadata, new ActionThrottleDTO(999L, "action")));
        invalid(hook("post_webhook", metadata, new ActionThrottleDTO(86_400_001L, "action")));
        invalid(hook("post_webhook", metadata, new ActionThrottleDTO(1_000L, "site")));
        invalid(hook("post_webhook", metadata, new ActionThrottleDTO(null, "action")));
    }

    @Test
    void setRequestsNeedANameAndActionsAndNoReusedIds() {
        final EtaActionRequest withId = new EtaActionRequest(UUID.randomUUID(), "a", null, "post_webhook", Map.of(), null);
        // A post request is refused for a blank name, an empty action list, or an action that
        // already carries an id.
        assertThrows(IllegalActionSetArgumentException.class,
            () -> validator.validatePostActionSetRequest(new PostEtaActionSetRequest(" ", null, List.of(hook("post_webhook", Map.of(), null)))));
        assertThrows(IllegalActionSetArgumentException.class,
            () -> validator.validatePostActionSetRequest(new PostEtaActionSetRequest("set", null, List.of())));
        assertThrows(IllegalActionSetArgumentException.class,
            () -> validator.validatePostActionSetRequest(new PostEtaActionSetRequest("set", null, List.of(withId))));
        // A patch request is refused when the same action appears twice, or when its name is an
        // empty string.
        assertThrows(IllegalActionSetArgumentException.class,
            () -> validator.validatePatchActionSetRequest(new PatchEtaActionSetRequest(null, null, List.of(withId, withId))));
        assertThrows(IllegalActionSetArgumentException.class,
            () -> validator.validatePatchActionSetRequest(new PatchEtaActionSetRequest("", null, null)));
    }
}
