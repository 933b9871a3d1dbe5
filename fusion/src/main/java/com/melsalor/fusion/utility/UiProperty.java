package com.melsalor.fusion.utility;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Defines properties that can be configured by the User UI.
 *
 */
public interface UiProperty {
	/** All UI properties. */
	static final List<UiProperty> ALL = Collections.unmodifiableList(
		Stream.concat(
				Arrays.stream(ReadWrite.values()),
				Arrays.stream(ReadOnly.values()))
			.collect(Collectors.toList())
	);
	/**
	 * Get the name of the property as found in the {@code fusion.properties}.
	 * 
	 * @return the name of the property as found in the {@code fusion.properties}
	 */
	String getPropertyName();
	
	/**
	 * Get the default of the property value.
	 * 
	 * @return the defaul of the property value
	 */
	String getDefaultValue();

	/** Map of any {@link UiProperty} to its string value. */
	class Values extends HashMap<UiProperty, String> {}

	/**
	 * Validates a UI setting before it is written to the database.
	 */
	interface TypeValidator {

		/** Basic validiator for boolean type setting. */
		TypeValidator isBoolean = new TypeValidator() {
			/**
			 * Check the setting is either "true" or "false"
			 * @param value {@link String} setting value supplied from UI
			 * @return true on valid boolean setting, false otherwise
			 */
			@Override
			public boolean validate(final String value) {
				// Exact and case-sensitive: "TRUE", " true" and null are rejected.
				return ("true".equals(value) || "false".equals(value)); //$NON-NLS-1$; $NON-NLS-2$
			}
			
			/**
			 * Helper method, return the underlying field class
			 * @return {@link boolean} type
			 */
			@Override
			public Class<?> getExpectedType() {
				return boolean.class;
			}
		};

		/** Basic validiator for integer type setting. */
		TypeValidator isInteger = new TypeValidator() {
			/**
			 * Check the String consists of digits only, perhaps prefixed by
			 * a '-' minus sign.
			 * 
			 * @param value {@link String} setting value supplied from the UI
			 * @return true if the String parses as an integer, false otherwise
			 */
			@Override
			public boolean validate(final String value) {
				// Null and empty input are rejected before the scan.
				if ((value == null) || value.isEmpty()) {
					return false;
				}
				// Character.digit accepts any Unicode decimal digit, not only ASCII. Values that
				// exceed int, such as "2147483648", are rejected after the scan.
				for (int i = 0; i < value.length(); ++i) {
					final char c = value.charAt(i);
					// A minus is accepted only in first position. "-" alone, "+5" and "1-2" fail;
					// "007" passes.
					if (i == 0 && c == '-') {
						// minus non-empty, else return false
						if (value.length() == 1) return false;
					}
					else {
						// abort on first non-digit
						if (Character.digit(c, 10) < 0) return false;
					}
				}
				// all characters passed isDigit; the value must also fit in an int
				try {
					Integer.parseInt(value);
					return true;
				} catch (NumberFormatException e) {
					return false;
				}
			}
			
			/**
			 * Helper method, return the underlying field class
			 * @return {@link int} type
			 */
			@Override
			public Class<?> getExpectedType() {
				return int.class;
			}
		};

		/**
		 * Base interface to validate an input against.
		 * @see {@link TypeValidator#isBoolean}, {@link TypeValidator#isInteger}
		 * @param value {@link String} setting value supplied from the UI
		 * @return true if the value is valid, false otherwise
		 */
		boolean validate(final String value);
		
		/**
		 * Helper method, return the underlying field class (used by the property setter).
		 * @return the expected type, such as {@code boolean} or {@code int}
		 */
		Class<?> getExpectedType();
	}

	/**
	 * The {@code UiProperty} values that can be set and read from the UI.
	 * 
	 * @see UiRepository#getReadWriteSettings()
	 */
	public enum ReadWrite implements UiProperty {

		/** Show orchid groups. */
		GROUPS_ORCHIDS_SHOW("groups.orchids.show", "true", TypeValidator.isBoolean), //$NON-NLS-1$ ; $NON-NLS-2$
		
		/** Number of rows per page in the orchids view. */
		PAGES_ORCHIDS_SIZE("pages.orchids.size", "10", TypeValidator.isInteger), //$NON-NLS-1$ ; $NON-NLS-2$
		
		/**
		 * The lone semicolon lets constants end with a trailing comma.
		 */
		;

		// lookup the user properties by the string value of {@link UiProperty#getPropertyName()}
		private static final Map<String, ReadWrite> allReadWrite;
		static {
			// Enum static blocks run after all constants are built, so values() is complete here.
			// If two constants shared a name, only the later would be kept.
			allReadWrite = new HashMap<>();
			for (ReadWrite ro : ReadWrite.values()) {
				allReadWrite.put(ro.propertyName, ro);
			}
		}
		
