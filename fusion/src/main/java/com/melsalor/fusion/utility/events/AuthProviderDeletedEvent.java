/*
 * Event of type AUTH_PROVIDER_DELETED carrying a required map from subject ids to lists of session
 * ids, so listeners can find the sessions tied to each subject.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AuthProviderDeletedEvent extends AbstractEvent {
	public static final String TYPE = "AUTH_PROVIDER_DELETED";

	public final Map<FusionSubject.SubjectId, List<SessionId>> subjectIdSessionsMap;

	public AuthProviderDeletedEvent(final Map<FusionSubject.SubjectId, List<SessionId>> subjectIdSessionsMap) {
		super(TYPE);
		this.subjectIdSessionsMap = Objects.requireNonNull(subjectIdSessionsMap);
	}
}
