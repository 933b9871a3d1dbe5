package com.melsalor.fusion.utility;

import java.util.Collection;

/** 
 * Utility class for common collection operations
 */
public class CollectionUtils {
	/**
	 * Static methods only; never instantiated.
	 */
	private CollectionUtils() { }
	
	/**
	 * Whether the specified collection is either null or empty
	 * @param maybeCollection
	 */
	public static boolean isNullOrEmpty(Collection<?> maybeCollection) {
		if (maybeCollection == null) {
			return true;
		} else if (maybeCollection.isEmpty()) {
			return true;
		}
		
		return false;
	}
}
