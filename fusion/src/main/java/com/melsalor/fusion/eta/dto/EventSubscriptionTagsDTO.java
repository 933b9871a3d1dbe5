/*
 * Event-subscription-scoped tag list, the second permitted TriggerTagsDTO variant.
 */
package com.melsalor.fusion.eta.dto;

import com.melsalor.fusion.endpoints.dtos.GenericTagDto;

import java.util.List;

public record EventSubscriptionTagsDTO(List<GenericTagDto> eventSubscriptions)
        implements TriggerTagsDTO {

}
