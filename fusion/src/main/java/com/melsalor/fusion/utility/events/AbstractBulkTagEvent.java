/*
 * Base for bulk tag start and end events; it records which resource kind is being tagged,
 * alongside the event type.
 */
package com.melsalor.fusion.utility.events;

public abstract class AbstractBulkTagEvent extends AbstractEvent {

	private final BulkTagResourceType resourceType;
	
	protected AbstractBulkTagEvent(String eventType, BulkTagResourceType resourceType) {
		super(eventType);
		
		this.resourceType = resourceType;
	}

	public BulkTagResourceType getResourceType() {
		return resourceType;
	}
}
