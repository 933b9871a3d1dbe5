/*
 * Catalogues the columns a camera report can contain, binding each to a jOOQ select expression
 * aliased with its report field name, a metadata entry, and a flag for fields that read the
 * default stream source. Plain columns and computed expressions pass straight in, while entries
 * given a JSON path are wrapped in json_extract over the camera's configuration, primary stream or
 * default stream document. collectFieldsFromQuery picks constants from a comma-separated include
 * list; getSelectField exposes the aliased expression for a select list, and the report field name
 * and constant name serve as the JSON property name and CSV header.
 */
package com.melsalor.fusion.endpoints.filter;

import com.melsalor.fusion.db.tables.Camera;
import com.melsalor.fusion.db.tables.Orchid;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.jooq.Field;

public enum CameraReportField {
    FUSION_CAMERA_UUID(Camera.CAMERA.ID, "fusionCameraUuid", CameraReportMetadata.FUSION_CAMERA_UUID),
    NAME(Camera.CAMERA.NAME, "name", CameraReportMetadata.NAME),
    MODEL(Camera.CAMERA.MODEL, "model", CameraReportMetadata.MODEL),
    DISABLED(CameraReportExpressions.disabled(), "disabled", CameraReportMetadata.DISABLED),
    DRIVER(Camera.CAMERA.DRIVER, "driver", CameraReportMetadata.DRIVER),
    HOST_NAME(Camera.CAMERA.HOSTNAME, "hostName", CameraReportMetadata.HOST_NAME),
    IP_ADDRESS(Camera.CAMERA.IPADDRESS, "ipAddress", CameraReportMetadata.IP_ADDRESS),
    ORCHID_CAMERA_ID(Camera.CAMERA.CAMERAID, "orchidCameraId", CameraReportMetadata.ORCHID_CAMERA_ID),
    STREAM_STATE(Camera.CAMERA.LASTSTREAMSTATE, "streamState", CameraReportMetadata.STREAM_STATE),
    ORCHID_UUID(Camera.CAMERA.ORCHIDID, "orchidUuid", CameraReportMetadata.ORCHID_UUID),
    ORCHID_NAME(Orchid.ORCHID.NAME, "orchidName", CameraReportMetadata.ORCHID_NAME),
    TAGS(CameraReportExpressions.tags(), "tags", CameraReportMetadata.TAGS),
    AI_MODE(CameraReportExpressions.aiMode(), "aiMode", CameraReportMetadata.AI_MODE),
    LBM_DECODE_ALL_FRAMES(CameraReportExpressions.lbmDecodeAllFrames(), "lbmDecodeAllFrames", CameraReportMetadata.LBM_DECODE_ALL_FRAMES),
    /**
     * Entries with a path string go through the path constructor and are read as text, e.g.
     * TimeZone.PosixTZ reads $.TimeZone.PosixTZ from CONFIGURATION.
     */
    FIRMWARE_VERSION(Camera.CAMERA.CONFIGURATION, "Firmware", "firmwareVersion", CameraReportMetadata.FIRMWARE_VERSION),
    HARDWARE_ID(Camera.CAMERA.CONFIGURATION, "HardwareID", "hardwareId", CameraReportMetadata.HARDWARE_ID),
    NETWORK_INTERFACE_TOKEN(Camera.CAMERA.CONFIGURATION, "ONVIF.NetworkInterfaceToken", "networkInterfaceToken", CameraReportMetadata.NETWORK_INTERFACE_TOKEN),
    NTP_MODE(Camera.CAMERA.CONFIGURATION, "NTP.Mode", "ntpMode", CameraReportMetadata.NTP_MODE),
    DHCP_STATE(Camera.CAMERA.CONFIGURATION, "DHCP", "dhcpState", CameraReportMetadata.DHCP_STATE),
    MAC_ADDRESS(Camera.CAMERA.CONFIGURATION, "MAC", "macAddress", CameraReportMetadata.MAC_ADDRESS),
    DAYLIGHT_SAVINGS(Camera.CAMERA.CONFIGURATION, "TimeZone.DaylightSavings", "daylightSavings", CameraReportMetadata.DAYLIGHT_SAVINGS),
    TIMEZONE_POSIX(Camera.CAMERA.CONFIGURATION, "TimeZone.PosixTZ", "timezonePosix", CameraReportMetadata.TIMEZONE_POSIX),
    SERIAL_NUMBER(Camera.CAMERA.CONFIGURATION, "SerialNumber", "serialNumber", CameraReportMetadata.SERIAL_NUMBER),
    MANUFACTURER(Camera.CAMERA.CONFIGURATION, "Manufacturer", "manufacturer", CameraReportMetadata.MANUFACTURER),
    SUBNET_MASK(Camera.CAMERA.CONFIGURATION, "SubnetMask", "subnetMask", CameraReportMetadata.SUBNET_MASK),
    ANALYTICS_STREAM_ID(Camera.CAMERA.PRIMARYSTREAM, "id", "analyticsStreamId", CameraReportMetadata.ANALYTICS_STREAM_ID),
    ANALYTICS_STREAM_AUDIO_BITRATE_KBPS(Camera.CAMERA.PRIMARYSTREAM, "configuration.Audio.BitRate", "analyticsStreamAudioBitrateKbps", CameraReportMetadata.ANALYTICS_STREAM_AUDIO_BITRATE_KBPS),
    ANALYTICS_STREAM_AUDIO_ENCODER(CameraReportExpressions.audioEncoder(Camera.CAMERA.PRIMARYSTREAM), "analyticsStreamAudioEncoder", CameraReportMetadata.ANALYTICS_STREAM_AUDIO_ENCODER),
    ANALYTICS_STREAM_AUDIO_SAMPLE_RATE_KHZ(Camera.CAMERA.PRIMARYSTREAM, "configuration.Audio.SampleRate", "analyticsStreamAudioSampleRateKhz", CameraReportMetadata.ANALYTICS_STREAM_AUDIO_SAMPLE_RATE_KHZ),
    ANALYTICS_STREAM_NAME(Camera.CAMERA.PRIMARYSTREAM, "name", "analyticsStreamName", CameraReportMetadata.ANALYTICS_STREAM_NAME),
    ANALYTICS_STREAM_VIDEO_BITRATE_KBPS(Camera.CAMERA.PRIMARYSTREAM, "configuration.Video.BitRate", "analyticsStreamVideoBitrateKbps", CameraReportMetadata.ANALYTICS_STREAM_VIDEO_BITRATE_KBPS),
    ANALYTICS_STREAM_VIDEO_ENCODER(Camera.CAMERA.PRIMARYSTREAM, "configuration.Video.Encoder", "analyticsStreamVideoEncoder", CameraReportMetadata.ANALYTICS_STREAM_VIDEO_ENCODER),
    ANALYTICS_STREAM_VIDEO_FRAMERATE(Camera.CAMERA.PRIMARYSTREAM, "configuration.Video.FrameRate", "analyticsStreamVideoFramerate", CameraReportMetadata.ANALYTICS_STREAM_VIDEO_FRAMERATE),
    ANALYTICS_STREAM_VIDEO_GOV_LENGTH(Camera.CAMERA.PRIMARYSTREAM, "configuration.Video.GOVLength", "analyticsStreamVideoGovLength", CameraReportMetadata.ANALYTICS_STREAM_VIDEO_GOV_LENGTH),
    ANALYTICS_STREAM_VIDEO_PROFILE(Camera.CAMERA.PRIMARYSTREAM, "configuration.Video.Profile", "analyticsStreamVideoProfile", CameraReportMetadata.ANALYTICS_STREAM_VIDEO_PROFILE),
    ANALYTICS_STREAM_VIDEO_QUALITY(Camera.CAMERA.PRIMARYSTREAM, "configuration.Video.Quality", "analyticsStreamVideoQuality", CameraReportMetadata.ANALYTICS_STREAM_VIDEO_QUALITY),
    ANALYTICS_STREAM_VIDEO_RESOLUTION(Camera.CAMERA.PRIMARYSTREAM, "configuration.Video.Resolution", "analyticsStreamVideoResolution", CameraReportMetadata.ANALYTICS_STREAM_VIDEO_RESOLUTION),
    ANALYTICS_STREAM_RECORDING_STYLE(CameraReportExpressions.recordingStyle(Camera.CAMERA.PRIMARYSTREAM), "analyticsStreamRecordingStyle", CameraReportMetadata.ANALYTICS_STREAM_RECORDING_STYLE),
    /**
     * Read from a camera column rather than from DEFAULT_STREAM_JSON, so its default-stream flag
     * comes out false.
     */
    DEFAULT_STREAM_ID(Camera.CAMERA.DEFAULTVIEWSTREAMID, "defaultStreamId", CameraReportMetadata.DEFAULT_STREAM_ID),
    DEFAULT_STREAM_AUDIO_BITRATE_KBPS(CameraReportExpressions.DEFAULT_STREAM_JSON, "configuration.Audio.BitRate", "defaultStreamAudioBitrateKbps", CameraReportMetadata.DEFAULT_STREAM_AUDIO_BITRATE_KBPS),
    /**
     * Passes true explicitly because the NULLIF expression does not equal DEFAULT_STREAM_JSON, so
     * the derived flag would be false even though the expression reads the default stream.
     */
    DEFAULT_STREAM_AUDIO_ENCODER(CameraReportExpressions.audioEncoder(CameraReportExpressions.DEFAULT_STREAM_JSON), "defaultStreamAudioEncoder", true, CameraReportMetadata.DEFAULT_STREAM_AUDIO_ENCODER),
    DEFAULT_STREAM_AUDIO_SAMPLE_RATE_KHZ(CameraReportExpressions.DEFAULT_STREAM_JSON, "configuration.Audio.SampleRate", "defaultStreamAudioSampleRateKhz", CameraReportMetadata.DEFAULT_STREAM_AUDIO_SAMPLE_RATE_KHZ),
    DEFAULT_STREAM_NAME(CameraReportExpressions.DEFAULT_STREAM_JSON, "name", "defaultStreamName", CameraReportMetadata.DEFAULT_STREAM_NAME),
    DEFAULT_STREAM_VIDEO_BITRATE_KBPS(CameraReportExpressions.DEFAULT_STREAM_JSON, "configuration.Video.BitRate", "defaultStreamVideoBitrateKbps", CameraReportMetadata.DEFAULT_STREAM_VIDEO_BITRATE_KBPS),
    DEFAULT_STREAM_VIDEO_ENCODER(CameraReportExpressions.DEFAULT_STREAM_JSON, "configuration.Video.Encoder", "defaultStreamVideoEncoder", CameraReportMetadata.DEFAULT_STREAM_VIDEO_ENCODER),
    DEFAULT_STREAM_VIDEO_FRAMERATE(CameraReportExpressions.DEFAULT_STREAM_JSON, "configuration.Video.FrameRate", "defaultStreamVideoFramerate", CameraReportMetadata.DEFAULT_STREAM_VIDEO_FRAMERATE),
    DEFAULT_STREAM_VIDEO_GOV_LENGTH(CameraReportExpressions.DEFAULT_STREAM_JSON, "configuration.Video.GOVLength", "defaultStreamVideoGovLength", CameraReportMetadata.DEFAULT_STREAM_VIDEO_GOV_LENGTH),
    DEFAULT_STREAM_VIDEO_PROFILE(CameraReportExpressions.DEFAULT_STREAM_JSON, "configuration.Video.Profile", "defaultStreamVideoProfile", CameraReportMetadata.DEFAULT_STREAM_VIDEO_PROFILE),
    DEFAULT_STREAM_VIDEO_QUALITY(CameraReportExpressions.DEFAULT_STREAM_JSON, "configuration.Video.Quality", "defaultStreamVideoQuality", CameraReportMetadata.DEFAULT_STREAM_VIDEO_QUALITY),
    DEFAULT_STREAM_VIDEO_RESOLUTION(CameraReportExpressions.DEFAULT_STREAM_JSON, "configuration.Video.Resolution", "defaultStreamVideoResolution", CameraReportMetadata.DEFAULT_STREAM_VIDEO_RESOLUTION),
    /**
     * Flagged explicitly for the same reason, since its CASE reads DEFAULT_STREAM_JSON through
     * recordWhenSecondary.
     */
    DEFAULT_STREAM_RECORDING_STYLE(CameraReportExpressions.defaultStreamRecordingStyle(), "defaultStreamRecordingStyle", true, CameraReportMetadata.DEFAULT_STREAM_RECORDING_STYLE);

