/*
 * Contract for a set of rules with a revision, typed by rule kind.
 */
package com.melsalor.fusion.globalconfiguration.dto;

import java.util.List;

public interface ITagRuleSetBase<T extends ITagRuleBase<?>> {
    Integer revision();
    List<T> rules();
}
