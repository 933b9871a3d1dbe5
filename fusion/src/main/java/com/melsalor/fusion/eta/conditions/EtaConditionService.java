/*
 * Service for condition records, with operations to list all conditions, read one by UUID, find
 * the workflow ids connected to one, create one from a post request, patch one and delete one.
 * Single lookups and writes return EtaConditionDto. Delete returns a boolean. Connections come
 * back as a ConditionConnectionsDto holding workflow UUIDs.
 */
package com.melsalor.fusion.eta.conditions;

import com.melsalor.fusion.eta.conditions.dto.ConditionConnectionsDto;
import com.melsalor.fusion.eta.conditions.dto.EtaConditionDto;
import com.melsalor.fusion.eta.conditions.dto.PatchEtaConditionRequestDto;
import com.melsalor.fusion.eta.conditions.dto.PostEtaConditionRequestDto;

import java.util.List;
import java.util.UUID;

import org.springframework.stereotype.Service;

@Service
public class EtaConditionService {

    /**
     * Returns an immutable empty list.
     */
    public List<EtaConditionDto> getAllConditions() {
        return List.of();
    }

    public EtaConditionDto getConditionById(final UUID conditionId) {
        return null;
    }

    public ConditionConnectionsDto getConditionConnections(final UUID conditionId) {
        return null;
    }

    public EtaConditionDto createCondition(final PostEtaConditionRequestDto request) {
        return null;
    }

    public EtaConditionDto patchCondition(final UUID conditionId, final PatchEtaConditionRequestDto request) {
        return null;
    }

    public boolean deleteCondition(final UUID conditionId) {
        return false;
    }
}
