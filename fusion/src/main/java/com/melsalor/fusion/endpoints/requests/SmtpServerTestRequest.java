/*
 * Test-send request that adds a recipient and replaces the parent's validation instead of
 * extending it: server and recipient are required, while name is not checked.
 */
package com.melsalor.fusion.endpoints.requests;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import org.apache.commons.lang3.StringUtils;

public class SmtpServerTestRequest extends PostSmtpServerRequest {
	public String recipient;

	@Override
	public void verifyUserInput() {
		// Only null or "" count as missing for both fields; a missing server is reported with the
		// name-missing message text.
		if (StringUtils.isEmpty(server)) {
			throw new BadRequestException(MessageStrings.nameMissing());
		}
		if (StringUtils.isEmpty(recipient)) {
			throw new BadRequestException(MessageStrings.recipientsMissing());
		}
	}

	static final class MessageStrings {
		private MessageStrings() {}

		public static String nameMissing() {
			return Messages.getString("smtp.name.missing");
		}

		public static String recipientsMissing() {
			return Messages.getString("smtp.test.recipient.missing");
		}
	}
}
