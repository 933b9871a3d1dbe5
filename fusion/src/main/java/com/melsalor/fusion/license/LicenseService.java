/*
 * Runs a bulk import of license apply codes onto orchids and reports the licenses each orchid
 * holds. A queued import stores each code as a PENDING row. A background thread then groups the
 * pending rows by orchid and gives each group to a pool worker, which fetches a license key per
 * code and posts it to that orchid. The state field, the current runnable, the retry timer and its
 * due time are shared, and the public mutators change them only while holding
 * bulkLicenseProcessLock for their whole body. A run that ends with a failure schedules
 * retryImport after the configured sleep, and leftover PENDING or FAILED rows found at startup
 * restart the import.
 */
package com.melsalor.fusion.license;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.db.tables.pojos.OrchidLicenseImportJooq;
import com.melsalor.fusion.license.dto.BulkLicenseState;
import com.melsalor.fusion.license.dto.LicenseImportResponse;
import com.melsalor.fusion.license.dto.LicenseResponse;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.TokenProvider;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.exceptions.ErrorResponse;
import com.melsalor.orchid.client.ApiClient;
import com.melsalor.orchid.client.ApiException;
import com.melsalor.orchid.client.api.DiscoverableApi;
import com.melsalor.orchid.client.api.LicenseSessionApi;
import com.melsalor.orchid.client.model.DiscoverableOrchidResource;
import com.melsalor.orchid.client.model.LicensePostBody;

import jakarta.annotation.PostConstruct;

import java.io.InterruptedIOException;
import java.text.MessageFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Spring component, so a single instance holds the import state and the current run for the
 * application context.
 */
@Component
public class LicenseService
{
   private static final Logger logger = LoggerFactory.getLogger(LicenseService.class);

   private final LicenseRepository licenseRepository;
   private final OrchidRepository orchidRepository;
   private final LicenseApi licenseApi;
   private final OrchidApi orchidApi;
   /**
    * Delay between a run that ends with failures and its automatic retry, converted once to
    * milliseconds from the configured duration.
    */
   private final long sleepDurationMs;
   private final ISessionIdService sessionIdService;
   /**
    * Guards state, licenseRunnable, retryTimer and retryStartTimeMs. The runnable also takes it
    * when it records a run's outcome, so recording an outcome and cancelling cannot interleave.
    */
   private final Object bulkLicenseProcessLock = new Object();
   /**
    * Starts IDLE. Each launch sets PROCESSING, a finished run sets SUCCESS or PENDING_RETRY, and
    * cancel or clear returns it to IDLE.
    */
   private BulkLicenseState state = BulkLicenseState.IDLE;
   /**
    * The most recently launched run, kept so that the next queue, retry, cancel or clear can stop
    * it first.
    */
   private BulkLicenseRunnable licenseRunnable;
   /**
    * Set only while a retry is scheduled; cancelling the run cancels it and sets it back to null.
    */
   private Timer retryTimer;
   /**
    * Epoch milliseconds at which the scheduled retry fires, or 0 when none is pending;
    * getLicenseImportResponse reads it to report the remaining wait.
    */
   private long retryStartTimeMs;

   /**
    * Only stores collaborators and reads the retry sleep; no import starts here, because resuming
    * is left to continueBulkImport after injection.
    */
   LicenseService(final LicenseRepository licenseRepository,
                  final OrchidRepository orchidRepository,
                  final LicenseApi licenseApi,
                  final OrchidApi orchidApi,
                  final TokenProvider tokenProvider,
                  final PropertiesProvider propertiesProvider,
                  final ISessionIdService sessionIdService)
   {
      this.licenseRepository = licenseRepository;
      this.orchidRepository = orchidRepository;
      this.licenseApi = licenseApi;
      this.orchidApi = orchidApi;
      this.sleepDurationMs = propertiesProvider.getBulkLicenseImportSleepDuration().toMillis();
      this.sessionIdService = sessionIdService;
   }

   /**
    * Replaces any existing import with a new one. The running import is cancelled first, which
    * waits up to 10 seconds for its workers, and only then are the rows deleted. The whole
    * sequence holds the lock, so a concurrent cancel or retry sees either the old import or the
    * new one.
    */
   public void queueBulkImport(final String associatedUserName,
                               final FusionSubject fusionSubject,
                               final Map<UUID, List<String>> orchidIdMappedToApplyCodes)
   {
      synchronized (bulkLicenseProcessLock)
      {
         if (licenseRunnable != null)
         {
            licenseRunnable.cancel();
         }

         //Keep license entries finite
         licenseRepository.deleteAllLicenses();

         insertApplyCodes(associatedUserName, orchidIdMappedToApplyCodes);

         //Insert unregistered orchid error message
         licenseRepository.updateNonRegisteredOrchids(associatedUserName, MessageStrings.unregisteredOrchidErrorStatus(Branding.ORCHID_NAME));
         // Must come after the inserts and the status update, because the run reads the PENDING
         // rows only once, when it launches.
         startBulkImport(associatedUserName, fusionSubject);
      }
   }

