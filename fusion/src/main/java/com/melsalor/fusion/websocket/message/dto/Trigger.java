/*
 * Describes one trigger: id, name, anytime flag, event sources, schedule ids and tags.
 */
package com.melsalor.fusion.websocket.message.dto;

import com.melsalor.fusion.eta.dto.EventSourceDTO;

public record Trigger(long id, String name, boolean anyTime, EventSourceDTO[] sources, int[] scheduleIds, TriggerTagsSet tags) {}
