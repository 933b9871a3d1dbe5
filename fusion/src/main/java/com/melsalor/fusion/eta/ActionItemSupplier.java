/*
 * Reports whether the given action item ids exist by delegating the check to EtaRepository, with
 * no added logic.
 */
package com.melsalor.fusion.eta;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ActionItemSupplier {

    private final EtaRepository etaRepository;

    @Autowired
    public ActionItemSupplier(EtaRepository etaRepository) {
        this.etaRepository = etaRepository;
    }

    public boolean hasActionItemIds(final List<UUID> actionItemIds) {
        return this.etaRepository.hasActionItemIds(actionItemIds);
    }
}
