package com.melsalor.fusion.utility;

// TODO: identify protoproperties within existing Fusion code and remove, see this 'protoproperty' reference
/**
 * Registry of proto property entries, see {@link ProtoProperty} docs.
 *
 */
public enum ProtoRegistry {
	/** Incomplete refactoring of camera property functionality */
	CAMERA_ACCESS_TABLE_ENABLED(ProtoProperty.PROPERTY_PREFIX + ".camera.access.table.enabled"), //$NON-NLS-1$
	/** Reject JSON where there is a duplicate key, the last entry should win */
	DUPLICATE_JSON_KEY_REJECTION_ENABLED(ProtoProperty.PROPERTY_PREFIX + ".duplicate.json.key.rejection.enabled"), //$NON-NLS-1$
	/** LLM conditions are not yet supported */
	LLM_CONDITIONS_ENABLED(ProtoProperty.PROPERTY_PREFIX + ".llm.conditions.enabled"), //$NON-NLS-1$
	/**
	 * Each key is the prefix plus a dotted suffix, so it passes isProtoProperty and strips to the
	 * suffix. The lone semicolon lets entries end with a comma.
	 */
	;
	
	private final String propertyKey;
	
	/**
	 * Construct a new proto entry from the specified key.
	 * 
	 * @param propertyKey the property key
	 */
	ProtoRegistry(final String propertyKey){
		this.propertyKey = propertyKey;
	}
	
	/**
	 * Get the property key.
	 * 
	 * @return the property key
	 */
	public String getPropertyKey() {
		return propertyKey;
	}
}
