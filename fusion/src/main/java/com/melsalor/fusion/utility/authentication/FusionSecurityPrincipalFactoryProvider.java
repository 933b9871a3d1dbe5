/*
 * Lets Jersey resource methods take a FusionPrincipal parameter marked with
 * AuthenticationPrincipal. Binder registers this provider as a ValueFactoryProvider and
 * InjectionResolver as the HK2 resolver for that annotation; the resolver hands such parameters to
 * this provider. createValueFactory then returns a factory that reads the current request's
 * SecurityContext and yields its user principal cast to FusionPrincipal, or null when none is set.
 * The principal must therefore be placed in the security context before the resource method runs.
 */
package com.melsalor.fusion.utility.authentication;

import java.security.Principal;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.ws.rs.core.SecurityContext;

import org.glassfish.hk2.api.ServiceLocator;
import org.glassfish.hk2.api.TypeLiteral;
import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.server.internal.inject.AbstractContainerRequestValueFactory;
import org.glassfish.jersey.server.internal.inject.AbstractValueFactoryProvider;
import org.glassfish.jersey.server.internal.inject.MultivaluedParameterExtractorProvider;
import org.glassfish.jersey.server.internal.inject.ParamInjectionResolver;
import org.glassfish.jersey.server.model.Parameter;
import org.glassfish.jersey.server.spi.internal.ValueFactoryProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class FusionSecurityPrincipalFactoryProvider extends AbstractValueFactoryProvider {

    final static Logger logger = LoggerFactory.getLogger(FusionSecurityPrincipalFactoryProvider.class);

    @Inject
    public FusionSecurityPrincipalFactoryProvider(
            final MultivaluedParameterExtractorProvider mpep, final ServiceLocator locator) {
        super(mpep, locator, Parameter.Source.UNKNOWN);
    }

    @Singleton
    public static final class InjectionResolver extends ParamInjectionResolver<AuthenticationPrincipal> {
        public InjectionResolver() {
            super(FusionSecurityPrincipalFactoryProvider.class);
        }
    }

    public static class Binder extends AbstractBinder {

        @Override
        protected void configure() {
            bind(FusionSecurityPrincipalFactoryProvider.class).to(ValueFactoryProvider.class).in(Singleton.class);
            // The anonymous TypeLiteral subclass keeps the generic type, so HK2 binds the resolver
            // specifically to InjectionResolver of AuthenticationPrincipal.
            bind(InjectionResolver.class)
                    .to(new TypeLiteral<org.glassfish.hk2.api.InjectionResolver<AuthenticationPrincipal>>() {
                    }).in(Singleton.class);
        }
    }

    private static final class FusionSecurityPrincipalFactory extends AbstractContainerRequestValueFactory<FusionPrincipal> {

        @Override
        public FusionPrincipal provide() {
            final SecurityContext securityContext = getContainerRequest().getSecurityContext();
            final Principal principal = securityContext.getUserPrincipal();
            if (principal == null) {
                return null;
            }
            // Any principal that is not a FusionPrincipal makes this cast throw
            // ClassCastException.
            return (FusionPrincipal) principal;
        }
    }

    @Override
    protected AbstractContainerRequestValueFactory<?> createValueFactory(final Parameter parameter) {
        // The parameter is not inspected; every parameter routed here gets a new factory of the
        // same kind.
        return new FusionSecurityPrincipalFactory();
    }
}
