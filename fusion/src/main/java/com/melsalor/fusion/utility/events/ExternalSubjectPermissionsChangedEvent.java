/*
 * Event typed EXTERNAL_SUBJECT_PERMISSIONS_CHANGED that carries the external subject whose
 * permissions changed; a null subject throws at construction.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.utility.authentication.FusionSubject;

import java.util.Objects;

public class ExternalSubjectPermissionsChangedEvent extends AbstractEvent {

	public static final String TYPE = "EXTERNAL_SUBJECT_PERMISSIONS_CHANGED";

	private final FusionSubject externalSubject;
	
	public ExternalSubjectPermissionsChangedEvent(final FusionSubject externalSubject) {
		super(TYPE);
		this.externalSubject = Objects.requireNonNull(externalSubject);
	}

	public FusionSubject getExternalSubject() {
		return externalSubject;
	}

}
