/*
 * Caches Orchid session ids and permission objects per user. It keeps one IOrchidSessions per
 * subject id in a HashMap that every method reads or changes only while synchronized on the map.
 * Token lookups create the user's entry on demand, return any cached id, and otherwise hand the
 * entry a request built by SessionIdRequestHelper, then return without waiting. The blocking
 * variants poll that lookup until an id appears or time runs out. After construction, a background
 * task on refreshExecutor repeatedly refreshes every entry. Clear methods drop entries by subject
 * id, legacy id or composite id, delete one Orchid's tokens for all users, or clear supplied
 * permissions.
 */
package com.melsalor.fusion.orchid.permissions;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.authentication.PermissionsLogger;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.permissions.Permissions;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * ISessionIdService implementation to manage Orchid session id tokens.
 * This class is a both a permissions object cache and Orchid session id manager.
 * The service has two ExecutorServices, the class ExecutorService for requesting an Orchid token for a user
 * and the second ExecutorService for refreshing existing tokens. The refresh executor runs a single thread
 * that does bulk refresh operations.
 */
@Component
public class SessionIdService implements ISessionIdService {
    public static final String SERVICE_THREAD_NAME = "Session Id Service (%d)";
    public static final String REFRESHER_WORKER_THREAD_NAME = "Session Id Refresher Worker (%d)";

    private static final Logger logger = LoggerFactory.getLogger(SessionIdService.class);
    private static final PermissionsLogger permissionsLogger = new PermissionsLogger();

    // All user OrchidSessions that are active. Access is synchronized on this map.
    public final Map<FusionSubject.SubjectId,IOrchidSessions> fusionPrincipalOrchidSessionsMap = new HashMap<FusionSubject.SubjectId,IOrchidSessions>();

    /**
     * Handed to every OrchidSessions created in getOrchidSessions, while refreshExecutor only runs
     * the refresh loop below.
     */
    private final ExecutorService sessionIdExecutor;
    private final ExecutorService refreshExecutor;

    /**
     * Upper bound on how long the refresh loop sleeps between passes; entries can only shorten it.
     */
    private final long minimumRefreshTimeMs;
    /**
     * Pause between polls in getSessionTokenBlocking, so a missing id is retried without
     * busy-waiting.
     */
    private final long sessionIdBlockingSleepMs;
    /**
     * Timeout used by the two-argument getSessionTokenBlocking.
     */
    private final long sessionIdBlockingTimeoutMs;

    private final OrchidApi orchidApi;
    private final OrchidRepository orchidRepository;
    private final IEventService eventService;
    private final SessionIdRequestHelper sessionIdRequestHelper;

    SessionIdService(
            @Qualifier("sessionIdExecutorService") final ExecutorService sessionIdExecutor,
            @Qualifier("sessionIdRefreshExecutorService") final ExecutorService refreshExecutor,
            final OrchidApi orchidApi,
            final OrchidRepository orchidRepository,
            final IEventService eventService,
            final SessionIdRequestHelper sessionIdRequestHelper,
            final PropertiesProvider propertiesProvider) {
        this.sessionIdExecutor = sessionIdExecutor;
        this.refreshExecutor = refreshExecutor;
        // The refresh time comes as a Duration and is converted, while the two blocking values are
        // read as plain millisecond numbers.
        this.minimumRefreshTimeMs = propertiesProvider.getOrchidSessionIdSleepTime().toMillis();
        this.orchidApi = orchidApi;
        this.orchidRepository = orchidRepository;
        this.eventService = eventService;
        this.sessionIdRequestHelper = sessionIdRequestHelper;
        this.sessionIdBlockingSleepMs = propertiesProvider.getOrchidSessionIdBlockingSleep();
        this.sessionIdBlockingTimeoutMs = propertiesProvider.getOrchidSessionIdBlockingTimeout();
    }

