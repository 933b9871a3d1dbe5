/*
 * Event carrying the camera reserved tag list as passed; the list is neither copied nor
 * null-checked here, so the getter may return null.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.endpoints.dtos.ReservedTagDto;

import java.util.List;

public class CameraReservedTagsModifiedEvent extends AbstractEvent {

	public static final String TYPE = "CAMERA_RESERVED_TAGS_MODIFIED";
	
	private final List<ReservedTagDto> reservedTags;
	
	public CameraReservedTagsModifiedEvent(List<ReservedTagDto> tags) {
		super(TYPE);
		
		this.reservedTags = tags;
	}

	public List<ReservedTagDto> getReservedTags() {
		return reservedTags;
	}

}
