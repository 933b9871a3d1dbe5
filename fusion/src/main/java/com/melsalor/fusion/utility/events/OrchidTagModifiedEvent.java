/*
 * Tag change event for one orchid, identified only by its UUID; the id and the tag list are stored
 * without null checks.
 */
package com.melsalor.fusion.utility.events;

import java.util.List;
import java.util.UUID;

public class OrchidTagModifiedEvent extends AbstractTagModifiedEvent {

	public static final String TYPE = "ORCHID_TAG_MODIFIED";
	
	private final UUID orchidId;
	
	public OrchidTagModifiedEvent(UUID orchidId, List<Tag> tags) {
		super(TYPE, tags);
		
		this.orchidId = orchidId;
	}

	public UUID getOrchidId() {
		return orchidId;
	}

}
