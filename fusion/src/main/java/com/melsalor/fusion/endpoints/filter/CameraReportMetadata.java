/*
 * Describes every camera report column: each constant carries a category, a display label and a
 * flag saying whether the column is selected by default. Callers read these through isDefault,
 * getLabel and getCategory, and getCategory resolves the private Categories enum to its display
 * name. Labels are not unique across categories, so a column is identified by its category and
 * label together rather than by its label alone. Some labels are built at class initialization by
 * prefixing a Branding constant.
 */
package com.melsalor.fusion.endpoints.filter;

import com.melsalor.fusion.branding.Branding;

/**
 * An enum of all camera report columns, each with its category, label and whether it is selected by default
 */
public enum CameraReportMetadata {
    /**
     * The label is a Branding constant concatenated with a fixed suffix, so it follows whatever
     * Branding.FUSION_NAME holds.
     */
    FUSION_CAMERA_UUID (Categories.CAMERA_DETAILS, Branding.FUSION_NAME + " Camera UUID", false),

    /**
     * Exactly four columns are selected by default: NAME, STREAM_STATE, ORCHID_NAME and AI_MODE;
     * every other constant passes false.
     */
    NAME (Categories.CAMERA_DETAILS, "Name" , true),
    MODEL (Categories.CAMERA_DETAILS, "Model", false),
    DISABLED (Categories.CAMERA_DETAILS, "Disabled", false),
    DRIVER (Categories.CAMERA_DETAILS, "Driver", false),
    HOST_NAME (Categories.NETWORK_CONFIGURATION, "Host Name", false),
    IP_ADDRESS (Categories.NETWORK_CONFIGURATION,"IP Address", false),
    ORCHID_CAMERA_ID (Categories.CAMERA_DETAILS, Branding.ORCHID_NAME + " Camera ID", false),
    STREAM_STATE (Categories.CAMERA_DETAILS, "Stream State", true),
    ORCHID_UUID (Categories.CAMERA_DETAILS, Branding.ORCHID_NAME + " UUID", false),
    ORCHID_NAME (Categories.CAMERA_DETAILS, Branding.ORCHID_NAME + " Name", true),

    TAGS (Categories.CAMERA_DETAILS, "Tags", false),
    AI_MODE (Categories.CAMERA_DETAILS, "AI Mode", true),
    LBM_DECODE_ALL_FRAMES (Categories.CAMERA_DETAILS, "LBM Decode All Frames", false),
    FIRMWARE_VERSION  (Categories.CAMERA_DETAILS, "Firmware Version", false),
    HARDWARE_ID  (Categories.CAMERA_DETAILS, "Hardware ID", false),

    NETWORK_INTERFACE_TOKEN (Categories.NETWORK_CONFIGURATION, "Network Interface Token", false),
    NTP_MODE (Categories.NETWORK_CONFIGURATION, "NTP Mode",false),
    DHCP_STATE (Categories.NETWORK_CONFIGURATION, "DHCP State",false),
    MAC_ADDRESS (Categories.NETWORK_CONFIGURATION, "MAC Address",false),

    DAYLIGHT_SAVINGS (Categories.TIME_SETTINGS, "Daylight Savings",false),
    TIMEZONE_POSIX (Categories.TIME_SETTINGS, "Timezone POSIX",false),

    SERIAL_NUMBER  (Categories.CAMERA_DETAILS, "Serial Number", false),
    MANUFACTURER (Categories.CAMERA_DETAILS, "Manufacturer", false),
    SUBNET_MASK (Categories.NETWORK_CONFIGURATION, "Subnet Mask", false),

