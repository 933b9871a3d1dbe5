package com.melsalor.fusion.eta;

import com.melsalor.fusion.db.tables.pojos.EtaSchedulePart;
import com.melsalor.fusion.eta.dto.CompositeEtaConfigurationDTO;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.websocket.message.dto.Schedule;
import com.melsalor.fusion.websocket.message.dto.ScheduleConfig;
import com.melsalor.fusion.websocket.message.dto.TriggerConfig;
import com.melsalor.fusion.websocket.message.dto.TriggerConfigProperties;

import java.time.Instant;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @see TriggerConfig
 * @see ScheduleConfig
 */
@Component
public class EtaConfigReader {
    private final EtaRepository etaRepository;
    private final PropertiesProvider propertiesProvider;

    @Autowired
    EtaConfigReader(EtaRepository etaRepository, PropertiesProvider propertiesProvider) {
        this.etaRepository = etaRepository;
        this.propertiesProvider = propertiesProvider;
    }


    /**
     * Reads the global configuration properties for eta triggers.
     * @return {@link TriggerConfigProperties}
     */
    public TriggerConfigProperties getTriggerConfigProperties() {
        // The latency value is fetched from the provider on each call and is not kept in this
        // class.
        return new TriggerConfigProperties(propertiesProvider.getNotificationMaxLatencySeconds());
    }

    /**
     * Gets the trigger configuration data for the eta triggers, including the trigger configuration, global properties
     *
     * @return {@link TriggerConfig}
     */
    public TriggerConfig getTriggerConfig() {
        // Triggers with no entry in one of the per-trigger maps are given empty lists by the
        // mapper.
        CompositeEtaConfigurationDTO config = etaRepository.getCompositeEtaConfiguration();
        TriggerConfigProperties properties = getTriggerConfigProperties();
        //The revision is always 1.
        Integer revision = 1;

        // The timestamp is taken on each call, so every message carries its own generation time.
        return EtaDtoMapper.toTriggerConfig(
                Instant.now().toEpochMilli(),
                revision,
                properties,
                config.triggers(),
                config.scheduleParts(),
                config.triggerTags(),
                config.eventSources()
        );
    }

    /**
     * Gets the schedule configuration data for the eta triggers.
     * @return {@link ScheduleConfig}
     */
    public ScheduleConfig getScheduleConfig() {
        List<EtaSchedulePart> scheduleParts = etaRepository.getEnabledWorkflowScheduleParts();
        // Each Schedule carries a schedule part id, not a schedule id. This matches the part ids
        // that the trigger message lists in scheduleIds.
        List<Schedule> scheduleDtos = scheduleParts.stream().map(schedulePart -> new Schedule(schedulePart.getId(), schedulePart.getCalendar())).toList();
        //The revision is always 1.
        Integer revision = 1;

        return new ScheduleConfig(
                Instant.now().toEpochMilli(),
                revision,
                scheduleDtos
        );
    }
}
