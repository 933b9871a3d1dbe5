/*
 * Carries both the previous and the updated raw camera group data, so listeners can compare the
 * two; neither snapshot may be null, or construction throws.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.CameraGroupRepository;

import java.util.Objects;

public class CameraGroupsModifiedEvent extends AbstractEvent {
	public static final String TYPE = "CAMERA_GROUPS_MODIFIED";

	public final CameraGroupRepository.RawGroupData oldGroups;
	public final CameraGroupRepository.RawGroupData newGroups;

	public CameraGroupsModifiedEvent(final CameraGroupRepository.RawGroupData oldGroups, final CameraGroupRepository.RawGroupData newGroups) {
		super(TYPE);
		this.oldGroups = Objects.requireNonNull(oldGroups);
		this.newGroups = Objects.requireNonNull(newGroups);
	}
}
