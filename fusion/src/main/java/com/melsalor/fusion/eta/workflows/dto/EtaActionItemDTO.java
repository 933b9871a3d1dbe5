/*
 * Response form of an action item, which carries the full action set and schedule instead of their
 * ids.
 */
package com.melsalor.fusion.eta.workflows.dto;

import com.melsalor.fusion.eta.action.EtaActionSetResponse;
import com.melsalor.fusion.eta.dto.EtaScheduleDTO;

public record EtaActionItemDTO(EtaActionSetResponse actionSet, EtaScheduleDTO schedule) {
}
