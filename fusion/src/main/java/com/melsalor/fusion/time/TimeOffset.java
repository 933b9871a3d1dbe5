package com.melsalor.fusion.time;

import com.melsalor.fusion.db.tables.pojos.Orchid;

import java.time.Duration;

/**
 * Represents the time offset between Fusion and Orchid
 */
public class TimeOffset {

	private final Duration offset;

	private TimeOffset(final Duration offset) {
		this.offset = offset;
	}

	/**
	 * The offset is fusion minus orchid, so it is positive when the Fusion time is later. For
	 * example, orchid 10:00:00 and fusion 10:00:05 give +5s.
	 */
	public static TimeOffset calculate(final OrchidTime orchidTime, final FusionTime fusionTime) {
		return new TimeOffset(Duration.between(orchidTime.get(), fusionTime.get()));
	}

	public static TimeOffset from(final Orchid orchid) {
		// The stored value is read as milliseconds, and a null value throws NullPointerException
		// on longValue().
		return from(orchid.getTimeoffset().longValue());
	}

	public static TimeOffset from(final long orchidTimeoffset) {
		return new TimeOffset(Duration.ofMillis(orchidTimeoffset));
	}

	/**
	 * Time offset {@link Duration}
	 *
	 * @return the offset
	 */
	public Duration get() {
		return offset;
	}

	/**
	 * Applies the time offset to the given {@link Instant}, effectively converting a fusion {@link Instant} to an orchid {@link Instant}
	 *
	 * @param fusionTime the {@link Instant} to convert to an orchid time
	 *
	 * @return the converted orchid time
	 */
	public OrchidTime apply(final FusionTime fusionTime) {
		return apply(fusionTime, Duration.ZERO);
	}

	/**
	 * Applies the time offset to the given {@link Instant}, effectively converting a fusion {@link Instant} to an orchid {@link Instant}.
	 *
	 * @param fusionTime the {@link Instant} to convert to an orchid time
	 * @param add the additional delta {@link Duration} to apply to the conversion
	 *
	 * @return the converted orchid time
	 */
	public OrchidTime apply(final FusionTime fusionTime, final Duration add) {
		// Both the offset and add are subtracted. With an offset of +5s and add of 2s, fusion
		// 10:00:05 becomes orchid 09:59:58.
		return new OrchidTime(fusionTime.get().minus(offset.plus(add)));
	}

	/**
	 * Removes the time offset from the given {@link Instant}, effectively converting an orchid {@link Instant} to a fusion {@link Instant}.
	 *
	 * @param orchidTime the {@link Instant} to convert to a fusion time
	 *
	 * @return the converted fusion time
	 */
	public FusionTime inverse(final OrchidTime orchidTime) {
		return inverse(orchidTime, Duration.ZERO);
	}

	/**
	 * Removes the time offset from the given {@link Instant}, effectively converting an orchid {@link Instant} to a fusion {@link Instant}.
	 *
	 * @param orchidTime the {@link Instant} to convert to a fusion time
	 * @param add the additional delta {@link Duration} to apply to the conversion
	 *
	 * @return the converted fusion time
	 */
	public FusionTime inverse(final OrchidTime orchidTime, final Duration add) {
		// With the same add, this reverses apply, because offset plus add is added back.
		return new FusionTime(orchidTime.get().plus(offset.plus(add)));
	}

	public Range<OrchidTime> apply(final Range<FusionTime> fusionTimeRange) {
		// Both ends shift by the same offset, so their order is kept and the Range check passes
		// whenever the input range was valid.
		return new Range<>(apply(fusionTimeRange.start), apply(fusionTimeRange.stop));
	}

	public Range<FusionTime> inverse(final Range<OrchidTime> orchidTimeRange) {
		return new Range<>(inverse(orchidTimeRange.start), inverse(orchidTimeRange.stop));
	}

}
