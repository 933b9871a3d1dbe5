/*
 * Checks every available orchid against the conditions its ConditionRegistry supplies, off the
 * caller's thread, and throttles alerting. Each check call either starts a background
 * synchronousCheck on a single-thread executor or collects a finished one. The first wait is
 * bounded by firstCheckMaxDuration; slower runs are picked up by later calls. synchronousCheck
 * reconciles the orchid set with the source, unregisters orchids that left, and evaluates only
 * orchids whose last-checked time has advanced. Any non-empty result pushes whenToAlertAgain
 * forward by throttleTime, and checks return empty until then.
 */
package com.melsalor.fusion.notifications.alerts;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.SetOperations;
import com.melsalor.fusion.notifications.Unique;
import com.melsalor.fusion.notifications.conditions.Condition;
import com.melsalor.fusion.utility.IntegerBoolean;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

public class ThrottleAlert implements Alert {
    private static final Logger logger = LoggerFactory.getLogger(ThrottleAlert.class);
    private final Source<Orchid> source;
    private final ConditionRegistry registry;
    /**
     * Starts at EPOCH so the very first check is never throttled.
     */
    private Instant whenToAlertAgain;
    private final Duration throttleTime;

    private final Duration firstCheckMaxDuration;
    /**
     * The orchid set from the previous sync, compared with the next source read to find orchids
     * that must be unregistered.
     */
    private Set<Unique<Orchid>> currentOrchids;
    /**
     * Holds the last-checked time already evaluated for each orchid, so no snapshot of an orchid
     * is evaluated twice.
     */
    private final Map<Unique<Orchid>, Instant> allChecks;
    /**
     * Non-null while a background check is pending or finished but not yet collected; it is reset
     * to null once collected so the next call submits a new run.
     */
    private Future<List<Condition.Result>> futureActiveConditions;

    /**
     * A single thread, so at most one synchronousCheck runs at a time and its reads and writes of
     * currentOrchids, allChecks and the registry do not overlap.
     */
    private final ExecutorService executorService;

    public ThrottleAlert(final Source<Orchid> source,
                         final ConditionRegistry conditionRegistry,
                         final Duration throttle,
                         final Duration firstCheckMaxDuration) {
        this.source = source;
        this.registry = conditionRegistry;
        this.throttleTime = throttle;
        this.firstCheckMaxDuration = firstCheckMaxDuration;
        this.whenToAlertAgain = Instant.EPOCH;
        currentOrchids = new HashSet<>();
        this.allChecks = new HashMap<>();
        this.futureActiveConditions = null;
        this.executorService = Executors.newSingleThreadExecutor();
    }

    private boolean isReadyToCheck(final Unique<Orchid> uOrchid) {
        boolean isReady = false;
        Orchid orchid = uOrchid.get();
        if (IntegerBoolean.toBoolean(orchid.getIsavailable())) {
            // The orchid's last-checked value is interpreted in the system default time zone to
            // compare it with stored instants.
            Instant orchidLastChecked = orchid.getLastchecked().atZone(ZoneId.systemDefault()).toInstant();

            Instant lastCheck = allChecks.get(uOrchid);

            // For example, a stored 10:00 and an orchid value of 10:05 mark it ready and store
            // 10:05; if the next pass still sees 10:05, it is skipped. Unavailable orchids are
            // never ready and leave their stored time unchanged.
            isReady = lastCheck == null || orchidLastChecked.isAfter(lastCheck);
            if (isReady) {
                allChecks.put(uOrchid, orchidLastChecked);
            }
        }
        return isReady;
    }

    private boolean wait(final Instant time) {
        return time.isBefore(whenToAlertAgain);
    }

    /**
     * For example, with a throttle of five minutes and results at 12:00, checks before 12:05
     * return empty.
     */
    protected void throttle(final Instant time) {
        whenToAlertAgain = time.plus(throttleTime);
    }

