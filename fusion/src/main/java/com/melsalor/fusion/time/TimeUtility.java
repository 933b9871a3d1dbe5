/*
 * Helpers for weekly minute slots and for expiry times. Minute 0 is Monday 00:00 and the week has
 * 10080 minutes. A slot whose stop is below its start wraps past the week's end, and a slot with
 * start equal to stop counts as always on for overlap checks.
 */
package com.melsalor.fusion.time;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.time.DurationFormatUtils;

public class TimeUtility {

	/**
	 * Compares every pair i < j and returns true at the first intersecting pair, so the check is
	 * O(n²). Empty and single-element lists return false.
	 */
	public static boolean verifyOverlap(List<TimeSlot<Integer>> timeSlots) {
		for (int i = 0; i < timeSlots.size(); i++) {
			TimeSlot<Integer> entry1 = timeSlots.get(i);
			
			// The last slot has no later partner left to compare.
			if (i == timeSlots.size() - 1) {
				break;
			}else {
				for (int j = i + 1; j < timeSlots.size(); j++) {
					TimeSlot<Integer> entry2 = timeSlots.get(j);
					if ( timeSlotsIntersect(entry1, entry2) ) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean timeSlotsIntersect (TimeSlot<Integer> timeSlotA, TimeSlot<Integer> timeSlotB) {
		
		// Uses equals rather than ==, because == on boxed Integer compares references.
		boolean alwaysOn = timeSlotA.start.equals(timeSlotA.stop)
		|| timeSlotB.start.equals(timeSlotB.stop);

		if (alwaysOn) {
			return true;
		}

		// Two wrapping slots both contain the week boundary, so they must meet.
		if (timeSlotA.stop < timeSlotA.start && timeSlotB.stop < timeSlotB.start) {
			return true;
		} else if (timeSlotA.stop < timeSlotA.start || timeSlotB.stop < timeSlotB.start) {
			// With only one slot wrapping, for example A = 9000..100 and B = 50..200, B starts
			// before A stops, so the result is true.
			if (timeSlotB.start < timeSlotA.stop) {
				return true;
			} else if (timeSlotB.stop > timeSlotA.start) {
				return true;
			}
		}

		// Slots are half-open [start, stop), so 100..200 and 200..300 do not intersect.
		if (timeSlotA.start >= timeSlotB.start && timeSlotA.start < timeSlotB.stop) {
			return true;
		} else if (timeSlotB.start >= timeSlotA.start && timeSlotB.start < timeSlotA.stop) {
			return true;
		}
		return false;
	}
	
	public static int convertToLocalizedWeeklyMinutes(long epochMillis, int tzOffsetMinutes){
		int minutesOfWeek = 0;
		// ZoneOffset.ofTotalSeconds throws DateTimeException beyond ±18 hours; seconds of the
		// local time are dropped.
		OffsetDateTime localizedDateTime = Instant.ofEpochMilli(epochMillis)
				.atOffset(ZoneOffset.ofTotalSeconds(tzOffsetMinutes * 60));
		
		 DayOfWeek timeStampDay = localizedDateTime.getDayOfWeek();
		 int timeStampHours = localizedDateTime.getHour();
		 int timeStampMinutes = localizedDateTime.getMinute();

		 switch(timeStampDay) {
		 case TUESDAY:
			 minutesOfWeek = 1440;//60*24
			 break;
		 case WEDNESDAY:
			 minutesOfWeek = 2880;//60*24*2 
			 break;
		 case THURSDAY:
			 minutesOfWeek = 4320;//60*24*3
			 break;
		 case MONDAY:
			 minutesOfWeek = 0;//60*24*0 
			 break;
		 case FRIDAY:
			 minutesOfWeek = 5760;//60*24*4
			 break;
		 case SATURDAY:
			 minutesOfWeek = 7200;//60*24*5
			 break;
		 case SUNDAY:
			 minutesOfWeek = 8640;//60*24*6
			 break;
		 default:
			 break;
		} 
		 // For example, Tuesday 02:30 local gives 1440 + 150 = 1590.
		 minutesOfWeek = minutesOfWeek + (timeStampHours * 60) + timeStampMinutes;
		 return minutesOfWeek;					   
	}
	
	public static Optional<TimeSlot<Duration>> getDurationDifference(final TimeSlot<Integer> timeSlotMinutes, final int referenceMinutes){

		Duration durationFromStart = null;
		Duration durationFromStop = null;
		
		// For a plain slot 100..300 and reference 150, the result is 50 minutes since start and
		// 150 until stop. A slot whose start equals its stop always yields empty.
		if (referenceMinutes >= timeSlotMinutes.getStart() && referenceMinutes < timeSlotMinutes.getStop()) {
			durationFromStart = Duration.ofMinutes(referenceMinutes - timeSlotMinutes.getStart());			
			durationFromStop = Duration.ofMinutes(timeSlotMinutes.getStop() - referenceMinutes);

		} else if(timeSlotMinutes.getStart() > timeSlotMinutes.getStop()) { 

			// 10080 = minutes per week (60*24*7)
			if(referenceMinutes >= timeSlotMinutes.getStart()) {
				
				// For slot 9000..100 and reference 9500: 500 since start, and 100 + 580 = 680
				// until stop.
				durationFromStart = Duration.ofMinutes(referenceMinutes - timeSlotMinutes.getStart());
				durationFromStop = Duration.ofMinutes(timeSlotMinutes.getStop() + (10080 - referenceMinutes));

			} else if(referenceMinutes < timeSlotMinutes.getStop()) {

				// For the same slot and reference 50: 50 + 1080 = 1130 since start, and 50 until
				// stop.
				durationFromStart = Duration.ofMinutes(referenceMinutes  + (10080 - timeSlotMinutes.getStart()));
				durationFromStop =  Duration.ofMinutes(timeSlotMinutes.getStop() - referenceMinutes);
			}
		} 
		return durationFromStart == null ? Optional.empty(): Optional.of(new TimeSlot<>(durationFromStart, durationFromStop));
	}
	
	public static Duration calculateTimeToExpire(Instant currentTime, Instant createdOn, Duration maxAge) {
        // Remaining time is maxAge minus elapsed time, clamped to [0, maxAge]. For example, maxAge
        // 10 min created 3 min ago gives 7 min; a createdOn in the future clamps to maxAge.
        long millisToExpire = maxAge.toMillis() - (currentTime.toEpochMilli() - createdOn.toEpochMilli());
        if (millisToExpire > maxAge.toMillis()) {
            millisToExpire = maxAge.toMillis();
        } else if (millisToExpire < 0) {
            millisToExpire = 0;
        }

        return Duration.ofMillis(millisToExpire); // Convert back to a Duration
    }
	
	/**
	 * Hours do not wrap at 24 and milliseconds are truncated, so 90061000 ms gives "25:01:01".
	 */
	public static String formatAsTimeString(Duration duration) {
        if (duration == null || duration.isNegative()) {
            throw new IllegalArgumentException("Duration must be non-null and non-negative");
        }

        // Format the Duration into the H:mm:ss format
        return DurationFormatUtils.formatDuration(duration.toMillis(), "H:mm:ss");
    }
}
