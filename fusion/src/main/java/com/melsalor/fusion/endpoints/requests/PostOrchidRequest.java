/*
 * Validates a request to register an Orchid and normalizes some of its fields in place.
 * verifyUserInput runs the name, connection and group checks in that order, and the first failure
 * throws a 400. The name check trims name and the connection check rewrites uri to scheme and
 * authority only, so later readers see the cleaned values. Group IDs go through the security group
 * repository, with admins allowed to omit them and other users limited to groups valid for their
 * identity.
 */
package com.melsalor.fusion.endpoints.requests;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.permissions.Permissions;

import jakarta.ws.rs.BadRequestException;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jooq.tools.StringUtils;

/**
 * A request to create an Orchid
 *  - Verification is done manually
 */
public class PostOrchidRequest {
	/**
	 * Null, blank or over 100 characters after trimming is rejected; it must not match an existing
	 * Orchid name.
	 */
	public String name;
	public String uri;
	public String username;
	public String password;
	public List<UUID> groupIds;

	public void verifyUserInput(final FusionSubject fusionPrincipal, final SecurityGroupRepository securityGroupRepository,
		final OrchidRepository orchidRepository, final String fusionHttpProtocol) {
		verifyOrchidName(orchidRepository);
		verifyOrchidUri(fusionHttpProtocol);
		verifyGroupIds(fusionPrincipal, securityGroupRepository);
	}

	/**
	 * Uses jOOQ's StringUtils.isBlank, so whitespace-only names count as missing. The length limit
	 * applies after trimming: "  Lab  " becomes "Lab", while 101 visible characters fail.
	 */
	protected void verifyOrchidName() {
		// Null or empty name
		if (StringUtils.isBlank(name)) {
			throw new BadRequestException(MessageStrings.nameRequired());
		}

		// Enforce the length limits
		name = name.trim();
		if (name.length() > 100) {
			throw new BadRequestException(MessageStrings.nameLengthLimits(100));
		}
	}

	/**
	 * Looks up the trimmed name set by the call above; any existing Orchid with that name makes
	 * the request fail.
	 */
	public void verifyOrchidName(final OrchidRepository orchidRepository) {
		verifyOrchidName();

		final Orchid existingOrchid = orchidRepository.getOrchid(name);
		if (null != existingOrchid) {
			throw new BadRequestException(MessageStrings.existingName(Branding.ORCHID_NAME));
		}
	}

	/**
	 * Requires username, password and uri in that order, then parses uri and keeps only its scheme
	 * and authority. The fusionHttpProtocol argument is not read here.
	 */
	public void verifyOrchidUri(final String fusionHttpProtocol) {
		// Null or empty username
		if (StringUtils.isBlank(username)) {
			throw new BadRequestException(MessageStrings.usernameRequired());
		}

		// Null or empty password
		if (StringUtils.isBlank(password)) {
			throw new BadRequestException(MessageStrings.passwordRequired());
		}

		// Null or empty URL
		if (StringUtils.isBlank(uri)) {
			throw new BadRequestException(MessageStrings.uriRequired());
		}

		// Basic validation for the url
		try {
			final URL url = new URL(uri.toLowerCase());

			// Only http and https schemes are accepted
			if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https")) {
				throw new BadRequestException(MessageStrings.invalidProtocol(Branding.ORCHID_NAME, uri, url.getProtocol()));
			}
			// getAuthority keeps any user info and port but drops the path, query and fragment.
			uri = url.getProtocol()+"://"+url.getAuthority();
		} catch (final MalformedURLException exception) {
			throw new BadRequestException(MessageStrings.invalidUrl(Branding.ORCHID_NAME, uri));
		}
	}

	/**
	 * Admins may leave groupIds null or empty. Every other user must send at least one ID, and
	 * only IDs the repository accepts for that user's identity count as valid.
	 */
	public void verifyGroupIds(final FusionSubject fusionPrincipal, final SecurityGroupRepository securityGroupRepository) {
		final Permissions permissions = fusionPrincipal.getPermissions();

		final List<UUID> validManagerGroupIds;
		if (permissions.isAdmin()) {
			// Allow an admin to register an orchid without specifying any groups
			if (groupIds == null || groupIds.isEmpty()) {
				return;
			}
			validManagerGroupIds = securityGroupRepository.filterValidOrchidManagerSecurityGroupIds(groupIds);
		} else {
			// A non-admin user must select at least one group
			if (groupIds == null || groupIds.isEmpty()) {
				throw new BadRequestException("Invalid request. 1+ managing group is required.");
			}
			// A user can only select groups that they are a member of
			validManagerGroupIds = securityGroupRepository.filterValidOrchidManagerSecurityGroupIdsForIdentity(groupIds, fusionPrincipal.getIdentity());
		}

		// The repository returns only the valid IDs, so a shorter list means some were rejected;
		// for example, sending [a, b] when only [a] is valid reports [b].
		if (groupIds.size() != validManagerGroupIds.size()) {
			final ArrayList<UUID> invalidInputGroupIds = new ArrayList<>(this.groupIds);
			invalidInputGroupIds.removeAll(validManagerGroupIds);
			final String errorMessage = "Invalid group IDs: "+invalidInputGroupIds+". "+
					"Group IDs must reference an existing permission group with the ability to manage an Orchid.";
			throw new BadRequestException(errorMessage);
		}
	}

	static final class MessageStrings {
		private MessageStrings() {}

		public static String nameRequired(){
			return Messages.getString("request.name.required");
		}

		public static String nameLengthLimits(final int limit){
			return MessageFormat.format(Messages.getString("request.name.limit"), limit);
		}

		public static String existingName(final String orchidName) {
			return MessageFormat.format(Messages.getString("request.name.not.unique"), orchidName);
		}

		public static String usernameRequired(){
			return Messages.getString("request.username.required");
		}

		public static String passwordRequired(){
			return Messages.getString("request.password.required");
		}

		public static String uriRequired(){
			return Messages.getString("request.uri.required");
		}

		public static String invalidProtocol(final String orchidName, final String uri, final String protocol) {
			return MessageFormat.format(Messages.getString("orchid.protocol.type.invalid"), orchidName, uri, protocol);
		}

		public static String invalidUrl(final String orchidName, final String uri) {
			return MessageFormat.format(Messages.getString("orchid.url.invalid"), orchidName, uri);
		}
	}
}
