/*
 * Works out the set of email addresses an email action should go to, and looks up SMTP servers,
 * using repositories supplied by Spring. getRecipients merges three sources: members of the
 * action's security groups, the action's individual users, and the plain addresses in its
 * configuration. Everything goes into a HashSet, so an address reached through several sources
 * appears once and no order is kept. Being prototype-scoped, each injection point gets its own
 * instance.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.db.tables.pojos.SmtpServer;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.smtpserver.SmtpServerRepository;
import com.melsalor.fusion.user.SecurityGroupRepository;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class NotificationHelper {

    private SecurityGroupRepository securityGroupRepository;
    private SmtpServerRepository smtpServerRepository;

    NotificationHelper(final SecurityGroupRepository securityGroupRepository, final SmtpServerRepository smtpServerRepository) {
        this.securityGroupRepository = securityGroupRepository;
        this.smtpServerRepository = smtpServerRepository;
    }

    public SmtpServer getSmtpServer(final UUID smtpServerId) {
        return smtpServerRepository.getSmtpServer(smtpServerId);
    }

    public Set<String> getRecipients(final BaseEmailAction<? extends BaseEmailActionConfiguration> emailAction) {
        final Set<String> recipients = new HashSet<>();
        // groups, users and configuration.recipients must all be non-null, since each is read
        // without a null check. Empty lists simply add nothing.
        recipients.addAll(this.getGroupRecipients(emailAction.groups));
        recipients.addAll(this.getUserRecipients(emailAction.users));
        recipients.addAll(this.getEmailRecipients(emailAction.configuration.recipients));
        return recipients;
    }

    private Set<String> getGroupRecipients(final List<EmailActionGroupRecipient> groups) {
        final Set<String> recipients = new HashSet<>();
        // Skips the repository query when there are no groups. Otherwise all group ids go into one
        // call, with duplicate ids merged by the set.
        if(!groups.isEmpty())
        {
            for(final User user : securityGroupRepository.getUsersInSecurityGroupByIds(groups.stream().map(group -> group.id).collect(Collectors.toSet())))
            {
                final String email = user.getEmailaddress();
                // Only null addresses are dropped for group members, while the user and plain
                // address sources also drop empty strings.
                if (email != null) {
                recipients.add(email);
            }
        }
    }
        return recipients;
    }

    private Set<String> getUserRecipients(final List<EmailActionUserRecipient> users) {
        final Set<String> recipients = new HashSet<>();
        if(!users.isEmpty())
        {
            for(final EmailActionUserRecipient userRecipient : users)
            {
                final String email = userRecipient.emailaddress;
            // StringUtils.isEmpty treats both null and "" as empty, so neither is added.
            if (!StringUtils.isEmpty(email)) {
                recipients.add(email);
            }
        }
    }
        return recipients;
    }

    private Set<String> getEmailRecipients(final List<String> emailAddresses) {
        final Set<String> recipients = new HashSet<>();
        for(final String email : emailAddresses)
        {
            // Same rule as for users: a null or "" entry in the configured list is skipped.
            if (!StringUtils.isEmpty(email)) {
                recipients.add(email);
            }
        }
        return recipients;
    }
}
