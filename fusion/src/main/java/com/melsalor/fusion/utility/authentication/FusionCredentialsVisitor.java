/*
 * Adapts AuthDispatcher into three void visit callbacks, for user, session id and JWT credentials,
 * so callers can react to those types without producing a subject. Every dispatch method returns
 * null. Admin dispatch for those three calls the same visit as normal dispatch, and the remaining
 * credential types are ignored without a callback.
 */
package com.melsalor.fusion.utility.authentication;

public abstract class FusionCredentialsVisitor implements AuthDispatcher {
    @Override
    public FusionSubject dispatch(final FusionUserCredentials credentials) {
        visit(credentials);
        return null;
    }

    @Override
    public FusionSubject dispatch(final SessionIdCredentials credentials) {
        visit(credentials);
        return null;
    }

    @Override
    public FusionSubject dispatch(final JwtCredentials credentials) {
        visit(credentials);
        return null;
    }

    /**
     * Credential types without a visit callback end here and in the methods below, with no effect.
     */
    @Override
    public FusionSubject dispatch(final GoogleLoginCredentials credentials) {
        return null;
    }

    @Override
    public FusionSubject dispatch(final ActiveDirectoryCredentials credentials) {
        return null;
    }

    @Override
    public FusionSubject dispatch(final FreeIpaCredentials credentials) {
        return null;
    }

    @Override
    public FusionSubject dispatch(final AzureAdCredentials credentials) {
        return null;
    }

    @Override
    public FusionSubject dispatch(final SamlGenericCredentials credentials) {
        return null;
    }

    @Override
    public FusionSubject dispatchAdmin(final FusionUserCredentials credentials) {
        visit(credentials);
        return null;
    }

    @Override
    public FusionSubject dispatchAdmin(final SessionIdCredentials credentials) {
        visit(credentials);
        return null;
    }

    @Override
    public FusionSubject dispatchAdmin(final JwtCredentials credentials) {
        visit(credentials);
        return null;
    }

    /**
     * Subclasses implement all three; FusionAuth.setProperties uses this to copy session data onto
     * a context.
     */
    protected abstract void visit(final FusionUserCredentials credentials);
    protected abstract void visit(final SessionIdCredentials credentials);
    protected abstract void visit(final JwtCredentials credentials);
}
