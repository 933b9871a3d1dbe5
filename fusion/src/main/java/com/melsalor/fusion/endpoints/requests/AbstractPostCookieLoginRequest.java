/*
 * Shared cookie fields for the login requests, whose getCookieExpiresIn turns expiresIn seconds
 * into a Duration and uses 30 days when it is absent.
 */
package com.melsalor.fusion.endpoints.requests;

import java.time.Duration;

public abstract class AbstractPostCookieLoginRequest {
	private static final int THIRTY_DAYS = 30;

	public static final String SESSION_COOKIE = "session";
	public static final String PERSISTENT_COOKIE = "persistent";

	public String cookie;
	public Integer expiresIn;

	public Duration getCookieExpiresIn() {
		// An expiresIn of 3600 gives one hour; null gives Duration.ofDays(30).
		return expiresIn == null ? Duration.ofDays(THIRTY_DAYS) : Duration.ofSeconds(expiresIn);
	}
}
