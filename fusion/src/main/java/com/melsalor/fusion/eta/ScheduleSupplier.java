/*
 * Spring component that hands a list of schedule IDs unchanged to the injected EtaRepository and
 * returns its boolean answer, adding no checks or handling of its own.
 */
package com.melsalor.fusion.eta;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ScheduleSupplier
{
    private final EtaRepository etaRepository;

    @Autowired
    public ScheduleSupplier(final EtaRepository etaRepository)
    {
        this.etaRepository = etaRepository;
    }

    public boolean hasScheduleIds(List<UUID> scheduleIds)
    {
        return etaRepository.hasScheduleIds(scheduleIds);
    }
}
