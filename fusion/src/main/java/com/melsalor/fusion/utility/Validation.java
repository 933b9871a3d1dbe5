/*
 * Boolean checks for form fields, built on jOOQ's blank test and a fixed user-name pattern.
 */
package com.melsalor.fusion.utility;

import com.melsalor.fusion.Messages;

import java.util.regex.Pattern;

import org.jooq.tools.StringUtils;

public class Validation {

	public static boolean emailAddress(String value) {
		// Blank passes, making the address optional; otherwise it needs under 150 characters and
		// exactly one at-sign.
		return StringUtils.isBlank(value) || (requiredStringField(value, 150) && StringUtils.countMatches(value, "@") == 1);
	}

	public static boolean requiredStringField(String value) {
		return !StringUtils.isBlank(value);
	}

	public static boolean requiredStringField(String value, int maxLength) {

		// Strict less-than: a length of 150 fails when maxLength is 150.
		return !StringUtils.isBlank(value) && value.length() < maxLength;
	}

	/**
	 * The whole input must be 1 to 255 ASCII letters, digits or underscores.
	 */
	private static final Pattern USER_NAME_REGEX = Pattern.compile("[a-zA-Z0-9_]{1,255}");
	public static boolean isUserNameValid(String userName) {
		return USER_NAME_REGEX.matcher(userName).matches();
	}

	public static String getInvalidUserNameMessage() {
		return MessageStrings.userNameTooLong();
	}

	static final class MessageStrings {
		public static String userNameTooLong() {
			return Messages.getString("config.property.username.length");
		}
	}
}
