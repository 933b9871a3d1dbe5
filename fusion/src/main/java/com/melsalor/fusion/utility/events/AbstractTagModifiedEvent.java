/*
 * Base for tag change events on cameras or orchids, holding the tag list exactly as passed, null
 * included.
 */
package com.melsalor.fusion.utility.events;

import java.util.List;

public abstract class AbstractTagModifiedEvent extends AbstractEvent {

	private final List<Tag> tags;
	
	public AbstractTagModifiedEvent(String eventType, List<Tag> tags) {
		super(eventType);
		
		this.tags = tags;
	}

	public List<Tag> getTags() {
		return tags;
	}

}
