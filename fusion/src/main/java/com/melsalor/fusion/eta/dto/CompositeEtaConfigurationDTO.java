/*
 * Bulk configuration snapshot: a flat list of trigger rows plus event sources, trigger tags and
 * schedule parts, each grouped into lists under integer keys, so callers match rows to triggers
 * through those keys rather than through nested objects.
 */
package com.melsalor.fusion.eta.dto;

import com.melsalor.fusion.db.tables.pojos.EtaEventSource;
import com.melsalor.fusion.db.tables.pojos.EtaSchedulePart;
import com.melsalor.fusion.db.tables.pojos.EtaTrigger;
import com.melsalor.fusion.db.tables.pojos.EtaTriggerTag;

import java.util.List;
import java.util.Map;

public record CompositeEtaConfigurationDTO(
        List<EtaTrigger> triggers,
        Map<Integer, List<EtaEventSource>> eventSources,
        Map<Integer, List<EtaTriggerTag>> triggerTags,
        Map<Integer, List<EtaSchedulePart>> scheduleParts) {}
