/*
 * Carries a pac4j SAML profile as external credentials. The profile id serves as both id and who,
 * and accept hands these credentials to the dispatcher.
 */
package com.melsalor.fusion.utility.authentication;

import org.pac4j.core.profile.CommonProfile;

public class SamlGenericCredentials extends ExternalCredentials {
    private final CommonProfile profile;

    public SamlGenericCredentials(final CommonProfile profile, final Credentials.Source source) {
        super(source);
        this.profile = profile;
    }

    public String getId() {
        return profile.getId();
    }

    public CommonProfile getProfile() {
        return profile;
    }

    @Override
    public FusionSubject accept(final AuthDispatcher dispatcher) {
        // Double dispatch: passing this selects, at compile time, the dispatcher overload for
        // SamlGenericCredentials.
        return dispatcher.dispatch(this);
    }

    @Override
    public String getWho() {
        return getId();
    }
	
}
