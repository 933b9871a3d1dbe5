/*
 * Polls every known Orchid server on a timer and publishes fresh snapshots of each server and,
 * when it is available and normally licensed, of its cameras. start builds a Timer whose task runs
 * PollerRunnable at once and then at each interval. Each tick reads all Orchid IDs from the
 * repository, shuffles them and enqueues them into OrchidQueue. The queue hands at most maxThreads
 * OrchidPullRunnable jobs to a fixed pool, and each job calls finishedWork when done so the next
 * queued ID can start. stop cancels the timer and shuts the pool down, with syncLock guarding both
 * calls.
 */
package com.melsalor.fusion.utility;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.snapshots.FusionRootRegistry;
import com.melsalor.fusion.notifications.snapshots.OrchidCamera;
import com.melsalor.fusion.notifications.snapshots.Snapshot;
import com.melsalor.fusion.notifications.snapshots.SnapshotProducer;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.orchid.OrchidPuller;
import com.melsalor.orchid.client.model.DiscoverableOrchidResource;
import com.melsalor.orchid.client.model.LicenseSessionResourceState;

import java.text.MessageFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class OrchidPoller {
    private static final Logger logger = LoggerFactory.getLogger(OrchidPoller.class);

    private final OrchidPuller orchidPuller;

    private final IOrchidRepository orchidRepository;

    private final ICameraRepository cameraRepository;

    /**
     * Camera snapshots are keyed by the pair of Orchid ID and camera ID, server snapshots by the
     * Orchid ID alone.
     */
    private final SnapshotProducer<OrchidCamera, Camera> cameraProducer;
    private final SnapshotProducer<UUID, Orchid> serverProducer;

    OrchidPoller(@Qualifier("perpetualOrchidPuller") OrchidPuller orchidPuller, IOrchidRepository orchidRepository,
            ICameraRepository cameraRepository, FusionRootRegistry fusionRootRegistry) {
        this.orchidPuller = orchidPuller;
        this.orchidRepository = orchidRepository;
        this.cameraRepository = cameraRepository;
        this.cameraProducer = fusionRootRegistry.getCameraRegistry().newPublisher();
        this.serverProducer = fusionRootRegistry.getServerRegistry().newPublisher();
    }

    /**
     * Guards timer and pollerRunnable so that start and stop always see a consistent pair.
     */
    private final Object syncLock = new Object();
    private Timer timer;
    private PollerRunnable pollerRunnable;

    public void start(int pollIntervalSeconds, int threadPoolSize) {
        synchronized (syncLock) {
            timer = new Timer("Orchid Poller Timer");
            pollerRunnable = new PollerRunnable(threadPoolSize);
            // The period is in milliseconds and the initial delay is 0, so the first poll runs
            // immediately; for example, 30 seconds gives a 30000 ms fixed-delay period.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // An exception escaping a TimerTask ends the Timer thread and cancels every
                    // later tick, so runtime failures are logged here instead.
                    try {
                        pollerRunnable.run();
                    } catch (RuntimeException ex) {
                        logger.error("Orchid poll tick failed", ex);
                    }
                }
            }, 0, pollIntervalSeconds * 1000);
        }
    }

    public void stop() {
        synchronized (syncLock) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (pollerRunnable != null) {
                // shutdown refuses new submissions but lets already submitted pulls run to
                // completion.
                pollerRunnable.executorService.shutdown();
                pollerRunnable = null;
            }
        }
    }

    private class PollerRunnable implements Runnable {
        private final int maxThreads;
        private final ExecutorService executorService;

        private PollerRunnable(int maxThreads) {
            this.maxThreads = maxThreads;
            this.executorService = Executors.newFixedThreadPool(maxThreads, new ThreadFactoryBuilder().setNameFormat("Orchid Poller (%d)").build());
        }

        /**
         * All scheduling state sits behind this object's monitor. An ID stays in orchidIds from
         * enqueue until its pull finishes or its record turns out to be missing, so a tick that
         * re-enqueues every ID skips servers still waiting or still being pulled from an earlier
         * tick.
         */
        class OrchidQueue {
            /**
             * This may seem redundant, since we're just shuffling IDs around. it exists so that we can avoid queuing the same work.
             */
            private final Set<UUID> orchidIds = new HashSet<>();
            private final LinkedList<UUID> queuedForWork = new LinkedList<>();
            private final Map<UUID, OrchidPullRunnable> working = new HashMap<>();

            private synchronized void enqueue(UUID orchidUuid) {
                if (!orchidIds.contains(orchidUuid)) {
                    orchidIds.add(orchidUuid);
                    queuedForWork.addLast(orchidUuid);
                    startWork();
                }
            }

            /**
             * Starts at most one job per call, but every enqueue and every finish calls it, so the
             * pool fills up to maxThreads. For example, with maxThreads 2 and IDs A, B and C
             * enqueued, A and B start while C waits, and A's finishedWork then launches C.
             */
            private synchronized void startWork() {
                if (working.size() >= maxThreads) {
                    return;
                }

                Optional<Orchid> orchidToPull = Optional.empty();
                UUID orchidId;
                // IDs whose record no longer exists are dropped from orchidIds so they can be
                // enqueued again later. The loop stops once a record is found or the queue is
                // empty.
                while (!queuedForWork.isEmpty() && orchidToPull.isEmpty()) {
                    orchidId = queuedForWork.removeFirst();
                    orchidToPull = Optional.ofNullable(orchidRepository.getOrchid(orchidId));
                    if (orchidToPull.isEmpty()) {
                        orchidIds.remove(orchidId);
                    }
                }

                if (orchidToPull.isPresent()) {
                    OrchidPullRunnable orchidPullRunnable = new OrchidPullRunnable(orchidToPull.get(), cameraRepository);
                    working.put(orchidPullRunnable.orchid.getId(), orchidPullRunnable);
                    executorService.execute(orchidPullRunnable);
                }
            }

            /**
             * Runs in the job's finally block, so a failed pull still frees its slot and lets a
             * later tick enqueue its ID again.
             */
            private synchronized void finishedWork(OrchidPullRunnable orchidPullRunnable) {
                UUID orchidUuid = orchidPullRunnable.orchid.getId();
                orchidIds.remove(orchidUuid);
                working.remove(orchidUuid);
                startWork();
            }
        }

        class OrchidPullRunnable implements Runnable {
            private final Orchid orchid;
            private final ICameraRepository cameraRepository;

            public OrchidPullRunnable(Orchid orchid, ICameraRepository cameraRepository) {
                this.orchid = orchid;
                this.cameraRepository = cameraRepository;
            }

            private void createOrchidSnapshot(Orchid orchid, Instant time) {
                serverProducer.add(orchid.getId(), Snapshot.create(time, orchid));
            }

            /**
             * Every camera snapshot is timed from the record's lastchecked value read in the
             * system default zone, not from the time passed to createSnapshots.
             */
            private void createCameraSnapshots(Orchid orchid) {
                for(Camera camera : cameraRepository.query(orchid.getId())) {
                    cameraProducer.add(new OrchidCamera(camera.getOrchidid(), camera.getCameraid()),
                        Snapshot.create(
                            orchid.getLastchecked().atZone(ZoneId.systemDefault()).toInstant(),
                            camera));
                }
            }

            /**
             * The server snapshot is always published. Camera snapshots also need isavailable to
             * convert to true and the license session status in the stored discoverable resource
             * to be NORMAL.
             */
            private void createSnapshots(Orchid orchid, Instant time) {
                createOrchidSnapshot(orchid, time);
                DiscoverableOrchidResource orchidLicense = OrchidApi.deserialize(orchid.getDiscoverableorchid(), DiscoverableOrchidResource.class);
                if(IntegerBoolean.toBoolean(orchid.getIsavailable()) && orchidLicense.getLicenseSession().getState().getStatus()
                    .equals(LicenseSessionResourceState.StatusEnum.NORMAL)) {
                    createCameraSnapshots(orchid);
                }
            }

            @Override
            public void run() {
                // Only records with a shared secret are pulled again, and their snapshot is then
                // timed from the fresh lastchecked value in the system default zone. Any other
                // record is published as stored, stamped with the current instant.
                try {
                    Orchid updatedOrchid = orchid;
                    var orchidSnapshotTime = Instant.now();
                    if(orchid.getSharedsecret() != null) {
                        updatedOrchid = orchidPuller.pull(orchid.getId(), false);
                        orchidSnapshotTime = updatedOrchid.getLastchecked().atZone(ZoneId.systemDefault()).toInstant();
                    }

                    // notify the producer that the orchid has been updated
                    createSnapshots(updatedOrchid, orchidSnapshotTime);
                } catch (Exception ex) {
                    logger.error(MessageStrings.errorUpdatingPoller(Branding.ORCHID_NAME, orchid.getId()), ex);
                } finally {
                    orchidQueue.finishedWork(this);
                }
            }
        }

        private final OrchidQueue orchidQueue = new OrchidQueue();

        @Override
        public void run() {
            // Shuffling changes which servers get the free threads first on each tick. It needs a
            // modifiable list from the repository, since Collections.shuffle rejects unmodifiable
            // ones.
            List<UUID> orchidIds = orchidRepository.getAllOrchidIds();
            Collections.shuffle(orchidIds);
            for (UUID orchidId : orchidIds) {
                orchidQueue.enqueue(orchidId);
            }
        }
    }

    /**
     * Both helpers fill a localized pattern looked up by key, passing the Orchid name as argument
     * 0 and, for the update error, the ID as argument 1.
     */
    static final class MessageStrings {
        private MessageStrings() {}

        public static String errorUpdatingPoller(String orchidName, UUID id) {
            return MessageFormat.format(Messages.getString("poller.update.error"), orchidName, id);
        }

        public static String couldNotPullFailover(String orchidName) {
            return MessageFormat.format(Messages.getString("poller.failover.error"), orchidName);
        }
    }
}
