/*
 * Lets Jersey resource methods take the authenticated FusionSubject as a parameter. configure
 * registers one provider in the injection manager, and Jersey consults it for each method
 * parameter. For matching parameters it returns a function that runs on each request. That
 * function reads the AuthContext from RequestAuthContext and passes on its subject.
 */
package com.melsalor.fusion.utility.authentication;

import jakarta.ws.rs.core.Feature;
import jakarta.ws.rs.core.FeatureContext;

import java.util.function.Function;

import org.glassfish.jersey.InjectionManagerProvider;
import org.glassfish.jersey.internal.inject.Bindings;
import org.glassfish.jersey.internal.inject.InjectionManager;
import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.model.Parameter;
import org.glassfish.jersey.server.spi.internal.ValueParamProvider;

/**
 * When registered, adds a parameter injection provider for
 * @AuthenticatedSubject FusionSubject.
 *
 * usage:
 * public check(@AuthenticatedSubject FusionSubject subject) {...}
 */
public class JerseyFusionSubjectFeature implements Feature {
	@Override
	public boolean configure(FeatureContext context) {
		final InjectionManager injectionManager = InjectionManagerProvider.getInjectionManager(context);
		JerseyFusionSubjectParamProvider subjectProvider = new JerseyFusionSubjectParamProvider();
		injectionManager.register(Bindings.service(subjectProvider).to(ValueParamProvider.class));
		return true;
	}

	/**
	 * A provider that lazily injects the subject.
	 */
	private class JerseyFusionSubjectParamProvider implements ValueParamProvider {

		@Override
		public Function<ContainerRequest, ?> getValueProvider(final Parameter parameter) {
			if (parameter.isAnnotationPresent(AuthenticatedSubject.class) && parameter.getRawType().equals(FusionSubject.class)) {
				// The subject is looked up when the request is served, not when Jersey resolves
				// the parameter.
				return containerRequest -> {
					AuthContext authContext = RequestAuthContext.getAuthContext(containerRequest);
					// With no AuthContext on the request, the parameter receives null instead of
					// throwing a NullPointerException.
					return (authContext != null) ? authContext.getSubject() : null;
				};
			}

			// Returning null declines parameters that lack the annotation or are not typed
			// FusionSubject.
			return null;
		}

		@Override
		public PriorityType getPriority() {
			// HIGH priority puts this provider ahead of lower-priority providers for the same
			// parameter.
			return Priority.HIGH;
		}
	}
}
