/*
 * Manages subject sessions through SessionRepository and keeps the permissions of external
 * subjects in step with security group changes. Session creation and bulk reauthentication take
 * one static lock, so they never interleave. The constructor registers a listener so that a
 * PERMISSIONS_CHANGED event starts a bulk pass, guarded by a pending flag on
 * PermissionsChangedEvent. Creating a session compares an external identity's claims or domain
 * groups with the stored copy, firing an async event when they differ, and discards cached Orchid
 * session tokens when the new session is the subject's only one.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.session.SessionRepository;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.events.Event;
import com.melsalor.fusion.utility.events.ExternalSubjectPermissionsChangedEvent;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.PermissionsChangedEvent;
import com.melsalor.fusion.utility.permissions.Permissions;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class FusionSubjectService {

    private static final PermissionsLogger permissionsLogger = new PermissionsLogger();

    /**
     * The lock is static, so serialization holds across every instance of this component, not just
     * one.
     */
    private static final Object CLASS_LOCK = new Object();

    private final SessionRepository sessionRepository;

    private final SecurityGroupRepository securityGroupRepository;

    private final PermissionsFactory permissionsFactory;

    private final IEventService eventService;

    private final ISessionIdService sessionIdService;

    public FusionSubjectService(final SessionRepository sessionRepository,
                                final SecurityGroupRepository securityGroupRepository,
                                final PermissionsFactory permissionsFactory,
                                final IEventService eventService,
                                final ISessionIdService sessionIdService) {
        this.sessionRepository = sessionRepository;
        this.securityGroupRepository = securityGroupRepository;
        this.permissionsFactory = permissionsFactory;
        this.eventService = eventService;
        this.sessionIdService = sessionIdService;
        // Each instance registers its own listener once, and every event then reaches notifyEvent.
        eventService.addEventListener(this::notifyEvent);
    }

    // Local reaction to event
    private void notifyEvent(Event event) {
        // Matches the exact type string; events of any other type are ignored.
        if (event.getEventType().equals("PERMISSIONS_CHANGED")) {
            reauthenticateAllExternalSubjectsIfPermissionsChanged();
        }
    }

    /**
     * Reauthenticates the permissions of all external subjects holding a session.
     */
    public void reauthenticateAllExternalSubjects() {
        synchronized (CLASS_LOCK) {
            reauthenticateAllExternalSubjectsImpl();
        }
    }

    // Must be invoked in a synchronized context.
    private void reauthenticateAllExternalSubjectsImpl() {
        final long startTimeMs = System.currentTimeMillis();
        // For each external identity that holds a session, the group list is read again; an empty
        // list means no group still grants login.
        List<ExternalIdentity> allExternalSubjects = sessionRepository.getAllExternalIdentities();
        for (ExternalIdentity externalSubject : allExternalSubjects) {
            List<SecurityGroup> updatedSecurityGroupList = sessionRepository.getSecurityGroupList(externalSubject, securityGroupRepository);
            if (updatedSecurityGroupList.isEmpty()) {
                // Subject no longer has permission to login.
                sessionRepository.removeAll(externalSubject);
            } else {
                // Otherwise the stored permissions are replaced with ones built from the new group
                // list.
                sessionRepository.updatePermissions(externalSubject, updatedSecurityGroupList);
            }
        }
        // The latency is in milliseconds and covers the whole pass, including every repository
        // call.
        permissionsLogger.with().latency(System.currentTimeMillis() - startTimeMs).debug("Finished reauthentication of all external subject permissions");
    }

    /**
     * Creates a session for the subject. Synchronized so that it is serialized with
     * reauthentication of all external subjects.
     */
    public SessionId add(final FusionSubject fusionSubject, final Duration sessionAge) {
        synchronized (CLASS_LOCK) {
            return addImpl(fusionSubject, sessionAge);
        }
    }

    public FusionSubject get(final SessionId sessionId) {
        return sessionRepository.get(sessionId);
    }

    public Identity getIdentity(final SessionId sessionId) {
        return sessionRepository.getIdentity(sessionId);
    }

    public Map<FusionSubject.SubjectId, List<SessionId>> removeAll(final AuthProvider authProvider) {
        return sessionRepository.removeAll(authProvider);
    }

    public void removeAll(final UUID userID) {
        sessionRepository.removeAll(userID);
    }

    public void removeAllForIdentity(final Identity identity) {
        sessionRepository.removeAllRelatedToIdentity(identity);
    }

    public void remove(final SessionId sessionId) {
        sessionRepository.remove(sessionId);
    }

    public void removeAllOthers(final Identity identity, final SessionId sessionId) {
        sessionRepository.removeAllOthers(identity, sessionId);
    }

    // Must be invoked in synchronized
    private SessionId addImpl(final FusionSubject fusionSubject, final Duration sessionAge) {
        // A one-element array lets the anonymous visitor write a result, because a captured local
        // variable must be effectively final.
        final boolean[] sendExternalSubjectEvent = { false };
        // Double dispatch: an internal FusionUser needs no comparison, while an ExternalIdentity
        // is checked against the identity already stored for it.
        fusionSubject.getIdentity().accept(new IdentityVisitor() {
            @Override
            public void visit(final FusionAuthenticator.FusionUser identity) {}

            @Override
            public void visit(final ExternalIdentity identity) {
                // A null result means no stored identity exists yet, so the flag stays false and
                // no event is fired.
                final ExternalIdentity currentIdentity = sessionRepository.get(identity);
                if (currentIdentity != null) {
                    // Generic SAML compares the attribute-based claim, while other providers
                    // compare domain groups; for example, stored groups {A,B} against new groups
                    // {A} are unequal, so the event is sent.
                    if (AuthProvider.External.SAML_GENERIC.equals(currentIdentity.getProvider())) {
                        sendExternalSubjectEvent[0] = !currentIdentity.getAttributeBasedClaim().equals(identity.getAttributeBasedClaim());
                    } else {
                        sendExternalSubjectEvent[0] = !currentIdentity.getDomainGroups().equals(identity.getDomainGroups());
                    }
                }
            }
        });
        // The session is created before the token check, because hasOtherSessions excludes this
        // new session id and must see it stored.
        final SessionId sessionId = sessionRepository.create(fusionSubject, sessionAge);
        discardOrchidSessionTokensOnFirstSignIn(fusionSubject, sessionId);
        if (sendExternalSubjectEvent[0]) {
            // Fired asynchronously, so add returns without waiting for listeners.
            eventService.fireAsyncEvent(new ExternalSubjectPermissionsChangedEvent(fusionSubject));
        }
        return sessionId;
    }

    private void discardOrchidSessionTokensOnFirstSignIn(final FusionSubject fusionSubject, final SessionId sessionId) {
        // With no session id, there is no session to compare against, so tokens are left alone.
        if (sessionId == null) {
            return;
        }
        // Any other live session means this is not the first sign-in, so cached tokens are kept.
        if (sessionRepository.hasOtherSessions(fusionSubject.getIdentity(), sessionId)) {
            permissionsLogger.with()
                    .userId(fusionSubject.getId().get())
                    .debug("Keeping cached Orchid session tokens; the subject already holds another session.");
            return;
        }
        permissionsLogger.with()
                .userId(fusionSubject.getId().get())
                .debug("First session for the subject; discarding any cached Orchid session tokens.");
        sessionIdService.clearUserSessionTokens(fusionSubject);
    }


    /**
     * Reauthenticate a {@link FusionSubject}.
     * Returns null and removes all sessions of the subject if reauthentication failed.
     *
     * @param fusionSubject A {@link FusionSubject} that has been previously authenticated
     * @return A new instance of {@link FusionSubject} containing the same identity as the original, but permissions as
     * they currently stand.
     */
    public FusionSubject reauthenticate(final FusionSubject fusionSubject) {
        // A null result from the factory means the subject is no longer entitled to log in.
        final Permissions newPermissions = permissionsFactory.create(fusionSubject);
        if (newPermissions == null) {
            // Subject no longer has permission to login.
            sessionRepository.removeAll(fusionSubject.getIdentity());
            return null;
        }
        // The identity is reused, so the new subject's SubjectId equals the old one's.
        return new FusionSubject(fusionSubject.getIdentity(), newPermissions);
    }

    private void reauthenticateAllExternalSubjectsIfPermissionsChanged() {
        // The flag check and the pass sit in one locked block, so no other pass can consume or run
        // between them.
        synchronized (CLASS_LOCK) {
            // Drop duplicate events whose pending flag was already consumed by a completed pass.
            if (!PermissionsChangedEvent.consumeReauthenticationPending()) {
                permissionsLogger.debug("Skipping reauthentication of all external subject permissions; a completed pass already covered these changes");
                return;
            }
            try {
                reauthenticateAllExternalSubjectsImpl();
            } catch (Throwable throwable) {
                // Fails safe by marking the pending event to retry.
                PermissionsChangedEvent.markReauthenticationPending();
                throw throwable;
            }
        }
    }

}
