/*
 * When a non-blank admin password is configured, hashes it with a fresh salt, stores hash and salt
 * base64 encoded on the user with a fixed id, then clears the property. The reset is refused in
 * active directory mode, and any failure is raised as an InitializationException.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.ITask;
import com.melsalor.fusion.InitializationException;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.user.IUserRepository;
import com.melsalor.fusion.utility.Passwords;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.util.UUID;

import org.jooq.tools.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This ITask will reset the admin account password to any value specified in the properties file.
 */
public class Init02PasswordResetter implements ITask
{
    private final PropertiesProvider propertiesProvider;
    private final IUserRepository userRepository;
    final static Logger logger = LoggerFactory.getLogger(Init02PasswordResetter.class);

    public Init02PasswordResetter(PropertiesProvider propertiesProvider, IUserRepository userRepository)
    {
        this.propertiesProvider = propertiesProvider;
        this.userRepository = userRepository;
    }

    @Override
    public boolean execute()
    {
        String newPassword = propertiesProvider.getFusionAdminPassword();
        // With a blank or missing password nothing is changed.
        if(!StringUtils.isBlank(newPassword))
        {
            // Checked before any database work, so a conflicting configuration fails without
            // touching the admin user.
            if ("active.directory".equals(propertiesProvider.getAuthenticationSettings().getMode()))
            {
                String message = "\"fusion.admin.password\" is not allowed when using \"authentication.mode=activeDirectory\". Remove the \"fusion.admin.password\" property in the fusion.properties " + propertiesProvider.getConfigResourceUrl();
                logger.error(message);
                throw new InitializationException(message);
            }

            try
            {
                User user = userRepository.getUser(UUID.fromString("18e9ae23-4c3b-45a3-a979-cd1d486ca40c"));
                if (user == null)
                {
                    throw new InitializationException("The admin user could not be found");
                }

                // A new salt for each reset; hash and salt are saved together because the hash can
                // only be checked with the salt it was made with.
                byte[] salt = Passwords.getNextSalt();
                byte[] password = Passwords.hash(newPassword.toCharArray(), salt);
                user.setPassword(Passwords.base64Encode(password));
                user.setSalt(Passwords.base64Encode(salt));
                userRepository.updateUser(user);
                // Cleared only after updateUser returns, so the property is kept when the update
                // throws.
                this.propertiesProvider.clearFusionAdminPassword();
            }
            catch (InitializationException e)
            {
                // Rethrown as is, so the not-found message is not wrapped by the generic handler
                // below.
                throw e;
            }
            catch (Exception e)
            {
                String message = "Could not reset admin password";
                logger.error(message, e);
                throw new InitializationException(message, e);
            }
        }
        return false;
    }
}
