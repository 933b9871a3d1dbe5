package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.utility.Version;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Resolves the state of an Orchid's currently applied recorder directives from the
 * information it reported.
 * <p>
 * The caller supplies the reporting Orchid's version, whether it is expected to report
 * an explicit state, the reported state (if any) and a transport-neutral
 * {@link DirectiveResultSummary}.
 * <p>
 * If the Orchid's version cannot apply the current schema (see
 * {@link RecorderDirectivesSchema#canBeAppliedBy}), then
 * {@link OrchidRecorderDirectivesStateStatus#SCHEMA_OUTDATED} is returned regardless of the reported state.
 * Otherwise the Orchid's reported state is used if present, falling back to deriving
 * the state from the per-item results. Error text is derived in both cases.
 */
@Component
public class RecorderDirectivesStateResolver {

    private static final Logger LOGGER = LoggerFactory.getLogger(RecorderDirectivesStateResolver.class);

    /**
     * Separator used to join the error fragments.
     */
    private static final String ERROR_SEPARATOR = " | ";

    /**
     * Width of the column the aggregated error text is stored in.
     */
    private static final int ERROR_COLUMN_LENGTH = 256;

    private static final String ELLIPSIS = "...";

    /**
     * @param orchidVersion                   the reporting Orchid's semantic version (may be {@code null}, in which case
     *                                        the outdated-version check is skipped)
     * @param statusExpectedFromTransport     whether the transport guarantees this Orchid reports an
     *                                        explicit status
     * @param reportedStatus                  the Orchid-reported status, or {@code null} if it reported none
     * @param directiveResultSummary          transport-neutral snapshot of the per-item outcomes and any processing error
     */
    public ResolvedDirectivesState resolve(
            final Version orchidVersion,
            final boolean statusExpectedFromTransport,
            final String reportedStatus,
            final DirectiveResultSummary directiveResultSummary) {
        // With no version, the reported status or the per-item derivation decides the state.
        if (orchidVersion == null) {
            LOGGER.warn("Recorder directives result received for an Orchid with an unknown version. "
                    + "Skipping the schema-outdated version check.");
        } else if (!RecorderDirectivesSchema.canBeAppliedBy(orchidVersion)) {
            // An outdated version overrides any status the Orchid reported.
            return new ResolvedDirectivesState(OrchidRecorderDirectivesStateStatus.SCHEMA_OUTDATED, aggregateErrors(directiveResultSummary));
        }

        if (reportedStatus != null) {
            // An unrecognised wire value is recorded as ERROR rather than dropped.
            final Optional<OrchidRecorderDirectivesStateStatus> mapped = OrchidRecorderDirectivesStateStatus.fromWireValue(reportedStatus);
            if (mapped.isPresent()) {
                return new ResolvedDirectivesState(mapped.get(), aggregateErrors(directiveResultSummary));
            }
            LOGGER.warn("Unrecognised recorder directives status '{}' reported by an Orchid on version {}. Recording as error.",
                    reportedStatus, versionStringOf(orchidVersion));
            return new ResolvedDirectivesState(OrchidRecorderDirectivesStateStatus.ERROR, aggregateErrors(directiveResultSummary));
        }

        // This only logs, and the result is the same as when no status is expected.
        if (statusExpectedFromTransport) {
            LOGGER.warn("Orchid on version {} reported no recorder directives status but is expected to. "
                    + "Falling back to per-item derivation.", versionStringOf(orchidVersion));
        }
        return derive(directiveResultSummary);
    }

    private ResolvedDirectivesState derive(final DirectiveResultSummary summary) {
        // A summary that was not applied is ERROR whatever its items say.
        if (!summary.applied()) {
            return new ResolvedDirectivesState(OrchidRecorderDirectivesStateStatus.ERROR, aggregateErrors(summary));
        }
        final List<DirectiveItemResult> items = itemsOf(summary);
        // Applied with no items gives SUCCESS with no error text.
        if (items.isEmpty()) {
            return new ResolvedDirectivesState(OrchidRecorderDirectivesStateStatus.SUCCESS, null);
        }
        // With 3 items: all 3 failed gives ERROR. 1 failed gives PARTIAL_SUCCESS. All applied but
        // one carrying errors also gives PARTIAL_SUCCESS.
        final long failedCount = items.stream().filter(i -> !i.applied()).count();
        final boolean anyProblem = items.stream().anyMatch(i -> !i.applied() || !errorsOf(i).isEmpty());

        final OrchidRecorderDirectivesStateStatus state;
        if (failedCount == items.size()) {
            state = OrchidRecorderDirectivesStateStatus.ERROR;
        } else if (anyProblem) {
            state = OrchidRecorderDirectivesStateStatus.PARTIAL_SUCCESS;
        } else {
            state = OrchidRecorderDirectivesStateStatus.SUCCESS;
        }
        return new ResolvedDirectivesState(state, aggregateErrors(summary));
    }

    private String aggregateErrors(final DirectiveResultSummary summary) {
        final Stream<String> processingError = summary.processingError() == null
                ? Stream.empty()
                : Stream.of(summary.processingError());

        // Each fragment looks like "'cam1' errors: a, b;". A failed item with no errors still
        // yields "'cam1' errors: ;".
        final Stream<String> itemErrors = itemsOf(summary).stream()
                .filter(item -> !item.applied() || !errorsOf(item).isEmpty())
                .map(item -> String.format("'%s' errors: %s;", item.name(), String.join(", ", errorsOf(item))));

        final List<String> fragments = Stream.concat(processingError, itemErrors).toList();

        // Null means nothing to report. The processing error, when present, always comes first.
        return fragments.isEmpty()
                ? null
                : fitToErrorColumn(String.join(ERROR_SEPARATOR, fragments));
    }

    /**
     * A 300-character text becomes its first 253 characters plus "...", which is exactly 256.
     */
    private static String fitToErrorColumn(final String errorText) {
        if (errorText != null && errorText.length() > ERROR_COLUMN_LENGTH) {
            return errorText.substring(0, ERROR_COLUMN_LENGTH - ELLIPSIS.length()) + ELLIPSIS;
        }
        return errorText;
    }

    private static String versionStringOf(final Version orchidVersion) {
        return orchidVersion == null ? "unknown" : orchidVersion.getVersionString();
    }

    /**
     * Null item and error lists are treated as empty throughout.
     */
    private static List<DirectiveItemResult> itemsOf(final DirectiveResultSummary summary) {
        return summary.items() == null ? Collections.emptyList() : summary.items();
    }

    private static List<String> errorsOf(final DirectiveItemResult item) {
        return item.errors() == null ? Collections.emptyList() : item.errors();
    }
}
