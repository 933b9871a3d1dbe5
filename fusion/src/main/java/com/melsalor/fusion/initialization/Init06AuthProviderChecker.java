/*
 * Ends the sessions of authentication providers that still appear on stored subjects but are no
 * longer configured in the properties. execute first builds the list of configured provider
 * identifiers. It then queries, on a reader connection, the distinct provider values in the
 * subject table that are not in that list. Only after that connection is closed does it ask the
 * session repository to remove all sessions of each leftover provider.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.Subject;
import com.melsalor.fusion.session.SessionRepository;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.authentication.AuthProvider;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jooq.DSLContext;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks the authentication providers stored in FUSION's database and
 * removes the sessions of those providers that are no longer configured.
 * 
 */
@SuppressWarnings("nls")
public class Init06AuthProviderChecker implements Initializer {

    private static final Logger logger = LoggerFactory.getLogger(Init06AuthProviderChecker.class);

    private final PropertiesProvider propertiesProvider;
    private final SessionRepository sessionRepository;

    private final ConnectionPoolManager connectionPoolManager;

    Init06AuthProviderChecker(final PropertiesProvider propertiesProvider,
                              final SessionRepository sessionRepository,
                              final ConnectionPoolManager connectionPoolManager) {
        this.propertiesProvider = propertiesProvider;
        this.sessionRepository = sessionRepository;
        this.connectionPoolManager = connectionPoolManager;
    }

    public void execute() {

        // Collect all currently registered authentication providers;
        // the FUSION authentication provider is always registered.

        final List<String> registeredProviders = new ArrayList<>();
        // The internal provider is added in every case, so its users' sessions are never removed
        // by this check and the list is never empty.
        registeredProviders.add(AuthProvider.Internal.FUSION.get());

        // An external provider counts as configured when at least one server, domain or key is set
        // for it. An empty list or empty domain text leaves it out.
        if (!this.propertiesProvider.getActiveDirectoryServers().isEmpty()) {
            registeredProviders.add(AuthProvider.External.ACTIVE_DIRECTORY.get());
        }
        if (!this.propertiesProvider.getFreeIpaServers().isEmpty()) {
            registeredProviders.add(AuthProvider.External.FREE_IPA.get());
        }
        if (!StringUtils.isEmpty(this.propertiesProvider.getAzureOAuthDomain())) {
            registeredProviders.add(AuthProvider.External.AZURE_ACTIVE_DIRECTORY.get());
        }
        if (!this.propertiesProvider.getSamlProviderKeysList().isEmpty()) {
            registeredProviders.add(AuthProvider.External.SAML_GENERIC.get());
        }
        if (this.propertiesProvider.isGoogleOauthConfigured()) {
            registeredProviders.add(AuthProvider.Internal.GOOGLE_OAUTH.get());
        }

        logger.info(MessageStrings.foundAuthProviders(registeredProviders));

        final List<AuthProvider> authProviders;
        // The connection is held only for the query; try-with-resources releases it before any
        // sessions are removed.
        try (QuietClose<Connection> readerConnection = this.connectionPoolManager.getReaderConnection()) {
            // Enumerate the authentication providers in the database
            // that are not among the registered ones.

            final DSLContext create = DSL.using(JooqConfigProvider.create(readerConnection.get()));

            // notIn filters out configured providers in SQL and selectDistinct returns each stale
            // provider once. For example, stored values for the internal, SAML and directory
            // providers, with SAML no longer configured, return only SAML.
            authProviders = create.selectDistinct(Subject.SUBJECT.AUTHPROVIDER).from(Subject.SUBJECT)
                    .where(Subject.SUBJECT.AUTHPROVIDER.notIn(registeredProviders))
                    .fetch(record -> AuthProvider.getAuthProvider(record.value1()));
        }
        // For each authentication provider NOT found in fusion.properties,
        // remove sessions for their associated users.

        for (final AuthProvider authProvider : authProviders) {
            logger.info(MessageStrings.removeAuthProviderSession(authProvider));
            // Sessions are removed per provider, so every user who signed in through a dropped
            // provider is logged out.
            this.sessionRepository.removeAll(authProvider);
        }
    }

    /* package */ static final class MessageStrings
    {
        private MessageStrings()
        { /* static only. */ }

        public static String removeAuthProviderSession(final AuthProvider authProvider)
        {
            return MessageFormat.format(Messages.getString("config.remove.auth.provider.session"), authProvider.get());
        }

        public static String foundAuthProviders(final List<String> authProviderList)
        {
            String formattedAuthProviders = authProviderList.toString();

            // Remove the enclosing brackets
            formattedAuthProviders = formattedAuthProviders.substring(1, formattedAuthProviders.length() - 1);

            return MessageFormat.format(Messages.getString("config.found.auth.provider"), Branding.FUSION_NAME, formattedAuthProviders);
        }
    }
}
