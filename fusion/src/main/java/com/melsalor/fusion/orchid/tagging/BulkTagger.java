/*
 * Runs one batch of tagging tasks at a time on a fixed thread pool, and rejects a second batch
 * while the first is active. `apply` submits every task, waits on each future with a timeout and
 * turns each outcome into one status per resource id. `activeTasks` is shared with `cancel`, which
 * may run on another thread and cancel the futures that `apply` is waiting on. `destroy` stops the
 * pool when the Spring bean is disposed.
 */
package com.melsalor.fusion.orchid.tagging;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.exceptions.ErrorResponse;
import com.melsalor.orchid.client.ApiException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Service;

/**
 * Orchid bulk tagging service.
 */
@Service
public class BulkTagger implements DisposableBean {

	private static final Logger logger = LoggerFactory.getLogger(BulkTagger.class);
	private final PropertiesProvider propertiesProvider;
	private final ExecutorService executorService;
	/**
	 * A concurrent map lets `cancel` iterate while `apply` fills and reads it; tasks that are
	 * equal as keys replace each other, so only the last future's result is collected.
	 */
	private final Map<ResourceTask, Future<OrchidCheckStatus>> activeTasks = new ConcurrentHashMap<>();
	/**
	 * Guards `apply` so at most one batch is in flight.
	 */
	private final AtomicBoolean busy = new AtomicBoolean(false);

	BulkTagger(PropertiesProvider propertiesProvider) {
		this.propertiesProvider = propertiesProvider;
		// Tasks beyond the thread count wait in the pool's queue, and that wait counts against
		// their timeout once `apply` starts waiting on them.
		executorService = Executors.newFixedThreadPool(propertiesProvider.getBulkTaggingMaxThreads());
	}

	@Override
	public void destroy() {
		executorService.shutdownNow();
	}

	/**
	 * Applies all tasks to respective resources asynchronously. Returns a list of tasks' statuses with reasons.
	 */
	public List<BulkTaggingResourceStatus> apply(List<ResourceTask> tasks) {
		logger.info("Starting BulkTagger 'apply'.");
		// Only the caller that flips false to true proceeds; a rejected caller throws before the
		// try block, so it never clears a flag it did not set.
		if (!busy.compareAndSet(false, true)) {
			logger.info("BulkTagger FAILED - BulkTagger busy.");
			throw new IllegalStateException("Service is busy processing other requests.");
		}
		List<BulkTaggingResourceStatus> results = new ArrayList<>();
		try {
			logger.info("Adding tasks to queue.");
			// All tasks are submitted before any result is awaited, so they run in parallel.
			for (ResourceTask task : tasks) {
				Future<OrchidCheckStatus> future = executorService.submit(task.callable());
				activeTasks.put(task, future);
			}
			logger.info("Getting results of tasks.");
			// Iteration order of the concurrent map is not submission order, so results do not
			// follow the input order.
			for (Map.Entry<ResourceTask, Future<OrchidCheckStatus>> entry : activeTasks.entrySet()) {
				ResourceTask task = entry.getKey();
				Future<OrchidCheckStatus> future = entry.getValue();
				try {
					// The timeout applies to each wait separately, so the total wait can reach the
					// task count times the timeout, e.g. 3 tasks at 30 s could take up to 90 s.
					OrchidCheckStatus response = future.get(propertiesProvider.getBulkTaggingTaskTimeOut(), TimeUnit.SECONDS);
					results.addAll(mapStatusResponse(task.resourceIds(), response.statusCode().getStatusCode(), response.errorDescription()));
				} catch (TimeoutException e) {
					// Interrupts the task if it is still running, so a timed-out task stops
					// holding a thread.
					future.cancel(true);
					logger.error("BulkTagger 'apply' task timeout. IDs = ({})", task.resourceIds(), e);
					results.addAll(mapStatusResponse(task.resourceIds(), BulkTaggingResourceStatusCode.ORCHID_UNAVAILABLE.getStatusCode(),
							MessageStrings.bulkTaggingOrchidUnavailable()));
				} catch (CancellationException e) {
					logger.error("BulkTagger 'apply' task cancelled. IDs = ({})", task.resourceIds(), e);
					results.addAll(mapStatusResponse(task.resourceIds(), BulkTaggingResourceStatusCode.CANCELLED.getStatusCode(), MessageStrings.bulkTaggingCancelled()));
				} catch (ExecutionException e) {
					List<BulkTaggingResourceStatus> catchStatuses = null;
					// An Orchid API error reports Orchid's own code and reason; a null from
					// `mapApiError` means the body could not be parsed and falls back to the
					// generic error status.
					if (e.getCause() instanceof ApiException apiException) {
						catchStatuses = mapApiError(apiException, task);
					}
					if (catchStatuses == null) {
						logger.error("BulkTagger 'apply' task failed. IDs = ({})", task.resourceIds(), e);
						catchStatuses = mapStatusResponse(task.resourceIds(), BulkTaggingResourceStatusCode.ERROR.getStatusCode(), MessageStrings.bulkTaggingOtherError());
					}
					results.addAll(catchStatuses);
				} catch (InterruptedException e) {
					// Restores the interrupt flag and keeps collecting, so every task still gets a
					// status.
					Thread.currentThread().interrupt();
					logger.error("BulkTagger 'apply' task interrupted. IDs = ({})", task.resourceIds(), e);
					results.addAll(mapStatusResponse(task.resourceIds(), BulkTaggingResourceStatusCode.ERROR.getStatusCode(), MessageStrings.bulkTaggingTaskInterrupted()));
				}
			}
		} finally {
			// Runs even when submission throws, so the next batch starts with an empty map and an
			// idle flag.
			activeTasks.clear();
			busy.set(false);
		}
		logger.info("Finished BulkTagger 'apply'.");
		return results;
	}

