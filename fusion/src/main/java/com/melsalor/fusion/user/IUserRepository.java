/*
 * Declares the storage contract for User records: adding one, fetching by id, user name or email,
 * updating, removing and listing all.
 */
package com.melsalor.fusion.user;

import com.melsalor.fusion.data.MultipleRecordsAffectedException;
import com.melsalor.fusion.data.NoRecordsAffectedException;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.utility.events.UserDeletedEvent;

import java.util.List;
import java.util.UUID;

public interface IUserRepository {
    UUID addUser(User user) throws NoRecordsAffectedException;
    User getUser(UUID id);
    User getUser(String userName);
    User getUserByEmail(String email);
    /**
     * Removal hands back a UserDeletedEvent; removal and update may signal that no record or
     * several records were affected.
     */
    UserDeletedEvent removeUser(User user) throws NoRecordsAffectedException, MultipleRecordsAffectedException;
    void updateUser(User user) throws NoRecordsAffectedException, MultipleRecordsAffectedException;
    List<User> query();
}
