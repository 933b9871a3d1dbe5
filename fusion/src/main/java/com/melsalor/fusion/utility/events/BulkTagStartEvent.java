/*
 * Opens a bulk tag run for one resource kind, counterpart of BulkTagEndEvent.
 */
package com.melsalor.fusion.utility.events;

public class BulkTagStartEvent extends AbstractBulkTagEvent {
	
	public static final String TYPE = "BULK_TAG_START";
	
	public BulkTagStartEvent(BulkTagResourceType resourceType) {
		super(TYPE, resourceType);
	}
}
