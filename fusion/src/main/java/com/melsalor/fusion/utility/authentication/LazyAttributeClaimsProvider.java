package com.melsalor.fusion.utility.authentication;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * On-demand attribute claims. That is, the JSON data is stored in memory
 * until attributes are requested. Then, the data is parsed on that request.
 *
 * If attributes are requested more than once, the data is parsed each time.
 */
public class LazyAttributeClaimsProvider implements ClaimsProvider {
	private static final Logger logger = LoggerFactory.getLogger(LazyAttributeClaimsProvider.class);

	private static final TypeReference<Map<String, Map<String, Set<String>>>> attributeMapTypeReference =
			new TypeReference<Map<String, Map<String, Set<String>>>>() {};

	/**
	 * Held unparsed until getAttributes is called.
	 */
	private final String json;

	public LazyAttributeClaimsProvider(final String json) {
		this.json = json;
	}

	@Override
	public Map<String, Set<String>> getDomainGroups() {
		// Only one type of claims is parsed per instance.
		return null;
	}

	@Override
	public Map<String, Map<String, Set<String>>> getAttributes() {
		try {
			// The JSON is parsed again on every call, so keep the result if it is needed
			// repeatedly. Malformed JSON is logged and returns an empty map, while getDomainGroups
			// returns null.
			return MapperUtil.readValue(json, attributeMapTypeReference);
		} catch (final IOException e) {
			logger.error("Failed to read JSON as Attribute Claims.", e);
			return Collections.emptyMap();
		}
	}
}
