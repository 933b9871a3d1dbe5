package com.melsalor.fusion.time;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * A start and a stop of any comparable kind (minutes of the week, epoch milliseconds,
 * durations). Slots are ordered by start and then by stop. In JSON a slot is
 * {"start": ..., "stop": ...}; a missing value is read as null.
 *
 * @param <T> type of the start and stop
 */
public class TimeSlot<T extends Comparable<T>> implements Comparable<TimeSlot<T>> {

	public final T start;

	public final T stop;

	@JsonCreator
	public TimeSlot(@JsonProperty("start") final T start, @JsonProperty("stop") final T stop) {
		this.start = start;
		this.stop = stop;
	}

	public T getStart() {
		return start;
	}

	public T getStop() {
		return stop;
	}

	@Override
	public int compareTo(final TimeSlot<T> other) {
		final int byStart = start.compareTo(other.start);
		return byStart != 0 ? byStart : stop.compareTo(other.stop);
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final TimeSlot<?> other = (TimeSlot<?>) o;
		return Objects.equals(start, other.start) && Objects.equals(stop, other.stop);
	}

	@Override
	public int hashCode() {
		return Objects.hash(start, stop);
	}
}
