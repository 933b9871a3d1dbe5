/*
 * Chooses an authentication back end from the settings and answers identity questions against it:
 * logging in, checking token claims, looking up a user and building that user's permissions. In
 * active directory mode, lookups go through the ActiveDirectoryAuthenticator and no user
 * repository is held. Otherwise users come from the user repository and groups from the security
 * group repository. getUserPermissions chains these steps: it resolves the user, short-circuits
 * the one fixed super user, and otherwise maps each security group to a PermissionsGroup.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.user.IUserRepository;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.UserRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.permissions.PermissionsGroup;
import com.melsalor.fusion.utility.permissions.UserPermissions;

import io.jsonwebtoken.Claims;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthenticationHelper {
	final static Logger logger = LoggerFactory.getLogger(AuthenticationHelper.class);

	private final AuthenticationSettings authenticationSettings;
	private final Authenticator authenticator;
	private final IUserRepository userRepository;
	private final SecurityGroupRepository securityGroupRepository;

	/**
	 * Built lazily by getSuperUserPermissions and then shared by every instance.
	 */
	private static PermissionsGroup superUserPermissionsGroup;

	public static class Builder {
		private AuthenticationSettings authenticationSettings;
		private Authenticator authenticator;
		private IUserRepository userRepository;
		private SecurityGroupRepository securityGroupRepository;

		public Builder setAuthenticationSettings(AuthenticationSettings authenticationSettings) {
			this.authenticationSettings = authenticationSettings;
			return this;
		}

		public Builder setAuthenticator(Authenticator authenticator) {
			this.authenticator = authenticator;
			return this;
		}

		public Builder setUserRepository(IUserRepository userRepository) {
			this.userRepository = userRepository;
			return this;
		}

		public Builder setSecurityGroupRepository(SecurityGroupRepository securityGroupRepository) {
			this.securityGroupRepository = securityGroupRepository;
			return this;
		}

		/**
		 * Fills in any dependency left unset, with settings falling back to PropertiesProvider. An
		 * authenticator is picked only when none was given, in this order: active directory mode
		 * first, then a configured Google client id, then plain Fusion login. A caller-supplied
		 * authenticator therefore keeps whatever repository the caller set, possibly null.
		 */
		public Builder init() {
			authenticationSettings = authenticationSettings != null ? authenticationSettings
					: PropertiesProvider.getInstance().getAuthenticationSettings();

			if (authenticator == null) {
				if (AuthenticationSettings.ACTIVE_DIRECTORY.equals(authenticationSettings.getMode())) {
					// Directory mode discards even a repository set on the builder, so every user
					// lookup below goes through the authenticator.
					userRepository = null;
					authenticator = new ActiveDirectoryAuthenticator.Builder().build();
				} else if (PropertiesProvider.getInstance().getGoogleAuthenticationClientId() != null) {
					authenticator = new FusionOrGoogleAuthenticator.Builder().build();
					userRepository = new UserRepository();
				} else {
					authenticator = new FusionAuthenticator.Builder().build();
					userRepository = new UserRepository();
				}
			}

			this.securityGroupRepository = securityGroupRepository != null ? securityGroupRepository
					: new SecurityGroupRepository.Builder().build();

			return this;
		}

		public AuthenticationHelper build() {
			this.init();
			return new AuthenticationHelper(this);
		}
	}

	public AuthenticationHelper() {
		this(new Builder().init());
	}

	private AuthenticationHelper(Builder builder) {
		this.authenticationSettings = builder.authenticationSettings;
		this.authenticator = builder.authenticator;
		this.userRepository = builder.userRepository;
		this.securityGroupRepository = builder.securityGroupRepository;
	}

	private boolean useActiveDirectory() {
		return AuthenticationSettings.ACTIVE_DIRECTORY.equals(authenticationSettings.getMode());
	}

	public AuthenticationSettings getAuthenticationSettings() {
		return authenticationSettings;
	}

	public User authenticateUser(Credentials credentials) throws AuthenticationException {
		return authenticator.authenticate(credentials);
	}

	/**
	 * Returns true only when the token's user still resolves. In directory mode the subject is
	 * looked up as a user name, and a directory failure counts as false. Otherwise the token id
	 * must parse as a UUID, or UUID.fromString throws IllegalArgumentException, and must be found
	 * in the repository.
	 */
	public boolean verifyClaims(Claims claims) {
		String userName = claims.getSubject();
		User user = null;
		if (useActiveDirectory() == true) {
			try {
				// The cast assumes an authenticator built for directory mode, as init supplies;
				// any other type throws ClassCastException.
				ActiveDirectoryAuthenticator activeDirectoryAuthenticator = (ActiveDirectoryAuthenticator) authenticator;
				user = activeDirectoryAuthenticator.getAuthenticatedUser(userName);
			} catch (AuthenticationException e) {
				logger.warn(e.getMessage(), e);
				return false;
			}
		} else {
			UUID userId = UUID.fromString(claims.getId());
			user = userRepository.getUser(userId);
		}

		if (user == null)
			return false;

		return true;
	}

	/**
	 * Returns null both when no user matches and when the directory lookup fails; the failure is
	 * only logged.
	 */
	public User getUserVerifiedUser(String userName) {
		if (useActiveDirectory() == true) {
			try {
				ActiveDirectoryAuthenticator activeDirectoryAuthenticator = (ActiveDirectoryAuthenticator) authenticator;
				return activeDirectoryAuthenticator.getAuthenticatedUser(userName);
			} catch (AuthenticationException e) {
				logger.warn(e.getMessage(), e);
				return null;
			}
		}

		return userRepository.getUser(userName);
	}

	/**
	 * A directory failure yields an empty list instead of an exception, leaving the user with no
	 * group permissions.
	 */
	public List<SecurityGroup> getSecurityGroups(User user) {
		if (useActiveDirectory() == true) {
			try {
				ActiveDirectoryAuthenticator activeDirectoryAuthenticator = (ActiveDirectoryAuthenticator) authenticator;
				return activeDirectoryAuthenticator.getAllSecurityGroupsForUser(user);
			} catch (NamingException e) {
				logger.warn(e.getMessage(), e);
				return Collections.emptyList();
			}
		}

		// The id is round-tripped through its string form to get a UUID for the repository call.
		return securityGroupRepository.getAllSecurityGroupsForUser(UUID.fromString(user.getId().toString()));
	}

	/**
	 * Returns null when the user cannot be resolved. A super user gets a single admin group with
	 * no group lookup; any other user gets one PermissionsGroup per security group, possibly none.
	 */
	public UserPermissions getUserPermissions(String userName) {
		User user = getUserVerifiedUser(userName);
		if (user == null)
			return null;

		if (AuthenticationHelper.isSuperUser(user)) {
			return new UserPermissions(user, Collections.singletonList(getSuperUserPermissions()));
		}

		List<SecurityGroup> securityGroups = getSecurityGroups(user);

		List<SecurityGroupRepository.SecurityGroupWrapper> wrappers = securityGroupRepository
				.toSecurityGroupWrappers(securityGroups);
		List<PermissionsGroup> permissionsGroups = new ArrayList<>();
		for (SecurityGroupRepository.SecurityGroupWrapper wrapper : wrappers) {
			PermissionsGroup permissionsGroup = new PermissionsGroup(wrapper);
			permissionsGroups.add(permissionsGroup);
		}

		return new UserPermissions(user, permissionsGroups);
	}

	/**
	 * Compares the id's string form against one fixed UUID string; a user with a null id throws
	 * NullPointerException here.
	 */
	public static boolean isSuperUser(User user) {
		return user.getId().toString().equals("18e9ae23-4c3b-45a3-a979-cd1d486ca40c");
	}

	/**
	 * Wraps a security group whose admin flag is set to 1 on the first call, then returns that
	 * same object afterwards.
	 */
	private static PermissionsGroup getSuperUserPermissions() {
		if (superUserPermissionsGroup == null) {
			SecurityGroupRepository.SecurityGroupWrapper wrapper = new SecurityGroupRepository.SecurityGroupWrapper();
			SecurityGroup securityGroup = new SecurityGroup();
			securityGroup.setAdmin(1);
			wrapper.securityGroup = securityGroup;
			superUserPermissionsGroup = new PermissionsGroup(wrapper);
		}
		return superUserPermissionsGroup;
	}
}