   /**
    * Acts only while a run is active or waiting to retry; in IDLE or SUCCESS it does nothing. The
    * repository marks the non-successful rows with the canceled status, and the state ends IDLE.
    */
   public void cancelImport(final String associatedUserName)
   {
      synchronized (bulkLicenseProcessLock)
      {
         BulkLicenseState stateBeforeCancel = getState();
         if (stateBeforeCancel.equals(BulkLicenseState.PROCESSING) || stateBeforeCancel.equals(BulkLicenseState.PENDING_RETRY))
         {
            // PENDING_CANCEL lasts only while the runnable is stopped, which can block up to 10
            // seconds for its workers.
            setState(BulkLicenseState.PENDING_CANCEL);
            if (licenseRunnable != null)
            {
               licenseRunnable.cancel();
            }
            licenseRepository.updateAllNonSuccessfulLicensesToCanceled(associatedUserName, MessageStrings.canceledBulkImportStatus());
            setState(BulkLicenseState.IDLE);
         }
      }
   }

   /**
    * Restarts from any state except SUCCESS, including IDLE, so it serves both a user's retry and
    * the timer scheduled by a failed run. Cancelling the previous runnable also cancels any
    * pending retry timer. Rows are then reset to PENDING and a new run reads them.
    */
   public void retryImport(final String associatedUserName, final FusionSubject fusionSubject)
   {
      synchronized (bulkLicenseProcessLock)
      {
         BulkLicenseState stateBeforeRetry = getState();
         if (!stateBeforeRetry.equals(BulkLicenseState.SUCCESS))
         {
            setState(BulkLicenseState.PENDING_RETRY);
            logger.debug(MessageStrings.retryingBulkImport());
            if (licenseRunnable != null)
            {
               licenseRunnable.cancel();
            }
            markNonSuccessItemsAsPending(associatedUserName);
            startBulkImport(associatedUserName, fusionSubject);
         }
      }
   }

   /**
    * Unlike cancelImport, it always ends IDLE and deletes every row instead of marking rows
    * canceled. The runnable is cancelled only when the state is PROCESSING or PENDING_RETRY; any
    * other state goes straight to the reset.
    */
   public void clearImports()
   {
      synchronized (bulkLicenseProcessLock)
      {
         //Make sure runnable is canceled/shutdown and update state
         BulkLicenseState stateBeforeCancel = getState();
         if (stateBeforeCancel.equals(BulkLicenseState.PROCESSING) || stateBeforeCancel.equals(BulkLicenseState.PENDING_RETRY))
         {
            setState(BulkLicenseState.PENDING_CANCEL);
            if (licenseRunnable != null)
            {
               licenseRunnable.cancel();
            }
         }
         setState(BulkLicenseState.IDLE);
         licenseRepository.deleteAllLicenses();
      }
   }

   /**
    * Builds the status snapshot without taking the lock, so it can be read while a run is writing
    * rows. The remaining wait is filled in only while a retry is pending and its due time is
    * known. For example, a retry due at 1,000,300,000 ms queried at 1,000,120,000 ms reports
    * 180,000. A due time already passed reports 0 rather than a negative number.
    */
   public LicenseImportResponse getLicenseImportResponse()
   {
      //Get Import information
      LicenseImportResponse response = new LicenseImportResponse();
      response.state = getState();
      if (state.equals(BulkLicenseState.PENDING_RETRY))
      {
         // 0 means no due time is recorded, either because the retry was cancelled or because the
         // timer has already fired.
         if (retryStartTimeMs != 0)
         {
            long currentTimeMs = Instant.now().toEpochMilli();
            response.sleepTimePendingMs = Math.max(0, retryStartTimeMs - currentTimeMs);
         }
      }

      //Get Orchid & License information
      List<LicenseImportResponse.Items> licenseImportResponseItems = new ArrayList<>();
      List<OrchidLicenseImportJooq> orchidLicenseImportJooq = licenseRepository.getAllOrchidLicenses();
      for (OrchidLicenseImportJooq orchidLicenseImport : orchidLicenseImportJooq)
      {
         // An orchid no longer in the repository yields an empty name instead of failing the whole
         // response.
         Orchid orchid = orchidRepository.getOrchid(orchidLicenseImport.getOrchidid());

         LicenseImportResponse.Items licenseImportResponseItem = new LicenseImportResponse.Items();
         licenseImportResponseItem.orchidName = orchid != null ? orchid.getName() : "";
         licenseImportResponseItem.orchidId = orchidLicenseImport.getOrchidid();
         licenseImportResponseItem.applyCode = orchidLicenseImport.getApplycode();
         licenseImportResponseItem.itemStatus = orchidLicenseImport.getStatuscode();
         licenseImportResponseItem.statusDetail = orchidLicenseImport.getStatusdetail();
         // lastUpdated is stored as epoch milliseconds.
         licenseImportResponseItem.lastUpdated = Instant.ofEpochMilli(orchidLicenseImport.getLastupdated());
         licenseImportResponseItem.retryCount = orchidLicenseImport.getRetrycount();

         licenseImportResponseItems.add(licenseImportResponseItem);
      }
      response.items = licenseImportResponseItems;

      return response;
   }

