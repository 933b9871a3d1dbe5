package com.melsalor.fusion.utility;

import com.fasterxml.jackson.core.StreamReadFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.melsalor.fusion.utility.serialization.FusionObjectMapper;

import jakarta.ws.rs.ext.ContextResolver;
import jakarta.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * This provider is used during the deserialization of REST data, assuming the classes being deserialized aren't annotated.
 * When enabled in the properties, duplicate JSON keys are rejected.
 *
 */
@Provider
public class FusionObjectMapperProvider implements ContextResolver<ObjectMapper> {
	
	/**
	 * Both mappers are built once and shared. The strict one makes the parser reject a JSON object
	 * that repeats a key.
	 */
	private static final ObjectMapper lenientMapper = FusionObjectMapper.copy();
	private static final ObjectMapper strictMapper = FusionObjectMapper.rebuild()
			.enable(StreamReadFeature.STRICT_DUPLICATE_DETECTION).build();
	
	private final PropertiesProvider propertiesProvider;
	
	@Autowired
	public FusionObjectMapperProvider(PropertiesProvider propertiesProvider) {
		this.propertiesProvider = propertiesProvider;
	}

	@Override
	public ObjectMapper getContext(Class<?> type) {
		// Chosen on every call, so the choice follows whatever the properties provider reports at
		// that time.
		return rejectsDuplicateKeys() ? strictMapper : lenientMapper;
	}
	
	private boolean rejectsDuplicateKeys() {
		// With no properties provider, duplicate keys are accepted.
		return this.propertiesProvider != null && this.propertiesProvider.getDuplicateJsonKeyRejectionProto();
	}

}
