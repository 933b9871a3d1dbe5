/*
 * Validates a partial update of an Orchid by reusing the create request's fields and checks, but
 * only for the parts the body actually carries. verifyUserInput checks the name when one is given
 * and the connection fields when any of uri, username or password is given, and rejects a body
 * with neither. The two-argument verifyOrchidName adds a uniqueness check that tolerates the
 * Orchid keeping its own name. verifyGroupIds replaces the parent's rules so that a missing group
 * list leaves groups alone. The inherited checks trim name and rewrite uri in place, so they must
 * run before those fields are used.
 */
package com.melsalor.fusion.endpoints.requests;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.endpoints.dtos.CameraMappingEntryDto;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.permissions.FusionAbility;
import com.melsalor.fusion.utility.permissions.Permissions;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ForbiddenException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A request to update an Orchid
 *  - Verification is done manually
 */
public class PatchOrchidRequest extends PostOrchidRequest {
	/**
	 * Bound from the JSON key "cameraMapping" rather than the field name; no check in this class
	 * looks at it.
	 */
	@JsonProperty("cameraMapping")
	public List<CameraMappingEntryDto> cameraIDMappings;

	public void verifyUserInput(final String fusionHttpProtocol) {
		boolean allNull = true;
		if (name != null) {
			verifyOrchidName();
			allNull = false;
		}
		// Any one of the three connection fields triggers the full check, which requires all
		// three, so a patch that changes only the password must also resend uri and username.
		if (uri != null || username != null || password != null) {
			verifyOrchidUri(fusionHttpProtocol);
			allNull = false;
		}
		// allNull only tracks name and the connection fields, so a body carrying nothing but
		// groupIds or cameraMapping is rejected here.
		if (allNull) {
			throw new BadRequestException(MessageStrings.nameOrUriRequired());
		}
	}

	/**
	 * Skips entirely when no name was sent; otherwise the blank and length checks run first and
	 * trim name, so the comparison below uses the trimmed value.
	 */
	public void verifyOrchidName(final Orchid orchid, final OrchidRepository orchidRepository) {
		if (name != null) {
			verifyOrchidName();
			// A repository hit is only an error when the name differs from the Orchid's current
			// one, so resending the unchanged name passes even though the lookup finds this same
			// Orchid.
			if (!orchid.getName().equals(name) && orchidRepository.getOrchid(name) != null) {
				throw new BadRequestException(MessageStrings.existingName(Branding.ORCHID_NAME));
			}
		}
	}

	/**
	 * Unlike the create rules, a null list means "leave groups unchanged" for every caller; only
	 * non-admins need the REGISTER_ORCHID ability and at least one group.
	 */
	@Override
	public void verifyGroupIds(final FusionSubject fusionPrincipal, final SecurityGroupRepository securityGroupRepository) {
		final Permissions permissions = fusionPrincipal.getPermissions();

		final List<UUID> validManagerGroupIds;
		if (permissions.isAdmin()) {
			// Allow an admin to update an orchid without updating groups
			// An admin can clear the group values
			if (groupIds == null || groupIds.isEmpty()) {
				return;
			}
			validManagerGroupIds = securityGroupRepository.filterValidOrchidManagerSecurityGroupIds(groupIds);
		} else {
			if (groupIds == null) {
				return;
			}
			// Allow a non-admin to modify the groups an orchid belongs to
			//  if the user may register orchids and all new groups are valid for the user
			if (!fusionPrincipal.getPermissions().getAbilitiesSet().contains(FusionAbility.REGISTER_ORCHID)) {
				throw new ForbiddenException(MessageStrings.invalidOrchidManagementGroupModifyPermissions());
			}
			if (groupIds.isEmpty()) {
				throw new BadRequestException("Invalid request. 1+ managing group is required.");
			}
			validManagerGroupIds = securityGroupRepository.filterValidOrchidManagerSecurityGroupIdsForIdentity(groupIds, fusionPrincipal.getIdentity());
		}

		// Any ID the repository filtered out makes the sizes differ; for example, sending [a, b,
		// c] when only [a] is valid reports [b, c].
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

		public static String nameOrUriRequired(){
			return Messages.getString("request.name.uri.required");
		}

		public static String existingName(final String orchidName) {
			return MessageFormat.format(Messages.getString("request.name.not.unique"), orchidName);
		}

		public static String invalidOrchidManagementGroupModifyPermissions() {
			return MessageFormat.format(Messages.getString("orchid.management.groups.permission.modify.invalid"), Branding.ORCHID_NAME);
		}
	}
}
