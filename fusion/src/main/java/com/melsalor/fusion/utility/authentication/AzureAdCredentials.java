/*
 * Holds the three values of an authorization code grant as final fields and takes part in double
 * dispatch, where accept hands this object to the AuthDispatcher overload for its own type.
 */
package com.melsalor.fusion.utility.authentication;

/**
 * The authorization code that MsGraphClientFactory redeems, with the client id and redirect uri it
 * was issued for.
 */
public class AzureAdCredentials extends ExternalCredentials {

    private final String clientId;
    private final String redirectUri;
    private final String code;

    public AzureAdCredentials(final String clientId, final String redirectUri, final String code,
                              final Credentials.Source source) {
        super(source);
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.code = code;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getCode() {
        return code;
    }

    @Override
    public FusionSubject accept(final AuthDispatcher dispatcher) {
        return dispatcher.dispatch(this);
    }

    /**
     * Identifies the attempt by client id, since this credential holds no user name.
     */
    @Override
    public String getWho() {
        return clientId;
    }

}
