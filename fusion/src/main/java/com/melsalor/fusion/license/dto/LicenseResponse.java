package com.melsalor.fusion.license.dto;

import com.melsalor.orchid.client.model.LicenseSessionResourceState;

import java.util.UUID;

/**
 * Licence of one registered Orchid, written as JSON or as one CSV row. The AI fields stay null
 * when the licence carries no AI camera count.
 */
public class LicenseResponse {

	public UUID orchidId;
	public String orchidName;
	public Integer cameraCount;
	public int camerasRegistered;
	public Integer aiCameraCount;
	public Integer aiCamerasRegistered;
	public String licenseEdition;
	public String brandedEdition;
	public Long expires;
	public String activationCode;
	public LicenseSessionResourceState.StatusEnum licenseState;
	public String retention;
}
