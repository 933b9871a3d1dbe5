/*
 * Base for schedule events that carry a schedule object, which must be non-null or construction
 * throws NullPointerException.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.schedules.FusionSchedule;

import java.util.Objects;

public class AbstractScheduleEvent extends AbstractEvent {
	public final FusionSchedule fusionSchedule;

	public AbstractScheduleEvent(final String eventType, final FusionSchedule fusionSchedule) {
		super(eventType);
		this.fusionSchedule = Objects.requireNonNull(fusionSchedule);
	}
}
