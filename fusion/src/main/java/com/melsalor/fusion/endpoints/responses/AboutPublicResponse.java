/*
 * Plain response with an authentication mode, a client id and a nullable Boolean flag.
 */
package com.melsalor.fusion.endpoints.responses;

public class AboutPublicResponse {
    public String authenticationMode;
    public String googleClientId;
    public Boolean hasGreeting;
}
