package com.melsalor.fusion.orchid.orchidlite;

import java.util.UUID;

/**
 * isAvailable is a boxed Integer, so it can be null as well as a number.
 */
public record OrchidLite1(UUID id, String name, Integer isAvailable, String failureReason, String uri)
{
}
