/*
 * Visitor for credentials: each credentials type calls dispatch on itself, so the compile-time
 * overload picks the matching authentication path without instanceof checks. The dispatchAdmin
 * overloads give the admin path for the three types that have one.
 */
package com.melsalor.fusion.utility.authentication;

public interface AuthDispatcher {
    FusionSubject dispatch(final GoogleLoginCredentials credentials);
    FusionSubject dispatch(final FusionUserCredentials credentials);
    FusionSubject dispatch(final SessionIdCredentials credentials);
    FusionSubject dispatch(final ActiveDirectoryCredentials credentials);
    FusionSubject dispatch(final FreeIpaCredentials credentials);
    FusionSubject dispatch(final JwtCredentials credentials);
    FusionSubject dispatch(final AzureAdCredentials credentials);
    FusionSubject dispatch(final SamlGenericCredentials credentials);
    FusionSubject dispatchAdmin(final FusionUserCredentials credentials);
    FusionSubject dispatchAdmin(final SessionIdCredentials credentials);
    FusionSubject dispatchAdmin(final JwtCredentials credentials);
}
