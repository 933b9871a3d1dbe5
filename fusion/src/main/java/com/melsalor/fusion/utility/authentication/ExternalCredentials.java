/*
 * Abstract base that adds no behaviour to AbstractCredentials and only passes its Source up.
 */
package com.melsalor.fusion.utility.authentication;

public abstract class ExternalCredentials extends AbstractCredentials {

    protected ExternalCredentials(final Credentials.Source source) {
        super(source);
    }

}
