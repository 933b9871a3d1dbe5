/*
 * Contract for a revisioned rule set holding a list of typed rules.
 */
package com.melsalor.fusion.recorderdirectives.dto;

import java.util.List;

public interface ITagRuleSetBase<T extends ITagRuleBase<?>> {
  Integer revision();
  List<T> rules();
}
