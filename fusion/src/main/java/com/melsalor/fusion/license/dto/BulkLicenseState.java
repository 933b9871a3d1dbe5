package com.melsalor.fusion.license.dto;

/**
 * State of the bulk licence import, reported in the import status.
 */
public enum BulkLicenseState {
	IDLE,
	PROCESSING,
	PENDING_RETRY,
	PENDING_CANCEL,
	SUCCESS
}
