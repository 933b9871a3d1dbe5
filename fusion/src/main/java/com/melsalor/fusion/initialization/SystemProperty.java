package com.melsalor.fusion.initialization;

/**
 * Java system properties consumed at runtime. This class is the catalog of them, providing the default of each
 * along with clearly named accessors.
 */
public enum SystemProperty {

	/** JDK {@code HttpURLConnection} persistent connection reuse. Defaults to {@code "true"}. */
	HTTP_KEEP_ALIVE("http.keepAlive", "true"),
	/** JDK {@code HttpURLConnection} max retained idle connections. Defaults to {@code "5"}; accepts an int. */
	HTTP_MAX_CONNECTIONS("http.maxConnections", "5"),
	/** JBoss logging provider selection. No default. */
	UNDERTOW_LOGGING_PROVIDER("org.jboss.logging.provider", null),
	/** OpenSAML stricter XML unmarshalling. No default. */
	OPENSAML_CONFIG_XML_UNMARSHALL_STRICTMODE("opensaml.config.xml.unmarshall.strictMode", null);

	/** Result of reading an integer-valued {@link SystemProperty}; valid only when the value parsed. */
	public static class ResultInt {

		/**
		 * Fields are final and set once by the private constructor; callers build results only
		 * through valid() and invalid().
		 */
		private final boolean valid;
		private final String propertyValue;
		private final int convertedValue;

		private static ResultInt valid(final String propertyValue, final int convertedValue) {
			return new ResultInt(true, propertyValue, convertedValue);
		}

		/**
		 * An invalid result carries 0, so get() on it returns 0 rather than throwing; callers must
		 * check isValid() first.
		 */
		private static ResultInt invalid(final String propertyValue) {
			return new ResultInt(false, propertyValue, 0);
		}

		private ResultInt(final boolean valid, final String propertyValue, final int convertedValue) {
			this.valid = valid;
			this.propertyValue = propertyValue;
			this.convertedValue = convertedValue;
		}

		/** Whether the property's string value was a valid integer. */
		public boolean isValid() {
			return valid;
		}

		/** The raw, unparsed string value read from the system. */
		public String propertyValue() {
			return propertyValue;
		}

		/** The parsed integer value; meaningful only when {@link #isValid()} is true. */
		public int get() {
			return convertedValue;
		}
	}

	/** Result of reading a boolean-valued {@link SystemProperty}; valid only when the value was {@code true} or {@code false}, ignoring case. */
	public static class ResultBoolean {

		private final boolean valid;
		private final String propertyValue;
		private final boolean convertedValue;

		private static ResultBoolean valid(final String propertyValue, final boolean convertedValue) {
			return new ResultBoolean(true, propertyValue, convertedValue);
		}

		private static ResultBoolean invalid(final String propertyValue) {
			return new ResultBoolean(false, propertyValue, false);
		}

		private ResultBoolean(final boolean valid, final String propertyValue, final boolean convertedValue) {
			this.valid = valid;
			this.propertyValue = propertyValue;
			this.convertedValue = convertedValue;
		}

		/** Whether the property's string value was a valid boolean ({@code "true"} or {@code "false"}, ignoring case). */
		public boolean isValid() {
			return valid;
		}

		/** The raw, unparsed string value read from the system. */
		public String propertyValue() {
			return propertyValue;
		}

		/** The parsed boolean value; meaningful only when {@link #isValid()} is true. */
		public boolean get() {
			return convertedValue;
		}
	}

	/** Reads the property as a raw string, falling back to this property's default when it is unset. */
	public static String get(final SystemProperty property) {
		// For the constants whose default is null, an unset property yields null here.
		return System.getProperty(property.propertyName, property.defaultValue);
	}

	/** Reads the property as an integer, falling back to this property's default; valid only if it parsed. */
	public static ResultInt getAsInt(final SystemProperty property) {
		// Integer.parseInt also throws NumberFormatException on null, so an unset property with no
		// default comes back invalid with a null raw value. Example: "5" is valid 5, while " 5" or
		// "5.0" is invalid.
		String stringValue = get(property);
		try {
			return ResultInt.valid(stringValue, Integer.parseInt(stringValue));
		} catch (NumberFormatException e) {
			return ResultInt.invalid(stringValue);
		}
	}

	/** Reads the property as a boolean, falling back to this property's default; valid only if it was {@code "true"} or {@code "false"}, ignoring case. */
	public static ResultBoolean getAsBoolean(final SystemProperty property) {
		String stringValue = get(property);
		// equalsIgnoreCase returns false for null, so an unset property with no default falls
		// through to invalid. Example: "TRUE" is valid true, while "yes" or "1" is invalid.
		if ("true".equalsIgnoreCase(stringValue)) {
			return ResultBoolean.valid(stringValue, true);
		} else if ("false".equalsIgnoreCase(stringValue)) {
			return ResultBoolean.valid(stringValue, false);
		} else {
			return ResultBoolean.invalid(stringValue);
		}
	}

	/** Sets the property to a string value. */
	public static void set(final SystemProperty property, final String value) {
		// System.setProperty rejects a null value with NullPointerException, so this cannot be
		// used to unset a property.
		System.setProperty(property.propertyName, value);
	}

	/** Sets the property to an integer value. */
	public static void set(final SystemProperty property, final int value) {
		System.setProperty(property.propertyName, Integer.toString(value));
	}

	/** Sets the property to a boolean value. */
	public static void set(final SystemProperty property, final boolean value) {
		System.setProperty(property.propertyName, Boolean.toString(value));
	}

	private final String propertyName;
	private final String defaultValue;

	public String getPropertyName() {
		return propertyName;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	SystemProperty(final String propertyName, final String defaultValue) {
		this.propertyName = propertyName;
		this.defaultValue = defaultValue;
	}
}
