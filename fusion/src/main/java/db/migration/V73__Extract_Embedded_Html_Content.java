package db.migration;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.sql.Connection;
import java.util.UUID;

import org.flywaydb.core.api.migration.BaseJavaMigration;
import org.flywaydb.core.api.migration.Context;
import org.jooq.DSLContext;
import org.jooq.JSON;
import org.jooq.Record3;
import org.jooq.Result;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION;

/**
 * Migrates {@code send_email} email actions that carry an {@code embedded_html} message body.
 *
 * <p>Bodies wrapped as a complete HTML document whose real content sits between
 * {@code <!-- MelsaLor Content Start -->} and {@code <!-- MelsaLor Content End -->} markers are
 * rewritten so only the content between the markers is kept; anything that does not match this format
 * is left untouched, as is anything whose content cannot be recovered verbatim, which is logged for
 * manual review.
 */
public class V73__Extract_Embedded_Html_Content extends BaseJavaMigration {
	private static final Logger logger = LoggerFactory.getLogger(V73__Extract_Embedded_Html_Content.class);

	private static final String CONTENT_START_MARKER = "<!-- MelsaLor Content Start -->";
	private static final String CONTENT_END_MARKER = "<!-- MelsaLor Content End -->";

	private static final String SEND_EMAIL_TYPE = "send_email";
	private static final String EMBEDDED_HTML_BODY_TYPE = "embedded_html";
	private static final String BODY_TYPE_FIELD = "bodyType";
	private static final String MESSAGE_BODY_FIELD = "messageBody";

	private static final ObjectMapper MAPPER = new ObjectMapper();

	@Override
	public void migrate(final Context context) throws Exception {
		final Connection connection = context.getConnection();
		final DSLContext dsl = DSL.using(JooqConfigProvider.create(connection));

		final Result<Record3<UUID, String, JSON>> actions = dsl
				.select(ETA_ACTION.ID, ETA_ACTION.NAME, ETA_ACTION.METADATA)
				.from(ETA_ACTION)
				.where(ETA_ACTION.TYPE.eq(SEND_EMAIL_TYPE))
				.fetch();

		int rewritten = 0;
		int reported = 0;

		for (final Record3<UUID, String, JSON> action : actions) {
			final UUID id = action.value1();
			final String name = action.value2();
			final JSON metadata = action.value3();

			// A null column or JSON null is skipped without logging or counting.
			if (metadata == null || metadata.data() == null) {
				continue;
			}

			final ObjectNode root = readMetadata(id, metadata.data());
			if (root == null) {
				continue;
			}

			/* Rows flagged for manual review are counted but left unchanged. */
			final Rewrite rewrite = rewriteFor(id, name, root);
			// Declined rows have a null fragment too, so this check must come before the
			// null-fragment check or they would not be counted.
			if (rewrite.reported()) {
				reported++;
				continue;
			}
			if (rewrite.fragment() == null) {
				continue;
			}

			/* Keep every other field verbatim and swap only the embedded body for its fragment. */
			root.put(MESSAGE_BODY_FIELD, rewrite.fragment());

			// Each row is updated as soon as it is processed, keyed by its id.
			dsl.update(ETA_ACTION)
					.set(ETA_ACTION.METADATA, JSON.valueOf(MAPPER.writeValueAsString(root)))
					.where(ETA_ACTION.ID.eq(id))
					.execute();
			rewritten++;
		}

		// The inspected count includes every send_email row, skipped ones too, so it is at least
		// rewritten plus reported.
		logger.info(
				"Embedded HTML email body migration complete: {} rewritten, {} left for manual review, {} email action(s) inspected.",
				rewritten, reported, actions.size()
		);
	}

	/** The outcome for one email action: a rewritten body, nothing to change, or a row a human must re-save. */
	private record Rewrite(String fragment, boolean reported) {
		private static final Rewrite SKIPPED = new Rewrite(null, false);
		private static final Rewrite DECLINED = new Rewrite(null, true);

		private static Rewrite of(final String fragment) {
			return new Rewrite(fragment, false);
		}
	}

