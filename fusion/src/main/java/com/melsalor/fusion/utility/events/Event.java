/*
 * Contract for all events: each exposes a string type that listeners can branch on.
 */
package com.melsalor.fusion.utility.events;

public interface Event {
	String getEventType();
}
