package com.melsalor.fusion.orchid.permissions;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.cache.OrchidCameraCache;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.orchid.OrchidApi.SessionIdRequest;
import com.melsalor.fusion.orchid.OrchidApi.SessionIdResponse;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.utility.OrchidHelper;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.OrchidSessionIdEvent;
import com.melsalor.fusion.utility.exceptions.OrchidException;

import jakarta.ws.rs.ProcessingException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the {@link SessionIdRequest} used to mint session IDs for an Orchid, together with the
 * {@link ResponseHolder}s returned for it. Up to {@value #MAX_SESSIONS} {@link ResponseHolder}s are kept.
 */
public class SessionIdHolder {
	private final static Logger logger = LoggerFactory.getLogger(SessionIdHolder.class);

	private final static int MAX_SESSIONS = 2;

	private final UUID orchidUuid;
	private          SessionIdRequest          request;
	/**
	 * The request the current responses were minted for. When setRequest replaces the request,
	 * millisToNeedsRefresh sees the mismatch and returns 0.
	 */
	private          SessionIdRequest          mintedRequest;
	private final    LinkedList<ResponseHolder> responses   = new LinkedList<>();
	private final    Object                    lock        = new Object();
	private volatile boolean                   markedForDeletion = false;
	/**
	 * Volatile because isRefreshing reads it without the lock. It is set under the lock in
	 * acquireRefreshLock and cleared only in the finally of refresh.
	 */
	private volatile RefreshLock                  refreshLock     = null;

	public static class RefreshLock { }

	public SessionIdHolder(final UUID orchidUuid, final SessionIdRequest request) {
		this.orchidUuid = orchidUuid;
		this.request = request;
	}

	public UUID getOrchidUuid() {
		return orchidUuid;
	}

	public SessionIdRequest getRequest() {
		synchronized(lock) {
			return request;
		}
	}

	public void setRequest(final SessionIdRequest request) {
		synchronized(lock) {
			this.request = request;
		}
	}

	public boolean isMarkedForDeletion() {
		return markedForDeletion;
	}

	public void setMarkedForDeletion(final boolean markedForDeletion) {
		this.markedForDeletion = markedForDeletion;
	}

	/**
	 * Prunes expired {@link ResponseHolder}s from the existing responses, then adds the passed response if it is not
	 * expired. While more than {@value #MAX_SESSIONS} responses remain, the oldest ones are removed.
	 *
	 * @param responseHolder This SessionIdHolder's next ResponseHolder.
	 * @param mintedFor      The request the passed response was minted for.
	 * @return A list of removed and ready to be deleted {@link ResponseHolder}s.
	 */
	public List<ResponseHolder> addResponse(final ResponseHolder responseHolder, final SessionIdRequest mintedFor) {
		// Evicted holders are returned rather than deleted here, so the caller makes the delete
		// calls on the Orchid outside the lock.
		final List<ResponseHolder> evicted = new ArrayList<>();

		synchronized (lock) {
			// Recorded even when the new response is already expired and gets dropped below.
			this.mintedRequest = mintedFor;

			// Expired entries are pruned first so they never count toward MAX_SESSIONS.
			final Iterator<ResponseHolder> iterator = responses.iterator();

			while (iterator.hasNext()) {
				final ResponseHolder next = iterator.next();

				if (next.isExpired()) {
					iterator.remove();
				}
			}

			if (!responseHolder.isExpired()) {
				responses.addLast(responseHolder);
			}

			// The list stays oldest-first. With two live entries and a new live one, size 3 > 2,
			// so the oldest is evicted and the two newest stay.
			while (responses.size() > MAX_SESSIONS) {
				evicted.add(responses.removeFirst());
			}
		}

		return evicted;
	}


	/**
	 * Shallow copy of current Responses.
	 *
	 * @return The current list of ResponseHolders.
	 */
	public List<ResponseHolder> getResponses() {
		final List<ResponseHolder> responsesCopy;

		synchronized (lock) {
			responsesCopy = new ArrayList<>(responses.size());
			responsesCopy.addAll(this.responses);
		}

		return responsesCopy;
	}


	/**
	 * Returns the session ID of the most recently added {@link ResponseHolder}, if it is not expired.
	 *
	 * @return A session ID, or null if there is none or it has expired.
	 */
	public String getSessionId() {
		String sessionId = null;

		synchronized (lock) {
			// getLast is the newest response, because addResponse only appends at the end.
			if (!responses.isEmpty() && !responses.getLast().isExpired()) {
				sessionId = responses.getLast().getSessionId();
			}
		}

		return sessionId;
	}


	/**
	 * The time until the most recently added ResponseHolder needs a refresh. Returns 0 if there are no responses or
	 * the current request differs from the one the responses were minted for.
	 *
	 * @return The time in milliseconds until a refresh is needed.
	 */
	public long millisToNeedsRefresh() {
		long result = 0L;

		synchronized (lock) {
			// A non-empty list means addResponse has set mintedRequest. A 0 result means a refresh
			// is due now.
			if (!responses.isEmpty() && request.equals(mintedRequest)) {
				result = responses.getLast().millisToNeedsRefresh();
			}
		}

		return result;
	}

	/**
	 * Whether a {@link RefreshLock} is currently held for this {@link SessionIdHolder}.
	 */
	public boolean isRefreshing() {
		return refreshLock != null;
	}

	/**
	 * Acquires the {@link RefreshLock} needed to call {@link #refresh}, if no other lock is currently held.
	 *
	 * @return The acquired lock, or null if a lock is already held.
	 */
	public RefreshLock acquireRefreshLock() {
		synchronized (lock) {
			// The check and the set happen under one lock hold, so only one concurrent caller gets
			// a non-null lock.
			if (refreshLock == null) {
				refreshLock = new RefreshLock();
				return refreshLock;
			}
		}

		return null;
	}


	/**
	 * Mints a new session ID for this {@link SessionIdHolder} and deletes evicted sessions, then releases the lock.
	 *
	 * @param refreshLock    The {@link RefreshLock} that grants the exclusive ability to update this
	 *                       {@link SessionIdHolder}.
	 * @param orchidApi      The {@link OrchidApi} to use to retrieve the session response.
	 * @param eventService   The {@link IEventService} to publish the session ID event to.
	 * @param fusionPrincipal The {@link FusionSubject} fusionPrincipal for whom this {@link ResponseHolder} is being prepared.
	 */
	public void refresh(final RefreshLock refreshLock,
						final OrchidApi orchidApi, final IEventService eventService,
						final FusionSubject fusionPrincipal
	) {
		// Compared by reference, so a lock from another holder or an already released one is
		// rejected. The throw happens before the try, so the finally does not clear a lock held by
		// someone else.
		if (refreshLock == null || refreshLock != this.refreshLock) {
			throw new IllegalArgumentException(MessageStrings.invalidLock());
		}

		try {
			final Orchid orchid = OrchidCameraCache.get(getOrchidUuid());

			// Only mint for an available, authenticated Orchid that is not being deleted.
			if (orchid != null
					&& OrchidHelper.isAvailable(orchid)
					&& OrchidHelper.isAuthenticated(orchid)
					&& !isMarkedForDeletion()) {

				// The request is read once and the same object is passed to addResponse, so
				// mintedRequest matches what was sent even if setRequest runs during the call.
				final SessionIdRequest mintingRequest = getRequest();

				final SessionIdResponse response = orchidApi.postSessionId(orchid, mintingRequest);
				final List<ResponseHolder> evicted = addResponse(new ResponseHolder(response), mintingRequest);

				// No event for a session ID minted after deletion of this holder began.
				if (!isMarkedForDeletion()) {
					final OrchidSessionIdEvent orchidSessionIdEvent = new OrchidSessionIdEvent(
						fusionPrincipal.getId(), orchid, response.id
					);

					eventService.fireAsyncEvent(orchidSessionIdEvent);
				}

				// Evicted sessions are deleted on the Orchid only after the new session ID is
				// stored and announced.
				deleteSessions(orchid, orchidApi, evicted);
			}
		} catch (OrchidException oe) {
			// A ProcessingException cause is logged at debug without a stack trace. Any other
			// OrchidException is logged at warn.
			if (oe.getCause() instanceof ProcessingException) {
				logger.debug(MessageStrings.errorRetrieving(
					Branding.ORCHID_NAME, getOrchidUuid().toString()
				));
			} else {
				logger.warn(MessageStrings.errorRetrieving(
					Branding.ORCHID_NAME,
					getOrchidUuid().toString()
				), oe);
			}
		} catch (Exception e) {
			// Every other exception is also caught, so refresh never throws once the lock check
			// passes.
			logger.warn(MessageStrings.errorRetrieving(
				Branding.ORCHID_NAME, getOrchidUuid().toString()
			), e);
		} finally {
			// Finally block to guarantee that the lock is reset.
			this.refreshLock = null;
		}
	}

	/**
	 * Expired sessions are skipped. A failed delete is logged and the loop moves on to the next
	 * session.
	 */
	private void deleteSessions(final Orchid orchid, final OrchidApi orchidApi, final List<ResponseHolder> sessions) {
		for (final ResponseHolder session : sessions) {
			if (!session.isExpired()) {
				try {
					orchidApi.deleteSessionId(orchid, session.getSessionId());
				} catch (Exception e) {
					logger.warn(MessageStrings.errorDeleting(Branding.ORCHID_NAME, getOrchidUuid().toString()), e);
				}
			}
		}
	}


	/**
	 * Deletes this {@link SessionIdHolder}'s associated {@link ResponseHolder}s.
	 *
	 * @param orchidRepository The {@link OrchidRepository} used to get the {@link Orchid}.
	 * @param orchidApi        The {@link OrchidApi} used to delete the session id.
	 */
	public void delete(final OrchidRepository orchidRepository, final OrchidApi orchidApi) {
		try {
			final List<ResponseHolder> responsesCopy;

			synchronized (lock) {
				// Make a copy and clear this SessionIdHolder's ResponseHolders.
				responsesCopy = getResponses();
				// Copying and clearing happen in one hold of the lock; getResponses re-enters it,
				// since the monitor is reentrant.
				responses.clear();
			}

			// Nothing to do...
			if (responsesCopy.isEmpty()) {
				return;
			}

			// The Orchid comes from the repository here, while refresh reads OrchidCameraCache.
			final Orchid orchid = orchidRepository.getOrchid(getOrchidUuid());

			// If the Orchid is unavailable, the sessions are dropped locally and no delete calls
			// are made.
			if (OrchidHelper.isAvailable(orchid)) {
				for (final Iterator<ResponseHolder> iterator = responsesCopy.iterator(); iterator.hasNext(); ) {
					final ResponseHolder responseHolder = iterator.next();

					if (!responseHolder.isExpired()) {
						final String sessionId = responseHolder.getSessionId();
						orchidApi.deleteSessionId(orchid, sessionId);
					}
				}
			}
		} catch (Exception ae) {
			// The first failed delete ends the loop, so later sessions in the copy are not
			// deleted.
			logger.error(MessageStrings.errorDeleting(
				Branding.ORCHID_NAME,
				getOrchidUuid().toString()
			), ae);
		}
	}

	/**
	 * Both format messages take the Orchid name as {0} and the Orchid UUID as {1}.
	 */
	static final class MessageStrings {
		private MessageStrings() { }

		public static String invalidLock() {
			return Messages.getString("orchid.session.id.lock.invalid");
		}

		public static String errorRetrieving(final String orchidName, final String orchidUuid) {
			return MessageFormat.format(Messages.getString("orchid.session.id.retrieve.error"),
				orchidName, orchidUuid);
		}

		public static String errorDeleting(final String orchidName, final String orchidUuid) {
			return MessageFormat.format(Messages.getString("orchid.session.id.delete.error"),
				orchidName, orchidUuid);
		}
	}
}