   /**
    * Reads each orchid's stored discoverable JSON, the same snapshot activateOrchidLicense
    * refreshes after posting a license. The licensed camera counts come from that JSON, while the
    * registered counts come from the repository's license info.
    */
   public List<LicenseResponse> getLicenseResponse()
   {
      List<LicenseResponse> licenseResponseList = new ArrayList<>();
      List<OrchidLicenseInfo> orchidLicenseInfoList = orchidRepository.getAllOrchidLicenseInfo();
      for (OrchidLicenseInfo orchidLicenseInfo : orchidLicenseInfoList)
      {
         DiscoverableOrchidResource discoverableOrchidResource = OrchidApi.deserialize(orchidLicenseInfo.discoverableOrchid, DiscoverableOrchidResource.class);

         LicenseResponse licenseResponse = new LicenseResponse();
         licenseResponse.orchidId = orchidLicenseInfo.orchidId;
         licenseResponse.orchidName = orchidLicenseInfo.name;
         licenseResponse.cameraCount = discoverableOrchidResource.getLicenseSession().getLicense().getCameras();
         licenseResponse.camerasRegistered = orchidLicenseInfo.numberOfCameras;
         // AI camera fields stay unset when the license carries no AI count; toIntExact throws
         // ArithmeticException if the count exceeds the int range.
         if (discoverableOrchidResource.getLicenseSession().getLicense().getAiCameras() != null)
         {
            licenseResponse.aiCameraCount = Math.toIntExact(discoverableOrchidResource.getLicenseSession().getLicense().getAiCameras());
            licenseResponse.aiCamerasRegistered = orchidLicenseInfo.numberOfAiCameras;
         }
         licenseResponse.licenseEdition = discoverableOrchidResource.getLicenseSession().getLicense().getEdition();
         licenseResponse.brandedEdition = discoverableOrchidResource.getLicenseSession().getLicense().getBrandedEdition();
         licenseResponse.expires = discoverableOrchidResource.getLicenseSession().getLicense().getExpires();
         licenseResponse.activationCode = discoverableOrchidResource.getLicenseSession().getLicense().getActivationCode();
         licenseResponse.licenseState = discoverableOrchidResource.getLicenseSession().getState().getStatus();
         // A null retention is reported as the literal string Unlimited.
         licenseResponse.retention = discoverableOrchidResource.getLicenseSession().getLicense().getRetention() == null ? "Unlimited" :
                 discoverableOrchidResource.getLicenseSession().getLicense().getRetention();

         licenseResponseList.add(licenseResponse);
      }
      return licenseResponseList;
   }

   /**
    * Runs once after Spring injection to resume work left in the table by an earlier process. Any
    * PENDING or FAILED row restarts a run with no user subject, so activation falls back to JWT
    * auth. A table holding only SUCCESS rows restores the SUCCESS state, and anything else, such
    * as an empty table, leaves IDLE. Exceptions are logged, not thrown, so a failure here does not
    * abort creation of the component.
    */
   @PostConstruct
   private void continueBulkImport()
   {
      // Recorded as updatedby on the rows changed during startup.
      String associatedUserName = "service-start";

      try
      {
         synchronized (bulkLicenseProcessLock)
         {
            List<String> statusList = licenseRepository.getAllDistinctLicenseStatus();

            if (statusList.contains(LicenseImportStatus.PENDING.name()) || statusList.contains(LicenseImportStatus.FAILED.name()))
            {
               setState(BulkLicenseState.PENDING_RETRY);
               markNonSuccessItemsAsPending(associatedUserName);
               startBulkImport(associatedUserName, null);
            }
            else if (statusList.size() == 1 && statusList.contains(LicenseImportStatus.SUCCESS.name()))
            {
               setState(BulkLicenseState.SUCCESS);
            }
         }
      }
      catch (Exception e)
      {
         logger.error(MessageStrings.errorWhileExecutingImport(), e);
      }
   }

   /**
    * Every caller holds bulkLicenseProcessLock. The PENDING rows, grouped by orchid, are read once
    * and handed to the runnable, so rows added later are not seen by this run. With a pool of 10
    * threads, up to 10 orchids are processed at once, while each orchid's codes run in sequence.
    * The launch thread is separate, so the caller returns without waiting.
    */
   private void startBulkImport(final String associatedUserName, final FusionSubject fusionSubject)
   {
      setState(BulkLicenseState.PROCESSING);
      Map<Orchid, List<OrchidLicenseImportJooq>> orchidWithLicenseDbMap = licenseRepository.getAllOrchidLicensesByOrder(LicenseImportStatus.PENDING);
      logger.debug(MessageStrings.startingBulkImport());
      licenseRunnable = new BulkLicenseRunnable(10, associatedUserName, fusionSubject, orchidWithLicenseDbMap);
      Thread licenseThread = new Thread(licenseRunnable, "Bulk License Thread");
      licenseThread.start();
   }

