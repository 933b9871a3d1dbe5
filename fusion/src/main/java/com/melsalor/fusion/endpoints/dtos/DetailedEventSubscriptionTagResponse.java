/*
 * Wraps a list of event subscriptions, each with orchidId, id and name.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.List;

public record DetailedEventSubscriptionTagResponse(List<DetailedEventSubscriptionResponse> eventSubscriptions) {}
