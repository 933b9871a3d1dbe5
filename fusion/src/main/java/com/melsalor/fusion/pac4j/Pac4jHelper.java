/*
 * Writes every attribute of a pac4j profile to the log, one line per key and value, between two
 * delimiter lines. The class can't be instantiated, so the static printSamlAssertionAttributes is
 * its only entry point.
 */
package com.melsalor.fusion.pac4j;

import java.util.Map;

import org.pac4j.core.profile.CommonProfile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Pac4jHelper {

	//--------------------------------------------------------------
	private static final Logger logger = LoggerFactory.getLogger(Pac4jHelper.class);

	//--------------------------------------------------------------
	private Pac4jHelper() {
		// Throwing here stops instantiation even through reflection.
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	//--------------------------------------------------------------
	public static void printSamlAssertionAttributes(CommonProfile commonProfile) {
		final Map<String, Object> attributes = commonProfile.getAttributes();

		String lineDelim = "\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n"; 
		logger.info(lineDelim);

		for(Map.Entry<String, Object> entry: attributes.entrySet()) {
			// Keys and values are joined by string conversion, so a null value is logged as the
			// text null.
			logger.info("Key = " + entry.getKey() + ", Value = " + entry.getValue() + "\n");
		}

		logger.debug(lineDelim);
	}
}
