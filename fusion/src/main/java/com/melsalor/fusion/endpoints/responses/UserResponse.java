package com.melsalor.fusion.endpoints.responses;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class UserResponse {
    public UUID id;
    public String username;
    public String emailAddress;
    public boolean admin;
    public boolean superUser;
    /**
     * Defaults to an empty list, so unset groups read as empty, not null.
     */
    public List<Group> groups = new ArrayList<>();

    /**
     * jOOQ's into(UserResponse.class) finds the columns "EmailAddress" and "SuperUser" only through
     * these setters; it matches a field only by the exact or all-lower-case column name.
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setSuperUser(boolean superUser) {
        this.superUser = superUser;
    }

    /**
     * A user is identified by id alone, so the rows of one user group under one key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(id, ((UserResponse) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public static class Group {
        public UUID id;
        public String name;
        public String description;
    }
}
