/*
 * One trigger row together with its event sources, tags and schedules, with schedule parts grouped
 * under schedule UUIDs and part tags grouped under integer part ids.
 */
package com.melsalor.fusion.eta.dto;

import com.melsalor.fusion.db.tables.pojos.EtaEventSource;
import com.melsalor.fusion.db.tables.pojos.EtaSchedule;
import com.melsalor.fusion.db.tables.pojos.EtaSchedulePart;
import com.melsalor.fusion.db.tables.pojos.EtaSchedulePartTag;
import com.melsalor.fusion.db.tables.pojos.EtaTrigger;
import com.melsalor.fusion.db.tables.pojos.EtaTriggerTag;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Resolving a trigger's tags goes through two maps: each schedule's UUID gives its parts, and each
 * part's integer id gives that part's tags.
 */
public record CompositeTriggerDTO(
        EtaTrigger trigger,
        List<EtaEventSource> eventSources,
        List<EtaTriggerTag> triggerTags,
        List<EtaSchedule> schedules,
        Map<UUID, List<EtaSchedulePart>> partsByScheduleId,
        Map<Integer, List<EtaSchedulePartTag>> partTagsByPartId) {}
