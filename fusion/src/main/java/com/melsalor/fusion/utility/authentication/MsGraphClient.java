/*
 * Reads the signed-in user and that user's group memberships from Microsoft Graph for use as
 * claims. getUserInfo makes one request for the user and one for the transitive memberships,
 * follows the result pages until they run out, and keeps the display name of each Group. Any
 * failing request is rethrown as the application's AuthenticationException. All groups are
 * reported under the single domain the client was built with.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.microsoft.graph.models.DirectoryObject;
import com.microsoft.graph.models.Group;
import com.microsoft.graph.models.User;
import com.microsoft.graph.requests.DirectoryObjectCollectionWithReferencesPage;
import com.microsoft.graph.requests.DirectoryObjectCollectionWithReferencesRequestBuilder;
import com.microsoft.graph.requests.GraphServiceClient;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MsGraphClient {
    private static final Logger logger = LoggerFactory.getLogger(MsGraphClient.class);

    /**
     * Claims for one Azure AD user: the user object and the group display names, all filed under
     * one domain.
     */
    public static class AzureAdUserInfo implements ClaimsProvider {
        private final String domain;
        private final User user;
        private final List<String> groups;

        public AzureAdUserInfo(final String domain, final User user, final List<String> groups) {
            this.domain = domain;
            this.user = user;
            this.groups = groups;
        }

        public String getDomain() {
            return domain;
        }

        public User getUser() {
            return user;
        }

        public List<String> getGroups() {
            return groups;
        }

        /**
         * Builds a new single-entry map on each call, mapping the domain to the groups as a set,
         * so repeated names collapse. For example, groups ["Admins", "Admins", "Ops"] for domain
         * "corp" give {"corp" -> {"Admins", "Ops"}}.
         */
        @Override
        public Map<String, Set<String>> getDomainGroups() {
            Map<String, Set<String>> domainGroups = new HashMap<>();
            domainGroups.put(domain, new HashSet<>(groups));
            return domainGroups;
        }

        /**
         * Returns null because only group claims are provided.
         */
        @Override
        public Map<String, Map<String, Set<String>>> getAttributes() {
            return null;
        }
    }

    private final GraphServiceClient client;
    private final String domain;

    public MsGraphClient(final String domain, final GraphServiceClient client) {
        this.domain = domain;
        this.client = client;
    }

    /**
     * Runs one Graph call against the client and wraps any exception, runtime ones included, in
     * AuthenticationException, so callers handle a single failure type.
     */
    private <R> R execute(final Function<GraphServiceClient, R> consumer) {
        try {
            return consumer.apply(client);
        } catch (Exception e) {
            throw new AuthenticationException(MessageStrings.msGraphQueryError(), e);
        }
    }

    /**
     * Passes every object on the first page and on each following page to the consumer. The loop
     * ends at an empty page or at a page with no next-page builder. Each further page is fetched
     * through get, so a failed fetch aborts the traversal with AuthenticationException.
     */
    private void traverse(final DirectoryObjectCollectionWithReferencesPage collection, final Consumer<DirectoryObject> consumer) {
        DirectoryObjectCollectionWithReferencesPage iterator = collection;
        while (!iterator.getCurrentPage().isEmpty()) {
            for (DirectoryObject directoryObject : iterator.getCurrentPage()) {
                consumer.accept(directoryObject);
            }
            DirectoryObjectCollectionWithReferencesRequestBuilder nextPage = iterator.getNextPage();
            if (nextPage == null) {
                break;
            }
            iterator = get(nextPage);
        }
    }

    /**
     * Fetches the next page with its own error message, separate from the one execute uses, so a
     * paging failure can be told apart in logs.
     */
    private DirectoryObjectCollectionWithReferencesPage get(final DirectoryObjectCollectionWithReferencesRequestBuilder nextPage) {
        try {
            return nextPage.buildRequest().get();
        } catch (Exception e) {
            throw new AuthenticationException(MessageStrings.msGraphNextPageError(), e);
        }
    }

    /**
     * transitiveMemberOf covers groups the user belongs to directly or through nesting. Objects
     * that are not groups, and groups without a display name, are logged and skipped instead of
     * failing the call.
     */
    public AzureAdUserInfo getUserInfo() {
        User user = execute(msClient -> msClient.me().buildRequest().get());

        List<String> groups = new ArrayList<>();

        DirectoryObjectCollectionWithReferencesPage memberOfResponse =
                execute(msClient -> msClient.me().transitiveMemberOf().buildRequest().get());
        traverse(memberOfResponse, directoryObject -> {
            if (!(directoryObject instanceof Group)) {
                logger.warn(MessageStrings.msGraphUnsupportedGroupType(directoryObject.oDataType));
                return;
            }

            String displayName = ((Group)directoryObject).displayName;
            if (displayName == null) {
                logger.warn(MessageStrings.msGraphDisplayNameNull());
                return;
            }

            groups.add(displayName);
        });

        return new AzureAdUserInfo(domain, user, groups);
    }

    /**
     * Localized texts for the Graph client's errors and warnings.
     */
    public static final class MessageStrings {
        private MessageStrings() {
        }

        public static String msGraphQueryError() {
            return Messages.getString("ms.graph.client.query.error");
        }

        public static String msGraphNextPageError() {
            return Messages.getString("ms.graph.client.next.page.error");
        }

        public static String msGraphUnsupportedGroupType(final String unsupportedGroupType) {
            return MessageFormat.format(Messages.getString("ms.graph.client.unsupported.group.type"), unsupportedGroupType);
        }

        public static String msGraphDisplayNameNull() {
            return Messages.getString("ms.graph.client.display.name.null");
        }
    }
}