    /**
     * The analytics and default stream groups reuse the same labels, for example "ID" for both
     * ANALYTICS_STREAM_ID and DEFAULT_STREAM_ID, and only their category tells them apart.
     */
    ANALYTICS_STREAM_ID (Categories.ANALYTICS_STREAM, "ID",false),
    ANALYTICS_STREAM_AUDIO_BITRATE_KBPS (Categories.ANALYTICS_STREAM, "Audio Bitrate (kbps)",false),
    ANALYTICS_STREAM_AUDIO_ENCODER (Categories.ANALYTICS_STREAM, "Audio Encoder",false),
    ANALYTICS_STREAM_AUDIO_SAMPLE_RATE_KHZ (Categories.ANALYTICS_STREAM, "Audio Sample Rate (kHz)",false),
    ANALYTICS_STREAM_NAME (Categories.ANALYTICS_STREAM, "Name",false),
    ANALYTICS_STREAM_VIDEO_BITRATE_KBPS (Categories.ANALYTICS_STREAM, "Bitrate (kbps)",false),
    ANALYTICS_STREAM_VIDEO_ENCODER (Categories.ANALYTICS_STREAM, "Video Encoder",false),
    ANALYTICS_STREAM_VIDEO_FRAMERATE (Categories.ANALYTICS_STREAM, "Framerate",false),
    ANALYTICS_STREAM_VIDEO_GOV_LENGTH (Categories.ANALYTICS_STREAM, "GOV Length",false),
    ANALYTICS_STREAM_VIDEO_PROFILE (Categories.ANALYTICS_STREAM, "Video Profile",false),
    ANALYTICS_STREAM_VIDEO_QUALITY (Categories.ANALYTICS_STREAM, "Video Quality",false),
    ANALYTICS_STREAM_VIDEO_RESOLUTION (Categories.ANALYTICS_STREAM, "Video Resolution",false),
    ANALYTICS_STREAM_RECORDING_STYLE (Categories.ANALYTICS_STREAM, "Recording Style",false),

    DEFAULT_STREAM_ID (Categories.DEFAULT_STREAM, "ID",false),
    DEFAULT_STREAM_AUDIO_BITRATE_KBPS (Categories.DEFAULT_STREAM, "Audio Bitrate (kbps)",false),
    DEFAULT_STREAM_AUDIO_ENCODER (Categories.DEFAULT_STREAM, "Audio Encoder",false),
    DEFAULT_STREAM_AUDIO_SAMPLE_RATE_KHZ (Categories.DEFAULT_STREAM, "Audio Sample Rate (kHz)",false),
    DEFAULT_STREAM_NAME (Categories.DEFAULT_STREAM, "Name",false),
    DEFAULT_STREAM_VIDEO_BITRATE_KBPS (Categories.DEFAULT_STREAM, "Bitrate (kbps)",false),
    DEFAULT_STREAM_VIDEO_ENCODER (Categories.DEFAULT_STREAM, "Video Encoder",false),
    DEFAULT_STREAM_VIDEO_FRAMERATE (Categories.DEFAULT_STREAM, "Framerate",false),
    DEFAULT_STREAM_VIDEO_GOV_LENGTH (Categories.DEFAULT_STREAM, "GOV Length",false),
    DEFAULT_STREAM_VIDEO_PROFILE (Categories.DEFAULT_STREAM, "Video Profile",false),
    DEFAULT_STREAM_VIDEO_QUALITY (Categories.DEFAULT_STREAM, "Video Quality",false),
    DEFAULT_STREAM_VIDEO_RESOLUTION (Categories.DEFAULT_STREAM, "Video Resolution",false),
    /**
     * Declaration order is the order values() returns and fixes each constant's ordinal, so
     * inserting or moving a constant changes both.
     */
    DEFAULT_STREAM_RECORDING_STYLE (Categories.DEFAULT_STREAM, "Recording Style",false);

    /**
     * Kept private so callers never see this type and only receive its display string through
     * CameraReportMetadata.getCategory.
     */
    private enum Categories{
        ANALYTICS_STREAM("Analytics Stream"),
        DEFAULT_STREAM("Default Stream"),
        CAMERA_DETAILS("Camera Details"),
        NETWORK_CONFIGURATION("Network Configuration"),
        TIME_SETTINGS("Time Settings");

        private final String categoryName;

        Categories (String categoryName){
            this.categoryName = categoryName;
        }

        public String getCategory(){
            return this.categoryName;
        }
    }

    /**
     * All three fields are final and assigned once in the constructor, so a column's metadata
     * cannot change after class initialization.
     */
    private final CameraReportMetadata.Categories category;
    private final String label;
    private final boolean isDefault;

    CameraReportMetadata(CameraReportMetadata.Categories category, String label, boolean isDefault){
        this.category = category;
        this.label = label;
        this.isDefault = isDefault;
    }

    /**
     * Reports the flag given at declaration, which is true only for the four columns selected by
     * default.
     */
    public boolean isDefault(){
        return isDefault;
    }

    public String getLabel(){
        return label;
    }

    /**
     * Delegates to the category's display name, for example HOST_NAME gives "Network
     * Configuration" and DAYLIGHT_SAVINGS gives "Time Settings".
     */
    public String getCategory(){
        return category.getCategory();
    }

}
