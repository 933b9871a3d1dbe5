/*
 * Login request with a single token and the inherited cookie settings; verifyUserInput throws a
 * 400 when the token is null or empty, though a whitespace-only token passes.
 */
package com.melsalor.fusion.endpoints.requests;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import org.apache.commons.lang3.StringUtils;

public class PostGoogleAuthLoginRequest extends AbstractPostCookieLoginRequest {
	public String token;

	public void verifyUserInput() {
		if (StringUtils.isEmpty(token)) {
			throw new BadRequestException(MessageStrings.missingToken());
		}
	}

	static final class MessageStrings {
		private MessageStrings() {}

		public static String missingToken() {
			return Messages.getString("google.auth.token.missing");
		}
	}
}
