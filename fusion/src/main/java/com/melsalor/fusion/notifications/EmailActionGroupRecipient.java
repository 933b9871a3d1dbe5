/*
 * Security group recipient of an email action. NotificationHelper uses only its id, to find the
 * member users' addresses.
 */
package com.melsalor.fusion.notifications;

import java.util.UUID;

public class EmailActionGroupRecipient
{
    public UUID id;
    public String name;

    public EmailActionGroupRecipient()
    {
    }

    public EmailActionGroupRecipient(final UUID id, final String name)
    {
        this.id = id;
        this.name = name;
    }
}
