/*
 * Lets Jersey resource methods take the request's AuthContext as a parameter. configure binds one
 * provider instance into the injection manager. Jersey asks that provider about each method
 * parameter, and the function it returns runs on each request to read the context from
 * RequestAuthContext.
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
 * @AuthenticatedContext AuthContext.
 *
 * usage:
 * public check(@AuthenticatedContext AuthContext authContext) {...}
 */
public class JerseyAuthContextFeature implements Feature {
	@Override
	public boolean configure(FeatureContext context) {
		final InjectionManager injectionManager = InjectionManagerProvider.getInjectionManager(context);
		JerseyAuthContextParamProvider authContextProvider = new JerseyAuthContextParamProvider();
		injectionManager.register(Bindings.service(authContextProvider).to(ValueParamProvider.class));
		return true;
	}

	/**
	 * A provider that injects the AuthContext.
	 */
	private class JerseyAuthContextParamProvider implements ValueParamProvider {

		@Override
		public Function<ContainerRequest, ?> getValueProvider(final Parameter parameter) {
			// Both conditions must hold. An annotated parameter of another type, or an AuthContext
			// parameter without the annotation, gets null here and is left to other providers.
			if (parameter.isAnnotationPresent(AuthenticatedContext.class) && parameter.getRawType().equals(AuthContext.class)) {
				return containerRequest -> RequestAuthContext.getAuthContext(containerRequest);
			}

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
