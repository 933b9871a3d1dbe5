/*
 * Overall result of handling a configuration revision: applied flag, per-section details, and any
 * processing error.
 */
package com.melsalor.fusion.websocket;

public record GlobalConfigResult(int revision, boolean applied, GlobalConfigResultDetail results,
                                 String processingError) {
}
