/*
 * Carries one tag rule condition as an attribute, operator and value triple.
 */
package com.melsalor.fusion.websocket.message.dto;

public record ConditionalStatement(String attribute, String operator, String value) {}
