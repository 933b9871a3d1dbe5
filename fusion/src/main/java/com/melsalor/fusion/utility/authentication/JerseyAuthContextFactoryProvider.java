/*
 * Lets Jersey resource methods receive the current request's AuthContext through a parameter
 * annotated with AuthenticatedContext. The Binder registers this provider as an HK2
 * ValueFactoryProvider, and a resolver for the annotation, both as singletons. When Jersey
 * resolves a parameter, createValueFactory decides whether it qualifies. If it does, a per-request
 * factory reads the context from the container request through RequestAuthContext.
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

@SuppressWarnings("unchecked")
public class JerseyAuthContextFactoryProvider extends AbstractValueFactoryProvider
{
    @Inject
    public JerseyAuthContextFactoryProvider(final MultivaluedParameterExtractorProvider mpep, final ServiceLocator locator)
    {
        // Parameters carrying a custom annotation have source UNKNOWN, so declaring that source is
        // what makes the base class offer them to createValueFactory.
        super(mpep, locator, Parameter.Source.UNKNOWN);
    }

    @Singleton
    public static final class AuthContextInjectionResolver extends ParamInjectionResolver<AuthenticatedContext>
    {
        public AuthContextInjectionResolver()
        {
            // Naming the provider class tells the base resolver which ValueFactoryProvider to
            // fetch from the locator for annotated injection points.
            super(JerseyAuthContextFactoryProvider.class);
        }
    }

    public static class Binder extends AbstractBinder
    {
        @Override
        protected void configure()
        {
            bind(JerseyAuthContextFactoryProvider.class)
                    .to(ValueFactoryProvider.class)
                    .in(Singleton.class);
            bind(AuthContextInjectionResolver.class)
                    .to(new TypeLiteral<InjectionResolver<AuthenticatedContext>>()
                    {
                    })
                    .in(Singleton.class);
        }
    }

    private static final class FusionAuthContextFactory extends AbstractContainerRequestValueFactory<AuthContext>
    {
        @Override
        public AuthContext provide()
        {
            // The value is returned as is, so if RequestAuthContext yields null, the resource
            // parameter is null.
            return RequestAuthContext.getAuthContext(getContainerRequest());
        }
    }

    @Override
    protected AbstractContainerRequestValueFactory<?> createValueFactory(Parameter parameter)
    {
        final Class<?> paramType = parameter.getRawType();
        AuthenticatedContext annotation = parameter.getAnnotation(AuthenticatedContext.class);
        // isAssignableFrom matches a parameter declared as AuthContext or a supertype such as
        // Object, but not one declared as a subtype of AuthContext.
        if (annotation != null && paramType.isAssignableFrom(AuthContext.class)) {
            return new FusionAuthContextFactory();
        }
        // Null signals that this provider does not supply the parameter, leaving it to other
        // providers.
        return null;
    }

}
