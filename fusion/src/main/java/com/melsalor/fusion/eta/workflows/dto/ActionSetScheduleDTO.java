/*
 * Pairs an action set id with a schedule id; the validator accepts either one being null.
 */
package com.melsalor.fusion.eta.workflows.dto;

import java.util.UUID;

public record ActionSetScheduleDTO(UUID actionSetId, UUID scheduleId) {
}
