/*
 * Holds the lowest accepted paging offset (0) and limit (1), and builds the error text for a
 * rejected offset or limit by filling one localized pattern with the parameter name, the rejected
 * value and that minimum.
 */
package com.melsalor.fusion.endpoints.paging;

import com.melsalor.fusion.Messages;

import java.text.MessageFormat;

/**
 * Constants related to validation of paging values
 *
 */
public final class PagingConstants {
	public static final int OFFSET_MIN = 0;
	public static final int LIMIT_MIN = 1;

	private PagingConstants() {}

	public static final class MessageStrings {
		private MessageStrings() {}

		public static String invalidOffset(final int invalidOffset) {
			return invalidPagingValue("offset", invalidOffset, OFFSET_MIN);
		}

		public static String invalidLimit(final int invalidLimit) {
			return invalidPagingValue("limit", invalidLimit, LIMIT_MIN);
		}

		/**
		 * MessageFormat fills {0}, {1} and {2} in argument order, and formats the int with locale
		 * grouping, so an offset of 1500 shows as "1,500" in an English locale.
		 */
		private static String invalidPagingValue(String pagingParam, int invalidValue, int minValidValue) {
			return MessageFormat.format(Messages.getString("paging.invalid.value"), pagingParam, invalidValue, minValidValue);
		}
	}
}
