/*
 * Reports whether the given action set ids exist by delegating to EtaActionRepository, adding no
 * validation, caching or transformation of its own.
 */
package com.melsalor.fusion.eta;

import com.melsalor.fusion.eta.action.EtaActionRepository;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ActionSetSupplier {

    private final EtaActionRepository etaActionRepository;


    @Autowired
    public ActionSetSupplier(EtaActionRepository etaActionRepository) {
        this.etaActionRepository = etaActionRepository;
    }

    public boolean hasActionSetIds(final List<UUID> actionSetIds) {
        return this.etaActionRepository.hasActionSetIds(actionSetIds);
    }
}
