/*
 * Wraps an Instant as a Fusion-side TimeSource, with factories for the current moment and for
 * typed ranges, and a signed Duration between two such times.
 */
package com.melsalor.fusion.time;

import java.time.Duration;
import java.time.Instant;

/**
 * {@link TimeSource} representing a time in Fusion
 */
public class FusionTime extends TimeSource<FusionTime> {

	public FusionTime(final Instant time) {
		super(time);
	}

	public static FusionTime now() {
		return new FusionTime(Instant.now());
	}

	/**
	 * The Range constructor throws OutOfOrderException when stop precedes start; equal instants
	 * are accepted.
	 */
	public static Range<FusionTime> createRange(final Instant start, final Instant stop) {
		return new Range<>(new FusionTime(start), new FusionTime(stop));
	}

	public static Duration getDuration(final FusionTime start, final FusionTime stop) {
		return Duration.between(start.get(), stop.get());
	}

}
