package com.melsalor.fusion.endpoints.responses;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserResponse {
    public UUID id;
    public String username;
    public String emailAddress;
    public boolean admin;
    /**
     * Defaults to an empty list, so unset groups read as empty, not null.
     */
    public List<Group> groups = new ArrayList<>();

    public static class Group {
        public UUID id;
        public String name;
        public String description;
    }
}
