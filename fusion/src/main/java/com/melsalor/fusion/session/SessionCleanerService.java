/*
 * Periodically logs out and deletes expired sessions. start schedules cleanExpiredSessions on the
 * injected executor at a fixed rate with no initial delay, and stop shuts that executor down. Each
 * sweep takes one instant, reads the sessions expired by then grouped by subject, and fires one
 * async UserLoggedOutEvent per session. Only after that does it remove every session expired by
 * that instant. The started flag makes a second start, or a stop before any start, only log a
 * warning.
 */
package com.melsalor.fusion.session;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.Session;
import com.melsalor.fusion.db.tables.pojos.Subject;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.UserLoggedOutEvent;

import java.text.MessageFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class SessionCleanerService {
    public static final String SESSION_CLEANER_THREAD_NAME = "Session Cleaner Worker (%d)";

    private static final Logger logger = LoggerFactory.getLogger(
        SessionCleanerService.class
    );

    private final SessionRepository sessionRepository;
    private final ScheduledExecutorService executorService;
    private final Duration checkInterval;

    private final IEventService eventService;

    /**
     * Never reset by stop, so a start after stop only logs a warning and schedules nothing.
     */
    private boolean started;

    SessionCleanerService(
        final SessionRepository sessionRepository,
        @Qualifier("sessionCleanerExecutorService") final ScheduledExecutorService executorService,
        @Qualifier("sessionCheckIntervalDur") final Duration checkInterval,
        final IEventService eventService
    ) {
        this.sessionRepository = sessionRepository;
        this.executorService = executorService;
        this.checkInterval = checkInterval;
        this.eventService = eventService;
        this.started = false;
    }

    public void start() {
        if (started) {
            logger.warn(MessageStrings.alreadyStarted());
            return;
        }

        started = true;

        // The period is whole seconds from getSeconds, so a 90.5 second interval runs every 90
        // seconds. An interval under one second gives a period of 0, which scheduleAtFixedRate
        // rejects with IllegalArgumentException.
        executorService.scheduleAtFixedRate(
            () -> {
                // Catching here matters because an exception escaping a fixed-rate task stops all
                // later runs; once caught, the sweep simply runs again at the next period.
                try {
                    cleanExpiredSessions();
                } catch (RuntimeException e) {
                    logger.error("Session cleanup sweep failed", e);
                }
            },
            0L,
            checkInterval.getSeconds(),
            TimeUnit.SECONDS
        );

        logger.info(MessageStrings.serviceStarted(checkInterval.getSeconds()));
    }

    public void cleanExpiredSessions() {
        // The same instant is used for the query and the delete, so sessions that expire mid-sweep
        // are left for the next sweep instead of being deleted without a logout event.
        var expirationTime = Instant.now();

        Map<Subject, List<Session>> expiredMap =
            sessionRepository.getExpiredSessionsAndSubject(expirationTime);

        for (Map.Entry<Subject, List<Session>> entry : expiredMap.entrySet()) {
            FusionSubject fusionSubject = sessionRepository.getSubject(
                entry.getKey()
            );
            for (Session session : entry.getValue()) {
                logger.debug(
                    "Expired session found. Logging out user with subjectID: {}",
                    fusionSubject.getId().get()
                );
                // One event per session, so a subject with three expired sessions yields three
                // events, each with that session's fsid.
                eventService.fireAsyncEvent(
                    new UserLoggedOutEvent(
                        fusionSubject.getId(),
                        new SessionId(session.getFsid())
                    )
                );
            }
        }
        // If anything above throws, this line is not reached, so those sessions stay stored and
        // are found again on the next sweep.
        sessionRepository.removeAllExpired(expirationTime);
    }

    public void stop() {
        if (!started) {
            logger.warn(MessageStrings.ignoreStop());
            return;
        }

        // shutdownNow cancels the repeating task and interrupts a sweep that is running.
        executorService.shutdownNow();

        logger.info(MessageStrings.serviceStopped());
    }

    static final class MessageStrings {

        private MessageStrings() {
            // prevent instantiation of private constructor
        }

        public static String alreadyStarted() {
            return Messages.getString("generic.service.already.started");
        }

        public static String ignoreStop() {
            return Messages.getString("generic.service.not.started");
        }

        public static String serviceStarted(final long seconds) {
            return MessageFormat.format(
                Messages.getString("generic.service.started.interval"),
                seconds
            );
        }

        public static String serviceStopped() {
            return Messages.getString("generic.service.stopped");
        }
    }
}
