/*
 * Separate validation hooks for condition post and patch requests. Both return void, so a caller
 * can only learn of a failure through a thrown exception.
 */
package com.melsalor.fusion.eta.conditions;

import com.melsalor.fusion.eta.conditions.dto.PatchEtaConditionRequestDto;
import com.melsalor.fusion.eta.conditions.dto.PostEtaConditionRequestDto;

import org.springframework.stereotype.Service;

@Service
public class EtaConditionValidator {

    public void validatePostConditionRequest(final PostEtaConditionRequestDto request) {
    }

    public void validatePatchConditionRequest(final PatchEtaConditionRequestDto request) {
    }
}
