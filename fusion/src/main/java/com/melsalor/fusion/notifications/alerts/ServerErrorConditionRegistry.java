/*
 * Supplies the server health conditions (degraded, restarted, missing archives) for each orchid to
 * a ThrottleAlert. The first get for an orchid id builds the list of conditions, each with its own
 * ServerErrorChecks, and caches it by that id. Later calls return the same condition objects, so
 * any state they track persists between checks. remove discards the list, so an orchid that
 * returns later starts with fresh conditions.
 */
package com.melsalor.fusion.notifications.alerts;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.ServerErrorChecks;
import com.melsalor.fusion.notifications.conditions.Condition;
import com.melsalor.fusion.notifications.conditions.ServerDegraded;
import com.melsalor.fusion.notifications.conditions.ServerMissingArchives;
import com.melsalor.fusion.notifications.conditions.ServerRestarted;
import com.melsalor.fusion.orchid.OrchidApi;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServerErrorConditionRegistry implements ThrottleAlert.ConditionRegistry {
    /**
     * Keyed by orchid id; each value is the fixed-size list that Arrays.asList builds in get.
     */
    private final Map<UUID, List<Condition<Orchid>>> conditionsMap;
    /**
     * Passed only to ServerDegraded, which receives it as its warm-up duration.
     */
    private final Duration serverDegradedWarmup;
    private final OrchidApi orchidApi;
    /**
     * Passed only to ServerRestarted, letting it ignore planned restart events.
     */
    private final boolean ignorePlannedRestartEvents;

    public ServerErrorConditionRegistry(final OrchidApi orchidApi, final Duration serverDegradedWarmupDur, boolean ignorePlannedRestartEvents) {
        conditionsMap = new HashMap<>();
        serverDegradedWarmup = serverDegradedWarmupDur;
        this.orchidApi = orchidApi;
        this.ignorePlannedRestartEvents = ignorePlannedRestartEvents;
    }


    @Override
    public List<Condition<Orchid>> get(final Orchid orchid) {
        // The factory runs only when the id has no entry, so every later call for the same orchid
        // returns the same list of three condition instances.
        return conditionsMap.computeIfAbsent(
                orchid.getId(),
                key -> Arrays.asList(
                        new ServerDegraded(new ServerErrorChecks(orchidApi), serverDegradedWarmup),
                        new ServerRestarted(new ServerErrorChecks(orchidApi), ignorePlannedRestartEvents),
                        new ServerMissingArchives(new ServerErrorChecks(orchidApi))
                )
        );
    }

    @Override
    public void remove(final Orchid orchid) {
        conditionsMap.remove(orchid.getId());
    }
}