    /**
     * Expression aliased to reportFieldName, so its result column carries the report name, e.g.
     * analyticsStreamName.
     */
    private final Field<?> selectField;
    private final String reportFieldName;
    private final CameraReportMetadata metadata;
    /**
     * True when the value reads the default stream source, which the query has to supply before
     * this field can be selected.
     */
    private final boolean isDefaultStreamField;

    /**
     * The flag comes from equality with DEFAULT_STREAM_JSON, so this constructor sets it only for
     * the bare default stream column; wrapped expressions need the explicit-flag constructor.
     */
    CameraReportField(Field<?> field, String reportFieldName, CameraReportMetadata metadata) {
        this(field, reportFieldName, field.equals(CameraReportExpressions.DEFAULT_STREAM_JSON), metadata);
    }

    CameraReportField(Field<?> field, String reportFieldName, boolean isDefaultStreamField, CameraReportMetadata metadata) {
        this.reportFieldName = reportFieldName;
        this.isDefaultStreamField = isDefaultStreamField;
        this.selectField = field.as(reportFieldName);
        this.metadata = metadata;
    }

    CameraReportField(Field<?> field, String json, String reportFieldName, CameraReportMetadata metadata) {
        this(field, json, reportFieldName, String.class, metadata);
    }

    CameraReportField(Field<?> field, String json, String reportFieldName, Class<?> type, CameraReportMetadata metadata) {
        // Compares the raw document field before wrapping it, so DEFAULT_STREAM_JSON paths are
        // flagged while CONFIGURATION and PRIMARYSTREAM paths are not.
        this(CameraReportExpressions.jsonExtract(field, json, type), reportFieldName, field.equals(CameraReportExpressions.DEFAULT_STREAM_JSON), metadata);
    }

