/*
 * Key sent during registration, serialized under the short field names kty for the key type and k
 * for the key itself, which the constructor fills from clearer parameter names.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
class OrchidRegistrationKey {
    public String kty;
    public String k;

    @JsonIgnoreProperties(ignoreUnknown=true)
    public OrchidRegistrationKey(final String keyType, final String key) {
        kty = keyType;
        k = key;
    }
}
