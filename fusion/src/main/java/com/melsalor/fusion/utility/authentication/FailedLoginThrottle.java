/*
 * Counts recent failed logins per request source and user name, and reports a pair as locked once
 * enough distinct wrong passwords arrive within the block window. Records sit in a two-level map,
 * and all access synchronizes on that map. Each record keeps timestamped attempts plus salted
 * hashes of the passwords tried, so repeating the same wrong password does not raise the count.
 * Callers check isLocked before verifying a password, then call loginFailed or loginSuccessful;
 * passwordReset removes a user's records under every source.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.utility.Passwords;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class FailedLoginThrottle {
    /**
     * Maps source id to user name to failure record; inner maps are dropped once empty.
     */
    private final Map<String, Map<String, FailedLogin>> failedLoginsMap = new HashMap<>();
    private final int BLOCK_ATTEMPTS;
    /**
     * The configured block duration times 1000, compared against System.currentTimeMillis values.
     */
    private final int BLOCK_DURATION_MILLIS;

    FailedLoginThrottle(final PropertiesProvider propertiesProvider) {
        BLOCK_ATTEMPTS = propertiesProvider.getBlockAttempts();
        BLOCK_DURATION_MILLIS = propertiesProvider.getBlockDuration() * 1000;
    }

    /**
     * Failure record for one source and user; its state is changed only while the outer map's lock
     * is held.
     */
    private class FailedLogin {
        /**
         * Each record has its own salt, so a stored hash can be matched only against other
         * attempts in the same record.
         */
        private final byte[] salt = Passwords.getNextSalt();
        private final Set<String> passwordHashes = new HashSet<>();

        private class LoginAttempt {
            private final long time = System.currentTimeMillis();
            private String passwordHash = "";

            private String computeHash(final String password) {
                byte hashedPass[] = Passwords.hash(password.toCharArray(), salt);
                return Passwords.base64Encode(hashedPass);
            }

            /**
             * Runs once the hash is known. A password already tried removes this attempt so it is
             * not counted twice, and a new password is recorded. An attempt that isLocked cleared
             * in the meantime records nothing.
             */
            private void setHash(final String passwordHash) {
                if (passwordHashes.contains(passwordHash)) {
                    attempts.remove(this);
                } else if (attempts.contains(this)) {
                    this.passwordHash = passwordHash;
                    passwordHashes.add(passwordHash);
                }

                // Keeps at most BLOCK_ATTEMPTS attempts by dropping the oldest along with its
                // hash; with a limit of 3, a fourth distinct password evicts the first, so the
                // window slides.
                while (attempts.size() > BLOCK_ATTEMPTS) {
                    passwordHashes.remove(attempts.remove(0).passwordHash);
                }
            }
        }

        private final List<LoginAttempt> attempts = new ArrayList<>();

        public FailedLogin() {
        }

        /**
         * The attempt is stamped with the current time and listed before its hash exists, so it
         * counts toward the limit while hashing runs.
         */
        private LoginAttempt attempt() {
            LoginAttempt loginAttempt = new LoginAttempt();
            attempts.add(loginAttempt);
            return loginAttempt;
        }

        /**
         * The lock is measured from the newest attempt: with a 60000 ms duration and a last
         * attempt at time t, the record expires only once now exceeds t + 60000.
         */
        private boolean isLastExpired() {
            LoginAttempt lastAttempt = attempts.get(attempts.size() - 1);
            long blockedUntil = lastAttempt.time + BLOCK_DURATION_MILLIS;
            long now = System.currentTimeMillis();
            return now > blockedUntil;
        }

        /**
         * Locked only with at least BLOCK_ATTEMPTS attempts and an unexpired last one; a full
         * record that has expired is reset here, so counting restarts from zero.
         */
        private boolean isLocked() {
            if (attempts.size() >= BLOCK_ATTEMPTS) {
                if (!isExpired()) {
                    return true;
                }
                passwordHashes.clear();
                attempts.clear();
            }
            return false;
        }

        private boolean isExpired() {
            if (attempts.isEmpty()) {
                //technically this is an impossible state, but no reason to bomb out if we end up in it somehow
                return true;
            }
            return isLastExpired();
        }
    }

    /**
     * Removes the record for this source and user only; the same user's records under other
     * sources remain.
     */
    public void loginSuccessful(final FusionUserCredentials credentials) {
        synchronized (failedLoginsMap) {
            Map<String, FailedLogin> failedIpLogins = failedLoginsMap.get(credentials.getSource().getId());
            if (failedIpLogins == null) {
                return;
            }
            failedIpLogins.remove(credentials.userName);
            if (failedIpLogins.isEmpty()) {
                failedLoginsMap.remove(credentials.getSource().getId());
            }
        }
    }

    /**
     * Uses three lock sections: the first registers the attempt, the second stores its hash after
     * hashing runs outside the lock, and the third sweeps expired records from every source.
     */
    public void loginFailed(final FusionUserCredentials credentials) {
        FailedLogin.LoginAttempt loginAttempt = null;
        synchronized (failedLoginsMap) {
            Map<String, FailedLogin> failedIpLogins = failedLoginsMap.get(credentials.getSource().getId());
            if (failedIpLogins == null) {
                failedIpLogins = new HashMap<>();
                failedLoginsMap.put(credentials.getSource().getId(), failedIpLogins);
            }
            FailedLogin failedLogin = failedIpLogins.get(credentials.userName);
            if (failedLogin == null) {
                failedLogin = new FailedLogin();
                failedIpLogins.put(credentials.userName, failedLogin);
            }
            loginAttempt = failedLogin.attempt();
        }

        //compute the expensive part outside the lock
        String hashedPassword = loginAttempt.computeHash(credentials.password);

        synchronized (failedLoginsMap) {
            // setHash runs under the lock because it changes the record's shared attempt list and
            // hash set.
            loginAttempt.setHash(hashedPassword);
        }

        synchronized (failedLoginsMap) {
            //this automatically clears expired FailedLogin attempts
            Iterator<Map.Entry<String, Map<String, FailedLogin>>> ipEntryIterator = failedLoginsMap.entrySet().iterator();
            while(ipEntryIterator.hasNext()) {
                Map.Entry<String, Map<String, FailedLogin>> ipEntry = ipEntryIterator.next();
                Iterator<Map.Entry<String, FailedLogin>> userEntryIterator = ipEntry.getValue().entrySet().iterator();
                while(userEntryIterator.hasNext()) {
                    Map.Entry<String, FailedLogin> userEntry = userEntryIterator.next();
                    FailedLogin failedLogin = userEntry.getValue();
                    // A record is swept once its newest attempt is older than the block duration,
                    // whether or not it ever reached the limit.
                    if (failedLogin.isExpired()) {
                        userEntryIterator.remove();
                    }
                }
                if (ipEntry.getValue().isEmpty()) {
                    ipEntryIterator.remove();
                }
            }
        }
    }

    /**
     * A query can also reset an expired full record, as a side effect of FailedLogin.isLocked.
     */
    public boolean isLocked(final FusionUserCredentials credentials) {
        synchronized (failedLoginsMap) {
            Map<String, FailedLogin> failedIpLogins = failedLoginsMap.get(credentials.getSource().getId());
            if (failedIpLogins != null) {
                FailedLogin failedLogin = failedIpLogins.get(credentials.userName);
                if (failedLogin != null && failedLogin.isLocked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Not tied to a source, so the user name is removed under every source.
     */
    public void passwordReset(final String userName) {
        synchronized (failedLoginsMap) {
            Iterator<Map.Entry<String, Map<String, FailedLogin>>> ipEntryIterator = failedLoginsMap.entrySet().iterator();
            while(ipEntryIterator.hasNext()) {
                Map.Entry<String, Map<String, FailedLogin>> ipEntry = ipEntryIterator.next();
                ipEntry.getValue().remove(userName);
                if (ipEntry.getValue().isEmpty()) {
                    ipEntryIterator.remove();
                }
            }
        }
    }
}
