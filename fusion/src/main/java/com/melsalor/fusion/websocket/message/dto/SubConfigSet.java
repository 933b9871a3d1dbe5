package com.melsalor.fusion.websocket.message.dto;

/**
 * Helper class used for providing configs.
 *
 * @param cameraRules {@link RuleTagConfig}.
 * @param serverRules {@link RuleTagConfig}.
 * @param triggerConfig {@link TriggerConfig}.
 * @param serverConfig {@link ServerConfig}.
 */
public record SubConfigSet(
    RuleTagConfig cameraRules,
    RuleTagConfig serverRules,
    TriggerConfig triggerConfig,
    ServerConfig serverConfig
) {
}