   /**
    * Every caller already holds the lock; the nested synchronized block re-enters it without
    * blocking.
    */
   private void setState(final BulkLicenseState updatedState)
   {
      synchronized (bulkLicenseProcessLock)
      {
         this.state = updatedState;
      }
   }

   private BulkLicenseState getState()
   {
      return this.state;
   }

   /**
    * Applies the repository's reset to PENDING and then the unregistered status, the same order
    * queueBulkImport uses after inserting, so that the next run's PENDING snapshot reflects both.
    */
   private void markNonSuccessItemsAsPending(final String associatedUserName)
   {
      licenseRepository.updateOrchidLicenseStateToPending(associatedUserName, MessageStrings.pendingBulkImportStatus());
      licenseRepository.updateNonRegisteredOrchids(associatedUserName, MessageStrings.unregisteredOrchidErrorStatus(Branding.ORCHID_NAME));
   }

   /**
    * Writes one PENDING row per code, each with a fresh random id, a retry count of 0 and an empty
    * detail.
    */
   private void insertApplyCodes(final String associatedUserName, final Map<UUID, List<String>> orchidIdMappedToApplyCodes)
   {
      for (Map.Entry<UUID, List<String>> entry : orchidIdMappedToApplyCodes.entrySet())
      {
         for (String applyCode : entry.getValue())
         {
            OrchidLicenseImportJooq orchidLicenseJooq = new OrchidLicenseImportJooq();
            orchidLicenseJooq.setOrchidlicenseid(UUID.randomUUID());
            orchidLicenseJooq.setOrchidid(entry.getKey());
            orchidLicenseJooq.setApplycode(applyCode);

            //The position of the apply code in its list is the order it gets stored in
            orchidLicenseJooq.setLicenseorder(entry.getValue().indexOf(applyCode) + 1);

            orchidLicenseJooq.setLastupdated(Instant.now().toEpochMilli());
            orchidLicenseJooq.setUpdatedby(associatedUserName);
            orchidLicenseJooq.setRetrycount(0);
            orchidLicenseJooq.setStatuscode(LicenseImportStatus.PENDING.name());
            orchidLicenseJooq.setStatusdetail("");

            licenseRepository.addOrchidLicense(orchidLicenseJooq);
         }
      }
   }

   /**
    * One import run. It submits one callable per orchid, waits for all of them, then records the
    * outcome under the service lock. cancel() may be called from another thread at any point, and
    * shutDown is the flag that both sides check.
    */
   class BulkLicenseRunnable implements Runnable
   {
      private final FusionSubject fusionSubject;
      private final String associatedUserName;
      private final Map<Orchid, List<OrchidLicenseImportJooq>> orchidWithLicenseDbMap;
      private final ExecutorService executorService;
      private final Object cancelLock = new Object();
      /**
       * Written only inside cancel, which every service method calls while holding
       * bulkLicenseProcessLock, so the outcome check in run sees a settled value.
       */
      private boolean shutDown = false;

      public BulkLicenseRunnable(final int maxThreads,
                                 final String associatedUserName,
                                 final FusionSubject fusionSubject,
                                 final Map<Orchid, List<OrchidLicenseImportJooq>> orchidWithLicenseDbMap)
      {
         this.fusionSubject = fusionSubject;
         this.associatedUserName = associatedUserName;
         this.orchidWithLicenseDbMap = orchidWithLicenseDbMap;
         // Pool threads get a numbered name, so each worker can be told apart in logs and thread
         // dumps.
         this.executorService = Executors.newFixedThreadPool(maxThreads,
                 new ThreadFactoryBuilder().setNameFormat("Orchid License Thread (%d)").build());
      }

