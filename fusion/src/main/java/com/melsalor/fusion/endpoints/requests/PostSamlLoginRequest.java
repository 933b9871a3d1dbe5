/*
 * Login request whose cookie type defaults to the session cookie when none is sent.
 */
package com.melsalor.fusion.endpoints.requests;

public class PostSamlLoginRequest extends AbstractPostCookieLoginRequest {

	public String getCookieType() {
		return cookie == null ? SESSION_COOKIE : cookie;
	}
}
