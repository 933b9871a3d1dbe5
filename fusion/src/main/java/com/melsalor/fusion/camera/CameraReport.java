/*
 * Flat, mutable row of camera report data, with public fields and no behaviour. It covers
 * identity, hardware, network and time settings, plus two stream summaries: analytics and default.
 * Almost every value is a String, including ones that read like numbers, so callers format values
 * before assigning them.
 */
package com.melsalor.fusion.camera;

import java.util.UUID;

public class CameraReport {
	public UUID orchidUuid;
	public String orchidName;
	public UUID fusionCameraUuid;
	public String orchidCameraId;
	public String name;
	public String model;
	public String driver;
	public String hostName;
	public String ipAddress;
	/**
	 * Boxed Boolean, so an absent value can stay null instead of defaulting to false.
	 */
	public Boolean disabled;
	/**
	 * All of a camera's tags are held in one String rather than in a list.
	 */
	public String tags;
	public String aiMode;
	public Boolean lbmDecodeAllFrames;
	public String firmwareVersion;
	public String hardwareId;
	public String networkInterfaceToken;
	public String ntpMode;
	public String dhcpState;
	public String macAddress;
	public String daylightSavings;
	public String timezonePosix;
	public String serialNumber;
	public String manufacturer;
	public String subnetMask;
	/**
	 * The analytics stream fields mirror the default stream fields from defaultStreamId down. When
	 * adding a field to one group, keep both groups in step.
	 */
	public String analyticsStreamId;
	public String analyticsStreamAudioBitrateKbps;
	public String analyticsStreamAudioEncoder;
	public String analyticsStreamAudioSampleRateKhz;
	public String analyticsStreamName;
	public String streamState;
	public String analyticsStreamVideoBitrateKbps;
	public String analyticsStreamVideoEncoder;
	public String analyticsStreamVideoFramerate;
	public String analyticsStreamVideoGovLength;
	public String analyticsStreamVideoProfile;
	public String analyticsStreamVideoQuality;
	public String analyticsStreamVideoResolution;
	public String analyticsStreamRecordingStyle;
	public String defaultStreamId;
	public String defaultStreamAudioBitrateKbps;
	public String defaultStreamAudioEncoder;
	public String defaultStreamAudioSampleRateKhz;
	public String defaultStreamName;
	public String defaultStreamVideoBitrateKbps;
	public String defaultStreamVideoEncoder;
	public String defaultStreamVideoFramerate;
	public String defaultStreamVideoGovLength;
	public String defaultStreamVideoProfile;
	public String defaultStreamVideoQuality;
	public String defaultStreamVideoResolution;
	public String defaultStreamRecordingStyle;
}