      @Override
      public void run()
      {
         List<Future<Boolean>> futureList = new ArrayList<>();

         // Submitting under cancelLock means a cancel either comes first and nothing is submitted,
         // or waits until all tasks are in the pool where shutdownNow can reach them.
         synchronized (cancelLock)
         {
            if (!shutDown)
            {
               for (Map.Entry<Orchid, List<OrchidLicenseImportJooq>> orchidWithLicenseDbEntry : orchidWithLicenseDbMap.entrySet())
               {
                  OrchidLicenseCallable orchidLicenseCallable = new OrchidLicenseCallable(associatedUserName,
                          fusionSubject, orchidWithLicenseDbEntry.getKey(), orchidWithLicenseDbEntry.getValue());
                  futureList.add(executorService.submit(orchidLicenseCallable));
               }
            }
         }

         // Waits outside both locks; holding the service lock here would block every public method
         // for the length of the run.
         boolean allLicenseActivated = waitUntilTaskCompletion(futureList);

         synchronized (bulkLicenseProcessLock)
         {
            // A cancelled run records nothing; the method that cancelled it has already set the
            // state.
            if (!shutDown)
            {
               // The run counts as failed if any callable returned false or threw, or if any
               // FAILED row exists anywhere in the table, including rows outside this run's
               // snapshot. With no pending rows the future list is empty, and the run succeeds
               // unless FAILED rows remain.
               if (!allLicenseActivated || licenseRepository.getAllDistinctLicenseStatus().contains(LicenseImportStatus.FAILED.name()))
               {
                  logger.debug(MessageStrings.retryAfterSleep(sleepDurationMs));
                  setState(BulkLicenseState.PENDING_RETRY);
                  retryTimer = new Timer("Bulk License Retry Timer");
                  // The timer calls retryImport, which takes the lock again and cancels this
                  // runnable before relaunching; that cancel also cancels this timer.
                  retryTimer.schedule(new TimerTask()
                  {
                     @Override
                     public void run()
                     {
                        try
                        {
                           //Make sure to reset retry wait time before re-trying import
                           retryStartTimeMs = 0;
                           retryImport(associatedUserName, fusionSubject);
                        }
                        catch (Exception e)
                        {
                           logger.error(MessageStrings.errorWhileExecutingImport(), e);
                        }
                     }
                  }, sleepDurationMs);
                  // For a 300,000 ms sleep scheduled at time T, status reads report T plus 300,000
                  // minus the current time.
                  retryStartTimeMs = Instant.now().plusMillis(sleepDurationMs).toEpochMilli();
               }
               else
               {
                  setState(BulkLicenseState.SUCCESS);
                  logger.debug(MessageStrings.successfulBulkImport());
               }
            }
         }
      }

      /**
       * Waits on the futures in submission order and ANDs their results; an empty list yields
       * true. The first task that threw, or an interrupt of this thread, ends the wait at once
       * with false, without waiting on later futures. A task that ended in InterruptedException is
       * treated as cancellation and is not logged.
       */
      private boolean waitUntilTaskCompletion(final List<Future<Boolean>> licenseFutureList)
      {
         Boolean allLicensesPassed = true;
         for (Future<Boolean> future : licenseFutureList)
         {
            try
            {
               // The Boolean is unboxed here, and a single false from any orchid keeps the total
               // false.
               allLicensesPassed &= future.get();
            }
            catch (ExecutionException e)
            {
               if (e.getCause() instanceof InterruptedException)
               {
                  return false;
               }
               logger.error(MessageStrings.errorWhileExecutingImport(), e);
               return false;
            }
            catch (InterruptedException e)
            {
               return false;
            }
         }

         return allLicensesPassed;
      }

      /**
       * Sets shutDown, cancels any scheduled retry, then interrupts the workers with shutdownNow
       * and waits up to 10 seconds for them to end. After the timeout it returns anyway, so
       * workers may still be finishing. The executor cannot take new tasks afterwards, so each
       * launch builds a new runnable.
       */
      private void cancel()
      {
         synchronized (cancelLock)
         {
            logger.debug(MessageStrings.cancelingCurrentBulkImport());
            shutDown = true;

            // retryTimer is a field of the service, so this also stops the timer scheduled by this
            // run's outcome.
            if (retryTimer != null)
            {
               retryTimer.cancel();
               retryTimer = null;
               retryStartTimeMs = 0;
            }

            executorService.shutdownNow();
            try
            {
               executorService.awaitTermination(10, TimeUnit.SECONDS);
            }
            catch (InterruptedException e)
            {
               logger.error(MessageStrings.interruptedCancelError(), e.getCause());
            }

            logger.debug(MessageStrings.canceledBulkImport());
         }
      }
   }

   /**
    * Applies one orchid's codes in list order and returns true only when every code was activated.
    * Processing stops at the first code that does not succeed. At that point the repository fails
    * that orchid's remaining PENDING rows with the initial-code status.
    */
   private class OrchidLicenseCallable implements Callable<Boolean>
   {
      private final String associatedUserName;
      private final FusionSubject fusionSubject;
      private final Orchid orchid;
      private final List<OrchidLicenseImportJooq> licenseDbList;

      public OrchidLicenseCallable(final String associatedUserName,
                                   final FusionSubject fusionSubject,
                                   final Orchid orchid,
                                   final List<OrchidLicenseImportJooq> licenseDbList)
      {
         this.associatedUserName = associatedUserName;
         this.fusionSubject = fusionSubject;
         this.orchid = orchid;
         this.licenseDbList = licenseDbList;
      }

