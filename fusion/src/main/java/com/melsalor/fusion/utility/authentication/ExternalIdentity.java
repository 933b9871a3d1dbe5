/*
 * Holds an identity from an outside provider: the provider, name, id and a ClaimsProvider, all set
 * at construction. Domain groups and attribute claims are not stored here. They are fetched from
 * the ClaimsProvider on each call.
 */
package com.melsalor.fusion.utility.authentication;

import java.util.Map;
import java.util.Set;

/**
 * Almost all forms of authentication, except fusion user, is tied to identity that is coming from the external identity
 * provider, or IdP (e.g.: Google, Azure, FreeIPA)
 */
public class ExternalIdentity implements Identity {

    private final AuthProvider.External authProvider;
    private final String name;
    private final String id;
    private final ClaimsProvider claimsProvider;

    public ExternalIdentity(final AuthProvider.External authProvider, final String name, final String id, final ClaimsProvider claimsProvider) {
        this.authProvider = authProvider;
        this.name = name;
        this.id = id;
        this.claimsProvider = claimsProvider;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public AuthProvider getProvider() {
        return authProvider;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void accept(final IdentityVisitor visitor) {
        // Passes this with the static type ExternalIdentity, so the visitor's most specific visit
        // overload for that type is chosen.
        visitor.visit(this);
    }

    public ClaimsProvider getClaimsProvider() {
        return this.claimsProvider;
    }

    /**
     * Both claim getters delegate on every call, so their results reflect whatever the provider
     * returns at that moment.
     */
    public Map<String, Set<String>> getDomainGroups() {
        return this.claimsProvider.getDomainGroups();
    }

    public Map<String, Map<String, Set<String>>> getAttributeBasedClaim() {
        return this.claimsProvider.getAttributes();
    }

}
