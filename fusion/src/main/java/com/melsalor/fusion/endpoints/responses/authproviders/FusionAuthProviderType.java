/*
 * Built-in provider entry with no external provider ID, which leaves its ID null, and with an
 * empty configuration.
 */
package com.melsalor.fusion.endpoints.responses.authproviders;

import com.melsalor.fusion.endpoints.responses.AboutResponse;
import com.melsalor.fusion.utility.authentication.AuthProvider;

public class FusionAuthProviderType extends AboutResponse.NoConfigAuthProviderType  {

    public FusionAuthProviderType(){
        super(AuthProvider.Internal.FUSION);
    }
}
