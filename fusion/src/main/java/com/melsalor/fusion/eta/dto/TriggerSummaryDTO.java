/*
 * Short trigger view: id, name, description and event sources only.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;

public record TriggerSummaryDTO(
        Integer id,
        String name,
        String description,
        List<EventSourceDTO> sources) {}
