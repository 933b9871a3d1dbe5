/*
 * Applies user administration settings from the properties at startup, then deletes each handled
 * property so it is not applied again. The settings create or delete accounts, reset passwords and
 * set the super-user flag. execute makes three passes in a fixed order: enabled and disabled user
 * entries, then password entries, then super-user entries. Because of that order, an account
 * created in the first pass can get a super-user setting in the same run. Deleting an account or
 * changing its password also drops the user's sessions, and any exception on one property stops
 * the whole run as an InitializationException.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.session.SessionRepository;
import com.melsalor.fusion.user.UserRepository;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.Passwords;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.Validation;
import com.melsalor.fusion.utility.authentication.FusionAuthenticator;

import java.text.MessageFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init02FusionUserSetup implements Initializer {

    private static final Logger logger = LoggerFactory.getLogger(Init02FusionUserSetup.class);

    /**
     * Recorded as creator and last updater of every account this class writes.
     */
    private static final String PROPERTIES_FILE = "fusion.properties";

    private final PropertiesProvider propertiesProvider;
    private final UserRepository userRepository;
    private final SessionRepository sessionRepository;

    Init02FusionUserSetup(final PropertiesProvider propertiesProvider,
                              final UserRepository userRepository,
                              final SessionRepository sessionRepository) {
        this.propertiesProvider = propertiesProvider;
        this.userRepository = userRepository;
        this.sessionRepository = sessionRepository;
    }

    /**
     * Draws a new random salt on every call, hashes the password with it and stores both as Base64
     * text on the user, so the same password set twice gives different stored values. The caller
     * still has to save the user.
     */
    private static void setPassword(final User user, final String password) {

        byte[] salt = Passwords.getNextSalt();
        byte[] passwordBytes = Passwords.hash(password.toCharArray(), salt);

        user.setPassword(Passwords.base64Encode(passwordBytes));
        user.setSalt(Passwords.base64Encode(salt));
    }

    /**
     * Get the information for users to create and/or enable/disable them
     * and then generate or delete requests accordingly. After the creating
     * or removing of users is done, the users information will be deleted.
     */
    public void execute() {
        // All three maps are keyed by property name, and the provider turns each key into a user
        // name and, for account creation, into the matching password key.
        Map<String, String> usersMap = propertiesProvider.getEnabledUsers();
        Map<String, String> passwordsMap = propertiesProvider.getPasswords();
        Map<String, String> superUsersMap = propertiesProvider.getSuperUsers();

        // One timestamp in the server's default zone is taken once and shared by every record
        // created or updated in this run.
        LocalDateTime nowTimestamp = LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault());


        /* Create enabled users in FUSION and delete disabled ones. */
        for (Map.Entry<String, String> entry : usersMap.entrySet()) {
            String propertyName = entry.getKey();
            String propertyValue = entry.getValue();
            // parseBoolean is true only for "true" in any letter case. Every other value, such as
            // "yes", "1" or an empty string, counts as disabled and leads to deletion of an
            // existing account.
            boolean enabled = Boolean.parseBoolean(propertyValue);

            String userName = propertiesProvider.getUserNameFromPropertyName(propertyName);

            try {
                // The lookup comes before the branch because both the enable path and the disable
                // path depend on whether the account already exists.
                User existingUser = userRepository.getUser(userName);
                if (enabled) {
                    /*
                       User exists in FUSION already but is set to enabled in 
                       fusion.properties, which is a no-op. 
                     */
                    if (existingUser != null) {
                        // An existing account is left unchanged here, including its password. Only
                        // a warning is logged.
                        logger.warn(MessageStrings.existingUser(userName));
                    }
                    /*
                     * New user isnt a valid FUSION user name.
                    */
                    else if (!Validation.isUserNameValid(userName)){
                        // The existing-account check runs first, so an existing account with an
                        // invalid name gets the existing-account warning instead.
                        logger.warn(MessageStrings.userNotCreated(userName, Validation.getInvalidUserNameMessage()));
                    }
                    else {
                        String passwordPropertyName = propertiesProvider.getPasswordPropertyNameFromUserName(userName);
                        String password = passwordsMap.get(passwordPropertyName);
                        // Creation needs a matching password entry. A missing entry only logs a
                        // warning and the account is not created, but the user property is still
                        // removed below.
                        if (password == null) {
                            logger.warn(MessageStrings.noPassword(userName));
                        } else {
                            User user = new User();
                            user.setCreatedby(propertyName);
                            setPassword(user, password);
                            user.setUsername(userName);
                            user.setCreatedon(nowTimestamp);
                            user.setCreatedby(PROPERTIES_FILE);
                            user.setLastupdatedon(nowTimestamp);
                            user.setLastupdatedby(PROPERTIES_FILE);
                            userRepository.addUser(user);
                            // The used password entry is removed from the map so the password pass
                            // below does not hash it again for the new account. It is also removed
                            // from the properties so a later startup does not apply it again.
                            passwordsMap.remove(passwordPropertyName);
                            propertiesProvider.removePropertiesField(passwordPropertyName);
                            logger.info(MessageStrings.createdUser(userName));
                        }
                    }
                } else {
                    /* User object doesnt exist in FUSION but needs to be deleted. */
                    if (existingUser == null) {
                        logger.warn(MessageStrings.notFound(userName));
                    } else {
                        // Removing the account's sessions right after the account ends any logins
                        // that were still open for it.
                        userRepository.removeUser(existingUser);
                        sessionRepository.removeAll(new FusionAuthenticator.FusionUser(existingUser));
                        logger.warn(MessageStrings.deleted(userName));
                    }
                }
                /* Always delete the user entry since it has been processed. */
                    propertiesProvider.removePropertiesField(propertyName);
            } catch (Exception ex) {
                // The exception stops the run at the first failing property. Entries handled
                // before it have already been removed from the properties, while this one and all
                // later ones stay in place.
                throw new InitializationException(MessageStrings.propertyError(propertyName),ex);
            }
        }

        /* Change a user's password. */
        for (Map.Entry<String, String> entry : passwordsMap.entrySet()) {
            String propertyName = entry.getKey();
            String userName = propertiesProvider.getUserNameFromPropertyName(propertyName);

            try {
                User user = userRepository.getUser(userName);
                if (user == null) {
                    logger.warn(MessageStrings.notFoundPassword(userName));
                } else {
                    String password = entry.getValue();

                    // A null or whitespace-only value, such as "   ", is logged and skipped, but
                    // the entry is still removed below.
                    if (password == null || password.trim().isEmpty()) {
                        logger.warn(MessageStrings.passwordBlank(userName));
                    } else {
                        setPassword(user, password);
                        user.setLastupdatedon(nowTimestamp);
                        user.setLastupdatedby(PROPERTIES_FILE);
                        userRepository.updateUser(user);
                        // After a password change every session of the user is removed, so a new
                        // login with the new password is needed.
                        sessionRepository.removeAll(new FusionAuthenticator.FusionUser(user));
                        logger.info(MessageStrings.passwordUpdated(userName));
                    }
                }
                /* Always delete the user entry since it has been processed. */
                propertiesProvider.removePropertiesField(propertyName);
            } catch (Exception ex) {
                String message = MessageStrings.propertyError(propertyName);
                throw new InitializationException(message, ex);
            }
        }

        /* Change whether a user is a Super User or not.*/
        for (Map.Entry<String, String> entry : superUsersMap.entrySet()) {
            String propertyName = entry.getKey();
            String userName = propertiesProvider.getUserNameFromPropertyName(propertyName);

            try {
                User user = userRepository.getUser(userName);
                if (user == null) {
                    logger.warn(MessageStrings.notFoundSuperUser(userName));
                } else {
                    // The value is trimmed before parsing, so " TRUE " grants super-user status,
                    // while any other text, including "yes", revokes it.
                    boolean superUserStatus = Boolean.parseBoolean(entry.getValue().trim());
                    // IntegerBoolean turns the flag into the integer form stored on the user.
                    user.setSuperuser(IntegerBoolean.toInteger(superUserStatus));
                    user.setLastupdatedon(nowTimestamp);
                    user.setLastupdatedby(PROPERTIES_FILE);
                    userRepository.updateUser(user);

                    if (superUserStatus)
                        logger.info(MessageStrings.superUser(userName));
                    else
                        logger.info(MessageStrings.normalUser(userName));
                }
                /* Always delete the user entry since it has been processed. */
                propertiesProvider.removePropertiesField(propertyName);
            } catch (Exception ex) {
                String message = MessageStrings.propertyError(propertyName);
                throw new InitializationException(message, ex);
            }
        }
    }

    /* package */ static final class MessageStrings {

        private MessageStrings() { /* static only */ }

        /**
         * Each helper loads a localized template by key from Messages and fills its numbered
         * placeholders with MessageFormat. For example, a template "User {0} exists" with user
         * name "admin2" gives "User admin2 exists".
         */
        public static String existingUser(final String userName) {
            return MessageFormat.format(Messages.getString("user.not.unique"), userName);
        }

        public static String userNotCreated(final String userName, final String invalidUserNameMessage) {
            // The validation reason fills placeholder {1}, after the user name in {0}.
            return MessageFormat.format(Messages.getString("user.not.created"), userName, invalidUserNameMessage);
        }

        public static String noPassword(final String userName) {
            return MessageFormat.format(Messages.getString("user.missing.password"), userName);
        }

        public static String createdUser(final String userName) {
            return MessageFormat.format(Messages.getString("user.created.info"), userName);
        }

        public static String propertyError(final String propertyName) {
            return MessageFormat.format(Messages.getString("config.property.error"), propertyName);
        }

        public static String notFound(final String userName) {
            return MessageFormat.format(Messages.getString("user.not.found.delete.failed"), userName);
        }

        public static String deleted(final String userName) {
            return MessageFormat.format(Messages.getString("user.deleted.info"), userName);
        }

        public static String notFoundPassword(final String userName) {
            return MessageFormat.format(Messages.getString("user.not.found.password.change.failed"), userName);
        }

        public static String passwordBlank(final String userName) {
            return MessageFormat.format(Messages.getString("user.password.blank"), userName);
        }

        public static String notFoundSuperUser(final String userName) {
            return MessageFormat.format(Messages.getString("user.not.found.superuser.failed"), userName);
        }

        public static String superUser(final String userName) {
            return MessageFormat.format(Messages.getString("user.superuser.upgrade"), userName);
        }
    
        public static String normalUser(final String userName) {
            return MessageFormat.format(Messages.getString("user.superuser.downgrade"), userName);
        }

        public static String passwordUpdated(final String userName) {
            return MessageFormat.format(Messages.getString("user.password.update"), userName);
        }
    }
}
