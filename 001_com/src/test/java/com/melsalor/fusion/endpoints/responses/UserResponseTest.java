package com.melsalor.fusion.endpoints.responses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Record4;
import org.jooq.Result;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;
import org.junit.jupiter.api.Test;

class UserResponseTest {

    @Test
    void rowsOfOneUserFromTheGroupJoinBecomeOneUserWithEveryColumn() {
        // The shape UserRepository.getUserResponses reads: one row per group of the user, columns
        // named as in the user table.
        final DSLContext dsl = DSL.using(SQLDialect.SQLITE);
        final Field<UUID> id = DSL.field(DSL.name("ID"), UUID.class);
        final Field<String> userName = DSL.field(DSL.name("UserName"), String.class);
        final Field<String> email = DSL.field(DSL.name("EmailAddress"), String.class);
        final Field<Integer> superUser = DSL.field(DSL.name("SuperUser"), Integer.class);
        final Result<Record4<UUID, String, String, Integer>> rows = dsl.newResult(id, userName, email, superUser);
        final UUID userId = UUID.randomUUID();
        for (int i = 0; i < 2; i++) {
            final Record4<UUID, String, String, Integer> row = dsl.newRecord(id, userName, email, superUser);
            row.values(userId, "qa1", "qa1@x.io", 1);
            rows.add(row);
        }

        final Map<UserResponse, List<Integer>> grouped = rows.intoGroups(r -> r.into(UserResponse.class), r -> 0);

        assertEquals(1, grouped.size());
        final UserResponse user = grouped.keySet().iterator().next();
        assertEquals(userId, user.id);
        assertEquals("qa1", user.username);
        assertEquals("qa1@x.io", user.emailAddress);
        assertTrue(user.superUser);
        assertEquals(2, grouped.get(user).size());
    }
}
