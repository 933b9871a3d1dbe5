/*
 * Lets resource methods receive the authenticated FusionSubject through a parameter annotated with
 * AuthenticatedSubject. The Binder registers this provider as an HK2 ValueFactoryProvider, and a
 * resolver for the annotation, both as singletons. The resolver delegates to this provider, and
 * createValueFactory accepts only annotated parameters that can hold a FusionSubject. For each
 * request, the factory reads the AuthContext stored on the container request and takes its
 * subject.
 */
package com.melsalor.fusion.utility.authentication;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.glassfish.hk2.api.InjectionResolver;
import org.glassfish.hk2.api.ServiceLocator;
import org.glassfish.hk2.api.TypeLiteral;
import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.server.internal.inject.AbstractContainerRequestValueFactory;
import org.glassfish.jersey.server.internal.inject.AbstractValueFactoryProvider;
import org.glassfish.jersey.server.internal.inject.MultivaluedParameterExtractorProvider;
import org.glassfish.jersey.server.internal.inject.ParamInjectionResolver;
import org.glassfish.jersey.server.model.Parameter;
import org.glassfish.jersey.server.spi.internal.ValueFactoryProvider;

@Singleton
@SuppressWarnings("unchecked")
public class JerseyFusionSubjectFactoryProvider extends AbstractValueFactoryProvider
{
    @Inject
    public JerseyFusionSubjectFactoryProvider(final MultivaluedParameterExtractorProvider mpep, final ServiceLocator locator)
    {
        // Custom-annotated parameters report source UNKNOWN, so this is the only source the base
        // class will route here.
        super(mpep, locator, Parameter.Source.UNKNOWN);
    }

    @Singleton
    public static final class FusionSubjectInjectionResolver extends ParamInjectionResolver<AuthenticatedSubject>
    {
        public FusionSubjectInjectionResolver()
        {
            // The resolver looks up this provider class in the service locator when filling
            // injection points marked AuthenticatedSubject.
            super(JerseyFusionSubjectFactoryProvider.class);
        }
    }

    public static class Binder extends AbstractBinder
    {
        @Override
        protected void configure()
        {
            bind(JerseyFusionSubjectFactoryProvider.class)
                    .to(ValueFactoryProvider.class)
                    .in(Singleton.class);
            bind(FusionSubjectInjectionResolver.class)
                    .to(new TypeLiteral<InjectionResolver<AuthenticatedSubject>>()
                    {
                    })
                    .in(Singleton.class);
        }
    }

    private static final class FusionSubjectFactory extends AbstractContainerRequestValueFactory<FusionSubject>
    {
        @Override
        public FusionSubject provide()
        {
            AuthContext authContext = RequestAuthContext.getAuthContext(getContainerRequest());
            // A request without a stored AuthContext yields null instead of a
            // NullPointerException, so the resource sees a null subject.
            return authContext != null ? authContext.getSubject() : null;
        }
    }

    @Override
    protected AbstractContainerRequestValueFactory<?> createValueFactory(Parameter parameter)
    {
        final Class<?> paramType = parameter.getRawType();
        AuthenticatedSubject annotation = parameter.getAnnotation(AuthenticatedSubject.class);
        // A parameter typed FusionSubject or a supertype such as Object qualifies; a parameter
        // typed as a FusionSubject subclass does not.
        if (annotation != null && paramType.isAssignableFrom(FusionSubject.class)) {
            return new FusionSubjectFactory();
        }
        // Returning null leaves unmatched parameters for other value factory providers.
        return null;
    }

}
