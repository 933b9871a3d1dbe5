/*
 * Contract for turning one credential type into an authenticated FusionSubject.
 */
package com.melsalor.fusion.utility.authentication;

public interface Authenticator<T extends Credentials> {
    FusionSubject authenticate(final T credentials);
}
