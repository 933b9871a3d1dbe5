/*
 * One extracted field, pairing a key with the prompt text used for it.
 */
package com.melsalor.fusion.eta.conditions.dto;

public record EtaConditionExtractedFieldDto(
        String key,
        String prompt
) {
}
