package com.melsalor.fusion.time;

import com.melsalor.fusion.Messages;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * A pair of {@link TimeSource} instances
 * 
 * @see TimeSource
 * 
 * @param <T> {@link TimeSource} type
 */
public class Range<T extends TimeSource> {

	/**
	 * The time the range starts
	 */
	public final T start;

	/**
	 * The time the range stops
	 */
	public final T stop;

	/**
	 * Creates a new {@link Range} for the provided {@link TimeSource} times
	 * 
	 * @param start The start of the range
	 * @param stop The stop of the range
	 * @throws OutOfOrderException When the start is after the stop
	 */
	public Range(final T start, final T stop) {
		// Only a strictly earlier stop throws, so equal start and stop form a valid zero-length
		// range.
		if(stop.get().isBefore(start.get())) {
			throw new OutOfOrderException();
		}

		this.start = start;
		this.stop = stop;
	}

	/**
	 * Converts the range to a {@link Duration}
	 * @return the duration
	 */
	public Duration toDuration() {
		return Duration.between(start.get(), stop.get());
	}

	/**
	 * Splits this range into a list of smaller ranges
	 * @param maxDuration the maximum duration for a range in the result
	 * @param factory a function to create ranges of type T
	 * @return {@link List} of ranges that cumulatively represent the {@link Range} this
	 */
	public List<Range<T>> split(final Duration maxDuration, final BiFunction<Instant, Instant, Range<T>> factory) {
		List<Range<T>> ranges = new ArrayList<>();

		final Instant rangeStart = start.get();
		final Instant rangeStop = stop.get();

		Instant segmentStop;
		Instant segmentStart = rangeStart;

		// A zero-length range returns an empty list. maxDuration must be positive; otherwise
		// segmentStart never advances and the loop does not end.
		while(segmentStart.isBefore(rangeStop)) {
			segmentStop = segmentStart.plus(maxDuration);

			// The last segment is clipped to the range stop, so it may be shorter than
			// maxDuration. For example, 0 to 25 minutes split by 10 minutes gives 0-10, 10-20 and
			// 20-25.
			if(segmentStop.compareTo(rangeStop) >= 0) {
				segmentStop = rangeStop;
			}

			ranges.add(factory.apply(segmentStart, segmentStop));

			// Adjacent segments share an endpoint, so together they cover the range without gaps.
			segmentStart = segmentStop;
		}

		return ranges;
	}

	/**
	 * When the range start occurs after the range stop
	 */
	public static class OutOfOrderException extends RuntimeException {
		public OutOfOrderException() {
			super(MessageStrings.rangeException());
		}
	}

	static final class MessageStrings {
		private MessageStrings() {}

		public static String rangeException() {
			return Messages.getString("time.range.exception");
		}
	}

}
