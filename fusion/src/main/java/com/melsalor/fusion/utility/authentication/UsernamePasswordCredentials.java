/*
 * Holds a user name and password in public final fields; FusionOrGoogleAuthenticator passes such
 * credentials to the Fusion authenticator.
 */
package com.melsalor.fusion.utility.authentication;

/**
 * Credentials via username and password.
 */
public class UsernamePasswordCredentials extends Credentials {

    public final String userName;
    public final String password;

    public UsernamePasswordCredentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
