package com.melsalor.fusion.orchid.orchidlite;

import java.util.UUID;

/**
 * The same fields as OrchidLite1, with versionNum added before uri.
 */
public record OrchidLite2(UUID id, String name, Integer isAvailable, String failureReason, String versionNum, String uri)
{

}
