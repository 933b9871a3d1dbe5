package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;

import java.text.MessageFormat;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs a user's security groups upon login. The number of groups logged is limited to a static number;
 * with `trace` level logging enabled the full list of security groups is logged.
 */
public class FusionSubjectLoginTracker {
    /**
     * Static members only; never instantiated.
     */
    private FusionSubjectLoginTracker() {}

    public static final Logger LOGGER = LoggerFactory.getLogger(FusionSubjectLoginTracker.class);

    /**
     * This cap applies only when trace logging is off; with trace enabled every group is logged.
     */
    static final int MAX_GROUPS_TO_LOG = 10;

    public static final class MessageStrings {
        private MessageStrings() {}

        public static String userLoggedIn(final String userName, final List<SecurityGroup> groups) {
            if (groups == null) {
                // A null list passes a null argument, which MessageFormat renders as "null".
                return MessageFormat.format(Messages.getString("fusion.subject.login"), userName, null);
            } else {
                return MessageFormat.format(Messages.getString("fusion.subject.login"), userName,
                        LOGGER.isTraceEnabled() ? createGroupTags(
                                getSortedSecurityGroupNames(groups)) : createLimitedGroupTags(
                                getSortedSecurityGroupNames(groups)));
            }
        }

        private static List<String> getSortedSecurityGroupNames(final List<SecurityGroup> groups) {
            // Admin groups come first because reverse order puts true before false. Ties are
            // ordered by name, ignoring case.
            return groups.stream()
                    .sorted(Comparator.comparing(SecurityGroup::getAdmin, Comparator.reverseOrder())
                            .thenComparing(SecurityGroup::getName, String.CASE_INSENSITIVE_ORDER))
                    .map(SecurityGroup::getName)
                    .toList();
        }

        private static void appendTag(StringBuilder builder, final String message) {
            // Tags have no separator, for example "[Admins][Operators]".
            builder.append("[").append(message).append("]");
        }

        /**
         * Return a limited number of group tags for logging.
         *
         * @param groupNames the list of group names.
         * @return a string representing the limited group tags.
         */
        private static String createLimitedGroupTags(final List<String> groupNames) {
            // Guards direct calls; the list built in userLoggedIn is never null.
            if (groupNames == null) {
                return "null";
            }
            if (groupNames.isEmpty()) {
                return "None";
            }

            StringBuilder groupTags = new StringBuilder();
            final int countGroupTags = Math.min(groupNames.size(), MAX_GROUPS_TO_LOG);
            for (int i = 0; i < countGroupTags; i++) {
                appendTag(groupTags, groupNames.get(i));
            }

            // Zero or negative when the list fits the cap; a suffix is added only when the count
            // is positive.
            final int countRemainingGroups = groupNames.size() - MAX_GROUPS_TO_LOG;
            // With 11 names: ten tags plus "...+1 group"; with 13: ten tags plus "...+3 groups".
            if (countRemainingGroups == 1) {
                groupTags.append("...+1 group");
            } else if (countRemainingGroups > 1) {
                groupTags.append("...+").append(countRemainingGroups).append(" groups");
            }
            return groupTags.toString();
        }

        /**
         * Return all group tags for logging.
         *
         * @param groupNames the list of group names.
         * @return a string representing all group tags.
         */
        private static String createGroupTags(final List<String> groupNames) {
            if (groupNames == null) {
                return "null";
            }
            if (groupNames.isEmpty()) {
                return "None";
            }

            StringBuilder groupTags = new StringBuilder();
            for (int i = 0; i < groupNames.size(); i++) {
                appendTag(groupTags, groupNames.get(i));
            }
            return groupTags.toString();
        }
    }
}