		/** Because <code>Map&lt;{@link ReadWrite}, String&gt;<code> is such a pain in the ass */
		public static class Values extends EnumMap<UiProperty.ReadWrite, String> {
			public Values() {
				// EnumMap needs the key class token; each enum has its own Values type.
				super(UiProperty.ReadWrite.class);
			}
		}

		private final String propertyName;
		private final String defaultValue;
		private final TypeValidator validator;
		
		/**
		 * Construct user profile property with the name, default value, and validator.
		 * 
		 * @param propertyName the name of the property
		 * @param defaultValue the default value of the property
		 * @param validator the validator used to parse and validate the property string value
		 */
		private ReadWrite(final String propertyName, final String defaultValue, final TypeValidator validator) {
			this.propertyName = propertyName;
			this.defaultValue = defaultValue;
			this.validator = validator;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getPropertyName() {
			return propertyName;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getDefaultValue() {
			return defaultValue;
		}

		/**
		 * Get the validator used to parse and validate a setting, such as
		 * {@link TypeValidator#isBoolean} or {@link TypeValidator#isInteger}.
		 * 
		 * @return the validator used to parse and validate the property string value
		 * @see {@link ConfigProvider#getSetting(UiProperty)}
		 */
		public TypeValidator getValidator() {
			return validator;
		}
		
		/**
		 * Returns the user property associated with the string value of {@link UiProperty#getPropertyName()}
		 * or null, if not found. 
		 * 
		 * @param value the property name
		 * @return the matching property, or null if not found
		 */
		public static ReadWrite from(final String value) {
			// Unknown or null names return null.
			return allReadWrite.get(value);
		}
	}

	/**
	 * The {@code UiProperty} values that can only be <i>read</i> from the UI.
	 * The values are specially set by Fusion service code and responses.
	 * 
	 */
	public enum ReadOnly implements UiProperty {
		/* Low bandwidth player support. */
		PLAYER_LOW_BANDWIDTH("player.low.bandwidth", "true"), //$NON-NLS-1$ ; $NON-NLS-2$
		
		/** Inactivity threshold (in minutes). */
		INACTIVITY_THRESHOLD_MINUTES("inactivity.threshold.minutes", "0"), //$NON-NLS-1$ ; $NON-NLS-2$
		
		/** Default ("From") email address. */
		SMTP_ADDRESS_FROM_DEFAULT("smtp.address.from.default", ""), //$NON-NLS-1$ ; $NON-NLS-2$

        /** UI login screen layout. For customisation, default is "default". */
        UI_LOGIN_LAYOUT("ui.login.layout", "default"), //$NON-NLS-1$ ; $NON-NLS-2$
        
        /** Minimum time (milliseconds) in the background, before the PWA refreshes. */
        UI_PWA_MIN_BACKGROUND_DURATION_MS("ui.pwa.min.background.duration.ms", "0"), //$NON-NLS-1$ ; $NON-NLS-2$

		/** Add other values here. */
		;

		// lookup the user properties by the string value of {@link UiProperty#getPropertyName()}
		private static final Map<String, ReadOnly> allReadOnly;
		static {
			// Same construction as the ReadWrite lookup; names are looked up only among ReadOnly
			// constants.
			allReadOnly = new HashMap<>();
			for (ReadOnly ro : ReadOnly.values()) {
				allReadOnly.put(ro.propertyName, ro);
			}
		}
		
		/** Because <code>Map&lt;{@link ReadOnly}, String&gt;<code> is such a pain in the ass */
		public static class Values extends EnumMap<UiProperty.ReadOnly, String> {
			public Values() {
				super(UiProperty.ReadOnly.class);
			}
		}
		
		private final String propertyName;
		private final String defaultValue;

		/**
		 * Construct user profile property with the name and default value.
		 * 
		 * @param propertyName the name of the property
		 * @param defaultValue the default value of the property
		 */
		private ReadOnly(final String propertyName, final String defaultValue) {
			this.propertyName = propertyName;
			this.defaultValue = defaultValue;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getPropertyName() {
			return propertyName;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getDefaultValue() {
			return defaultValue;
		}
		
		/**
		 * Returns the user property associated with the string value of {@link UiProperty#getPropertyName()}
		 * or null, if not found. 
		 * 
		 * @param value the property name
		 * @return the matching property, or null if not found
		 */
		public static ReadOnly from(final String value) {
			// Returns null for names defined only in ReadWrite.
			return allReadOnly.get(value);
		}

	}
}
