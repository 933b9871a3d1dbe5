/*
 * Contract for admin authentication of a FusionCredentials subtype into a FusionSubject.
 */
package com.melsalor.fusion.utility.authentication;

public interface HttpFusionAuthenticator<T extends FusionCredentials> {

    FusionSubject authenticateAdmin(final T credentials);

}
