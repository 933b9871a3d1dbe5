/*
 * Object search settings: the item type and whether motion is required.
 */
package com.melsalor.fusion.eta.dto;

public record SearchItemDTO(
        String type,
        Boolean motionRequired) {}
