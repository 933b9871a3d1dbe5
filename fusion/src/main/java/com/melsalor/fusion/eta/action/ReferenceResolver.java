/*
 * Checks whether an action's metadata points at recipients and servers that can actually be found.
 * resolveReferences dispatches on the action type. Webhook actions pass without any lookup. Email
 * actions must first have at least one non-blank address, taken from literal emails, stored users
 * or security group members, and then name an SMTP server that the repository can load. A failed
 * check returns a non-valid ReferenceCheckResult whose message comes from MessageStrings.
 */
package com.melsalor.fusion.eta.action;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.smtpserver.SmtpServerRepository;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.UserRepository;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class ReferenceResolver {
    private final UserRepository userRepository;
    private final SecurityGroupRepository securityGroupRepository;
    private final SmtpServerRepository smtpServerRepository;

    ReferenceResolver(
            final UserRepository userRepository,
            final SecurityGroupRepository securityGroupRepository,
            final SmtpServerRepository smtpServerRepository) {
        this.userRepository = userRepository;
        this.securityGroupRepository = securityGroupRepository;
        this.smtpServerRepository = smtpServerRepository;
    }

    /**
     * The switch has no default branch. A SEND_EMAIL type is cast to EtaEmailActionMetadata, so
     * metadata of any other class throws ClassCastException.
     */
    public ReferenceCheckResult resolveReferences(final EtaActionMetadata metadata, final EtaActionType type) {
        return switch (type) {
            case GET_WEBHOOK, POST_WEBHOOK -> ReferenceCheckResult.VALID;
            case SEND_EMAIL -> resolveEmailActionReferences((EtaEmailActionMetadata) metadata);
        };
    }

    /**
     * Recipients are checked before the SMTP server. A recipient failure returns early and skips
     * the SMTP repository lookup.
     */
    private ReferenceCheckResult resolveEmailActionReferences(final EtaEmailActionMetadata metadata) {
        ReferenceCheckResult recipientsResult = resolveEmailRecipients(metadata.recipients);
        if (!recipientsResult.isValid()) {
            return recipientsResult;
        }

        return resolveSmtpServer(metadata.smtpServer);
    }

    private ReferenceCheckResult resolveEmailRecipients(final EmailRecipientsDto recipients) {
        if (recipients == null) {
            return new ReferenceCheckResult(false, MessageStrings.noEmailRecipients());
        }

        // The || chain stops at the first source that has an address, so the cheap literal check
        // runs before any user or group query. For example, emails [" "] fails as blank, and a
        // user whose stored address is "a@b" then makes the result valid.
        boolean hasRecipients =
                hasLiteralEmail(recipients.emails())
                        || anyUserHasEmail(recipients.users())
                        || anyGroupMemberHasEmail(recipients.groups());

        return hasRecipients
                ? ReferenceCheckResult.VALID
                : new ReferenceCheckResult(false, MessageStrings.noEmailRecipients());
    }

    private ReferenceCheckResult resolveSmtpServer(final EtaEmailActionMetadata.SlimEtaActionSmtpServer smtpServer) {
        // A null server, a null id and an id the repository does not return all give the same
        // smtpServerMissing result.
        return (smtpServer == null
                        || smtpServer.id() == null
                        || smtpServerRepository.getSmtpServer(smtpServer.id()) == null)
                ? new ReferenceCheckResult(false, MessageStrings.smtpServerMissing())
                : ReferenceCheckResult.VALID;
    }

    private static boolean hasLiteralEmail(final List<String> emails) {
        return emails != null && emails.stream().anyMatch(ReferenceResolver::isUsableEmail);
    }

    private boolean anyUserHasEmail(final List<EmailRecipientsDto.UserRecipientDto> users) {
        return users != null && users.stream().anyMatch(this::userHasUsableEmail);
    }

    private boolean anyGroupMemberHasEmail(final List<EmailRecipientsDto.GroupRecipientDto> groups) {
        return groups != null && groups.stream().anyMatch(this::groupHasMemberWithEmail);
    }

    private boolean userHasUsableEmail(final EmailRecipientsDto.UserRecipientDto user) {
        // A user id with no stored row counts as having no email rather than raising an error.
        User dbUser = userRepository.getUser(user.id());
        return dbUser != null && isUsableEmail(dbUser.getEmailaddress());
    }

    private boolean groupHasMemberWithEmail(final EmailRecipientsDto.GroupRecipientDto group) {
        // Each group is queried on its own with a one-element id set, and the stream stops at the
        // first member with a usable address.
        return securityGroupRepository.getUsersInSecurityGroupByIds(Set.of(group.id())).stream()
                .map(User::getEmailaddress)
                .anyMatch(ReferenceResolver::isUsableEmail);
    }

    /**
     * Only null and whitespace-only strings are rejected. Nothing here checks the format of the
     * address.
     */
    private static boolean isUsableEmail(final String email) {
        return email != null && !email.isBlank();
    }

    /**
     * Holds the localized failure texts, looked up by key through Messages each time they are
     * needed.
     */
    static final class MessageStrings {

        private MessageStrings() {}

        public static String noEmailRecipients() {
            return Messages.getString("eta.action.email.recipients.none");
        }

        public static String smtpServerMissing() {
            return Messages.getString("eta.action.email.smtp.server.missing");
        }
    }
}
