/*
 * A Flyway callback that works only around the 2.0.0 migration. Before that migration it makes
 * user email addresses non-empty and distinct, and after it runs it sets its placeholder addresses
 * back to null. First, beforeEachMigrate reads every username and email through jOOQ. It gives
 * each empty address a random placeholder, remembered in an instance set, and renames each repeat
 * by inserting a counter before the "@". afterEachMigrate then nulls every remembered placeholder.
 * That set is shared between the two events, so the same instance must receive both.
 */
package com.melsalor.fusion.initialization;

import static com.melsalor.fusion.db.tables.User.USER;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.flywaydb.core.api.MigrationInfo;
import org.flywaydb.core.api.callback.Callback;
import org.flywaydb.core.api.callback.Context;
import org.flywaydb.core.api.callback.Event;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Version_2_0_0_UserEmailFlywayCallback implements Callback {

    /**
     * Filled by beforeEachMigrate and read by afterEachMigrate; only placeholders created by this
     * instance are later reset to null.
     */
    private final Set<String> tempEmailAddresses =  new HashSet<>();

    private static final Logger logger = LoggerFactory.getLogger(Version_2_0_0_UserEmailFlywayCallback.class);

    @Override
    public boolean supports(Event event, Context context) {
        return event.equals(Event.BEFORE_EACH_MIGRATE) || event.equals(Event.AFTER_EACH_MIGRATE);
    }

    @Override
    public boolean canHandleInTransaction(Event event, Context context) {
        return false;
    }

    @Override
    public void handle(Event event, Context context) {
        // Both events fire for every migration, so each helper checks the version itself and does
        // nothing unless it is 2.0.0.
        if (event.equals(Event.BEFORE_EACH_MIGRATE)) {
            beforeEachMigrate(context.getConnection(), context.getMigrationInfo());
        } else if (event.equals(Event.AFTER_EACH_MIGRATE)) {
            afterEachMigrate(context.getConnection(), context.getMigrationInfo());
        }
    }

    public String getCallbackName() {
        return "Version_2_0_0_UserEmailFlywayCallback";
    }

    private void beforeEachMigrate(final Connection connection, final MigrationInfo info) {
        if (info.getVersion().getVersion().equals("2.0.0")) {
            final List<User> allUsers = DSL
                    .using(JooqConfigProvider.create(connection))
                        .select(USER.USERNAME, USER.EMAILADDRESS)
                        .from(USER)
                        .fetchInto(User.class);
            Set<String> emailAddresses = new HashSet<>();
            List<User> needToFix = new ArrayList<>();
            // The first user seen with an address keeps it. Empty addresses and every later repeat
            // are queued in needToFix.
            for(User user : allUsers) {
                String emailAddress = user.getEmailaddress();
                if (emailAddress.isEmpty()) {
                    needToFix.add(user);
                } else if (emailAddresses.contains(user.getEmailaddress())) {
                    needToFix.add(user);
                } else {
                    emailAddresses.add(user.getEmailaddress());
                }
            }
            for(User user : needToFix) {
                String originalEmailAddress = user.getEmailaddress();
                if (originalEmailAddress.isEmpty()) {
                    // Create a temporary email address as placeholder
                    String tempEmailAddress = UUID.randomUUID().toString() + "@" + UUID.randomUUID().toString();
                    tempEmailAddresses.add(tempEmailAddress);
                    DSL.using(JooqConfigProvider.create(connection))
                            .update(USER)
                            .set(USER.EMAILADDRESS, tempEmailAddress)
                            .where(USER.USERNAME.eq(user.getUsername()))
                            .execute();
                } else {
                    String[] originalSegments = originalEmailAddress.split("@");
                    String originalMailbox = originalSegments[0];
                    String domain = originalSegments.length > 1 ? "@" + originalSegments[1] : "";
                    boolean emailMigrated = false;
                    int i = 1;
                    // Loops until a candidate not yet seen in this pass updates exactly one row.
                    // Candidates are checked only against addresses collected here, including
                    // earlier renames.
                    while(!emailMigrated) {
                        String newEmailAddress = originalMailbox + i + domain;
                        if (!emailAddresses.contains(newEmailAddress)) {
                            int affected = DSL.using(JooqConfigProvider.create(connection))
                                    .update(USER)
                                    .set(USER.EMAILADDRESS, newEmailAddress)
                                    .where(USER.USERNAME.eq(user.getUsername()))
                                    .execute();
                            if (affected == 1) {
                                logger.info(MessageStrings.emailMigration(user.getUsername(), originalEmailAddress, newEmailAddress));
                                // Recording the new address keeps a later duplicate from receiving
                                // the same candidate.
                                emailAddresses.add(newEmailAddress);
                                emailMigrated = true;
                            }
                        }
                        i++;
                    }
                }
            }
        }
    }

    private void afterEachMigrate(final Connection connection, final MigrationInfo info) {
        if (info.getVersion().getVersion().equals("2.0.0")) {
            // A String-typed variable, rather than a bare null, picks the value overload of set.
            String nullEmailAddress = null;
            DSL.using(JooqConfigProvider.create(connection))
                    .update(USER)
                    .set(USER.EMAILADDRESS, nullEmailAddress)
                    .where(USER.EMAILADDRESS.in(tempEmailAddresses))
                    .execute();
        }
    }

    static final class MessageStrings {

        private MessageStrings() {
            // utility class
        }

        /**
         * Fills the "email.modified.info" message pattern with the username, the old address and
         * the new address as arguments 0, 1 and 2.
         */
        public static String emailMigration(final String username, final String originalEmailAddress, final String newEmailAddress) {
            return MessageFormat.format(Messages.getString("email.modified.info"), username, originalEmailAddress, newEmailAddress);
        }
    }
}
