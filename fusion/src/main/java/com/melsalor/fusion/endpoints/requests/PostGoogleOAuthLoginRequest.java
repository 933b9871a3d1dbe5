/*
 * Login request with a single code and the inherited cookie settings; verifyUserInput throws a 400
 * when the code is null or empty, though a whitespace-only code passes.
 */
package com.melsalor.fusion.endpoints.requests;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import org.apache.commons.lang3.StringUtils;

public class PostGoogleOAuthLoginRequest extends AbstractPostCookieLoginRequest {
	public String code;

	public void verifyUserInput() {
		if (StringUtils.isEmpty(code)) {
			throw new BadRequestException(MessageStrings.missingCode());
		}
	}

	static final class MessageStrings {
		private MessageStrings() {}

		public static String missingCode() {
			return Messages.getString("google.oauth.code.missing");
		}
	}
}
