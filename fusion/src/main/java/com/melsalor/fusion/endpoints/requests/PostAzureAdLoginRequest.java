/*
 * Login request carrying a client id, redirect URI and authorization code, plus the inherited
 * cookie settings. verifyUserInput checks the three fields in that order and throws a 400 for the
 * first one that is null or empty.
 */
package com.melsalor.fusion.endpoints.requests;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import org.apache.commons.lang3.StringUtils;

public class PostAzureAdLoginRequest extends AbstractPostCookieLoginRequest {
	public String clientId;
	public String redirectUri;
	public String code;

	/**
	 * StringUtils.isEmpty treats only null and "" as empty, so a value made only of spaces passes.
	 * The cookie fields are not checked here.
	 */
	public void verifyUserInput() {
		if (StringUtils.isEmpty(clientId)) {
			throw new BadRequestException(MessageStrings.missingClientId());
		}
		if (StringUtils.isEmpty(redirectUri)) {
			throw new BadRequestException(MessageStrings.missingRedirectUri());
		}
		if (StringUtils.isEmpty(code)) {
			throw new BadRequestException(MessageStrings.missingAuthCode());
		}
	}

	static final class MessageStrings {
		private MessageStrings() {}

		public static String missingClientId() {
			return Messages.getString("azure.auth.request.clientid.missing");
		}

		public static String missingRedirectUri() {
			return Messages.getString("azure.auth.request.redirecturi.missing");
		}

		public static String missingAuthCode() {
			return Messages.getString("azure.auth.request.code.missing");
		}
	}
}
