/*
 * Three outcomes for evaluating one condition: passed, not passed, or error.
 */
package com.melsalor.fusion.llm.condition;

public enum ConditionStatus {
    PASSED,
    NOT_PASSED,
    ERROR
}