      @Override
      public Boolean call() throws Exception
      {
         // An orchid with no shared secret is reported as detached: its PENDING rows are failed
         // and no network calls are made.
         if (orchid.getSharedsecret() == null)
         {
            licenseRepository.updatePendingLicensesToFailedByOrchidId(orchid.getId(), associatedUserName,
                    MessageStrings.detachedOrchidStatus(Branding.ORCHID_NAME));
            logger.debug(MessageStrings.completeProcessingLicenses(orchid.getId(), Branding.ORCHID_NAME));
            return false;
         }

         for (OrchidLicenseImportJooq licenseDb : licenseDbList)
         {
            // Checked between codes so that shutdownNow stops the loop even when no blocking call
            // is in progress.
            if (Thread.currentThread().isInterrupted())
            {
               return false;
            }

            try
            {
               // getLicenseKey turns its own API errors into failure responses, so an ApiException
               // reaching the catch below comes from activateOrchidLicense or its session lookup.
               LicenseApi.OrchidSecurityResponse orchidSecurityResponse =
                       getLicenseKey(orchid, licenseDb.getApplycode());

               if (orchidSecurityResponse instanceof LicenseApi.OrchidSecuritySuccessResponse)
               {
                  String license = ((LicenseApi.OrchidSecuritySuccessResponse) orchidSecurityResponse).license;
                  activateOrchidLicense(orchid, license);
                  updateSuccessfulLicense(licenseDb);
               }
               else if (orchidSecurityResponse instanceof LicenseApi.OrchidSecurityFailureResponse)
               {
                  updateFailedLicense(licenseDb, ((LicenseApi.OrchidSecurityFailureResponse) orchidSecurityResponse).reason);
               }
            }
            catch (ApiException e)
            {
               // Interrupted I/O is treated as cancellation. Rethrowing it as InterruptedException
               // ends the callable, and waitUntilTaskCompletion then returns false without
               // logging.
               if (e.getCause() instanceof InterruptedIOException)
               {
                  throw new InterruptedException();
               }

               String message;
               // Code 0 carries no HTTP status, so it is reported as a connection error. Otherwise
               // the reason in the orchid's error body is used when the body parses.
               if (e.getCode() == 0)
               {
                  message = MessageStrings.orchidConnectionErrorStatus(Branding.ORCHID_NAME);
                  logger.error(message, e);
               }
               else
               {
                  ErrorResponse errorResponse = OrchidApi.deserialize(e.getResponseBody(), ErrorResponse.class);
                  if (errorResponse == null)
                  {
                     message = MessageStrings.activatingLicenseKeyError(Branding.ORCHID_NAME);
                     logger.error(message, e);
                  }
                  else
                  {
                     message = errorResponse.reason;
                  }
               }
               updateFailedLicense(licenseDb, message);
            }
            catch (Exception e)
            {
               // Interrupts pass through unchanged so they reach the future as cancellation; any
               // other error fails only this code, with the generic message.
               if (e instanceof InterruptedException)
               {
                  throw e;
               }
               else
               {
                  updateFailedLicense(licenseDb, MessageStrings.errorWhileExecutingImport());
                  logger.error(MessageStrings.errorWhileExecutingImport(), e);
               }
            }

            // The branch above updated the in-memory row, so its status shows this code's outcome
            // without reading the database again. Example: with codes 1, 2, 3 where 2 fails, 1
            // stays SUCCESS, 2 is FAILED with its reason, and 3 gets the initial-code failure
            // through the repository.
            if (!licenseDb.getStatuscode().equals(LicenseImportStatus.SUCCESS.name()))
            {
               licenseRepository.updatePendingLicensesToFailedByOrchidId(orchid.getId(), associatedUserName,
                       MessageStrings.initialApplyCodeFailedStatus());
               logger.debug(MessageStrings.completeProcessingLicenses(orchid.getId(), Branding.ORCHID_NAME));
               return false;
            }
         }

         logger.debug(MessageStrings.completeProcessingLicenses(orchid.getId(), Branding.ORCHID_NAME));
         return true;
      }

      /**
       * Updates the passed row in place as well as in the database; call() relies on the in-memory
       * status afterwards.
       */
      private void updateSuccessfulLicense(final OrchidLicenseImportJooq licenseDb)
      {
         licenseDb.setUpdatedby(associatedUserName);
         licenseDb.setStatuscode(LicenseImportStatus.SUCCESS.name());
         licenseDb.setLastupdated(Instant.now().toEpochMilli());
         licenseDb.setStatusdetail(MessageStrings.successfulItemStatus());
         licenseRepository.updateOrchidLicense(licenseDb);
         logger.debug(MessageStrings.activatedLicense(licenseDb.getOrchidid(), licenseDb.getApplycode(), Branding.ORCHID_NAME));
      }

      /**
       * Same in-place update as the success case, with the failure reason stored as the status
       * detail.
       */
      private void updateFailedLicense(final OrchidLicenseImportJooq licenseDb, final String failureReason)
      {
         licenseDb.setUpdatedby(associatedUserName);
         licenseDb.setLastupdated(Instant.now().toEpochMilli());
         licenseDb.setStatuscode(LicenseImportStatus.FAILED.name());
         licenseDb.setStatusdetail(failureReason);
         licenseRepository.updateOrchidLicense(licenseDb);
         logger.debug(MessageStrings.failedLicense(licenseDb.getOrchidid(), licenseDb.getApplycode(), Branding.ORCHID_NAME));
      }

