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
 * On-demand domain group claims. That is, the JSON data is stored in memory
 * until domain group claims are requested. Then, the data is parsed on that request.
 *
 * If domain group claims are requested more than once, the data is parsed each time.
 */
public class LazyDomainClaimsProvider implements ClaimsProvider {
	private static final Logger logger = LoggerFactory.getLogger(LazyDomainClaimsProvider.class);

	private static final TypeReference<Map<String, Set<String>>> domainGroupMapTypeReference =
			new TypeReference<Map<String, Set<String>>>() {};

	/**
	 * Held unparsed until getDomainGroups is called.
	 */
	private final String json;

	public LazyDomainClaimsProvider(final String json) {
		this.json = json;
	}

	@Override
	public Map<String, Set<String>> getDomainGroups() {
		try {
			// The JSON is parsed again on every call, so keep the result if it is needed
			// repeatedly. Malformed JSON is logged and returns an empty map, while getAttributes
			// returns null.
			return MapperUtil.readValue(json, domainGroupMapTypeReference);
		} catch (final IOException e) {
			logger.error("Failed to read JSON as Domain Group Claims.", e);
			return Collections.emptyMap();
		}
	}

	@Override
	public Map<String, Map<String, Set<String>>> getAttributes() {
		// Only one type of claims is parsed per instance.
		return null;
	}
}
