/*
 * Event typed ORCHID_SESSION_ID that ties a subject id, an orchid row and a session id string
 * together; all three are required, and any null throws NullPointerException during construction.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import java.util.Objects;

public class OrchidSessionIdEvent extends AbstractEvent {

	public static final String TYPE = "ORCHID_SESSION_ID";

	public final FusionSubject.SubjectId subjectId;
	public final Orchid orchid;
	public final String sessionId;

	public OrchidSessionIdEvent(final FusionSubject.SubjectId subjectId, final Orchid orchid, final String sessionId) {
		super(TYPE);
		this.subjectId = Objects.requireNonNull(subjectId);
		this.orchid = Objects.requireNonNull(orchid);
		this.sessionId = Objects.requireNonNull(sessionId);
	}
}