      /**
       * Reads the orchid's discoverable resource over JWT auth, then asks the license API for a
       * key. An activation code is sent with the orchid's machine id, and a renewal code with the
       * current license's activation code. A code matching neither pattern fails without calling
       * the license API. ApiException and LicenseApiException become failure responses; only
       * interrupts are thrown.
       */
      private LicenseApi.OrchidSecurityResponse getLicenseKey(final Orchid orchid, final String applyCode) throws InterruptedException
      {
         try
         {
            ApiClient apiClient = orchidApi.getApiClientJWTAuth(orchid);
            DiscoverableApi discoverableApi = orchidApi.getDiscoverableApi(apiClient);

            DiscoverableOrchidResource discoverableOrchidResource = discoverableApi.getDiscoverableOrchid(1, null, null);

            if (LicenseApi.matchActivationCode(applyCode))
            {
               String machineId = discoverableOrchidResource.getMid();
               return licenseApi.getActivationLicenseKey(applyCode, machineId, "Bulk License Import");
            }
            else if (LicenseApi.matchRenewalCode(applyCode))
            {
               String originalActivationCode = discoverableOrchidResource.getLicenseSession().getLicense().getActivationCode();
               return licenseApi.getRenewalLicenseKey(originalActivationCode, applyCode);
            }
            else
            {
               return new LicenseApi.OrchidSecurityFailureResponse(MessageStrings.invalidAppyCodeStatus());
            }
         }
         catch (ApiException e)
         {
            if (e.getCause() instanceof InterruptedIOException)
            {
               throw new InterruptedException();
            }

            if (e.getCode() == 0)
            {
               logger.error(MessageStrings.orchidConnectionErrorStatus(Branding.ORCHID_NAME), e);
               return new LicenseApi.OrchidSecurityFailureResponse(MessageStrings.orchidConnectionErrorStatus(Branding.ORCHID_NAME));
            }

            ErrorResponse errorResponse = OrchidApi.deserialize(e.getResponseBody(), ErrorResponse.class);
            // Falls back to the exception message when the body has no parsable error.
            return errorResponse == null
                    ? new LicenseApi.OrchidSecurityFailureResponse(e.getMessage())
                    : new LicenseApi.OrchidSecurityFailureResponse(errorResponse.reason);
         }
         catch (LicenseApi.LicenseApiException e)
         {
            // Only failures that wrap a cause are logged; every LicenseApiException still becomes
            // a failure response carrying its message.
            if (e.getCause() != null)
            {
               logger.error(MessageStrings.orchidSecurityServerError(), e);
            }
            return new LicenseApi.OrchidSecurityFailureResponse(e.getMessage());
         }
      }

      /**
       * Blocks until the session service answers. A null session becomes an ApiException, which
       * call() records as a failure of the current code.
       */
      private String getSessionId(UUID orchidUuid, FusionSubject fusionSubject) throws ApiException
      {
         String sessionId = sessionIdService.getSessionTokenBlocking(fusionSubject, orchidUuid);
         if (sessionId != null)
         {
            logger.debug("Got session for orchid {} and user {}", orchidUuid, fusionSubject.getDisplayName());
            return sessionId;
         }

         logger.debug("Unable to get session for orchid {} for user {}", orchidUuid, fusionSubject.getDisplayName());
         throw new ApiException(String.format("Unable to get session for orchid %s for user %s", orchid.getId(), fusionSubject.getDisplayName()));
      }

      /**
       * Builds a session-auth client against the orchid's URI, used when a user subject started
       * the import.
       */
      private ApiClient getUserApiClient(Orchid orchid) throws ApiException
      {
         return orchidApi.getApiClientSessionAuth(orchid.getUri(), getSessionId(orchid.getId(), fusionSubject));
      }

      /**
       * Posts the license as the starting user when a subject is known, or with JWT auth during
       * the startup resume, which has none. After a successful post it reads the discoverable
       * resource again and stores it on the orchid, so getLicenseResponse shows the new license.
       * This refresh is best effort: its errors are only logged and the code still counts as
       * activated, except interrupted I/O, which is rethrown.
       */
      private void activateOrchidLicense(final Orchid orchid, final String license) throws ApiException
      {
         ApiClient apiClient = fusionSubject != null ? getUserApiClient(orchid) : orchidApi.getApiClientJWTAuth(orchid);
         LicenseSessionApi sessionApi = orchidApi.getLicenseSessionApi(apiClient);
         LicensePostBody request = new LicensePostBody();

         request.setLicense(license);

         // A failure here throws before the refresh, so the code is recorded as failed and nothing
         // is stored on the orchid.
         sessionApi.createLicenseSession(request, null, null);

         try
         {
            DiscoverableApi discoverableApi = orchidApi.getDiscoverableApi(apiClient);
            DiscoverableOrchidResource discoverableOrchidResource = discoverableApi.getDiscoverableOrchid(1, null, null);

            // Only the id, failure reason, updater and discoverable JSON are set on this update
            // object.
            Orchid updatedOrchid = new Orchid();
            updatedOrchid.setId(orchid.getId());
            updatedOrchid.setFailurereason(orchid.getFailurereason());
            updatedOrchid.setLastupdatedby(associatedUserName);
            updatedOrchid.setDiscoverableorchid(OrchidApi.serialize(discoverableOrchidResource));

            orchidRepository.updateOrchid(updatedOrchid);
         }
         catch (Exception e)
         {
            if (e instanceof ApiException && e.getCause() instanceof InterruptedIOException)
            {
               //An interrupted I/O means we were canceled, rethrow to let calling thread
               //know, so it can handle it properly
               throw (ApiException) e;
            }

            logger.error(MessageStrings.errorUpdatingLicenseInfo(orchid.getId()), e);
         }
      }
   }

