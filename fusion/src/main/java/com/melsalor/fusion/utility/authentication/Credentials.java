/*
 * Declares what every credential supplies: visitor-style routing through an AuthDispatcher, a
 * Source and a who string.
 */
package com.melsalor.fusion.utility.authentication;

public interface Credentials {
    FusionSubject accept(final AuthDispatcher dispatcher);
    Source getSource();
    String getWho();

    /**
     * Where in a request the credentials were found; getDisplayValue gives a readable label such
     * as Cookie Header.
     */
    enum Location {
        AUTHENTICATION_HEADER("Authentication Header"),
        COOKIE_HEADER("Cookie Header"),
        URL_QUERY_PARAMETER("URL Query Parameter"),
        LOGIN_JSON_BODY("Login JSON Body");

        private final String displayValue;

        Location(final String displayValue) {this.displayValue = displayValue;}

        String getDisplayValue() { return displayValue; }
    }

    interface Source {
        public String getId();

        public String getInfo();
    }
}
