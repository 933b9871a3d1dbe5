/*
 * Describes a trigger by integer id, name and list of type strings.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;

public record WebhookTriggerDTO(
        Integer id,
        String name,
        List<String> types) {
}
