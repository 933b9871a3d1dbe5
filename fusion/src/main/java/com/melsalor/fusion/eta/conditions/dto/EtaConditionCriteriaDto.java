/*
 * Criteria with a Boolean answer and a BigDecimal minimum confidence; both fields are boxed and
 * may be null.
 */
package com.melsalor.fusion.eta.conditions.dto;

import java.math.BigDecimal;

public record EtaConditionCriteriaDto(
        Boolean answer,
        BigDecimal minConfidence
) {
}
