/*
 * Supplies fixed catalogues of the camera and server attributes that rule conditions can
 * reference. Each attribute comes with the operators it allows and a regex that its values must
 * match. Text attributes share one list of nine string operators, and numeric ones share a list of
 * four comparison operators. Each call builds a new unmodifiable list with List.of.
 */
package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.recorderdirectives.dto.AttributeDTO;

import java.util.List;

public class ResourceAttributeLoader {

    public static final String PRELOAD_VERSION_NUMBER = "25.12.0";

    private static final List<String> alphanumericAttributeSupportedOperators  = List.of(
        "contains", "does_not_contain", "does_not_end_with", "does_not_equal", "does_not_start_with",
        "ends_with", "equals", "regex", "starts_with");

    /**
     * Resolution attributes use these operators too, even though their pattern expects values like
     * "1920x1080".
     */
    private static final List<String> numericAttributeSupportedOperators  = List.of(
        "does_not_equal", "equals", "greater_than", "less_than");
    
    // Returns the preloaded camera attributes, with their supported operators and value patterns,
    // available for building recorder directive rules.
    public static List<AttributeDTO> getPreloadedCameraAttributes()
    {
        return List.of(
            new AttributeDTO("camera.ip_address", alphanumericAttributeSupportedOperators, "^[0-9.:]{1,21}$"),
            new AttributeDTO("camera.manufacturer", alphanumericAttributeSupportedOperators, "^\\S(?:.*?\\S)?$"),
            new AttributeDTO("camera.max_active_frame_rate", numericAttributeSupportedOperators, "^\\d+$"),
            new AttributeDTO("camera.max_active_resolution", numericAttributeSupportedOperators, "^\\d+[xX]\\d+$"),
            new AttributeDTO("camera.max_supported_frame_rate", numericAttributeSupportedOperators, "^\\d+$"),
            new AttributeDTO("camera.max_supported_resolution", numericAttributeSupportedOperators, "^\\d+[xX]\\d+$"),            
            new AttributeDTO("camera.model", alphanumericAttributeSupportedOperators, "^\\S(?:.*?\\S)?$"),
            new AttributeDTO("camera.name", alphanumericAttributeSupportedOperators, "^\\S(?:.*?\\S)?$"),
            new AttributeDTO("camera.analytics_stream_resolution", numericAttributeSupportedOperators, "^\\d+[xX]\\d+$"),
            new AttributeDTO("camera.supported_audio_codec", alphanumericAttributeSupportedOperators, "^[a-zA-Z0-9]+$"),
            new AttributeDTO("camera.supported_video_codec", alphanumericAttributeSupportedOperators, "^[a-zA-Z0-9]+$"),
            new AttributeDTO("camera.tag_key", alphanumericAttributeSupportedOperators, "^[a-z0-9_]{1,128}$"),
            new AttributeDTO("camera.timezone", alphanumericAttributeSupportedOperators, "^[a-zA-Z0-9]+[a-zA-Z0-9_+-\\/]*$"),
            new AttributeDTO("camera.default_view_stream_resolution", numericAttributeSupportedOperators, "^\\d+[xX]\\d+$")
        );
    }

    // Returns the preloaded server attributes, with their supported operators and value patterns,
    // available for building recorder directive rules.
    public static List<AttributeDTO> getPreloadedServerAttributes()
    {
        // Server attributes reuse the same name and tag key patterns as the camera ones.
        return List.of(
            new AttributeDTO("server.name", alphanumericAttributeSupportedOperators, "^\\S(?:.*?\\S)?$"),
            new AttributeDTO("server.tag_key", alphanumericAttributeSupportedOperators, "^[a-z0-9_]{1,128}$")
        );
    }
}
