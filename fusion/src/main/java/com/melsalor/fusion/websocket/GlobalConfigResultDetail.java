/*
 * Groups one result item per configuration section: camera rules, server rules, server config,
 * trigger config, trigger mapping and schedule config.
 */
package com.melsalor.fusion.websocket;

record GlobalConfigResultDetail(
        GlobalConfigResultItem cameraRules,
        GlobalConfigResultItem serverRules,
        GlobalConfigResultItem serverConfig,
        GlobalConfigResultItem triggerConfig,
        GlobalConfigResultItem triggerMapping,
        GlobalConfigResultItem scheduleConfig
) {
}
