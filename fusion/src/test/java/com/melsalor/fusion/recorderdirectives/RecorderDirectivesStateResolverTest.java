/*
 * Checks how RecorderDirectivesStateResolver.resolve turns an Orchid version, a flag, an optional
 * reported status text and a DirectiveResultSummary into a stored status and error text. The
 * version check wins over a reported status. A reported status is used when given, and otherwise
 * the summary's applied flag and its per-item results decide.
 */
package com.melsalor.fusion.recorderdirectives;

import static com.melsalor.fusion.recorderdirectives.OrchidRecorderDirectivesStateStatus.ERROR;
import static com.melsalor.fusion.recorderdirectives.OrchidRecorderDirectivesStateStatus.PARTIAL_SUCCESS;
import static com.melsalor.fusion.recorderdirectives.OrchidRecorderDirectivesStateStatus.SCHEMA_OUTDATED;
import static com.melsalor.fusion.recorderdirectives.OrchidRecorderDirectivesStateStatus.SUCCESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.melsalor.fusion.utility.Version;

/** The state stored for an Orchid's answer to recorder directives. */
class RecorderDirectivesStateResolverTest {
    /**
     * A version new enough to pass the schema check, so tests using it see only the effect of the
     * status and summary.
     */
    private static final Version CURRENT = Version.from(26, 11, 0);
    private final RecorderDirectivesStateResolver resolver = new RecorderDirectivesStateResolver();

    private static DirectiveItemResult item(final String name, final boolean applied, final String... errors) {
        return new DirectiveItemResult(name, applied, List.of(errors));
    }

    /**
     * Passes a false flag, a null reported status and no processing error, so the result comes
     * only from the applied flag and the items.
     */
    private OrchidRecorderDirectivesStateStatus derived(final boolean applied, final DirectiveItemResult... items) {
        return resolver.resolve(CURRENT, false, null, new DirectiveResultSummary(applied, null, List.of(items))).status();
    }

    @Test
    void anOrchidTooOldForTheSchemaIsOutdatedWhateverItReports() {
        final var summary = new DirectiveResultSummary(true, null, List.of(item("cameraRules", true)));
        // The cut-off lies between 26.8.9 and 26.9.0: the older Orchid is SCHEMA_OUTDATED even
        // though it reports success.
        assertEquals(SCHEMA_OUTDATED, resolver.resolve(Version.from(26, 8, 9), true, "success", summary).status());
        assertEquals(SUCCESS, resolver.resolve(Version.from(26, 9, 0), true, "success", summary).status());
    }

    @Test
    void aReportedStatusIsReadByItsWireValueAndAnUnknownOneIsAnError() {
        final var summary = new DirectiveResultSummary(true, null, List.of());
        // Wire values match whatever their case and use hyphens: "Partial-Success" reads as
        // PARTIAL_SUCCESS, while "partial_success" with an underscore is not recognised and gives
        // ERROR.
        assertEquals(PARTIAL_SUCCESS, resolver.resolve(CURRENT, true, "Partial-Success", summary).status());
        assertEquals(ERROR, resolver.resolve(CURRENT, true, "failure", summary).status());
        // With a null version, the reported schema-outdated value still gives SCHEMA_OUTDATED.
        assertEquals(SCHEMA_OUTDATED, resolver.resolve(null, true, "schema-outdated", summary).status());
        assertEquals(ERROR, resolver.resolve(CURRENT, true, "partial_success", summary).status());
    }

    @Test
    void withoutAStatusTheItemsDecide() {
        // An unapplied summary is ERROR even when its only item applied, and an applied summary
        // with no items is SUCCESS.
        assertEquals(ERROR, derived(false, item("cameraRules", true)));
        assertEquals(SUCCESS, derived(true));
        assertEquals(SUCCESS, derived(true, item("cameraRules", true), item("serverRules", true)));
        // One unapplied item among applied ones, or an applied item that carries errors, gives
        // PARTIAL_SUCCESS. When every item is unapplied the result is ERROR.
        assertEquals(PARTIAL_SUCCESS, derived(true, item("cameraRules", true), item("serverRules", false)));
        assertEquals(PARTIAL_SUCCESS, derived(true, item("cameraRules", true, "tag too long")));
        assertEquals(ERROR, derived(true, item("cameraRules", false), item("serverRules", false)));
    }

    @Test
    void errorTextPutsTheProcessingErrorFirstAndFitsTheColumn() {
        final var state = resolver.resolve(CURRENT, true, null, new DirectiveResultSummary(true, "bad schema",
            List.of(item("cameraRules", true), item("serverRules", false, "a", "b"))));
        // The processing error comes first, then " | ", then a clause per item with errors: its
        // quoted name, its errors joined by ", ", and a closing semicolon. Items without errors
        // add nothing.
        assertEquals("bad schema | 'serverRules' errors: a, b;", state.errorText());
        // A clean success stores a null error text, not an empty string.
        assertNull(resolver.resolve(CURRENT, true, "success", new DirectiveResultSummary(true, null, List.of(item("x", true)))).errorText());

        final String text = resolver.resolve(CURRENT, true, "failure",
            new DirectiveResultSummary(false, "x".repeat(300), List.of())).errorText();
        // Text over 256 characters is cut to 253 and given "...", so 300 x's become exactly 256
        // characters.
        assertEquals(256, text.length());
        assertEquals("x".repeat(253) + "...", text);
    }
}