    @PostConstruct
    public SessionIdService startRefreshExecutor() {
        // The loop exits only when its thread is interrupted, so this task holds one refreshExecutor
        // thread until the executor shuts down.
        refreshExecutor.execute(() -> {
            // One list is reused for every pass and cleared at the start of each, so no new list
            // is allocated per pass.
            List<IOrchidSessions> orchidSessionsList = new ArrayList<>();
            while (true) {
                // Each pass starts at the configured maximum and takes the minimum of every
                // refreshSessionIds result. For example, with a 60000 ms maximum and entries
                // returning 45000 and 90000, the loop sleeps 45000 ms.
                long sleepInterval = minimumRefreshTimeMs;
                orchidSessionsList.clear();
                // Only the copy happens under the lock, so the refresh calls below run unlocked
                // and other threads can add or clear entries meanwhile.
                synchronized (fusionPrincipalOrchidSessionsMap) {
                    orchidSessionsList.addAll(fusionPrincipalOrchidSessionsMap.values());
                }
                for (IOrchidSessions orchidSessions : orchidSessionsList) {
                    // An entry cleared by another thread after the copy is still refreshed in this
                    // pass, since the snapshot holds it.
                    sleepInterval = Math.min(sleepInterval, orchidSessions.refreshSessionIds());
                }
                try {
                    Thread.sleep(sleepInterval);
                }
                catch (InterruptedException e) {
                    // An interrupt is logged and ends the loop, keeping the interrupt status set.
                    logger.warn(MessageStrings.interrupted(), e);
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        });
        return this;
    }

    @Override
    public void clearOrchidSessionTokens(final UUID orchidUuid) {
        permissionsLogger.trace("Clearing Orchid session tokens. Orchid: ({})", orchidUuid);
        long startTimeMs = System.currentTimeMillis();
        // Unlike the refresh loop, deleteSessionIds runs while the lock is held, so lookups and
        // clears on other threads wait until every entry has dropped this Orchid's tokens.
        synchronized (fusionPrincipalOrchidSessionsMap) {
            for (IOrchidSessions orchidSessions : fusionPrincipalOrchidSessionsMap.values()) {
                orchidSessions.deleteSessionIds(orchidUuid);
            }
        }
        permissionsLogger.with()
                .latency(System.currentTimeMillis() - startTimeMs)
                .debug("Clearing Orchid session tokens. Orchid: ({})", orchidUuid);
    }

    // Clear the IOrchidSessions for that FusionPrincipal
    @Override
    public void clearUserSessionTokens(final FusionSubject fusionPrincipal) {
        permissionsLogger.with()
                .userId(fusionPrincipal.getId().get())
                .trace("Clearing user session tokens by fusionSubject.");
        long startTimeMs = System.currentTimeMillis();
        IOrchidSessions orchidSessions;
        synchronized (fusionPrincipalOrchidSessionsMap) {
             // The entry is removed under the lock but its tokens are deleted after release. If no
             // entry exists, remove gives null and nothing is deleted.
             orchidSessions = fusionPrincipalOrchidSessionsMap.remove(fusionPrincipal.getId());
        }
        if (orchidSessions != null) {
            orchidSessions.deleteSessionIds();
        }
        // The logged flag is true only when an entry was actually found and discarded.
        permissionsLogger.with()
                .userId(fusionPrincipal.getId().get())
                .latency(System.currentTimeMillis() - startTimeMs)
                .debug("Finished clearing user session tokens by fusionSubject. Tokens discarded: ({}).",
                        orchidSessions != null);
    }

    @Override
    public void clearUserSessionTokens(final UUID subjectID) {
        // The whole scan and every removal happen under the lock through one iterator. Removing
        // through iterator.remove avoids the ConcurrentModificationException that HashMap throws
        // when changed during iteration.
        synchronized (fusionPrincipalOrchidSessionsMap) {
            //to make this operation thread safe we need one iterator for the entire operation.
            permissionsLogger.with()
                    .userId(subjectID)
                    .trace("Clearing user session tokens by subjectId");
            Iterator<Map.Entry<FusionSubject.SubjectId, IOrchidSessions>> iterator = fusionPrincipalOrchidSessionsMap.entrySet().iterator();
            long startTimeMs = System.currentTimeMillis();
            while (iterator.hasNext()) {
                Map.Entry<FusionSubject.SubjectId, IOrchidSessions> entry = iterator.next();
                // Several subject ids can share one legacy id, so every matching entry is cleared
                // and removed, not just the first.
                if (entry.getKey().getLegacyId().equals(subjectID)) {
                    entry.getValue().deleteSessionIds();
                    iterator.remove();
                }
            }
            permissionsLogger.with()
                    .userId(subjectID)
                    .latency(System.currentTimeMillis() - startTimeMs)
                    .debug("Finished clearing user session tokens by subjectId");
        }
    }

    @Override
    public void clearUserSessionTokens(final String compositeID) {
        synchronized (fusionPrincipalOrchidSessionsMap) {
            permissionsLogger.with()
                    .userId(compositeID)
                    .trace("Clearing user session tokens by compositeID");
            Iterator<Map.Entry<FusionSubject.SubjectId, IOrchidSessions>> iterator = fusionPrincipalOrchidSessionsMap.entrySet().iterator();
            long startTimeMs = System.currentTimeMillis();
            while (iterator.hasNext()) {
                Map.Entry<FusionSubject.SubjectId, IOrchidSessions> entry = iterator.next();
                // Matches on the subject id's composite string from get(), which is the same value
                // the other clear method passes to the logger as the user id.
                if (entry.getKey().get().equals(compositeID)) {
                    permissionsLogger.with()
                            .userId(compositeID)
                            .trace("Clearing User Session tokens for user with AuthID: {}", compositeID);
                    entry.getValue().deleteSessionIds();
                    iterator.remove();
                }
            }
            permissionsLogger.with()
                    .userId(compositeID)
                    .latency(System.currentTimeMillis() - startTimeMs)
                    .debug("Finished clearing user session tokens by compositeID");
        }
    }

    // returns the orchidSessions for the given fusionPrincipal.
    // if orchidSessions do not exist for that user they will be created.
    private IOrchidSessions getOrchidSessions(final FusionSubject fusionPrincipal) {
        // The lookup and the put share one lock, so two concurrent first calls for a user see the
        // same instance instead of each creating one.
        synchronized (fusionPrincipalOrchidSessionsMap) {
            // synchronized so that one and only one orchidSession is ever generated for a given user.
            IOrchidSessions orchidSessions = fusionPrincipalOrchidSessionsMap.get(fusionPrincipal.getId());
            if (orchidSessions == null) {
                // The new entry is built from the subject passed in here. Later calls for the same
                // id reuse this entry, including its subject.
                orchidSessions = new OrchidSessions(orchidRepository, orchidApi, eventService, sessionIdExecutor, fusionPrincipal);
                fusionPrincipalOrchidSessionsMap.put(fusionPrincipal.getId(), orchidSessions);
            }
            return orchidSessions;
        }
    }

    // Requests a new session id for the given user and Orchid.
    @Override
    public void refreshSessionToken(final FusionSubject fusionPrincipal, final UUID orchidUuid) {
        // A request is always submitted, even when a cached id already exists, unlike
        // getSessionToken.
        IOrchidSessions orchidSessions = getOrchidSessions(fusionPrincipal);
        requestOrchidSessionId(orchidSessions, orchidUuid);
    }

    @Override
    public String getSessionToken(final FusionSubject fusionPrincipal, final UUID orchidUuid) {
        IOrchidSessions orchidSessions = getOrchidSessions(fusionPrincipal);
        // getOrchidSessions runs again inside getCachedSessionToken and returns the same instance
        // created above.
        Optional<String> sessionId = getCachedSessionToken(fusionPrincipal, orchidUuid);
        if (sessionId.isEmpty()) {
            // The request is only handed to the entry. This call still returns null, and a later
            // call may find the id once the entry has obtained it.
            requestOrchidSessionId(orchidSessions, orchidUuid);
        }
        // Null means "not cached yet", never a failure, so callers needing an id use the blocking
        // variant.
        return sessionId.orElse(null);
    }

    @Override
    public Optional<String> getCachedSessionToken(FusionSubject fusionPrincipal, UUID orchidUuid) {
        IOrchidSessions orchidSessions = getOrchidSessions(fusionPrincipal);
        return Optional.ofNullable(orchidSessions.getSessionId(orchidUuid));
    }

    @Override
    public String getSessionTokenBlocking(FusionSubject fusionPrincipal, UUID orchidUuid, long timeoutMillis) {
        String sessionId = null;
        // A timeout of zero or less makes the loop condition false at once, so no lookup is made
        // and null is returned.
        long now = System.currentTimeMillis();
        long blockUntil = now + timeoutMillis;
        // Each pass calls getSessionToken, which resubmits a request while no id is cached. With a
        // 30000 ms timeout and a 500 ms sleep, that is about 60 attempts at most.
        while (sessionId == null && now < blockUntil) {
            sessionId = getSessionToken(fusionPrincipal, orchidUuid);
            if (sessionId == null) {
                // we want to avoid busy-waiting the CPU in the event we are unable to quickly obtain a session ID
                // but we must also check periodically, so we don't need to wait for the caller to timeout.
                try {
                    // The guard avoids building the concatenated message when trace logging is
                    // off.
                    if (logger.isTraceEnabled()) {
                        logger.trace("Unable to get session token for orchid::" + orchidUuid.toString() + ", user::" + fusionPrincipal.getId().getInfo() + ". Sleep for " + sessionIdBlockingSleepMs + " ms");
                    }
                    Thread.sleep(sessionIdBlockingSleepMs);
                } catch (InterruptedException e) {
                    // keep the interrupt status set and stop polling.
                    Thread.currentThread().interrupt();
                    break;
                }
                // The clock is reread only after a sleep, so the last attempt can start just
                // before blockUntil and the total wait may exceed the timeout by up to one sleep.
                now = System.currentTimeMillis();
            }
        }
        return sessionId;
    }

    @Override
    public String getSessionTokenBlocking(FusionSubject fusionPrincipal, UUID orchidUuid) {
        // Uses the configured sessionIdBlockingTimeoutMs rather than a caller-supplied timeout.
        return getSessionTokenBlocking(fusionPrincipal, orchidUuid, sessionIdBlockingTimeoutMs);
    }

    @Override
    public void clearCachedPermissionsForOrchidUsers(UUID orchidId) {
        permissionsLogger.trace("Clearing cached permissions for Orchid users. Orchid ({})", orchidId);
        long startTimeMs = System.currentTimeMillis();
        // The same snapshot approach as the refresh loop keeps the permission checks outside the
        // map lock.
        List<IOrchidSessions> orchidSessionsList = new ArrayList<>();
        //The fusionPrincipalOrchidSessionsMap Map cannot be accessed using iterator because it may be modified by other thread.
        synchronized (fusionPrincipalOrchidSessionsMap) {
            orchidSessionsList.addAll(fusionPrincipalOrchidSessionsMap.values());
        }

        for (IOrchidSessions orchidSessions: orchidSessionsList) {
            Permissions cachedSubjectPermissions = orchidSessions.getSubject().getPermissions();
            // Permissions are cleared only when they were supplied, do not manage all Orchids, and
            // grant something for this Orchid. Subjects that manage all Orchids keep their cached
            // permissions.
            if (cachedSubjectPermissions.isSupplied()
                    && !cachedSubjectPermissions.manageAllOrchids()
                    && !cachedSubjectPermissions.getOrchidPermissions(orchidId).isEmpty()) {

                permissionsLogger.with()
                        .userId(orchidSessions.getSubject().getId().get())
                        .trace("Clearing user ({}) permissions for Orchid ({})",
                                orchidSessions.getSubject().getDisplayName(), orchidId);

                // The subject is read from the entry, so this acts on the FusionSubject that
                // created the entry, not on any later subject with the same id.
                orchidSessions.getSubject().getPermissions().clearSupply();
            }
        }

        permissionsLogger.with()
                .latency(System.currentTimeMillis() - startTimeMs)
                .debug("Finished clearing cached permissions for Orchid users. Orchid ({})", orchidId);
    }

    private void requestOrchidSessionId(IOrchidSessions orchidSessions, UUID orchidUuid) {
        // The request is built from the entry's own subject, not from the principal the caller
        // passed in.
        OrchidApi.SessionIdRequest request = sessionIdRequestHelper.createSessionIdRequest(orchidUuid,orchidSessions.getSubject());
        // Storing the request on the entry is all this service does to start a fetch. Obtaining
        // and caching the id is left to that IOrchidSessions.
        orchidSessions.setSessionIdRequest(orchidUuid, request);
    }

    /**
     * Camel case message retrievers which will be mapped to properties from the property file.
     */
    static final class MessageStrings {
        /**
         * A private constructor keeps this a holder of static lookups only.
         */
        private MessageStrings() {
        }

        public static String interrupted() {
            // Resolves the refresh-loop interruption text from the message properties by key.
            return Messages.getString("orchid.session.id.refresh.exception.info"); //$NON-NLS-1$
        }
    }
}
