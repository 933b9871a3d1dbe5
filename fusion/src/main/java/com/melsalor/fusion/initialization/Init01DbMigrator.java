/*
 * Runs all pending Flyway migrations, logging the pending ones before and the applied ones after.
 * Before migrating it adds a callback that prepares user email addresses for the 2.0.0 migration:
 * blank addresses get random placeholders and repeated ones get a numeric suffix, so that no two
 * users share an address. After that migration the same callback sets the placeholders to NULL.
 * The placeholder set lives in the callback instance, so the before and after hooks must run on
 * the one instance registered here.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.ITask;
import com.melsalor.fusion.db.tables.pojos.User;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.MigrationInfo;
import org.flywaydb.core.api.callback.BaseFlywayCallback;
import org.flywaydb.core.api.callback.FlywayCallback;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.melsalor.fusion.db.tables.User.USER;

/**
 * This ITask runs a Flyway migration and reports results.
 */
public class Init01DbMigrator implements ITask
{
    final static Logger logger = LoggerFactory.getLogger(Init01DbMigrator.class);
    /**
     * Its callback list is replaced in execute before migrate runs, so the added hooks fire.
     */
    private final Flyway flyway;

    public Init01DbMigrator(Flyway flyway)
    {
        this.flyway = flyway;
    }

    @Override
    public boolean execute()
    {
        // Logged before migrate, since afterwards these versions no longer show as pending.
        for (MigrationInfo migrationInfo : flyway.info().pending())
        {
            logger.info("Pending migration task: " + migrationInfo.getVersion() + " : " +
                            migrationInfo.getDescription() + " from file: " + migrationInfo.getScript());
        }

        // The existing callbacks are copied into a mutable list and kept; the email callback is
        // appended and the combined array written back.
        ArrayList<FlywayCallback> callbackList= new ArrayList<FlywayCallback>(Arrays.asList(flyway.getCallbacks()));
        callbackList.add(new Version_2_0_0_UserEmail());
        flyway.setCallbacks(callbackList.toArray(new FlywayCallback[callbackList.size()]));

        flyway.migrate();

        // Lists every applied migration, not only those from this run.
        for (MigrationInfo migrationInfo : flyway.info().applied())
        {
            logger.info("Applied migration task: " + migrationInfo.getVersion() + " : " +
                            migrationInfo.getDescription() + " from file: " + migrationInfo.getScript());
        }
        return true;
    }

    private class Version_2_0_0_UserEmail extends BaseFlywayCallback
    {
        private Set<String> tempEmailAddresses = new HashSet<>();
        @Override
        public void beforeEachMigrate(Connection connection, MigrationInfo info)
        {
            if (info.getVersion().getVersion().equals("2.0.0"))
            {
                // Uses the connection Flyway passes in, so the reads and rewrites happen before
                // the 2.0.0 script runs.
                List<User> allUsers = DSL.using(connection, SQLDialect.SQLITE)
                        .select(USER.USERNAME, USER.EMAILADDRESS)
                        .from(USER)
                        .fetchInto(User.class);
                    Set<String> emailAddresses = new HashSet<>();
                    List<User> needToFix = new ArrayList<>();
                    // The first user with each non-empty address keeps it; blank addresses and
                    // later repeats are queued for rewriting.
                    for (User user: allUsers)
                    {
                        String emailAddress = user.getEmailaddress();
                        if (emailAddress.isEmpty())
                        {
                            needToFix.add(user);
                        }
                        else if (emailAddresses.contains(user.getEmailaddress()))
                        {
                            needToFix.add(user);
                        }
                        else
                        {
                            emailAddresses.add(user.getEmailaddress());
                        }
                    }

                    for (User user: needToFix)
                    {
                        String originalEmailAddress = user.getEmailaddress();
                        if (originalEmailAddress.isEmpty())
                        {
                            // Two random UUIDs joined by @; it is remembered so afterEachMigrate
                            // can set it back to NULL.
                            String tempEmailAddress = UUID.randomUUID().toString() + "@" + UUID.randomUUID().toString();
                            tempEmailAddresses.add(tempEmailAddress);
                            DSL.using(connection, SQLDialect.SQLITE)
                                    .update(USER)
                                    .set(USER.EMAILADDRESS, tempEmailAddress)
                                    .where(USER.USERNAME.eq(user.getUsername()))
                                    .execute();
                        }
                        else
                        {
                            String[] originalSegments = originalEmailAddress.split("@");
                            String originalMailbox = originalSegments[0];
                            String domain = originalSegments.length > 1 ? "@" + originalSegments[1] : "";
                            boolean emailMigrated = false;
                            for (int i = 1; !emailMigrated; i++)
                            {
                                String newEmailAddress = originalMailbox + i + domain;
                                if(!emailAddresses.contains(newEmailAddress))
                                {
                                    int affected = DSL.using(connection, SQLDialect.SQLITE)
                                            .update(USER)
                                            .set(USER.EMAILADDRESS, newEmailAddress)
                                            .where(USER.USERNAME.eq(user.getUsername()))
                                            .execute();
                                    // Only after exactly one row changed is the address added to
                                    // the set, so later users avoid it, and the loop ends;
                                    // otherwise the next suffix is tried.
                                    if (affected == 1)
                                    {
                                        logger.info("Migration modified email address for user id: " + user.getUsername() +
                                                " old email: " + originalEmailAddress + " new email: " + newEmailAddress);
                                        emailAddresses.add(newEmailAddress);
                                        emailMigrated = true;
                                    }
                                }
                            }
                        }
                    }
            }
        }
        @Override
        public void afterEachMigrate(Connection connection, MigrationInfo info)
        {
            if (info.getVersion().getVersion().equals("2.0.0"))
            {
                // A typed variable selects the value overload of set, which a bare null would
                // leave ambiguous; placeholder rows become NULL after the 2.0.0 script.
                String nullEmailAddress = null;
                DSL.using(connection, SQLDialect.SQLITE)
                        .update(USER)
                        .set(USER.EMAILADDRESS, nullEmailAddress)
                        .where(USER.EMAILADDRESS.in(tempEmailAddresses))
                        .execute();
            }
        }
    }
}
