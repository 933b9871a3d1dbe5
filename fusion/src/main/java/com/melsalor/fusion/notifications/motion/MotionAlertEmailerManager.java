/*
 * Hands motion alert email tasks to an injected executor so sending runs off the caller's thread.
 * An accepted task is traced with its tracking ID. A task the executor refuses is logged as a
 * warning naming the orchid, the stream and the export start and stop, and is then dropped.
 */
package com.melsalor.fusion.notifications.motion;

import com.melsalor.fusion.notifications.NotificationTracker;
import com.melsalor.fusion.notifications.actions.MotionAlertEmailer;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class MotionAlertEmailerManager {

    public static final String EMAILER_THREAD_NAME = "Motion Alert Emailer Thread (%d)";
    private static final MotionAlertLogger motionLogger = MotionAlertLogger.create(MotionAlertEmailerManager.class);
    private final ExecutorService executorService;

    MotionAlertEmailerManager(@Qualifier("motionAlertEmailerExecutorService") final ExecutorService executorService) {
        this.executorService = executorService;
    }

    public void queue(final MotionAlertEmailer.OrchidExportEmailer emailer) {
        try {
            this.executorService.submit(emailer);
            NotificationTracker.LOGGER.trace("[Tracking ID: {}]: {}", emailer.getTrackingId(), "Submitted task to process email for motion event.");
        } catch (RejectedExecutionException e) {
            motionLogger.warn(emailer.getOrchidId(), emailer.getStreamId(), "Task queue is full. Unable to process email for motion event from "
            + Date.from(emailer.getExportRange().start.get()) + " to " + Date.from(emailer.getExportRange().stop.get()));
        }
    }

}
