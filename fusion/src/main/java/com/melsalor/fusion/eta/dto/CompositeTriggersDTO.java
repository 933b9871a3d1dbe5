/*
 * Trigger rows paired with their event sources, grouped into lists under integer keys.
 */
package com.melsalor.fusion.eta.dto;

import com.melsalor.fusion.db.tables.pojos.EtaEventSource;
import com.melsalor.fusion.db.tables.pojos.EtaTrigger;

import java.util.List;
import java.util.Map;

public record CompositeTriggersDTO(List<EtaTrigger> triggers, Map<Integer, List<EtaEventSource>> eventSources) {}