    /**
     * Unregisters orchids that were in the previous set but are no longer in the source, so their
     * cached conditions and check times are discarded, then replaces the current set.
     */
    private Set<Unique<Orchid>> internalSync() {
        Set<Unique<Orchid>> orchidsFromSource = source.get().stream().map(orchid -> Unique.create(orchid.getId(), orchid)).collect(Collectors.toSet());
        Set<Unique<Orchid>> orchidsToRemove = SetOperations.difference(currentOrchids, orchidsFromSource);
        for (Unique<Orchid> uOrchid : orchidsToRemove) {
            registry.remove(uOrchid.get());
            allChecks.remove(uOrchid);
        }
        currentOrchids = orchidsFromSource;
        return orchidsFromSource;
    }

    @Override
    public List<Condition.Result> check() {
        // While throttled, the method returns before starting or collecting any background run.
        if (wait(Instant.now())) {
            logTrace("Waiting for alert throttle period. Skipping check.");
            return Collections.emptyList();
        }

        if (futureActiveConditions == null) {
            logDebug("Start check processing.");
            futureActiveConditions = executorService.submit(this::synchronousCheck);

            // Run the first check with a timeout to get results if it completes quickly
            try {
                // The result is discarded here; a completed run is read again below through
                // isDone. A timeout leaves the task running for a later call to collect.
                futureActiveConditions.get(firstCheckMaxDuration.toMillis(), TimeUnit.MILLISECONDS);
                logTrace("Initial check processing finished before timeout.");
            } catch (TimeoutException ex) {
                logTrace("Initial check processing timeout: " + firstCheckMaxDuration.toString());
            } catch (ExecutionException | InterruptedException ex) {
                logWarn("Initial check processing failed: " + ex.getMessage());
            }
        }

        List<Condition.Result> activeConditions = Collections.emptyList();
        // A run that has not finished yields an empty list without blocking, and the future is
        // kept for the next call.
        if (futureActiveConditions.isDone()) {
            try {
                activeConditions = futureActiveConditions.get();
                if (!activeConditions.isEmpty()) {
                    logDebug("Resetting throttle. Next alert will not send until " + throttleTime.toString() + " from now");
                    // Only non-empty results restart the throttle window, so quiet checks keep
                    // polling at full rate.
                    throttle(Instant.now());
                }

            } catch (InterruptedException | ExecutionException e) {
                logWarn("An exception occurred while processing the alert check function : " + e.getMessage(), e.getCause());
                activeConditions = Collections.emptyList();
            } finally {
                // Cleared on both success and failure, so a failed run is not collected again and
                // the next call starts a new one.
                futureActiveConditions = null;
            }
        }
        logDebug(activeConditions.size() + " active conditions detected.");
        return activeConditions;
    }

    /**
     * Runs on the executor thread. It syncs with the source, then evaluates every condition from
     * the registry for each ready orchid and keeps the results whose value is true.
     */
    private List<Condition.Result> synchronousCheck() {
        Set<Unique<Orchid>> uOrchids = internalSync();
        List<Condition.Result> activeConditions = new ArrayList<>();
        for (Unique<Orchid> uOrchid : uOrchids) {
            if (!isReadyToCheck(uOrchid)) {
                continue;
            }
            for (Condition<Orchid> condition : registry.get(uOrchid.get())) {
                Condition.Result result = condition.evaluate(uOrchid.get());
                if (result.value()) {
                    activeConditions.add(result);
                }
            }
        }
        return activeConditions;
    }

    private void logTrace(String message) {
        log(Level.TRACE, message);
    }

    private void logDebug(String message) {
        log(Level.DEBUG, message);
    }

    private void logWarn(String message) {
        log(Level.WARN, message);
    }

    private void logWarn(String message, Throwable cause) {
        log(Level.WARN, message, cause);
    }

    private void log(Level level, String message) {
        // Prefixes every message with the registry's class name, which tells apart ThrottleAlert
        // instances that use different registries.
        logger.atLevel(level).log("{} : {}", registry.getClass().getSimpleName(), message);
    }

    private void log(Level level, String message, Throwable cause) {
        logger.atLevel(level).log("{} : {} : {}", registry.getClass().getSimpleName(), message, cause);
    }

    /**
     * Supplies the conditions to evaluate for an orchid; remove is called when the orchid leaves
     * the source, so an implementation can drop any per-orchid state.
     */
    public interface ConditionRegistry {
        List<Condition<Orchid>> get(final Orchid orchid);

        void remove(final Orchid orchid);
    }
}
