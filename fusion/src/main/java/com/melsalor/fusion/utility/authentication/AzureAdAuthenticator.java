/*
 * Authenticates Azure AD credentials by building a Microsoft Graph client from them, fetching the
 * user's info and groups, logging them, and mapping the result to Fusion permissions. A user for
 * whom PermissionsFactory yields no permissions is rejected with AuthenticationException.
 * Otherwise the Graph user info becomes both the identity data and the claims source of the
 * returned subject.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.utility.permissions.Permissions;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Given Azure Active Directory credentials, attempt to authenticate
 */
@Component
@Scope("prototype")
public class AzureAdAuthenticator implements Authenticator<AzureAdCredentials> {
    private static final Logger logger = LoggerFactory.getLogger(AzureAdAuthenticator.class);
    private final PermissionsFactory permissionsFactory;
    private final MsGraphClientFactory msGraphClientFactory;

    AzureAdAuthenticator(final PermissionsFactory permissionsFactory,
                         final MsGraphClientFactory msGraphClientFactory) {
        this.permissionsFactory = permissionsFactory;
        this.msGraphClientFactory = msGraphClientFactory;
    }

    @Override
    public FusionSubject authenticate(final AzureAdCredentials credentials) {
        // ensure we can even get the user info
        // if this fails, stop and fail to auth
        final var client = msGraphClientFactory.create(credentials);
        // User info is fetched first, so a Graph failure here ends the attempt before permissions
        // are computed or anything is logged.
        final var azureAdUser = client.getUserInfo();
        logAzureAdUser(azureAdUser);

        final Permissions permissions = permissionsFactory.create(azureAdUser, false);
        // A null result is treated as having no matching groups, which is the condition the thrown
        // message describes.
        if (null == permissions) {
            throw new AuthenticationException(MessageStrings.notMatchingGroupsForAzureAdUser(azureAdUser));
        }

        // The identity takes userPrincipalName as its name and the Graph user id as its id. It
        // receives azureAdUser itself as the ClaimsProvider, so later group and attribute lookups
        // read this same fetched info.
        return new FusionSubject(
                new ExternalIdentity(
                        AuthProvider.External.AZURE_ACTIVE_DIRECTORY,
                        azureAdUser.getUser().userPrincipalName,
                        azureAdUser.getUser().id,
                        azureAdUser),
                permissions);
    }

    /**
     * Builds one log entry: the formatted domain and principal line, then each group on its own
     * tab-indented line. For example, groups A and B give the header, a newline, a tab and A, then
     * a newline, a tab and B.
     */
    private void logAzureAdUser(final MsGraphClient.AzureAdUserInfo azureAdUser) {
        final var allGroupsMessage = new StringBuilder();

        allGroupsMessage.append(MessageStrings.displayAzureAdUserInfo(azureAdUser));

        for (String group : azureAdUser.getGroups()) {
            allGroupsMessage.append('\n').append('\t').append(group);
        }

        logger.info(allGroupsMessage.toString());
    }

    public static final class MessageStrings {
        private MessageStrings() {
        }

        public static String notMatchingGroupsForAzureAdUser(final MsGraphClient.AzureAdUserInfo azureAdUserInfo) {
            return MessageFormat.format(Messages.getString("azure.auth.no.matching.groups"), azureAdUserInfo.getUser().userPrincipalName, Branding.FUSION_NAME);
        }

        public static String displayAzureAdUserInfo(final MsGraphClient.AzureAdUserInfo azureAdUserInfo) {
            return MessageFormat.format(Messages.getString("azure.auth.user.info"), azureAdUserInfo.getDomain(), azureAdUserInfo.getUser().userPrincipalName);
        }
    }

}
