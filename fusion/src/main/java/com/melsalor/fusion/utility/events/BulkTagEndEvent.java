/*
 * Marks the end of a bulk tag run for the given resource kind.
 */
package com.melsalor.fusion.utility.events;

public class BulkTagEndEvent extends AbstractBulkTagEvent {
	
	public static final String TYPE = "BULK_TAG_END";
	
	public BulkTagEndEvent(BulkTagResourceType resourceType) {
		super(TYPE, resourceType);
	}
}
