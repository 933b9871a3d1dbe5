package com.melsalor.fusion.websocket.message.dto;

import java.util.List;

/**
 * Describes an event-based notification's subscription information. 
 */
public record SubscriptionInfo(int subscriptionId, List<Integer> associatedCameraIds, OnvifInfo onvifInfo) {}
