/*
 * FreeIPA provider entry with a fixed external provider ID and no configuration, so it serializes
 * an empty configuration object.
 */
package com.melsalor.fusion.endpoints.responses.authproviders;

import com.melsalor.fusion.endpoints.responses.AboutResponse;
import com.melsalor.fusion.utility.authentication.AuthProvider;

import java.util.UUID;

public class FreeIpaAuthProviderType extends AboutResponse.NoConfigAuthProviderType {
    private static final UUID externalProviderId = UUID.fromString("be565ebe-1c33-4fce-a36d-dd82a671a535");

    public FreeIpaAuthProviderType() {
        super(AuthProvider.External.FREE_IPA, externalProviderId);
    }
}
