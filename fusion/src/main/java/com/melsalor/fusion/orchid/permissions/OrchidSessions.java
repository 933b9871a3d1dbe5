/*
 * Keeps one user's session ids, grouped by Orchid. Each Orchid's UUID string maps to a list of
 * holders, and the last holder is the current one. setSessionIdRequest creates or updates that
 * holder. A periodic refreshSessionIds prunes stale holders and starts due refreshes. getSessionId
 * returns the newest id known. The deleteSessionIds overloads drop holders, and the no-argument
 * form also asks the Orchids to delete theirs. The map and lists are only touched while holding
 * lock; refresh and delete calls to Orchids run on the executor.
 */
package com.melsalor.fusion.orchid.permissions;

import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.events.IEventService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

public class OrchidSessions implements IOrchidSessions
{
    private final OrchidRepository orchidRepository;
    private final OrchidApi orchidApi;
    private final IEventService eventService;
    private final Executor executor;
    private final FusionSubject fusionPrincipal;
    /**
     * Lists are ordered oldest first; the last entry belongs to the latest request for that
     * Orchid.
     */
    private Map<String, LinkedList<SessionIdHolder>> orchidUuidToSessionIdMap = new HashMap<>();
    /**
     * Guards the map and every list in it; each holder has its own refresh lock, taken in refresh.
     */
    private final Object lock = new Object();

    public OrchidSessions(
            final OrchidRepository orchidRepository,
            final OrchidApi orchidApi,
            final IEventService eventService,
            final Executor executor,
            final FusionSubject fusionPrincipal)
    {
        this.orchidRepository = orchidRepository;
        this.orchidApi = orchidApi;
        this.eventService = eventService;
        this.executor = executor;
        this.fusionPrincipal = fusionPrincipal;
    }

    @Override
    public FusionSubject getSubject()
    {
        return fusionPrincipal;
    }

    // Used to tell all Orchids to delete their access tokens for this user
    @Override
    public void deleteSessionIds()
    {
        synchronized( lock )
        {
            // Every holder is marked for deletion, but only holders that already have a session id
            // cause a call to the Orchid.
            for ( Map.Entry<String, LinkedList<SessionIdHolder>> entry : orchidUuidToSessionIdMap.entrySet() )
            {
                List<SessionIdHolder> sessionIdHolders = entry.getValue();
                for ( SessionIdHolder sessionIdHolder : sessionIdHolders )
                {
                    delete( sessionIdHolder );
                }
            }
            // Cleared while still under the lock, so no getSessionId call can find a holder that
            // is being deleted.
            this.orchidUuidToSessionIdMap.clear();
        }
    }

    // Drops the locally held access tokens for an Orchid without deleting them on the Orchid
    @Override
    public void deleteSessionIds( final UUID orchidUuid)
    {
        String orchidId = orchidUuid.toString();
        synchronized (lock)
        {
            // A later setSessionIdRequest for this Orchid starts a fresh list.
            orchidUuidToSessionIdMap.remove(orchidId);
        }
    }

    @Override
    public void setSessionIdRequest( final UUID orchidUuid, final OrchidApi.SessionIdRequest request )
    {
        String orchidId = orchidUuid.toString();
        synchronized( lock )
        {
            LinkedList<SessionIdHolder> orchidSessionIdHolders = orchidUuidToSessionIdMap.get( orchidId );
            // The list for an Orchid is created on its first request.
            if ( orchidSessionIdHolders == null )
            {
                orchidSessionIdHolders = new LinkedList<>();
                orchidUuidToSessionIdMap.put( orchidId, orchidSessionIdHolders );
            }

            if ( orchidSessionIdHolders.isEmpty() )
            {
                SessionIdHolder orchidSessionIdHolder = new SessionIdHolder( orchidUuid, request );
                orchidSessionIdHolders.addLast( orchidSessionIdHolder );
                // Calls refreshSessionIds for all Orchids, not only this one, and ignores the wait
                // it returns. The nested synchronized block does not deadlock because Java
                // monitors are reentrant.
                refreshSessionIds();
            }
            else
            {
                SessionIdHolder last = orchidSessionIdHolders.getLast();
                // Uses the request's equals, so repeating the current request neither changes the
                // holder nor starts a refresh.
                if ( request.equals( last.getRequest() ) )
                {
                    // this request has already been requested
                    return;
                }
                // The current holder is updated in place rather than a new holder being appended,
                // and its refresh is scheduled.
                last.setRequest( request );
                refresh( last );
            }
        }
    }

