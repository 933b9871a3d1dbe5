/*
 * Holds a trigger's tags, split into camera, server and event subscription lists.
 */
package com.melsalor.fusion.websocket.message.dto;

import com.melsalor.fusion.endpoints.dtos.GenericTagDto;

import java.util.List;

public record TriggerTagsSet(List<GenericTagDto> camera, List<GenericTagDto> server, List<GenericTagDto> eventSubscription) {}
