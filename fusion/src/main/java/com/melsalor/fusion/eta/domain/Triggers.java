/*
 * Groups triggers with their related rows in a single value: event sources, trigger tags,
 * schedules, schedule parts and schedule-part tags. The schedule map and the tag map use Integer
 * keys, while the schedule-part map is keyed by UUID.
 */
package com.melsalor.fusion.eta.domain;

import com.melsalor.fusion.db.tables.pojos.EtaEventSource;
import com.melsalor.fusion.db.tables.pojos.EtaSchedule;
import com.melsalor.fusion.db.tables.pojos.EtaSchedulePart;
import com.melsalor.fusion.db.tables.pojos.EtaTrigger;
import com.melsalor.fusion.db.tables.pojos.EtaTriggerTag;
import com.melsalor.fusion.endpoints.dtos.GenericTagDto;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public record Triggers(
        List<EtaTrigger> triggers,
        List<EtaEventSource> triggerEventSources,
        List<EtaTriggerTag> triggerTags,
        Map<Integer, List<EtaSchedule>> triggerSchedules,
        Map<UUID, List<EtaSchedulePart>> triggerScheduleParts,
        Map<Integer, List<GenericTagDto>> triggerSchedulePartTags
) {
}
