/*
 * Supplies the IO failover condition for orchids whose version supports it, as a
 * ThrottleAlert.ConditionRegistry. Each orchid id gets at most one IOError condition, built lazily
 * with its own ServerErrorChecks and kept in a map, so its state carries over between checks until
 * remove drops it.
 */
package com.melsalor.fusion.notifications.alerts;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.ServerErrorChecks;
import com.melsalor.fusion.notifications.conditions.Condition;
import com.melsalor.fusion.notifications.conditions.IOError;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.utility.OrchidVersionRegistry;
import com.melsalor.fusion.utility.Version;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IOErrorConditionRegistry implements ThrottleAlert.ConditionRegistry {

    private final OrchidApi orchidApi;
    /**
     * Keyed by orchid id; entries are created only for orchids that passed the version check.
     */
    private final Map<UUID, Condition<Orchid>> conditions;

    public IOErrorConditionRegistry(final OrchidApi orchidApi) {
        this.orchidApi = orchidApi;
        conditions = new HashMap<>();
    }

    @Override
    public List<Condition<Orchid>> get(final Orchid orchid) {
        Version orchidVersion = Version.from(orchid);
        // Unsupported orchids get an empty list and no map entry, so nothing is evaluated for
        // them; a condition cached earlier stays in the map but is no longer returned.
        if (OrchidVersionRegistry.IO_FAILOVER_ALERT.isSupportedBy(orchidVersion)) {
            return Collections.singletonList(
                    conditions.computeIfAbsent(orchid.getId(), k -> new IOError(new ServerErrorChecks(orchidApi)))
            );
        }
        return Collections.emptyList();
    }

    @Override
    public void remove(final Orchid orchid) {
        conditions.remove(orchid.getId());
    }
}
