package com.melsalor.fusion.eta.action;

import java.util.List;
import java.util.UUID;

/**
 * Email recipients specification supporting users, groups, and arbitrary email addresses.
 * 
 * Users and groups carry their IDs together with identifying names.
 */
public record EmailRecipientsDto(
    List<UserRecipientDto> users,
    List<GroupRecipientDto> groups,
    List<String> emails)
{
    /**
     * Users are sent with their ID together with username and email.
     */
    public record UserRecipientDto(
        UUID id,
        String username,
        String email
    )
    {
    }

    /**
     * Groups are identified by ID and carry only their name.
     */
    public record GroupRecipientDto(
        UUID id,
        String name
    )
    {
    }
}
