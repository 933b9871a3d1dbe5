/*
 * Jackson reads a registration reply into this class: an issuer and the Orchid's UUID, and it
 * skips unknown properties.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

@JsonIgnoreProperties( ignoreUnknown = true )
class OrchidRegistrationResponse
{
    public OrchidRegistrationIssuer issuer;
    public UUID orchid;
}
