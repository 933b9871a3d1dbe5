/*
 * Event typed ORCHID_ADVANCED_RECOVER that links a new orchid id to an old one, optionally with
 * camera mapping entries; neither id is null-checked.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.endpoints.dtos.CameraMappingEntryDto;

import java.util.List;
import java.util.UUID;

public class OrchidAdvancedRecoverEvent extends AbstractEvent {
	public static final String TYPE = "ORCHID_ADVANCED_RECOVER";

	private final UUID newOrchidId;
	private final UUID oldOrchidId;
	/**
	 * Not final, and left null when the two-argument constructor is used, so getCameraMappings can
	 * return null.
	 */
	private List<CameraMappingEntryDto> cameraMappings;
	
	public OrchidAdvancedRecoverEvent(final UUID newOrchidId, final UUID oldOrchidId) {
		super(TYPE);
		
		this.newOrchidId = newOrchidId;
		this.oldOrchidId = oldOrchidId;
	}

	public OrchidAdvancedRecoverEvent(final UUID newOrchidId, final UUID oldOrchidId, final List<CameraMappingEntryDto> cameraMappings) {
		// Delegates to the two-id constructor, so the type and both ids are set in one place
		// before the mappings.
		this(newOrchidId, oldOrchidId);
		
		this.cameraMappings = cameraMappings;
	}

	public UUID getNewOrchidID() {
		return newOrchidId;
	}
	
	public UUID getOldOrchidID() {
		return oldOrchidId;
	}
	
	public List<CameraMappingEntryDto> getCameraMappings() {
		return cameraMappings;
	}
}
