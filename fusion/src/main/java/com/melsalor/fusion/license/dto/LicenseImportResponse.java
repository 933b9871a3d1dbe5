package com.melsalor.fusion.license.dto;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

/**
 * Status of the bulk licence import: its state, the time left before a pending retry, and one item
 * per apply code.
 */
public class LicenseImportResponse {

	public BulkLicenseState state;
	/**
	 * Set only while a retry is pending and its start time is known.
	 */
	public Long sleepTimePendingMs;
	public List<Items> items;

	public static class Items {
		public String orchidName;
		public UUID orchidId;
		public String applyCode;
		public String itemStatus;
		public String statusDetail;
		public Instant lastUpdated;
		public Integer retryCount;
	}
}
