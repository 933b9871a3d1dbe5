/*
 * User recipient of an email action. NotificationHelper adds emailaddress to the recipients only
 * when it is neither null nor empty.
 */
package com.melsalor.fusion.notifications;

import java.beans.ConstructorProperties;
import java.util.UUID;

public class EmailActionUserRecipient
{
    public UUID id;
    public String username;
    public String emailaddress;

    public EmailActionUserRecipient()
    {
    }

    /**
     * Maps the listed property names to the constructor parameters in order, so a deserializer can
     * build the object through this constructor.
     */
    @ConstructorProperties({ "id", "username", "emailAddress" })
    public EmailActionUserRecipient(final UUID id, final String username, final String emailaddress)
    {
        this.id = id;
        this.username = username;
        this.emailaddress = emailaddress;
    }
}
