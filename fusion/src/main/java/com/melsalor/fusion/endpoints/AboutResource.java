/*
 * Serves a JSON description of the server to clients, along with a read and an admin-only patch of
 * the UI configuration properties. Each response is built per request from PropertiesProvider: UI
 * properties (the full set for an authenticated subject, two read-only ones otherwise), enabled
 * protos and features, configured authentication providers, export limits and an optional greeting
 * read from a file. A patch goes through PatchUiPropertiesRequest, which validates the body and
 * diffs it against the current values. Only changed entries are stored, and then an asynchronous
 * ConfigModifiedEvent carries the before and after maps. UiPropertiesResponse turns property
 * values into a map keyed by property name, and MessageStrings builds the localized error texts.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.endpoints.responses.AboutResponse;
import com.melsalor.fusion.endpoints.responses.AuthenticatedAboutResponse;
import com.melsalor.fusion.endpoints.responses.authproviders.ActiveDirectoryAuthProviderType;
import com.melsalor.fusion.endpoints.responses.authproviders.AzureAdAuthProviderType;
import com.melsalor.fusion.endpoints.responses.authproviders.FreeIpaAuthProviderType;
import com.melsalor.fusion.endpoints.responses.authproviders.FusionAuthProviderType;
import com.melsalor.fusion.endpoints.responses.authproviders.GoogleOAuthProviderType;
import com.melsalor.fusion.endpoints.responses.authproviders.SamlAuthProviderType;
import com.melsalor.fusion.library.dto.PostLibraryExportRequest;
import com.melsalor.fusion.utility.PATCH;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.ProtoProperty;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.UiProperty;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.events.ConfigModifiedEvent;
import com.melsalor.fusion.utility.events.IEventService;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Path("about")
public class AboutResource {
    private final PropertiesProvider propertiesProvider;
    /**
     * Used only by patchConfig, to announce stored changes to listeners without delaying the
     * response.
     */
    private final IEventService eventService;

    @Autowired
    AboutResource(final PropertiesProvider propertiesProvider,
                  final IEventService eventService) {
        this.propertiesProvider = propertiesProvider;
        this.eventService = eventService;
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Secured(strict = false)
    @Path("/config")
    public Map<String, String> getConfig(@AuthenticatedSubject FusionSubject fusionPrincipal) {
        return UiPropertiesResponse.convert( getUiProperties(fusionPrincipal != null) );
    }

    private UiProperty.Values getUiProperties(final boolean authenticated) {
        if ( authenticated ) {
            return propertiesProvider.getUiProperties(UiProperty.ALL);
        } else {
            // Not authenticated?  Just get some non-sensitive properties
            return propertiesProvider.getUiProperties(
                    List.of(UiProperty.ReadOnly.PLAYER_LOW_BANDWIDTH,
                            UiProperty.ReadOnly.UI_LOGIN_LAYOUT)
            );
        }
    }

    @PATCH
    @Produces(MediaType.APPLICATION_JSON)
    @Secured(requiresAdmin = true)
    @Path("/config")
    public Map<String, String> patchConfig(final Map<String, String> config) {
        PatchUiPropertiesRequest request = new PatchUiPropertiesRequest(config);

        // This snapshot is taken before saving, so it serves both as the base for the diff and as
        // the "before" map in the event.
        UiProperty.Values currentValues = getUiProperties(true);
        UiProperty.ReadWrite.Values updatedValues = request.findUpdates(currentValues);

        // For example, a body whose value already equals the stored one yields no updates, so
        // nothing is saved, no event fires and the current values are returned unchanged.
        if (updatedValues.size() > 0) {
            propertiesProvider.setUiProperties(updatedValues);
            // The values are re-read after saving rather than built from the request, so the
            // response and the event's "after" map show what the provider actually holds.
            Map<String, String> updatedResponse = UiPropertiesResponse.convert(getUiProperties(true));
            eventService.fireAsyncEvent(
                    new ConfigModifiedEvent(UiPropertiesResponse.convert(currentValues), updatedResponse)
            );
            return updatedResponse;
        } else {
            return UiPropertiesResponse.convert(currentValues);
        }
    }

    @GET
    @Secured(strict = false)
    @Produces(MediaType.APPLICATION_JSON)
    public AboutResponse getAbout(@AuthenticatedSubject FusionSubject fusionPrincipal) {
        AboutResponse response;
        // Only an authenticated caller gets the subclass carrying the RTSP listening port and
        // protocol. Anonymous callers receive the base response without them.
        if (fusionPrincipal != null) {
            AuthenticatedAboutResponse authenticatedAboutResponse = new AuthenticatedAboutResponse();
            authenticatedAboutResponse.rtspPort = propertiesProvider.getRtspListeningPort();
            authenticatedAboutResponse.rtspProtocol = propertiesProvider.getRtspListeningProtocol();
            response = authenticatedAboutResponse;
        } else {
            response = new AboutResponse();
        }
        response.config = UiPropertiesResponse.convert(getUiProperties(fusionPrincipal != null));
        response.authProviders = getAuthenticationProviders();
        response.version = "26.11.0";
        response.minimumOrchidVersion = "2.8.0";
        // Duration.toHours truncates, so a 90-minute maximum would be reported as 1 hour.
        // getSeconds below likewise drops any fraction of a second.
        response.maxLibraryExportHours = PostLibraryExportRequest.MAX_LIBRARY_EXPORT_DURATION.toHours();
        response.motionAlertMaxExportSeconds = propertiesProvider.getMotionAlertMaxExportDuration().getSeconds();
        response.fusionTimezoneModeDefault = propertiesProvider.getFusionTimezoneModeDefault();
        response.protos = getProtoPropertyResponseList();
        String pathString = propertiesProvider.getGreetingFilePath();
        // StringUtils.isEmpty covers both null and "", so an unset path just leaves the greeting
        // absent.
        if (!StringUtils.isEmpty(pathString)) {
            try {
                // The file is read again on every request and decoded with the platform default
                // charset. A read failure turns into a 500 rather than a response without a
                // greeting.
                response.greeting = new String(Files.readAllBytes(Paths.get(pathString)));
            } catch(IOException e) {
                throw new InternalServerErrorException(MessageStrings.greetingCantBeRead());
            }
        }
        response.greetingAllowPreAcceptance = propertiesProvider.getGreetingAllowPreAcceptance();

        return response;
    }

    private List<AboutResponse.ProtoPropertyResponse> getProtoPropertyResponseList() {
        List<AboutResponse.ProtoPropertyResponse> responseList = new ArrayList<>();
        // Protos come first and features second. The feature list skips proto names, so a proto is
        // not reported twice.
        responseList.addAll(getFilteredFusionProtosAsProtoPropertyList());
        responseList.addAll(getFilteredFusionFeaturesAsProtoPropertyList());
        return responseList;
    }

    private List<AboutResponse.ProtoPropertyResponse> getFilteredFusionProtosAsProtoPropertyList() {
        List<AboutResponse.ProtoPropertyResponse> responseList = new ArrayList<>();
        List<ProtoProperty> protoPropertyList = propertiesProvider.getAllFusionProtoProperties();
        for (ProtoProperty protoProperty : protoPropertyList) {
            // Only the exact, case-sensitive string "false" hides a proto. Any other value,
            // including an empty one, is reported with its prefix stripped from the key.
            if (!protoProperty.value().equals("false")) {
                AboutResponse.ProtoPropertyResponse response = new AboutResponse.ProtoPropertyResponse();
                response.key = ProtoProperty.removeProtoPropertyPrefix(protoProperty.key());
                response.value = protoProperty.value();
                responseList.add(response);
            }
        }
        return responseList;
    }

    private List<AboutResponse.ProtoPropertyResponse> getFilteredFusionFeaturesAsProtoPropertyList() {
        List<AboutResponse.ProtoPropertyResponse> responseList = new ArrayList<>();
        List<String> legacyPropertyList = propertiesProvider.getUiFeaturesList();

        // Every non-proto entry in the feature list is reported as enabled, with the value fixed
        // to "true".
        for (String legacyProperty : legacyPropertyList) {
            if (!ProtoProperty.isProtoProperty(legacyProperty)) {
                // Ignoring the protos here
                AboutResponse.ProtoPropertyResponse response = new AboutResponse.ProtoPropertyResponse();
                response.key = legacyProperty;
                response.value = "true";
                responseList.add(response);
            }
        }
        return responseList;
    }

    /**
     * The built-in Fusion provider is always listed first. Each external provider follows in a
     * fixed order, and only when its configuration is present.
     */
    private List<AboutResponse.AuthProviderType> getAuthenticationProviders() {
        List<AboutResponse.AuthProviderType> list = new ArrayList<>();
        list.add(new FusionAuthProviderType());
        if (!propertiesProvider.getActiveDirectoryServers().isEmpty()) {
            list.add(new ActiveDirectoryAuthProviderType());
        }
        if (!propertiesProvider.getFreeIpaServers().isEmpty()) {
            list.add(new FreeIpaAuthProviderType());
        }
        if (propertiesProvider.isGoogleOauthConfigured()) {
            list.add(new GoogleOAuthProviderType(propertiesProvider.getGoogleOauthClientId()));
        }
        // Azure AD counts as configured only when an authorization endpoint is set. The client ID
        // is not checked here.
        if (!StringUtils.isEmpty(propertiesProvider.getAzureOAuthAuthorizationEndpoint())) {
            list.add(new AzureAdAuthProviderType(propertiesProvider.getAzureOAuthClientId(), propertiesProvider.getAzureOAuthAuthorizationEndpoint()));
        }
        if (!propertiesProvider.getSamlProviderKeysList().isEmpty()) {
            List<String> keysList = propertiesProvider.getSamlProviderKeysList();
            // SAML contributes one entry per configured provider key, each with its own common
            // name and attributes.
            for(String key : keysList) {
                list.add(new SamlAuthProviderType(propertiesProvider.getSamlProviderCommonName(key), key, propertiesProvider.getSamlAttributes(key)));
            }
        }
        return list;
    }

    static final class UiPropertiesResponse {
        private UiPropertiesResponse() {}

        public static Map<String, String> convert(UiProperty.Values values) {
            // Collectors.toMap throws IllegalStateException if two keys share a property name, and
            // NullPointerException on a null value. Each property needs a distinct name and a
            // non-null value.
            return values.entrySet().stream()
                    .collect(Collectors.toMap(entry -> entry.getKey().getPropertyName(), Map.Entry::getValue));
        }
    }


    static final class PatchUiPropertiesRequest {

        /**
         * Holds only entries already validated against a read-write property and its type
         * validator. Read-only properties cannot get in.
         */
        private final UiProperty.ReadWrite.Values requestValues;

        public PatchUiPropertiesRequest(final Map<String, String> requestBody) {
            requestValues = validate(requestBody);
        }

        public UiProperty.ReadWrite.Values findUpdates(UiProperty.Values currentValues) {
            UiProperty.ReadWrite.Values propertiesToUpdate = new UiProperty.ReadWrite.Values();

            for (Map.Entry<UiProperty.ReadWrite, String> requestEntry : requestValues.entrySet()) {
                // The comparison calls equals on the requested value, so a property with no
                // current value (null) always counts as changed and is included.
                String value = currentValues.get(requestEntry.getKey());
                if (!requestEntry.getValue().equals(value)) {
                    // If current value and requested value are not the same, use the requested value.
                    propertiesToUpdate.put(requestEntry.getKey(), requestEntry.getValue());
                }
            }
            return propertiesToUpdate;
        }

        private static UiProperty.ReadWrite.Values validate(final Map<String, String> requestBody) {
            // An empty body is rejected instead of being treated as a no-op patch.
            if (requestBody == null || requestBody.isEmpty()) {
                throw new BadRequestException(MessageStrings.missingConfig());
            }
            UiProperty.ReadWrite.Values values = new UiProperty.ReadWrite.Values();

            // For every supplied config property, validate that it is valid and given value is correct type.
            for (Map.Entry<String, String> entry : requestBody.entrySet()) {
                // Keys are resolved only against read-write properties. A read-only or unknown
                // name returns null and fails the whole request.
                UiProperty.ReadWrite uiProperty = UiProperty.ReadWrite.from(entry.getKey());
                if (uiProperty == null) {
                    throw new BadRequestException(MessageStrings.invalidConfig(entry.getKey()));
                }
                UiProperty.TypeValidator validator = uiProperty.getValidator();
                // Validation stops at the first bad entry, so the error names only that key, and
                // no entry from the request is applied.
                if (!validator.validate(entry.getValue())) {
                    throw new BadRequestException(MessageStrings.invalidConfigValueType(entry.getKey(), validator.getExpectedType()));
                }
                values.put(uiProperty, entry.getValue());
            }
            return values;
        }
    }


    static final class MessageStrings {
        private MessageStrings() {}

        public static String missingConfig() {
            return Messages.getString("config.data.missing");
        }

        public static String invalidConfig(final String key) {
            return MessageFormat.format(Messages.getString("config.entry.invalid"), key);
        }

        public static String invalidConfigValueType(final String key, final Class<?> expected) {
            // The expected type is passed by simple class name, so a Boolean validator would
            // appear as "Boolean" in the message.
            return MessageFormat.format(Messages.getString("config.entry.type.invalid"),
                    key, expected.getSimpleName());
        }

        /**
         * Used only when the configured greeting file exists in configuration but cannot be read.
         */
        public static String greetingCantBeRead() {
            return Messages.getString("greeting.read.fail");
        }
    }
}
