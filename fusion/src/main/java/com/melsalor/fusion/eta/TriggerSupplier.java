/*
 * Spring component that passes a list of trigger IDs unchanged to the injected EtaRepository and
 * returns its boolean answer, with no checks of its own.
 */
package com.melsalor.fusion.eta;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TriggerSupplier
{
    private final EtaRepository etaRepository;

    @Autowired
    public TriggerSupplier(final EtaRepository etaRepository)
    {
        this.etaRepository = etaRepository;
    }

    public boolean hasTriggerIds(List<Integer> triggerIds)
    {
        return etaRepository.hasTriggerIds(triggerIds);
    }
}
