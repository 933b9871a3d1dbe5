/*
 * Kinds of change an item can undergo, with NONE standing for no change.
 */
package com.melsalor.fusion.utility.events;

public enum ChangeType {
	ADDED,
	MODIFIED,
	REMOVED,
	NONE
}
