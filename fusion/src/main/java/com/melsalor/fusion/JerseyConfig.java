/*
 * Builds the Jersey application by listing everything the runtime serves or applies: resource
 * classes, exception mappers, JSON and message body support, request and response filters, auth
 * features, and the pac4j security integration. All registration happens in the constructor, so
 * the set is fixed as soon as an instance exists, and no state is kept beyond what ResourceConfig
 * itself holds.
 */
package com.melsalor.fusion;

import com.melsalor.fusion.endpoints.AboutResource;
import com.melsalor.fusion.endpoints.CameraGroupResource;
import com.melsalor.fusion.endpoints.ConditionResource;
import com.melsalor.fusion.endpoints.CsvMessageBodyWriter;
import com.melsalor.fusion.endpoints.EtaActionSetsResource;
import com.melsalor.fusion.endpoints.EtaResource;
import com.melsalor.fusion.endpoints.LayoutResource;
import com.melsalor.fusion.endpoints.LibraryResource;
import com.melsalor.fusion.endpoints.LicenseResource;
import com.melsalor.fusion.endpoints.NotificationResource;
import com.melsalor.fusion.endpoints.OrchidResource;
import com.melsalor.fusion.endpoints.PermissionsResource;
import com.melsalor.fusion.endpoints.PingResource;
import com.melsalor.fusion.endpoints.PluginRegistryResource;
import com.melsalor.fusion.endpoints.RecorderDirectivesResource;
import com.melsalor.fusion.endpoints.ScheduleResource;
import com.melsalor.fusion.endpoints.SessionResource;
import com.melsalor.fusion.endpoints.SmtpServerResource;
import com.melsalor.fusion.endpoints.TimeResource;
import com.melsalor.fusion.endpoints.UserResource;
import com.melsalor.fusion.endpoints.VersionResource;
import com.melsalor.fusion.endpoints.WorkflowResource;
import com.melsalor.fusion.endpoints.filter.CameraReportFilterMessageBodyWriter;
import com.melsalor.fusion.endpoints.filter.OrchidResponseFilterMessageBodyWriter;
import com.melsalor.fusion.utility.CORSResponseFilter;
import com.melsalor.fusion.utility.FusionObjectMapperProvider;
import com.melsalor.fusion.utility.NoCacheResponseFilter;
import com.melsalor.fusion.utility.authentication.AuthorizationFilter;
import com.melsalor.fusion.utility.authentication.JerseyAuthContextFeature;
import com.melsalor.fusion.utility.authentication.JerseyFusionSubjectFeature;
import com.melsalor.fusion.utility.authentication.ServiceAuthFilter;
import com.melsalor.fusion.utility.exceptions.mappers.AuthenticationExceptionMapper;
import com.melsalor.fusion.utility.exceptions.mappers.JsonParseExceptionMapper;
import com.melsalor.fusion.utility.exceptions.mappers.NotAuthorizedExceptionMapper;
import com.melsalor.fusion.utility.exceptions.mappers.OrchidExceptionMapper;
import com.melsalor.fusion.utility.exceptions.mappers.QuietWebApplicationExceptionMapper;
import com.melsalor.fusion.utility.exceptions.mappers.ThrowableExceptionMapper;
import com.melsalor.fusion.utility.exceptions.mappers.WebApplicationExceptionMapper;
import com.melsalor.fusion.utility.queryparameters.StructuredParamConverterProvider;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.ServerProperties;
import org.pac4j.jax.rs.features.JaxRsConfigProvider;
import org.pac4j.jax.rs.features.Pac4JSecurityFeature;
import org.pac4j.jax.rs.jersey.features.Pac4JValueFactoryProvider;
import org.pac4j.jax.rs.servlet.features.ServletJaxRsContextFactoryProvider;
import org.pac4j.jax.rs.servlet.features.ServletSessionStoreProvider;

/** Class that registers Jersey endpoints, mappers, and filters. */
@SuppressWarnings({
  //dependency injection result in uninstantiated fields and methods.
  //  these are not a mistake.
  "PMD.UnusedPrivateField",
  "PMD.UnusedPrivateMethod",
  "PMD.ImmutableField",
  //Meant to protect against injection of scripts, not applicable here
  "checkstyle:RegexpSinglelineJava"
})
class JerseyConfig extends ResourceConfig {
  // Jersey reads these registrations when the application is initialized, so anything added after
  // construction is not part of the running application.
  public JerseyConfig() {
    // Turns off the WADL description that Jersey would otherwise generate and serve for the
    // registered resources.
    property(ServerProperties.WADL_FEATURE_DISABLE, true);

    // endpoints
    register(PingResource.class);
    // Resources are registered as classes, so Jersey creates their instances and fills their
    // injected members; a resource class left off this list is not served at all.
    register(UserResource.class);
    register(SessionResource.class);
    register(OrchidResource.class);
    register(RecorderDirectivesResource.class);
    register(EtaResource.class);
    register(AboutResource.class);
    register(PermissionsResource.class);
    register(VersionResource.class);
    register(LayoutResource.class);
    register(CameraGroupResource.class);
    register(PluginRegistryResource.class);
    register(TimeResource.class);
    register(SmtpServerResource.class);
    register(NotificationResource.class);
    register(LibraryResource.class);
    register(LicenseResource.class);
    register(ScheduleResource.class);
    register(WorkflowResource.class);
    register(EtaActionSetsResource.class);
    register(ConditionResource.class);

    // exception mappers
    register(QuietWebApplicationExceptionMapper.class);
    // JAX-RS picks the mapper whose exception type is the closest match to the thrown exception,
    // not the first one registered, so reordering these lines does not change which mapper handles
    // a given exception.
    register(NotAuthorizedExceptionMapper.class);
    register(AuthenticationExceptionMapper.class);
    register(WebApplicationExceptionMapper.class);
    register(JsonParseExceptionMapper.class);
    register(OrchidExceptionMapper.class);
    register(ThrowableExceptionMapper.class);

    // jersey config
    register(FusionObjectMapperProvider.class);
    // Jackson's own exception mappers are left out, so JSON parsing failures reach the
    // application's mappers registered above instead of Jackson's default responses.
    register(JacksonFeature.withoutExceptionMappers());
    register(CORSResponseFilter.class);
    register(NoCacheResponseFilter.class);
    register(JerseyAuthContextFeature.class);
    register(JerseyFusionSubjectFeature.class);
    register(AuthorizationFilter.class);
    register(ServiceAuthFilter.class);
    // Jersey chooses a message body writer by the Java type and media type of each response, so
    // these writers run beside Jackson's writer rather than replacing it.
    register(OrchidResponseFilterMessageBodyWriter.class);
    register(CameraReportFilterMessageBodyWriter.class);
    register(CsvMessageBodyWriter.class);
    // A ParamConverterProvider lets resource methods declare parameter types that Jersey builds
    // from query or path strings.
    register(StructuredParamConverterProvider.class);

    // pac4j bits
    register(JaxRsConfigProvider.class);
    register(ServletSessionStoreProvider.class);
    // Features and binders from here on are registered as ready-made instances, unlike the two
    // providers above, which Jersey instantiates itself.
    register(new Pac4JSecurityFeature());
    // This binder lets resource method parameters receive the pac4j profile through Jersey's
    // injection.
    register(new Pac4JValueFactoryProvider.Binder());
    // Builds pac4j's request context from the underlying servlet request.
    register(new ServletJaxRsContextFactoryProvider());
  }
}
