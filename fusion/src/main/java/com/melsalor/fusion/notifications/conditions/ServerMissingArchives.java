/*
 * Asks ServerErrorChecks for per-camera last-archive entries on a server, measured from the start
 * of a fixed 15-minute look-back window, and reports true when any entries come back. It keeps no
 * state between calls. Every evaluation looks back from the current time, so overlapping windows
 * can return the same entries on consecutive calls. A non-empty list gives a true result with the
 * window, the server and the entries; an ApiException is logged and yields the shared false
 * result.
 */
package com.melsalor.fusion.notifications.conditions;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.ServerErrorChecks;
import com.melsalor.fusion.time.FusionTime;
import com.melsalor.fusion.time.Range;
import com.melsalor.orchid.client.ApiException;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerMissingArchives implements Condition<Orchid> {

    private static final Logger logger = LoggerFactory.getLogger(ServerMissingArchives.class);
    /**
     * Fixed look-back length. For example, at 12:00:00 the window runs from 11:45:00 to 12:00:00.
     */
    private static final Duration LAST_ARCHIVE_WRITTEN_DURATION = Duration.ofMinutes(15);

    private final ServerErrorChecks httpClient;

    public ServerMissingArchives(final ServerErrorChecks httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public Condition.Result evaluate(final Orchid orchid) {
        try {
            final Instant now = Instant.now();
            final Range<FusionTime> lastArchiveCheckRange = FusionTime.createRange(
                    now.minusSeconds(LAST_ARCHIVE_WRITTEN_DURATION.getSeconds()), now
            );
            final List<ServerErrorChecks.CameraLastArchive> streamStatusResources = httpClient.checkLastArchive(
                    orchid, lastArchiveCheckRange.start
            );
            if (!streamStatusResources.isEmpty()) {
                return Result.asTrue(new Result.ServerMissingArchivesResult(
                        lastArchiveCheckRange, orchid, streamStatusResources
                ));
            }
        } catch (final ApiException e) {
            // Only ApiException is handled here; any other exception propagates to the caller.
            logger.warn(Condition.MessageStrings.apiError(e.getClass(), e.getMessage()));
        }
        return Result.FALSE;
    }

    public static class Result extends ContextResult<Result.ServerMissingArchivesResult> {

        public static class ServerMissingArchivesResult {
            public final Range<FusionTime> range;
            public final Orchid orchid;
            public final List<ServerErrorChecks.CameraLastArchive> streamStatusResource;

            public ServerMissingArchivesResult(
                    final Range<FusionTime> range,
                    final Orchid orchid,
                    final List<ServerErrorChecks.CameraLastArchive> streamStatusResource
            ) {
                this.range = range;
                this.orchid = orchid;
                this.streamStatusResource = streamStatusResource;
            }
        }

        public static Result asTrue(final ServerMissingArchivesResult serverMissingArchives) {
            return new Result(serverMissingArchives);
        }

        private Result(final ServerMissingArchivesResult serverMissingArchives) {
            super(serverMissingArchives);
        }

        @Override
        public void accept(final ConditionVisitor visitor) {
            visitor.visit(this);
        }

        @Override
        public UUID getOrchidId() {
            return this.context.orchid.getId();
        }

        @Override
        public String getCameraName() {
            return null;
        }
    }

}
