package com.melsalor.fusion.utility;

/**
 * Fusion proto property.
 * <p>
 * A property that starts with {@value ProtoProperty#PROPERTY_PREFIX} is a protoproperty.
 * Each protoproperty starts with this string, should be used in tandem with a {@link ProtoRegistry} entry
 * and generally represent a <i>draft</i> state feature ({@code -dev}) that will be refactored at a future date
 * (promoted into the <i>working</i> state by removing the prefix). This property acts as a temporary
 * feature flag while the (large) feature stabilizes before full release.
 * </p>
 *
 * @param key protoproperty key
 * @param value protoproperty value (usually boolean to enable/disable the <i>draft</i> feature or
 * part of a <i>draft</i> setting)
 * @see ProtoRegistry
 */
public record ProtoProperty(String key, String value) {
	/**
	 * Prefix a property name with this string.
	 */
	public static final String PROPERTY_PREFIX = "fusion.proto"; //$NON-NLS-1$

	/**
	 * Return true if property is a protoproperty (starts with {@value ProtoProperty#PROPERTY_PREFIX}),
	 * false otherwise.
	 * 
	 * @param propertyName the property name
	 * @return true if property is a protoproperty, false otherwise
	 */
	public static boolean isProtoProperty(final String propertyName) {
		// Null yields false. The prefix has no trailing dot, so any name beginning "fusion.proto",
		// such as "fusion.prototype", counts.
		return propertyName != null && propertyName.startsWith(PROPERTY_PREFIX);
	}
	
	/**
	 * Remove the {@value ProtoProperty#PROPERTY_PREFIX} prefix from the specified property name.
	 * 
	 * @param propertyName the protoproperty name
	 * @return the protoproperty without the prefix
	 */
	public static String removeProtoPropertyPrefix(final String propertyName) {
		if (propertyName == null) {
			return null;
		}
		// Only the prefix followed by a dot is stripped, so "fusion.proto.camera.x" becomes
		// "camera.x". Other names come back unchanged.
		return propertyName.replaceFirst("^"+PROPERTY_PREFIX+"\\.", ""); //$NON-NLS-1$ ; $NON-NLS-2$
	}

	/**
	 * Get the value of the property as a {@code boolean} type. Returns {@code true} if the value of the property equals
	 * {@code true} (case-insensitive).
	 * 
	 * @return the value of the property as a {@code boolean} type
	 */
	public boolean getBooleanValue() {
		// Null, or anything other than "true" in any case, yields false.
		return Boolean.parseBoolean(value);
	}

}
