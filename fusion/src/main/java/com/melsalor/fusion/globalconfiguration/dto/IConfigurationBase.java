/*
 * Contract for configuration types that expose a revision number.
 */
package com.melsalor.fusion.globalconfiguration.dto;

public interface IConfigurationBase<T extends ITagRuleSetBase<?>> {
    Integer revision();
}
