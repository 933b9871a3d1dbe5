/*
 * Tracks which orchid ids a device-state condition covers and keeps a RegistryAlert's entries
 * matching that set. The constructor runs sync once with the initial condition. Each later sync
 * recomputes the covered ids, adds newly covered ones to both the alert and the local set, and
 * removes those no longer covered. close closes the alert.
 */
package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.BaseCondition;
import com.melsalor.fusion.notifications.DeviceStateCondition;
import com.melsalor.fusion.notifications.SetOperations;
import com.melsalor.fusion.notifications.alerts.RegistryAlert;
import com.melsalor.fusion.orchid.IOrchidRepository;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class ServerConditionSession implements AlertSession {

    private final RegistryAlert<UUID, Orchid> alert;
    /**
     * Mirror of the ids currently added to the alert, kept so each sync only sends the changes.
     */
    private final Set<UUID> orchids;

    private final IOrchidRepository orchidRepository;

    public ServerConditionSession(final DeviceStateCondition condition,
                                  final RegistryAlert<UUID, Orchid> alert,
                                  final IOrchidRepository orchidRepository) {
        this.alert = alert;
        this.orchids = new HashSet<>();
        this.orchidRepository = orchidRepository;
        sync(condition);
    }

    @Override
    public void sync(final BaseCondition bCondition) {
        // Conditions of any other type are ignored and leave the tracked set unchanged.
        if (!(bCondition instanceof DeviceStateCondition)) {
            return;
        }
        sync((DeviceStateCondition) bCondition);
    }

    @Override
    public void close() {
        alert.close();
    }

    @Override
    public RegistryAlert<UUID, Orchid> get() {
        return alert;
    }

    private void sync(final DeviceStateCondition condition) {
        // the current set of included servers based on include/exclude options
        final Set<UUID> current = getAllServers(condition);

        // With covered ids {A, B} and tracked ids {B, C}, A is added and C is removed, while B is
        // left alone.
        final Set<UUID> orchidsToAdd = SetOperations.difference(current, this.orchids);
        final Set<UUID> orchidsToRemove = SetOperations.difference(this.orchids, current);

        // The alert and the local set are updated together for each id, keeping the mirror in step
        // with the alert.
        for (final UUID orchidId : orchidsToAdd) {
            alert.add(orchidId);
            this.orchids.add(orchidId);
        }

        for (final UUID orchidId : orchidsToRemove) {
            alert.remove(orchidId);
            this.orchids.remove(orchidId);
        }
    }

    private Set<UUID> getAllServers(final DeviceStateCondition condition) {
        final Set<UUID> excludeOrchids = condition.exclude.orchids.stream()
                .collect(Collectors.toSet());

        // In all mode every orchid id in the repository counts; otherwise only the include list
        // does. In both modes an excluded id is dropped, so exclusion wins over inclusion.
        if (condition.configuration.all) {
            return orchidRepository.getAllOrchidIds().stream()
                    .filter(uuid -> !excludeOrchids.contains(uuid))
                    .collect(Collectors.toSet());
        } else {
            return condition.include.orchids.stream()
                    .filter(orchidId -> !excludeOrchids.contains(orchidId))
                    .collect(Collectors.toSet());
        }
    }
}
