/*
 * Immutable manager group record; its Boolean flags may be null.
 */
package com.melsalor.fusion.orchid.management;

import java.util.UUID;

public record OrchidManagerGroup(UUID id, String name, String description, Boolean allOrchids, Boolean registrar){}
