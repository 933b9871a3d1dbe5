/*
 * Turns a list of condition results into localized notification texts by acting as a
 * ConditionVisitor. result.accept(this) dispatches to the visit overload for that result's type,
 * which formats one message and appends it. Every call shares one message list, so get() hands out
 * a fresh, empty context each time, while reusing an instance adds to the earlier messages. A
 * result that throws while being described is logged with the action trace id and skipped, so the
 * returned list can be shorter than the input.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.notifications.conditions.CameraDown;
import com.melsalor.fusion.notifications.conditions.Condition;
import com.melsalor.fusion.notifications.conditions.ConditionVisitor;
import com.melsalor.fusion.notifications.conditions.IOError;
import com.melsalor.fusion.notifications.conditions.ServerDegraded;
import com.melsalor.fusion.notifications.conditions.ServerDown;
import com.melsalor.fusion.notifications.conditions.ServerMissingArchives;
import com.melsalor.fusion.notifications.conditions.ServerRestarted;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Builds the notification messages for condition results.
 */
public class NotificationContext implements ConditionVisitor
{
    /**
     * Filled by the visit methods and returned itself, not a copy, by getConditionResults.
     */
    private final List<String> messages = new ArrayList<>();

    /**
     * The only way to get an instance, since the constructor is private.
     */
    public static NotificationContext get()
    {
        return new NotificationContext();
    }

    /**
     * Iterates over all of the condition results and creates their respective messages.
     * @param actionTraceId trace id used when logging failures
     * @param results the condition results to describe
     * @return A list of condition result messages.
     */
    public List<String> getConditionResults(final UUID actionTraceId, final List<Condition.Result> results)
    {
        for(final Condition.Result result : results)
        {
            // The try wraps each result on its own, so one failure does not stop the rest: for
            // three results where the second throws, two messages come back.
            try
            {
                result.accept(this);
            }
            catch(final Exception e)
            {
                // Only a short debug line carries the trace id; the exception and its stack go to
                // trace level.
                NotificationLoggingUtil.logDebugWithActionTrace(actionTraceId, MessageStrings.getConditionResultsFailed());
                NotificationLoggingUtil.LOGGER.trace(MessageStrings.stackTrace(), e);
            }
        }
        return this.messages;
    }

    /**
     * Adds the camera down message.
     * @param result
     */
    @Override
    public void visit(final CameraDown.Result result)
    {
        this.messages.add(MessageStrings.cameraDown(result));
    }

    /**
     * Adds the server down message.
     * @param result
     */
    @Override
    public void visit(final ServerDown.Result result)
    {
        this.messages.add(MessageStrings.serverDown(result));
    }

    /**
     * Adds the server restarted message.
     * @param result
     */
    @Override
    public void visit(final ServerRestarted.Result result)
    {
        this.messages.add(MessageStrings.serverRestarted(result));
    }

    /**
     * Adds the server missing archives message.
     * @param result
     */
    @Override
    public void visit(final ServerMissingArchives.Result result)
    {
        this.messages.add(MessageStrings.serverMissingArchives(result));
    }

    /**
     * Adds the server degraded message.
     * @param result
     */
    @Override
    public void visit(final ServerDegraded.Result result)
    {
        this.messages.add(MessageStrings.serverDegraded(result));
    }

    /**
     * Adds the io error message.
     * @param result
     */
    @Override
    public void visit(final IOError.Result result)
    {
        this.messages.add(MessageStrings.ioError(result));
    }

    private NotificationContext()
    {
        // Instances are created through get().
    }

    /**
     * Fills Messages texts with fields of the result, in the order the arguments are listed.
     */
    static final class MessageStrings
    {
        private MessageStrings()
        {
            // This is never called
        }

        public static String cameraDown(final CameraDown.Result result)
        {
            // Arguments in order are camera name, camera id, orchid id, IP address and last stream
            // state.
            return MessageFormat.format(Messages.getString("notification.condition.camera.down"), result.get().getName(), result.get().getCameraid(), result.get().getOrchidid(), result.get().getIpaddress(), result.get().getLaststreamstate()); //$NON-NLS-1$
        }

        public static String serverDown(final ServerDown.Result result)
        {
            // Arguments in order are server name, server id, failure reason and last available
            // time.
            return MessageFormat.format(Messages.getString("notification.condition.server.down"), result.get().getName(), result.get().getId(), result.get().getFailurereason(), result.get().getLastavailable()); //$NON-NLS-1$
        }

        public static String serverRestarted(final ServerRestarted.Result result)
        {
            // Arguments are the Orchid name and id, the restart count, then the start and stop of
            // the range read through get().
            return MessageFormat.format(Messages.getString("notification.condition.server.restarted"), result.get().orchid.getName(), result.get().orchid.getId(), result.get().serverRestarts, result.get().range.start.get(), result.get().range.stop.get()); //$NON-NLS-1$
        }

        public static String serverMissingArchives(final ServerMissingArchives.Result result)
        {
            // Only the camera name is taken from each stream status entry.
            final List<String> cameraNames = result.get().streamStatusResource.stream().map(s -> s.cameraName).toList();
            final StringBuilder involvedCameras = new StringBuilder();
            // Each name becomes one bracketed chunk with no separator: names A and B give
            // "[involved camera: A][involved camera: B]".
            for(final String cameraName : cameraNames)
            {
                involvedCameras.append('[').append("involved camera: ").append(cameraName).append(']'); //$NON-NLS-1$
            }
            // Placeholder when no camera names are available.
            if(cameraNames.isEmpty())
            {
                involvedCameras.append("[no involved cameras given!]"); //$NON-NLS-1$
            }
            return MessageFormat.format(Messages.getString("notification.condition.server.missing.archives"), result.get().orchid.getName(), result.get().orchid.getId(), involvedCameras.toString()); //$NON-NLS-1$
        }

        public static String serverDegraded(final ServerDegraded.Result result)
        {
            // The third placeholder gets the number of degraded events, not the events themselves.
            return MessageFormat.format(Messages.getString("notification.condition.server.degraded"), result.get().orchid.getName(), result.get().orchid.getId(), result.get().degradedEvents.size(), result.get().range.start.get(), result.get().range.stop.get()); //$NON-NLS-1$
        }

        public static String ioError(final IOError.Result result)
        {
            // Same layout as serverRestarted, with the IO error value in third place.
            return MessageFormat.format(Messages.getString("notification.condition.io.error"), result.get().orchid.getName(), result.get().orchid.getId(), result.get().ioError, result.get().range.start.get(), result.get().range.stop.get()); //$NON-NLS-1$
        }

        public static String getConditionResultsFailed()
        {
            return Messages.getString("notification.get.condition.results.failed"); //$NON-NLS-1$
        }

        public static String stackTrace()
        {
            return Messages.getString("generic.trace"); //$NON-NLS-1$
        }
    }
}
