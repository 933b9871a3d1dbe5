/*
 * Base type for credentials that also support admin dispatch through acceptAdmin.
 */
package com.melsalor.fusion.utility.authentication;

public abstract class FusionCredentials extends AbstractCredentials {

    protected FusionCredentials(Credentials.Source source) {
        super(source);
    }

    abstract FusionSubject acceptAdmin(final AuthDispatcher dispatcher);
}