   /**
    * Looks up user-facing text by key in the Messages bundle and fills placeholders with
    * MessageFormat. The placeholder order in each resource must match the argument order here; for
    * example, activatedLicense passes the apply code as {0}, the brand as {1} and the orchid id as
    * {2}.
    */
   final static class MessageStrings
   {
      public static String unregisteredOrchidErrorStatus(final String childBrandName)
      {
         return MessageFormat.format(Messages.getString("license.service.status.unregistered.orchid"), childBrandName);
      }

      public static String orchidConnectionErrorStatus(final String childBrandName)
      {
         return MessageFormat.format(Messages.getString("license.service.status.orchid.connection.error"), childBrandName);
      }

      public static String pendingBulkImportStatus()
      {
         return Messages.getString("license.service.status.pending.import");
      }

      public static String canceledBulkImportStatus()
      {
         return Messages.getString("license.service.status.canceled.import");
      }

      public static String successfulItemStatus()
      {
         return Messages.getString("license.service.status.successful.item.import");
      }

      public static String invalidAppyCodeStatus()
      {
         return Messages.getString("license.service.status.invalid.apply.code");
      }

      public static String initialApplyCodeFailedStatus()
      {
         return Messages.getString("license.service.status.initial.apply.code.error");
      }

      public static String detachedOrchidStatus(final String childBrandName)
      {
         return MessageFormat.format(Messages.getString("license.service.status.detached.orchid"), childBrandName);
      }

      public static String retryingBulkImport()
      {
         return Messages.getString("license.service.retrying.import");
      }

      public static String cancelingCurrentBulkImport()
      {
         return Messages.getString("license.service.canceling.current.import");
      }

      public static String startingBulkImport()
      {
         return Messages.getString("license.service.starting.import");
      }

      public static String retryAfterSleep(final long sleepDurationMs)
      {
         String sleepMessageString;
         // This is long division, so partial minutes are dropped before the value becomes a
         // double. The largest unit whose value exceeds 1 is used, rounded with rint, which sends
         // halves to even. 5,400,000 ms gives 90 minutes and 1.5 hours, so 2 hour(s). Exactly 24
         // hours gives 1.0 days, which is not above 1, so 24 hour(s). 129,600,000 ms gives 1.5
         // days, so 2 day(s). Anything under 60,000 ms reports 0 minute(s).
         double minutes = sleepDurationMs / 60000;
         double hours = minutes / 60;
         double days = hours / 24;

         if (days > 1)
         {
            sleepMessageString = (int) Math.rint(days) + " day(s)";
         }
         else if (hours > 1)
         {
            sleepMessageString = (int) Math.rint(hours) + " hour(s)";
         }
         else
         {
            sleepMessageString = (int) Math.rint(minutes) + " minute(s)";
         }
         return MessageFormat.format(Messages.getString("license.service.retry.after.sleep"), sleepMessageString);
      }

      public static String errorWhileExecutingImport()
      {
         return Messages.getString("license.service.execution.error");
      }

      public static String successfulBulkImport()
      {
         return Messages.getString("license.service.successful.import");
      }

      public static String canceledBulkImport()
      {
         return Messages.getString("license.service.canceled.process");
      }

      public static String interruptedCancelError()
      {
         return Messages.getString("license.service.interrupt.cancel.error");
      }

      public static String activatedLicense(final UUID orchidId, final String applyCode, final String childBrandName)
      {
         return MessageFormat.format(Messages.getString("license.service.activated.license"), applyCode, childBrandName, orchidId);
      }

      public static String failedLicense(final UUID orchidId, final String applyCode, final String childBrandName)
      {
         return MessageFormat.format(Messages.getString("license.service.failed.license"), applyCode, childBrandName, orchidId);
      }

      public static String activatingLicenseKeyError(final String childBrandName)
      {
         return MessageFormat.format(Messages.getString("license.service.activation.error"), childBrandName);
      }

      public static String orchidSecurityServerError()
      {
         return Messages.getString("license.service.orchids.security.error");
      }

      public static String completeProcessingLicenses(final UUID orchidId, final String childBrandName)
      {
         return MessageFormat.format(Messages.getString("license.service.complete.orchid.licenses"), childBrandName, orchidId);
      }

      public static String errorUpdatingLicenseInfo(final UUID orchidId)
      {
         return MessageFormat.format(Messages.getString("license.service.update.license.error"), orchidId);
      }
   }
}
