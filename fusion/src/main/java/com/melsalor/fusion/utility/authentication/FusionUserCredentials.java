/*
 * Username and password credentials that route themselves to the matching AuthDispatcher overload,
 * for both normal and admin authentication; the user name serves as getWho.
 */
package com.melsalor.fusion.utility.authentication;

public class FusionUserCredentials extends FusionCredentials {

    public final String userName;
    public final String password;

    public FusionUserCredentials(final String userName, final String password, final Credentials.Source source) {
        super(source);
        this.userName = userName;
        this.password = password;
    }

    @Override
    public FusionSubject accept(final AuthDispatcher dispatcher) {
        return dispatcher.dispatch(this);
    }

    @Override
    FusionSubject acceptAdmin(final AuthDispatcher dispatcher) {
        // Package-private, so only this package can request admin dispatch.
        return dispatcher.dispatchAdmin(this);
    }

    @Override
    public String getWho() {
        return userName;
    }

}
