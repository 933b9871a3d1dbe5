/*
 * A throttle alert session for server-error conditions. ServerErrorAlertFactory gives the base
 * class a ThrottleAlert built on a new ServerErrorConditionRegistry. The registry carries the
 * orchid API, the degraded-server warmup and the planned-restart flag, and the first-check limit
 * goes to the alert. sync only replaces the stored condition, which the base class's server lookup
 * reads each time it runs.
 */
package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.BaseCondition;
import com.melsalor.fusion.notifications.ServerErrorCondition;
import com.melsalor.fusion.notifications.alerts.ServerErrorConditionRegistry;
import com.melsalor.fusion.notifications.alerts.Source;
import com.melsalor.fusion.notifications.alerts.ThrottleAlert;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.orchid.OrchidApi;

import java.time.Duration;

public class ServerErrorConditionSession extends ThrottleAlertSession {

    public ServerErrorConditionSession(final IOrchidRepository orchidRepository, final ServerErrorCondition condition,
                                       final ServerErrorAlertFactory factory) {
        super(orchidRepository, condition, factory);
    }

    public static class ServerErrorAlertFactory implements ThrottleAlertSession.ThrottleAlertFactory {

        private final OrchidApi orchidApi;
        /**
         * Passed to each new ServerErrorConditionRegistry.
         */
        private final Duration serverDegradedWarmup;
        /**
         * Handed to the ThrottleAlert alongside the throttle from the condition.
         */
        private final Duration firstCheckMaxDuration;
        private final boolean ignorePlannedOrchidRestartEvents;

        public ServerErrorAlertFactory(final OrchidApi orchidApi, final Duration serverDegradedWarmup,
                                       final Duration firstCheckMaxDuration, boolean ignorePlannedOrchidRestartEvents) {
            this.orchidApi = orchidApi;
            this.serverDegradedWarmup = serverDegradedWarmup;
            this.firstCheckMaxDuration = firstCheckMaxDuration;
            this.ignorePlannedOrchidRestartEvents = ignorePlannedOrchidRestartEvents;
        }

        @Override
        public ThrottleAlert create(final Source<Orchid> source, final Duration throttle) {
            // Each call builds a fresh registry, so alerts created by this factory do not share
            // registry state.
            return new ThrottleAlert(source,
                    new ServerErrorConditionRegistry(orchidApi, serverDegradedWarmup, ignorePlannedOrchidRestartEvents),
                    throttle, firstCheckMaxDuration);
        }
    }

    @Override
    public void sync(BaseCondition bCondition) {
        if (!(bCondition instanceof ServerErrorCondition)) {
            return;
        }
        // The throttle given to the alert was fixed when the base constructor ran. Only the orchid
        // selection follows the new condition, through the base class's server lookup.
        this.condition = (ServerErrorCondition) bCondition;
    }
}
