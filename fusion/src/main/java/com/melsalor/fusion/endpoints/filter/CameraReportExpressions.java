/*
 * Builds reusable jOOQ SQL expressions that turn camera columns, stored JSON documents and tag
 * rows into report values. Most expressions are CASE trees over values read with json_extract, so
 * a missing JSON key or an unmatched case yields SQL NULL rather than an error. Every expression
 * refers to the camera table, and those built on DEFAULT_STREAM_JSON also need the surrounding
 * query to expose a source named defaultstream with a value column.
 */
package com.melsalor.fusion.endpoints.filter;

import com.melsalor.fusion.db.tables.Camera;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Table;
import org.jooq.impl.DSL;

import static com.melsalor.fusion.db.tables.CameraTag.CAMERA_TAG;
import static com.melsalor.fusion.db.tables.OrchidTag.ORCHID_TAG;
import static org.jooq.impl.DSL.exists;
import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.groupConcat;
import static org.jooq.impl.DSL.inline;
import static org.jooq.impl.DSL.name;
import static org.jooq.impl.DSL.nullif;
import static org.jooq.impl.DSL.select;
import static org.jooq.impl.DSL.selectOne;
import static org.jooq.impl.DSL.when;

final class CameraReportExpressions {
    /**
     * Column value of a source named defaultstream, built from names alone, so it resolves only in
     * a query that joins or aliases such a source.
     */
    static final Field<Object> DEFAULT_STREAM_JSON = field(name("defaultstream", "value"));
    static final String STYLE_CONTINUOUS_MOTION = "Continuous recording with motion detection";
    static final String STYLE_CONTINUOUS_NO_MOTION = "Continuous recording without motion detection";
    static final String STYLE_CONTINUOUS_MOTION_ADAPTIVE = "Continuous recording with motion adaptive frame rate";
    static final String STYLE_PROXY_ONLY = "Proxy only";
    static final String STYLE_MOTION_ONLY = "Recording only when motion detected";
    static final String STYLE_SECONDARY_RECORDING = "Secondary: Recording";
    static final String STYLE_SECONDARY_PROXY = "Secondary: Proxy";
    static final String STYLE_UNKNOWN = "Unknown";
    static final String AI_MODE_OFF = "OFF";
    static final String AI_MODE_CPU = "CPU";
    static final String AI_MODE_GPU = "GPU";
    static final String GPU_TAG_KEY = "gpu";

    private CameraReportExpressions() {
    }

    /**
     * Emits json_extract(jsonField, '$.<path>') with the path inlined as a literal, e.g.
     * Video.BitRate becomes '$.Video.BitRate'; the class only sets the result type jOOQ gives the
     * field.
     */
    static <T> Field<T> jsonExtract(Field<?> jsonField, String path, Class<T> type) {
        return DSL.function("json_extract", type, jsonField, inline("$." + path));
    }

    /**
     * True for every ACTIVE value other than 1, including NULL, because a NULL comparison fails
     * the WHEN and falls through to the otherwise branch.
     */
    static Field<Boolean> disabled() {
        return when(Camera.CAMERA.ACTIVE.eq(inline(1)), inline(false))
                .otherwise(inline(true));
    }

    static Field<String> aiMode() {
        // GPU mode requires analytics to be enabled and the recorder to carry a "gpu" tag
        Condition analyticsEnabled = jsonBoolean(Camera.CAMERA.ANALYTICS, "enabled").eq(inline(1));
        Condition ncHasGpu = exists(selectOne().from(ORCHID_TAG)
                .where(ORCHID_TAG.ORCHIDID.eq(Camera.CAMERA.ORCHIDID))
                .and(ORCHID_TAG.TAGKEY.eq(inline(GPU_TAG_KEY))));
        // GPU is tested first because its condition contains analyticsEnabled; with the branches
        // swapped, GPU cameras would report CPU. A missing or non-1 enabled value gives OFF.
        return when(analyticsEnabled.and(ncHasGpu), inline(AI_MODE_GPU))
                .when(analyticsEnabled, inline(AI_MODE_CPU))
                .otherwise(inline(AI_MODE_OFF));
    }

    /**
     * Inverts the primary stream's keyFramesOnly text: "false" gives true, "true" gives false, and
     * any other or missing value gives NULL because there is no otherwise branch.
     */
    static Field<Boolean> lbmDecodeAllFrames() {
        Field<String> keyFramesOnly = jsonExtract(
                Camera.CAMERA.PRIMARYSTREAM,
                "recordingConfiguration.decode.keyFramesOnly",
                String.class
        );
        return when(keyFramesOnly.eq(inline("false")), inline(true))
                .when(keyFramesOnly.eq(inline("true")), inline(false));
    }

