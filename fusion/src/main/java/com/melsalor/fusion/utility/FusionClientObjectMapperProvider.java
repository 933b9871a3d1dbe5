/*
 * Supplies JAX-RS with one shared Jackson ObjectMapper for every requested type. The mapper is
 * rebuilt from the FusionObjectMapper configuration, with case-insensitive matching of property
 * names and enum values added.
 */
package com.melsalor.fusion.utility;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.melsalor.fusion.utility.serialization.FusionObjectMapper;

import jakarta.ws.rs.ext.ContextResolver;
import jakarta.ws.rs.ext.Provider;

/**
 * The Fusion ClientHttp editions of Jackson's ObjectMapper.
 *
 */
@Provider
public class FusionClientObjectMapperProvider implements ContextResolver<ObjectMapper> {
	
	/**
	 * Built once when the class loads and returned on every call.
	 */
	private static final ObjectMapper mapper = FusionObjectMapper
			.rebuild()
			.enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES)
			.enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS)
			.build();

	@Override
	public ObjectMapper getContext(Class<?> type) {
		return mapper;
	}
}
