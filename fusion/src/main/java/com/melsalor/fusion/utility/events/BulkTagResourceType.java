/*
 * Resource kinds a bulk tag event can refer to: orchids or cameras.
 */
package com.melsalor.fusion.utility.events;

public enum BulkTagResourceType {
	ORCHID,
	CAMERA
}
