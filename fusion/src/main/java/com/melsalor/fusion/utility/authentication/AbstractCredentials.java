/*
 * Holds the Source a credential came from, set once at construction, for Credentials subclasses to
 * share.
 */
package com.melsalor.fusion.utility.authentication;

public abstract class AbstractCredentials implements Credentials {

    private final Source source;

    protected AbstractCredentials(final Source source) {
        this.source = source;
    }

    @Override
    public Source getSource() {
        return this.source;
    }
}
