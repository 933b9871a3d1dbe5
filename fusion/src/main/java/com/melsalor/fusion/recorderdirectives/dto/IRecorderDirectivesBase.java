/*
 * Contract for recorder-directive types exposing a revision, parameterized by a rule-set type.
 */
package com.melsalor.fusion.recorderdirectives.dto;

public interface IRecorderDirectivesBase<T extends ITagRuleSetBase<?>> {
  Integer revision();
}
