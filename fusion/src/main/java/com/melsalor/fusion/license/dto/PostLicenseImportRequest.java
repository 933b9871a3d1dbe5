/*
 * Carries a license import request (an orchid id and an activation code) and checks it.
 * verifyUserInput throws BadRequestException for a missing field or a code that matches neither
 * LicenseApi pattern, and it trims the stored code in place.
 */
package com.melsalor.fusion.license.dto;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.license.LicenseApi;

import java.text.MessageFormat;
import java.util.UUID;

import jakarta.ws.rs.BadRequestException;

public class PostLicenseImportRequest {

	public UUID orchidId;
	public String activationCode;

	static final class MessageStrings { // Not public

		private MessageStrings() {
		}

		public static String requiredField(String fieldName) {
			return MessageFormat.format(Messages.getString("license.import.dto.required.field"), fieldName);
		}

		public static String invalidActivationCode(String activationCode) {
			return MessageFormat.format(Messages.getString("license.import.dto.invalid.apply.code"), activationCode);
		}
	}

	public void verifyUserInput() {
		if (orchidId == null) {
			throw new BadRequestException(MessageStrings.requiredField("orchidId"));
		}

		// The emptiness check runs before trimming, so a whitespace-only code passes here, is
		// trimmed to empty, and is left to the pattern checks below.
		if (activationCode == null || activationCode.isEmpty()) {
			throw new BadRequestException(MessageStrings.requiredField("activationCode"));
		}

		// This reassigns the field, so any code reading activationCode after verification sees the
		// trimmed value.
		activationCode = activationCode.trim();

		// Either an activation-code or a renewal-code shape is accepted.
		if (!LicenseApi.matchActivationCode(activationCode) && !LicenseApi.matchRenewalCode(activationCode)) {
			throw new BadRequestException(MessageStrings.invalidActivationCode(activationCode));
		}
	}
}
