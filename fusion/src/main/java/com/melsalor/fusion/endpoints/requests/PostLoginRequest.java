/*
 * Username and password login request that also validates the inherited cookie choice and
 * lifetime. Each check throws a 400 on the first failure, in field order.
 */
package com.melsalor.fusion.endpoints.requests;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

public class PostLoginRequest extends AbstractPostCookieLoginRequest {

	public String username;
	public String password;

	public void verifyUserInput() {
		if (StringUtils.isEmpty(username)) {
			throw new BadRequestException(MessageStrings.usernameRequired());
		}
		if (StringUtils.isEmpty(password)) {
			throw new BadRequestException(MessageStrings.passwordRequired());
		}
		// A null or empty cookie skips this check. Otherwise the comparison ignores case, so
		// "Session" or "PERSISTENT" pass and any other word is rejected.
		if (!StringUtils.isEmpty(cookie) && !cookie.toLowerCase().equals(SESSION_COOKIE) && !cookie.toLowerCase().equals(PERSISTENT_COOKIE)) {
			throw new BadRequestException(MessageStrings.invalidCookie(SESSION_COOKIE, PERSISTENT_COOKIE));
		}
		// Zero or negative seconds are rejected. A null value is allowed, and getCookieExpiresIn
		// then falls back to 30 days.
		if (expiresIn != null && expiresIn <= 0) {
			throw new BadRequestException(MessageStrings.invalidExpiresIn());
		}
	}

	static final class MessageStrings {
		private MessageStrings() {}

		public static String usernameRequired(){
			return Messages.getString("request.username.required");
		}

		public static String passwordRequired(){
			return Messages.getString("request.password.required");
		}

		public static String invalidCookie(final String sessionCookie, final String persistentCookie) {
			return MessageFormat.format(Messages.getString("authorization.cookie.type.invalid"), sessionCookie, persistentCookie);
		}

		public static String invalidExpiresIn() {
			return Messages.getString("request.expires.in.invalid");
		}
	}
}
