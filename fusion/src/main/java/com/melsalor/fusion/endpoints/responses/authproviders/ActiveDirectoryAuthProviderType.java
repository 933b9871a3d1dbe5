/*
 * Active Directory provider entry for the about reply. It uses a fixed external provider ID and
 * inherits an empty configuration map from NoConfigAuthProviderType.
 */
package com.melsalor.fusion.endpoints.responses.authproviders;

import com.melsalor.fusion.endpoints.responses.AboutResponse;
import com.melsalor.fusion.utility.authentication.AuthProvider;

import java.util.UUID;

public class ActiveDirectoryAuthProviderType extends AboutResponse.NoConfigAuthProviderType {
    private static final UUID externalProviderId = UUID.fromString("515885c6-63dc-45fb-a023-d9ddb4c98e76");

    public ActiveDirectoryAuthProviderType() {
        super(AuthProvider.External.ACTIVE_DIRECTORY, externalProviderId);
    }
}
