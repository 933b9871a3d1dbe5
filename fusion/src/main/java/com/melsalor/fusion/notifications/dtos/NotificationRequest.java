/*
 * Holds a notification create or update request as public fields, with actions and conditions kept
 * as untyped key-value maps in lists that start empty rather than null. verifyUserInput rejects a
 * missing name with a BadRequestException carrying localized text.
 */
package com.melsalor.fusion.notifications.dtos;

import com.google.api.client.util.Strings;
import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * DTO for notification creation and update requests from the API.
 */
public class NotificationRequest {
    public UUID id;
    public String name;
    public String description;
    public boolean isEnabled;
    public List<Map<String, Object>> actions = new ArrayList<>();
    public List<Map<String, Object>> conditions = new ArrayList<>();

    public void verifyUserInput() {
        // A whitespace-only name is neither null nor empty, so it passes this check.
        if (Strings.isNullOrEmpty(this.name)) {
            throw new BadRequestException(MessageStrings.nameRequired());
        }
    }

    static final class MessageStrings {

        private MessageStrings() {
        }

        public static String nameRequired(){
            return Messages.getString("notification.name.required");
        }
    }
}
