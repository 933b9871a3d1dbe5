/*
 * Pairs an Orchid server's UUID with a session ID string for a JSON reply.
 */
package com.melsalor.fusion.endpoints.responses;

import java.util.UUID;

public class OrchidSessionResponse {
    public UUID orchidId;
    public String orchidSessionId;
    public OrchidSessionResponse(UUID orchidId, String orchidSessionId) {
        this.orchidId = orchidId;
        this.orchidSessionId = orchidSessionId;
    }
}