    @Override
    public String getSessionId( final UUID orchidUuid )
    {
        String orchidId = orchidUuid.toString();
        synchronized( lock )
        {
            LinkedList<SessionIdHolder> orchidSessionIdHolders = orchidUuidToSessionIdMap.get( orchidId );
            if ( orchidSessionIdHolders == null || orchidSessionIdHolders.isEmpty() )
            {
                return null;
            }
            // Walks from newest to oldest and returns the first non-null id. For example, with [A
            // holding "x", B holding null], B's refresh is still pending, so "x" from A is
            // returned.
            for ( int i = orchidSessionIdHolders.size() - 1; i > -1; --i )
            {
                SessionIdHolder orchidSessionIdHolder = orchidSessionIdHolders.get( i );
                String sessionId = orchidSessionIdHolder.getSessionId();
                if ( sessionId != null )
                {
                    return sessionId;
                }
            }
            return null;
        }
    }

    // Refresh the access tokens that are due using the eventService. Returns how long
    // the caller should wait before calling again to ensure a refresh is not missed.
    // Never returns zero or less.
    @Override
    public long refreshSessionIds()
    {
        // Stays Long.MAX_VALUE when no list has holders or when every current holder was due and
        // refreshed. For example, Orchids with 5000 and 12000 ms left give 5000.
        long millisToNextRefresh = Long.MAX_VALUE;

        synchronized( lock )
        {
            Set<Map.Entry<String, LinkedList<SessionIdHolder>>> entries = orchidUuidToSessionIdMap.entrySet();
            for ( Map.Entry<String, LinkedList<SessionIdHolder>> entry : entries )
            {
                LinkedList<SessionIdHolder> orchidSessionIdHolders = entry.getValue();
                if ( !orchidSessionIdHolders.isEmpty() )
                {
                    // The last item in the list is the access token we are using now
                    SessionIdHolder last = orchidSessionIdHolders.getLast();

                    // Remove old access tokens, of which there should be very few, except in case of errors
                    // but at least make sure there are no blank ones. These ones we know we can let go.
                    Iterator<SessionIdHolder> iterator = orchidSessionIdHolders.iterator();
                    while ( iterator.hasNext() )
                    {
                        SessionIdHolder sessionHolder = iterator.next();
                        // A holder is kept if it is refreshing, if it is the current one, or if it
                        // still has a session id.
                        if ( !sessionHolder.isRefreshing() && sessionHolder != last && sessionHolder.getSessionId() == null )
                        {
                            iterator.remove();
                        }
                    }

                    long timeToRefresh = last.millisToNeedsRefresh();
                    // A due holder is refreshed and left out of the minimum, so the returned wait
                    // never becomes zero.
                    if ( timeToRefresh == 0 )
                    {
                        refresh( last );
                    }
                    else
                    {
                        millisToNextRefresh = Math.min( millisToNextRefresh, timeToRefresh );
                    }
                }
            }
        }
        return millisToNextRefresh;
    }

    private void refresh( final SessionIdHolder sessionIdHolder )
    {
        // When acquireRefreshLock returns null, nothing is scheduled for this holder.
        SessionIdHolder.RefreshLock refreshLock = sessionIdHolder.acquireRefreshLock();
        if ( refreshLock != null )
        {
            // Run the refresh on a thread from the executor rather than the caller's thread
            executor.execute( () -> sessionIdHolder.refresh( refreshLock, orchidApi, eventService, fusionPrincipal) );
        }
    }

    private void delete( final SessionIdHolder sessionIdHolder )
    {
        // The holder is marked first, even when it has no id and no call to the Orchid follows.
        sessionIdHolder.setMarkedForDeletion( true );
        if ( sessionIdHolder.getSessionId() != null )
        {
            executor.execute( () -> sessionIdHolder.delete( orchidRepository, orchidApi ) );
        }
    }
}
