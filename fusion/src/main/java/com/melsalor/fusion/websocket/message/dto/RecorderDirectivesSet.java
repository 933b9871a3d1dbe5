/*
 * Groups camera and server tag rules with the trigger and schedule configs of one directives
 * payload.
 */
package com.melsalor.fusion.websocket.message.dto;

public record RecorderDirectivesSet(RuleTagConfig cameraRules,
                                    RuleTagConfig serverRules,
                                    TriggerConfig triggerConfig,
                                    ScheduleConfig scheduleConfig){}
