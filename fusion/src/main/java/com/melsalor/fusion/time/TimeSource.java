/*
 * Base class that holds one Instant for each typed time. The self-type T limits isBefore and
 * isAfter to the same subtype. However, equals checks only for any TimeSource and compares the
 * wrapped Instant, so a FusionTime and an OrchidTime holding the same instant are equal.
 */
package com.melsalor.fusion.time;

import java.time.Instant;
import java.util.Objects;

public abstract class TimeSource<T extends TimeSource> {

	protected Instant time;

	public TimeSource(final Instant time) {
		this.time = time;
	}

	public Instant get() {
		return time;
	}

	public long toEpochMilli() {
		return time.toEpochMilli();
	}

	public boolean isBefore(final T other) {
		return time.isBefore(other.get());
	}

	public boolean isAfter(final T other) {
		return time.isAfter(other.get());
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (!(obj instanceof TimeSource)) {
			return false;
		}

		final TimeSource right = (TimeSource) obj;

		return Objects.equals(time, right.time);
	}

	@Override
	public int hashCode() {
		// Throws NullPointerException when time is null, although equals tolerates null through
		// Objects.equals.
		return time.hashCode();
	}
}
