/*
 * Wraps an Instant as an Orchid-side TimeSource, with factories from epoch milliseconds and for
 * typed ranges, plus a signed Duration between two such times.
 */
package com.melsalor.fusion.time;

import java.time.Duration;
import java.time.Instant;

/**
 * {@link TimeSource} representing a time from Orchid
 */
public class OrchidTime extends TimeSource<OrchidTime> {

	public OrchidTime(final Instant time) {
		super(time);
	}

	public static OrchidTime ofEpochMilli(final long epochMillis) {
		return new OrchidTime(Instant.ofEpochMilli(epochMillis));
	}

	public static Range<OrchidTime> createRange(final Instant start, final Instant stop) {
		return new Range<>(new OrchidTime(start), new OrchidTime(stop));
	}

	/**
	 * The result is negative when stop precedes start, because Duration.between keeps the sign.
	 */
	public static Duration getDuration(final OrchidTime start, final OrchidTime stop) {
		return Duration.between(start.get(), stop.get());
	}

}