    public String getReportFieldName() {
        return reportFieldName;
    }

    /**
     * The constant name is the CSV header, e.g. ANALYTICS_STREAM_VIDEO_GOV_LENGTH; for that
     * constant, toCsvHeader derives the same text from its report field name.
     */
    public String getCsvHeader() {
        return name();
    }

    public CameraReportMetadata getMetaData() {
        return metadata;
    }

    public boolean getIsDefaultStreamField() {
        return isDefaultStreamField;
    }

    public Field<?> getSelectField() {
        return selectField;
    }

    /**
     * Precondition: query is not null. Matching ignores case and surrounding spaces, drops unknown
     * names and merges duplicates, and the result follows declaration order rather than query
     * order, e.g. " Tags ,NAME,foo,name" gives [NAME, TAGS]. An empty query splits into one empty
     * name, which matches nothing, so the list is empty.
     */
    public static List<CameraReportField> collectFieldsFromQuery(String query) {
        List<String> includeFieldList = Arrays.stream(query.toLowerCase().split(",")).map(String::trim).toList();

        return Arrays.stream(CameraReportField.values())
                .filter(field -> includeFieldList.contains(field.getReportFieldName().toLowerCase()))
                .collect(Collectors.toList());

    }

    /**
     * Inserts an underscore wherever a lowercase letter or digit precedes a capital, then
     * upper-cases the whole string, e.g. timezonePosix gives TIMEZONE_POSIX; a run of capitals
     * stays joined, so HTTPServer gives HTTPSERVER.
     */
    public static String toCsvHeader(String propertyName) {
        return propertyName.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
    }
}