    static Field<String> tags() {
        // A tag renders as its key alone when the value is NULL or empty, otherwise as key=value,
        // e.g. (site, north) gives site=north and (gpu, NULL) gives gpu.
        Field<String> tag = when(CAMERA_TAG.TAGVALUE.isNull().or(CAMERA_TAG.TAGVALUE.eq(inline(""))), CAMERA_TAG.TAGKEY)
                .otherwise(CAMERA_TAG.TAGKEY.concat(inline("=")).concat(CAMERA_TAG.TAGVALUE))
                .as("tag");
        Table<Record1<String>> orderedTags = select(tag).from(CAMERA_TAG)
                .where(CAMERA_TAG.CAMERAUUID.eq(Camera.CAMERA.ID))
                .orderBy(CAMERA_TAG.TAGKEY, CAMERA_TAG.TAGVALUE)
                .asTable("orderedtags");
        // Joins the camera's rendered tags with commas after they are ordered by key and value in
        // the derived table; a camera with no tags gets NULL from the aggregate.
        return field(select(groupConcat(orderedTags.field(tag)).separator(",")).from(orderedTags));
    }

    static Field<String> audioEncoder(Field<?> streamJson) {
        // Treats the literal encoder value none as absent: NULLIF turns it into NULL and passes
        // other values through.
        return nullif(jsonExtract(streamJson, "configuration.Audio.Encoder", String.class), inline("none"));
    }

    static Field<String> recordingStyle(Field<?> streamJson) {
        Field<String> mode = jsonExtract(streamJson, "recordingConfiguration.mode", String.class);
        Field<String> motionMode = jsonExtract(streamJson, "recordingConfiguration.filesplit.motionMode", String.class);
        Field<String> motionReducer = jsonExtract(streamJson, "recordingConfiguration.motionReducer", String.class);
        Condition allFeatures = mode.eq(inline("ALL_FEATURES_MODE"));
        Condition continuous = allFeatures.and(motionMode.eq(inline("0")));
        // Branches are tried in order: mode ALL_FEATURES_MODE with motionMode "0" and
        // motionReducer "false" wins the first branch, motionMode "2" gives motion-only, and
        // ALL_FEATURES_MODE with motionMode "1" matches nothing and becomes Unknown. A NULL mode
        // yields NULL through the nested CASE.
        return when(continuous.and(motionReducer.eq(inline("false"))), inline(STYLE_CONTINUOUS_MOTION))
                .when(mode.eq(inline("EMBEDDED_LITE_MODE")), inline(STYLE_CONTINUOUS_NO_MOTION))
                .when(continuous.and(motionReducer.eq(inline("true"))), inline(STYLE_CONTINUOUS_MOTION_ADAPTIVE))
                .when(mode.eq(inline("PROXY_ONLY_MODE")), inline(STYLE_PROXY_ONLY))
                .when(allFeatures.and(motionMode.eq(inline("2"))), inline(STYLE_MOTION_ONLY))
                .otherwise(when(mode.isNotNull(), inline(STYLE_UNKNOWN)));
    }

    static Field<String> defaultStreamRecordingStyle() {
        Field<Integer> primaryStreamId = jsonExtract(Camera.CAMERA.PRIMARYSTREAM, "id", Integer.class);
        Field<Integer> recordWhenSecondary = jsonBoolean(DEFAULT_STREAM_JSON, "recordWhenSecondary");
        // When the default view stream is the primary stream, its full recording style is reused;
        // otherwise only the default stream's recordWhenSecondary flag decides, and a missing flag
        // gives NULL.
        return when(Camera.CAMERA.DEFAULTVIEWSTREAMID.eq(primaryStreamId), recordingStyle(Camera.CAMERA.PRIMARYSTREAM))
                .when(recordWhenSecondary.eq(inline(1)), inline(STYLE_SECONDARY_RECORDING))
                .when(recordWhenSecondary.eq(inline(0)), inline(STYLE_SECONDARY_PROXY));
    }

    /**
     * Reads a JSON flag as an integer so callers compare it with 1 or 0 rather than with a boolean
     * literal.
     */
    private static Field<Integer> jsonBoolean(Field<?> jsonField, String path) {
        return jsonExtract(jsonField, path, Integer.class);
    }
}
