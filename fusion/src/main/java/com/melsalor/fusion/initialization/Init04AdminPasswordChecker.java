/*
 * Stops startup while the built-in administrator account still has its default password. execute
 * looks the account up by a fixed UUID; if the stored password text equals a fixed constant, it
 * logs an error and throws InitializationException. If the account does not exist, the check
 * passes.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.user.UserRepository;

import java.text.MessageFormat;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("nls")
public class Init04AdminPasswordChecker implements Initializer
{
    private static final Logger logger = LoggerFactory.getLogger(Init04AdminPasswordChecker.class);

    private final UserRepository userRepository;
    
    Init04AdminPasswordChecker(final UserRepository userRepository)
    {
        this.userRepository = userRepository;
    }

    private final static UUID DEFAULT_ADMIN_USER_UUID = UUID.fromString("18e9ae23-4c3b-45a3-a979-cd1d486ca40c");
    private final String defaultPassword = "rRsJTCGU6lQC0rxsvPifb9aFMmvncSU9NBTzgo7YkTs=";

    public void execute()
    {
        final User defaultAdminUser = this.userRepository.getUser(DEFAULT_ADMIN_USER_UUID);
        if (defaultAdminUser != null)
        {
            final String adminPassword = defaultAdminUser.getPassword();
            // The stored password text is compared as it is, so after a password change, which
            // stores a new salted hash, the check no longer matches and startup proceeds.
            if (adminPassword.equals(this.defaultPassword))
            {
                final String message = MessageStrings.adminPasswordRequired(Branding.FUSION_NAME);
                logger.error(message);
                throw new InitializationException(message);
            }
        }
    }

    /* package */ static final class MessageStrings
    {

        private MessageStrings()
        {
            /* static only. */
        }

        public static String adminPasswordRequired(final String fusionName)
        {
            return MessageFormat.format(Messages.getString("config.admin.password.missing"), fusionName);
        }

    }
}
