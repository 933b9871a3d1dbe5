/*
 * Pairs a schedule id with its schedule held as a string.
 */
package com.melsalor.fusion.websocket.message.dto;

public record Schedule(Integer id, String schedule) {}