	/**
	 * Calculates what the migration should do with one email action: the fragment to store, nothing at all,
	 * or a flag that a human must re-save it, logging whichever reason applies.
	 */
	private static Rewrite rewriteFor(final UUID id, final String name, final ObjectNode root) {
		// A missing, non-text or different bodyType is skipped silently and not counted as
		// reported.
		if (!EMBEDDED_HTML_BODY_TYPE.equals(textOrNull(root, BODY_TYPE_FIELD))) {
			return Rewrite.SKIPPED;
		}

		final String body = textOrNull(root, MESSAGE_BODY_FIELD);
		if (body == null) {
			return Rewrite.SKIPPED;
		}

		final String extracted = contentBetweenMarkers(body);

		if (extracted == null) {
			/* A complete document without content markers cannot be reduced to its fragment safely. */
			if (looksLikeCompleteDocument(body)) {
				logger.warn(
						"eta_action {} ({}) has an {} body that looks like a complete HTML document but carries no"
								+ " content markers; leaving it unchanged. Re-save this action's message body in the UI"
								+ " so it holds only the content fragment.",
						id, name, EMBEDDED_HTML_BODY_TYPE
				);
				return Rewrite.DECLINED;
			}

			return Rewrite.SKIPPED;
		}

		/* A start marker inside the extracted text means the extraction would truncate the content. */
		if (extracted.contains(CONTENT_START_MARKER)) {
			logger.warn(
					"eta_action {} ({}) has an {} body with nested content markers, so its content cannot be"
							+ " extracted without truncating it; leaving it unchanged. Re-save this action's message"
							+ " body in the UI so it holds only the content fragment.",
					id, name, EMBEDDED_HTML_BODY_TYPE
			);
			return Rewrite.DECLINED;
		}

		// The full original body is logged so it can be recovered after the rewrite.
		logger.info(
				"Rewriting eta_action {} ({}) {} body. Original body was: {}",
				id, name, EMBEDDED_HTML_BODY_TYPE, body
		);

		return Rewrite.of(extracted);
	}

	/** Parses the metadata JSON, returning null (and logging) anything unparseable or not a JSON object. */
	private static ObjectNode readMetadata(final UUID id, final String metadata) {
		try {
			final JsonNode parsed = MAPPER.readTree(metadata);
			if (parsed instanceof ObjectNode objectNode) {
				return objectNode;
			}
			logger.warn("eta_action {} has metadata that is not a JSON object; leaving it unchanged.", id);
		} catch (final Exception e) {
			logger.warn("eta_action {} has unparseable metadata; leaving it unchanged.", id, e);
		}
		return null;
	}

	/** Returns the named string field, or null when it is absent or not textual. */
	private static String textOrNull(final ObjectNode root, final String field) {
		final JsonNode value = root.get(field);
		return value != null && value.isTextual() ? value.asText() : null;
	}

	/**
	 * Returns the text between the content markers, verbatim, or null when either marker is absent.
	 */
	private static String contentBetweenMarkers(final String body) {
		final int startMarker = body.indexOf(CONTENT_START_MARKER);
		if (startMarker < 0) {
			return null;
		}
		// The start marker is 34 characters, so a marker found at index 10 gives content starting
		// at index 44.
		final int contentStart = startMarker + CONTENT_START_MARKER.length();
		// The end search starts after the start marker, so an end marker that comes before it is
		// ignored. The first end marker after the start wins, so with nested markers the result
		// stops at the inner end. rewriteFor checks for a leftover start marker for this reason.
		final int contentEnd = body.indexOf(CONTENT_END_MARKER, contentStart);
		if (contentEnd < 0) {
			return null;
		}
		// Surrounding whitespace is kept. Adjacent markers give an empty string, which is not null
		// and is still written back as the new body.
		return body.substring(contentStart, contentEnd);
	}

	/** Reports whether the body reads like a complete HTML document rather than a stray fragment. */
	private static boolean looksLikeCompleteDocument(final String body) {
		// Lowercasing makes the check case-insensitive, so "<!DOCTYPE" and "<HTML" also match.
		final String lowerCase = body.toLowerCase();
		return lowerCase.contains("<!doctype") || lowerCase.contains("<html");
	}
}
