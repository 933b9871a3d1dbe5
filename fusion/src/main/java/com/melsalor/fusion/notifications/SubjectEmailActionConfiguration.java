package com.melsalor.fusion.notifications;

/**
 * Email action configuration that adds a subject.
 */
public class SubjectEmailActionConfiguration extends BaseEmailActionConfiguration {
    /**
     * Defaults to an empty string, so an unset subject is never null.
     */
    public String subject = "";
}
