/*
 * Maps rclone's filesystem info reply; the JsonProperty names bind its capitalized JSON keys, such
 * as Name and Features, to these lowercase fields.
 */
package com.melsalor.fusion.library.rclone.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

public class FsInfoResponse {
        @JsonProperty("Name")
        public String name;
        @JsonProperty("Root")
        public String root;
        @JsonProperty("String")
        public String string;
        @JsonProperty("Precision")
        public String precision;
        @JsonProperty("Hashes")
        public List<String> hashes;
        @JsonProperty("Features")
        public Map<String, Boolean> features;

}
