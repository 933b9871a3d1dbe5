/*
 * Base for sessions whose alert checks a set of orchids under a throttle. The constructor gives
 * the factory a method reference to getAllServers as the alert's source, together with the
 * condition's throttle. Because that source reads the condition field on every call, a subclass
 * that replaces the condition in sync changes which orchids later checks see. get returns the one
 * alert, and close does nothing here.
 */
package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.DeviceCondition;
import com.melsalor.fusion.notifications.NotificationThrottle;
import com.melsalor.fusion.notifications.alerts.Source;
import com.melsalor.fusion.notifications.alerts.ThrottleAlert;
import com.melsalor.fusion.orchid.IOrchidRepository;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Captures a {@link DeviceCondition} scoped to the {@link NotificationThrottle}.
 * These handle conditionals that contain both a device specifier, and a throttle
 */
public abstract class ThrottleAlertSession implements AlertSession {

    private final ThrottleAlert alert;
    /**
     * Protected so subclasses can replace it in sync; getAllServers reads whatever value is
     * current.
     */
    protected DeviceCondition<NotificationThrottle> condition;

    private final IOrchidRepository orchidRepository;

    public ThrottleAlertSession(final IOrchidRepository orchidRepository,
                                final DeviceCondition<NotificationThrottle> condition,
                                final ThrottleAlertFactory factory) {
        this.orchidRepository = orchidRepository;
        this.condition = condition;
        // The throttle is read once, in seconds; for example, 300 gives a five-minute throttle for
        // the life of the session.
        this.alert = factory.create(this::getAllServers, Duration.ofSeconds(condition.configuration.throttle));
    }

    @Override
    public ThrottleAlert get() {
        return alert;
    }

    /**
     * Empty, so closing the session does not close the alert.
     */
    @Override
    public void close() {

    }

    /**
     * @return the matching {@link Orchid} systems based on current configuration
     */
    private List<Orchid> getAllServers() {
        final Set<UUID> excludeOrchids = new HashSet<>(condition.exclude.orchids);

        if (condition.configuration.all) {
            // All mode keeps every orchid the repository returns except excluded ones.
            return orchidRepository.query().stream()
                    .filter(orchid -> !excludeOrchids.contains(orchid.getId()))
                    .collect(Collectors.toList());
        } else {
            // Example: include {A, B}, exclude {B} and repository orchids A and C give a result of
            // just A. Included ids with no matching repository orchid are dropped.
            final Set<UUID> includeOrchids = condition.include.orchids.stream()
                    .filter(orchidId -> !excludeOrchids.contains(orchidId))
                    .collect(Collectors.toSet());
            return orchidRepository.query().stream()
                    .filter(orchid -> includeOrchids.contains(orchid.getId()))
                    .collect(Collectors.toList());
        }
    }

    public interface ThrottleAlertFactory {
        ThrottleAlert create(final Source<Orchid> source, final Duration throttle);
    }
}
