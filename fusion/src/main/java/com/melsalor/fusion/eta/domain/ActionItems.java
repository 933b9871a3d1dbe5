/*
 * Groups action items with their related rows in a single value. The rows are the action items
 * themselves, their schedules and schedule parts, the action sets with each set's actions, and
 * GenericTagDto tags for schedule parts. Every map is keyed by UUID except the schedule-part tag
 * map, which uses Integer keys.
 */
package com.melsalor.fusion.eta.domain;

import com.melsalor.fusion.db.tables.pojos.EtaActionItemJooq;
import com.melsalor.fusion.db.tables.pojos.EtaActionJooq;
import com.melsalor.fusion.db.tables.pojos.EtaActionSetJooq;
import com.melsalor.fusion.db.tables.pojos.EtaSchedule;
import com.melsalor.fusion.db.tables.pojos.EtaSchedulePart;
import com.melsalor.fusion.endpoints.dtos.GenericTagDto;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public record ActionItems(
        List<EtaActionItemJooq> actionItems,
        Map<UUID, List<EtaSchedule>> actionItemSchedules,
        Map<UUID, EtaActionSetJooq> actionSets,
        Map<UUID, List<EtaActionJooq>> actionSetActions,
        Map<UUID, List<EtaSchedulePart>> actionItemScheduleParts,
        Map<Integer, List<GenericTagDto>> actionItemSchedulePartTags
) {
}