	/**
	 * Returns null on any parsing failure so the caller can choose its fallback status.
	 */
	private List<BulkTaggingResourceStatus> mapApiError(ApiException apiException, ResourceTask task) {
		try {
			ErrorResponse errorResponse = OrchidApi.deserialize(apiException.getResponseBody(), ErrorResponse.class);
			logger.error("BulkTagger 'apply' task failed with error from Orchid. IDs = ({}); ErrorCode: {}; ErrorMessage: {} .",
					task.resourceIds(), errorResponse.code, errorResponse.reason, apiException);
			// The numeric code becomes its string form, e.g. 404 becomes "404".
			return mapStatusResponse(task.resourceIds(), String.valueOf(errorResponse.code), errorResponse.reason);
		} catch (Exception ex) {
			logger.error("BulkTagger 'apply' task failed mapping Orchid 'ApiError'. IDs = ({})", task.resourceIds(), ex);
			return null;
		}
	}

	/**
	 * Gives every resource of a task the same code and description; a task with no ids adds
	 * nothing.
	 */
	private List<BulkTaggingResourceStatus> mapStatusResponse(List<IResourceId> resourceIds, String code, String description) {
		return resourceIds.stream().map(taskId -> new BulkTaggingResourceStatus(taskId, code, description)).toList();
	}

	/**
	 * Check if service is currently busy.
	 */
	public boolean isBusy() {
		return busy.get();
	}

	/**
	 * Cancels all active bulk tagging tasks.
	 */
	public void cancel() {
		// Needs no busy check: with no batch running the map is empty, and a future that has
		// already finished cannot be cancelled, so its result is still reported.
		logger.info("Starting BulkTagger 'cancel'.");
		for (Map.Entry<ResourceTask, Future<OrchidCheckStatus>> entry : activeTasks.entrySet()) {
			boolean wasCancelled = entry.getValue().cancel(true);
			logger.debug("Task {} cancelled for entry with ids ({}).", (wasCancelled ? "was" : "was not"), entry.getKey().resourceIds());
		}
		logger.info("Finished BulkTagger 'cancel'.");
	}

	/**
	 * Resolves the user-facing status descriptions from the `Messages` bundle.
	 */
	static final class MessageStrings {

		private MessageStrings() {
		}

		public static String bulkTaggingCancelled() {
			return Messages.getString("bulk.tagging.cancelled"); //$NON-NLS-1$
		}

		public static String bulkTaggingOrchidUnavailable() {
			return Messages.getString("bulk.tagging.orchid.unavailable"); //$NON-NLS-1$
		}

		public static String bulkTaggingOrchidUnknown() {
			return Messages.getString("bulk.tagging.orchid.unknown"); //$NON-NLS-1$
		}

		public static String bulkTaggingInvalidOrchidVersion(final String neededVersion, final String currentVersion) {
			return MessageFormat.format(Messages.getString("bulk.tagging.invalid.orchid.version"), neededVersion, currentVersion); //$NON-NLS-1$
		}

        public static String bulkTaggingTaskInterrupted() {
            return Messages.getString("bulk.tagging.interrupted"); //$NON-NLS-1$
        }

        public static String bulkTaggingOtherError() {
			return Messages.getString("bulk.tagging.other.error"); //$NON-NLS-1$
		}

		public static String bulkTaggingReservedError(String tagKey) {
			return MessageFormat.format(Messages.getString("bulk.tagging.reserved.error"), tagKey); //$NON-NLS-1$
		}
	}
}
