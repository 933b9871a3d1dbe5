/*
 * Logs a subject in through one of several credential types (form login, Google OAuth code, Azure
 * AD code or a SAML profile), creates a server-side session and a JWT for it, and reports them as
 * a JSON body, an "fsid" cookie or, for SAML, a 302 redirect. Every login path converges on
 * login(), which authenticates through AuthService, registers the subject with an age capped by
 * getSessionAge, then builds the response. The /me read and logout paths resolve the current
 * session through requireSessionId, which prefers the JWT. Admins can also drop every session of
 * an auth provider. The secured flag, computed once from the listening protocol, decides the
 * cookie Secure flag and the SameSite=None path suffix for all cookies this class writes.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.endpoints.requests.PostAzureAdLoginRequest;
import com.melsalor.fusion.endpoints.requests.PostGoogleOAuthLoginRequest;
import com.melsalor.fusion.endpoints.requests.PostLoginRequest;
import com.melsalor.fusion.endpoints.requests.PostSamlLoginRequest;
import com.melsalor.fusion.jwt.FusionJwt;
import com.melsalor.fusion.pac4j.Pac4jHelper;
import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.TokenProvider;
import com.melsalor.fusion.utility.authentication.AuthContext;
import com.melsalor.fusion.utility.authentication.AuthLogger;
import com.melsalor.fusion.utility.authentication.AuthProvider;
import com.melsalor.fusion.utility.authentication.AuthService;
import com.melsalor.fusion.utility.authentication.AuthenticatedContext;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.AuthenticationException;
import com.melsalor.fusion.utility.authentication.AzureAdCredentials;
import com.melsalor.fusion.utility.authentication.Credentials;
import com.melsalor.fusion.utility.authentication.FusionLoginCredentialsFactory;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.authentication.FusionSubjectLoginFailedTracker;
import com.melsalor.fusion.utility.authentication.FusionSubjectLoginTracker;
import com.melsalor.fusion.utility.authentication.FusionSubjectService;
import com.melsalor.fusion.utility.authentication.GoogleLoginCredentials;
import com.melsalor.fusion.utility.authentication.HttpSource;
import com.melsalor.fusion.utility.authentication.Identity;
import com.melsalor.fusion.utility.authentication.JwtAuth;
import com.melsalor.fusion.utility.authentication.LinkedFusionUser;
import com.melsalor.fusion.utility.authentication.SamlGenericCredentials;
import com.melsalor.fusion.utility.authentication.SessionAuth;
import com.melsalor.fusion.utility.events.AuthProviderDeletedEvent;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.UserLoggedOutEvent;
import com.melsalor.fusion.utility.permissions.FusionAbility;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.NewCookie;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.Providers;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.pac4j.core.context.WebContext;
import org.pac4j.core.context.session.SessionStore;
import org.pac4j.core.profile.CommonProfile;
import org.pac4j.core.profile.ProfileManager;
import org.pac4j.jax.rs.annotations.Pac4JCallback;
import org.pac4j.jax.rs.annotations.Pac4JLogout;
import org.pac4j.jax.rs.annotations.Pac4JProfile;
import org.pac4j.jax.rs.annotations.Pac4JSecurity;
import org.pac4j.jax.rs.servlet.features.ServletSessionStoreProvider;
import org.pac4j.jax.rs.servlet.pac4j.ServletJaxRsContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Mounted under "sessions"; JSON in and out unless a method overrides the media type, as the SAML
 * callback does for form posts.
 */
@Path("sessions")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class SessionResource {
    private static final Logger logger = LoggerFactory.getLogger(SessionResource.class);
    /**
     * True only when the configured listening protocol is https; fixed for the lifetime of the
     * resource.
     */
    private final boolean secured;
    private final IEventService eventService;
    /**
     * Used by logout and provider deletion to remove sessions; login registers sessions through
     * subjectService instead.
     */
    private final FusionSubjectService fusionSubjectService;
    private final SecurityGroupRepository securityGroupRepository;
    private final AuthService authService;
    private final TokenProvider tokenProvider;
    private final FusionLoginCredentialsFactory credentialMaker;
    /**
     * Receives the second FusionSubjectService constructor argument; only login() calls it, to add
     * the new session.
     */
    private final FusionSubjectService subjectService;
    private final PropertiesProvider propertiesProvider;
    private final ServletSessionStoreProvider sessionStoreProvider;
    /**
     * A max age of -1 leaves Max-Age off, so the browser keeps the cookie only until it closes.
     */
    private static final int SESSION_COOKIE_AGE = -1;
    private static final String COOKIE_NAME = "fsid";
    /**
     * Appending ";SameSite=None" to the path smuggles the SameSite attribute into the Set-Cookie
     * header; it is chosen only when secured, because browsers reject SameSite=None cookies that
     * are not also Secure.
     */
    private static final String SECURE_COOKIE_PATH = "/;SameSite=None";
    private static final String COOKIE_PATH = "/";
    /**
     * A null domain omits the Domain attribute, making the cookie host-only.
     */
    private static final String COOKIE_DOMAIN = null;
    /**
     * Max-Age 0 tells the browser to discard the cookie at once; used only on logout.
     */
    private static final int DELETE_COOKIE_AGE = 0;
    private static final String FSID_QUERY_PARAM = "fsid=";
    private static final String ERROR_QUERY_PARAM = "error=";
    private static final String QUERY_STRING_SEPARATOR = "?";

    /**
     * Appended to SAML redirect targets so the browser lands on the client-side sign-in route;
     * anything after '#' stays in the fragment and is never sent to the server.
     */
    private static final String PWA_SHEBANG_SPECIAL = "#!/sign-in";
    private static final String STANDARD_SIGN_IN_PATH = "/" + PWA_SHEBANG_SPECIAL;

    @Autowired
    SessionResource(
            final IEventService eventService,
            final FusionSubjectService fusionSubjectService,
            final SecurityGroupRepository securityGroupRepository,
            final AuthService authService,
            final TokenProvider tokenProvider,
            final FusionLoginCredentialsFactory credentialMaker,
            final FusionSubjectService subjectService,
            final PropertiesProvider propertiesProvider,
            final ServletSessionStoreProvider sessionStoreProvider
    ) {
        this.eventService = eventService;
        this.fusionSubjectService = fusionSubjectService;
        this.securityGroupRepository = securityGroupRepository;
        this.authService = authService;
        this.tokenProvider = tokenProvider;
        this.credentialMaker = credentialMaker;
        this.subjectService = subjectService;
        this.propertiesProvider = propertiesProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        final String httpListeningProtocol = propertiesProvider.getListeningProtocol();
        // Null or empty protocol gives false; otherwise the comparison ignores case, so "HTTPS"
        // yields true and "http" yields false.
        this.secured = StringUtils.isEmpty(httpListeningProtocol) ? false
                                                                  : httpListeningProtocol.toLowerCase().equals("https");
    }

    /**
     * JSON body returned by /me and by non-SAML logins, combining the subject's permissions,
     * groups, identity, session id and JWT.
     */
    public static class SessionResponse {
        public final String token;
        public final String sessionId;
        public final UUID id;
        public final String username;
        public final String emailAddress;
        public final boolean admin;
        public final boolean libraryAccess;
        public final boolean manageAllOrchids;
        public final boolean monitorAllOrchids;
        public final List<FusionAbility> abilities;
        public final List<Group> groups;
        public final IdentityResponse identity;

        public static class Group {
            public final UUID id;
            public final String name;
            public final String description;

            public Group(final SecurityGroup securityGroup) {
                this.id = securityGroup.getId();
                this.name = securityGroup.getName();
                this.description = securityGroup.getDescription();
            }
        }


        public static class IdentityResponse {
            public final String authProvider;
            public final String id;
            public final String name;

            public IdentityResponse(final Identity identity) {
                // The provider is reported by its string form from get().
                this.authProvider = identity.getProvider().get();
                this.id = identity.getId();
                this.name = identity.getName();
            }
        }

        public SessionResponse(
                final FusionSubject subject,
                final List<SecurityGroup> securityGroupList,
                final SessionId sessionId,
                final FusionJwt fusionJwt
        ) {
            // Exposes the subject's legacy UUID as the client-facing id.
            this.id = subject.getId().getLegacyId();
            this.username = subject.getDisplayName();
            this.admin = subject.getPermissions().isAdmin();
            this.libraryAccess = subject.getPermissions().hasGlobalLibraryAccess();
            this.manageAllOrchids = subject.getPermissions().manageAllOrchids();
            this.emailAddress = getEmailAddress(subject);
            this.groups = getGroups(securityGroupList);
            this.sessionId = sessionId.get();
            this.token = fusionJwt.get();
            this.identity = new IdentityResponse(subject.getIdentity());
            // The ability set is copied into a new list so the body holds its own ordered
            // collection for serialization.
            this.abilities = new ArrayList<>();
            this.abilities.addAll(subject.getPermissions().getAbilitiesSet());
            this.monitorAllOrchids = subject.getPermissions().monitorAllOrchids();
        }

        /**
         * Returns the linked Fusion user's e-mail address, or null when the subject has no linked
         * user.
         */
        private static String getEmailAddress(final FusionSubject subject) {
            final User user = LinkedFusionUser.get(subject);

            if (user != null) {
                return user.getEmailaddress();
            } else {
                return null;
            }
        }

        /**
         * Wraps each security group in a Group holding only id, name and description; an empty
         * list yields an empty groups array.
         */
        private static List<SessionResponse.Group> getGroups(
                final List<SecurityGroup> securityGroupList
        ) {
            final List<SessionResponse.Group> groups = new ArrayList<>();

            for (SecurityGroup securityGroup : securityGroupList) {
                groups.add(new SessionResponse.Group(securityGroup));
            }

            return groups;
        }
    }

    /**
     * Resolves the session of an authenticated request, throwing rather than returning null when
     * it cannot be determined.
     */
    private SessionId requireSessionId(final AuthContext authContext) {
        // When there is no FusionJwt, fall back to the AuthContext to determine the sessionId.
        final FusionJwt fusionJwt = JwtAuth.get(authContext);
        // SessionAuth.required handles the no-JWT case; when a JWT is present its validation alone
        // decides the session.
        if (fusionJwt == null) {
            return SessionAuth.required(authContext);
        } else {
            try {
                return tokenProvider.validate(fusionJwt);
            } catch (SecurityException e) {
                // A JWT that fails validation becomes a 400 with the localized message, keeping
                // the cause attached.
                throw new BadRequestException(MessageStrings.invalidSessionIdFromFusionJwt(), e);
            }
        }
    }

    /**
     * Returns the current session description and issues a fresh JWT for the same session on each
     * call, without changing the session itself.
     */
    @Secured
    @GET
    @Path("/me")
    public Response getMe(
            @AuthenticatedContext final AuthContext authContext
    ) {
        final SessionId sessionId = requireSessionId(authContext);
        final FusionSubject subject = authContext.getSubject();
        final FusionJwt fusionJwt = tokenProvider.createFusionJwt(subject.getIdentity(), sessionId);
        final SessionResponse response = new SessionResponse(subject,
                securityGroupRepository.getAllSecurityGroupsForIdentity(subject.getIdentity()), sessionId, fusionJwt);

        return Response.ok(response).build();
    }

    /**
     * The pac4j logout annotation destroys the local servlet session without contacting the
     * identity provider, and skipResponse lets the response built here reach the client.
     */
    @Secured
    @DELETE
    @Path("/me")
    @Pac4JLogout(destroySession = true, localLogout = true, centralLogout = false, skipResponse = true)
    public Response deleteMe(
            @AuthenticatedContext final AuthContext authContext
    ) {
        // Called as non-SAML, so the reply is a plain 200 carrying the expiring cookie.
        return getLogoutResponse(authContext, false, null);
    }

    /**
     * Admin only; removes every session created through the named provider and announces them
     * asynchronously. An unrecognised provider name gives 404.
     */
    @Secured(requiresAdmin = true)
    @DELETE
    @Path("/{authProvider}")
    public void deleteAuthProvider(
            @PathParam("authProvider") final String authProvider,
            @AuthenticatedSubject final FusionSubject fusionSubject
    ) {
        final AuthProvider providedAuth = AuthProvider.getAuthProvider(authProvider);

        if (providedAuth != null) {
            logger.info(MessageStrings.deleteProvider(providedAuth));
            final Map<FusionSubject.SubjectId, List<SessionId>> subjectIdSessionsMap =
                    fusionSubjectService.removeAll(providedAuth);

            // Counts sessions, not subjects: two subjects with 2 and 3 sessions give 5.
            final int mapSize = subjectIdSessionsMap.values().stream().mapToInt(List::size).sum();

            logger.info(MessageStrings.numberOfSessionsRemoved(mapSize));

            // The event carries the full subject-to-sessions map so listeners can act on each
            // removed session.
            eventService.fireAsyncEvent(new AuthProviderDeletedEvent(subjectIdSessionsMap));
        } else {
            throw new NotFoundException();
        }
    }

    /**
     * Form-style credential login with a JSON body; the reply is 200 with the session body, or 401
     * when authentication returns no subject.
     */
    @POST
    @Path("/login")
    @Consumes(MediaType.APPLICATION_JSON)
    public Response postLogin(
            final PostLoginRequest request,
            @Context final HttpServletRequest servletRequest
    ) {
        // Input is checked before any credential object is built or any authentication attempted.
        request.verifyUserInput();

        return login(
                credentialMaker.createCredential(request, HttpSource.fromLogin(servletRequest)),
                request.cookie,
                getSessionAge(request.getCookieExpiresIn()),
                false,
                null
        );
    }

    /**
     * pac4j authenticates the browser through one of the five listed SAML clients before this runs
     * and injects the resulting profile; the reply is always a redirect rather than a JSON body.
     */
    @GET
    @Pac4JSecurity(authorizers = "isAuthenticated",
            clients = "samlclient1, samlclient2, samlclient3, samlclient4, samlclient5")
    @Path("/login/saml/generic")
    public Response samlLoginGeneric(
            @Pac4JProfile CommonProfile profile,
            @Context HttpServletRequest servletRequest,
            @Context ContainerRequestContext requestContext,
            @Context Providers providers,
            @QueryParam("redirect") final String redirect
    ) {
        // Stored pac4j profiles are cleared first, so the Fusion session created below is what
        // identifies the user afterwards rather than the pac4j session.
        removeProfiles(servletRequest, requestContext, providers);

        if (profile == null) {
            throw new BadRequestException(MessageStrings.missingSamlProfile());

        }

        // Logs the assertion attributes of the profile before it is turned into credentials.
        Pac4jHelper.printSamlAssertionAttributes(profile);

        // The SAML GET carries no JSON body, so a fresh request object supplies the default cookie
        // type and expiry.
        final PostSamlLoginRequest request = new PostSamlLoginRequest();

        final Credentials credentials =
                new SamlGenericCredentials(profile, HttpSource.fromLogin(servletRequest));

        // Only a redirect accepted by isSameHostRedirect is kept; otherwise the standard sign-in
        // path is used.
        final String redirectTarget = isSameHostRedirect(redirect, servletRequest) ? redirect : null;

        return login(
                credentials,
                request.getCookieType(),
                getSessionAge(request.getCookieExpiresIn()),
                true,
                redirectTarget);
    }

    /**
     * Accepts relative targets and absolute http(s) targets whose host equals the request's server
     * name, ignoring case. Examples: "/app" is accepted; "//other.host/x" has an authority, so its
     * host is compared; "mailto:x" is rejected by scheme; an unparsable string is rejected.
     */
    private static boolean isSameHostRedirect(final String redirect, final HttpServletRequest servletRequest) {
        if (redirect == null || redirect.isEmpty()) {
            return false;
        }

        try {
            final URI uri = new URI(redirect);

            // No scheme and no authority means a path relative to this server, such as "/app" or
            // "app/page".
            if (uri.getScheme() == null && uri.getRawAuthority() == null) {
                return true;
            }

            if (uri.getScheme() != null
                    && !"http".equalsIgnoreCase(uri.getScheme())
                    && !"https".equalsIgnoreCase(uri.getScheme())) {
                return false;
            }

            final String host = uri.getHost();
            // A URI such as "https:relative" has no host and is rejected here.
            return host != null && host.equalsIgnoreCase(servletRequest.getServerName());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Builds a pac4j WebContext over the current servlet and JAX-RS request and removes every
     * profile from the servlet-backed session store.
     */
    private void removeProfiles(
            HttpServletRequest servletRequest,
            ContainerRequestContext requestContext,
            Providers providers
    ) {
        WebContext webContext = new ServletJaxRsContext(providers, requestContext, servletRequest);
        SessionStore sessionStore = sessionStoreProvider.getContext(SessionStore.class);
        ProfileManager profileManager = new ProfileManager(webContext, sessionStore);
        profileManager.removeProfiles();
    }

    /**
     * The pac4j callback annotation consumes the identity provider's form-posted SAML response;
     * the empty body is never relied on for the result.
     */
    @POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Pac4JCallback
    @Path("/login/samlCallback")
    public void samlCallback() {}

    /**
     * The session is resolved before it is removed, then logout is announced, then a reply clears
     * the cookie. The cookie path must match the one used at login so the browser overwrites the
     * same cookie.
     */
    private Response getLogoutResponse(AuthContext authContext, boolean isSaml, String redirect) {
        final String cookie_path = (this.secured) ? SessionResource.SECURE_COOKIE_PATH : SessionResource.COOKIE_PATH;
        final SessionId userSessionId = requireSessionId(authContext);
        final FusionSubject subject = authContext.getSubject();
        fusionSubjectService.remove(userSessionId);
        eventService.fireAsyncEvent(new UserLoggedOutEvent(subject.getId(), userSessionId));

        // Non-SAML callers get 200; with isSaml true this becomes a redirect to the sign-in route.
        Response.ResponseBuilder status = getResponseStatus(isSaml, redirect, userSessionId, 200);

        // The empty value, Max-Age 0 and an expiry at the epoch together make the browser drop
        // "fsid", covering clients that read only Expires.
        return status
                .cookie(new NewCookie.Builder(COOKIE_NAME)
                        .value("")
                        .path(cookie_path)
                        .domain(COOKIE_DOMAIN)
                        .version(1)
                        .maxAge(SessionResource.DELETE_COOKIE_AGE)
                        .expiry(Date.from(Instant.EPOCH))
                        .secure(this.secured)
                        .httpOnly(true)
                        .build()
                ).build();
    }

    /**
     * Non-SAML requests get a plain builder with the given code; SAML requests get a redirect
     * builder from getSamlRedirectResponseBuilder and the builder created first is not used.
     */
    private Response.ResponseBuilder getResponseStatus(
            boolean isSaml,
            String redirect,
            SessionId sessionId,
            int code
    ) {
        Response.ResponseBuilder status = Response.status(code);

        if (isSaml) {
            return getSamlRedirectResponseBuilder(redirect, sessionId, code);
        }

        return status;
    }

    /**
     * Turns a SAML outcome into a 302 to the client route. Success with redirect "/app" and fsid
     * "abc" gives "/app#!/sign-in?fsid=abc"; success with no redirect gives "/#!/sign-in" without
     * the id. Failure code 401 gives "/app#!/sign-in?error=401" or "/#!/sign-in?error=401".
     */
    private Response.ResponseBuilder getSamlRedirectResponseBuilder(
            String redirect,
            SessionId sessionId,
            int code
    ) {
        Response.ResponseBuilder status = Response.status(code);
        String defaultUrl = SessionResource.STANDARD_SIGN_IN_PATH;

        try {
            URI redirectUri;

            if (code == 302) {
                // On success the session id is passed in the fragment, where only client-side code
                // can read it.
                String fsid = sessionId != null ? sessionId.get().toString() : "";
                if (redirect != null && !redirect.isEmpty()) {
                    redirectUri = new URI(redirect + PWA_SHEBANG_SPECIAL + QUERY_STRING_SEPARATOR + FSID_QUERY_PARAM + fsid);
                } else {
                    redirectUri = new URI(defaultUrl);
                }
            } else {
                // Any code other than 302 is rewritten to 302, and the original code survives only
                // as the error parameter.
                status = Response.status(302);

                if (redirect != null && !redirect.isEmpty()) {
                    redirectUri = new URI(redirect + PWA_SHEBANG_SPECIAL + QUERY_STRING_SEPARATOR + ERROR_QUERY_PARAM + code);
                } else {
                    redirectUri = new URI(defaultUrl + QUERY_STRING_SEPARATOR + ERROR_QUERY_PARAM + code);
                }
            }

            status.location(redirectUri);

            return status;
        } catch (URISyntaxException e) {
            // A redirect that still fails URI parsing after the suffix is appended surfaces as an
            // unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Logs in with a Google OAuth authorization code; the reply follows the same 200/401 rules as
     * form login.
     */
    @POST
    @Path("/login/google/oauth")
    public Response postGoogleOAuthLogin(
            final PostGoogleOAuthLoginRequest request,
            @Context final HttpServletRequest servletRequest
    ) {
        // A missing body gives 400, and Google OAuth not being configured gives 404 before the
        // body contents are checked.
        if (request == null) {
            throw new BadRequestException(MessageStrings.missingRequest());
        }

        if (!propertiesProvider.isGoogleOauthConfigured()) {
            throw new NotFoundException(MessageStrings.missingGoogleOAuthConfiguration());
        }

        request.verifyUserInput();

        final GoogleLoginCredentials credentials = new GoogleLoginCredentials(request.code,
                HttpSource.fromLogin(servletRequest), true);

        return login(credentials, request.cookie, getSessionAge(request.getCookieExpiresIn()), false, null);
    }

    /**
     * Logs in with an Azure AD authorization code, passing the client id and redirect URI along so
     * the credentials carry them with the code.
     */
    @POST
    @Path("/login/azure")
    public Response postAzureOAuthLogin(
            final PostAzureAdLoginRequest request,
            @Context final HttpServletRequest servletRequest
    ) {
        if (request == null) {
            throw new BadRequestException(MessageStrings.missingRequest());
        }

        request.verifyUserInput();

        return login(
                new AzureAdCredentials(request.clientId, request.redirectUri, request.code,
                        HttpSource.fromLogin(servletRequest)),
                request.cookie, getSessionAge(request.getCookieExpiresIn()), false, null
        );
    }

    /**
     * Shared login flow: authenticate, register the session with the capped age, create a JWT,
     * load groups, then build a 200 JSON reply or a SAML 302 and attach the cookie the caller
     * asked for.
     */
    private Response login(
            final Credentials credentials,
            final String cookieType,
            final Duration sessionAge,
            final boolean isSaml,
            final String redirect
    ) {
        final String cookie_path = (this.secured) ? SessionResource.SECURE_COOKIE_PATH : SessionResource.COOKIE_PATH;

        final FusionSubject fusionSubject = authenticate(credentials);

        // A null subject means failed login without an exception: no session is created and the
        // reply is 401, or for SAML a redirect carrying error=401.
        if (fusionSubject == null) {
            FusionSubjectLoginFailedTracker.LOGGER.debug(
                    FusionSubjectLoginFailedTracker.MessageStrings
                            .authenticationFailed(credentials.getWho()));

            return getResponseStatus(isSaml, redirect, null, 401).build();
        }

        // The session must exist before the JWT is created, since the token embeds this session
        // id.
        final SessionId sessionId = subjectService.add(fusionSubject, sessionAge);
        final FusionJwt fusionJwt = tokenProvider.createFusionJwt(fusionSubject.getIdentity(), sessionId);
        final List<SecurityGroup> securityGroups = securityGroupRepository
                .getAllSecurityGroupsForIdentity(fusionSubject.getIdentity());

        // The guard avoids building the group-listing message when debug logging is off.
        if (FusionSubjectLoginTracker.LOGGER.isDebugEnabled()) {
            FusionSubjectLoginTracker.LOGGER.debug(FusionSubjectLoginTracker.MessageStrings
                    .userLoggedIn(fusionSubject.getIdentity().getName(), securityGroups));
        }

        final SessionResponse response = new SessionResponse(fusionSubject, securityGroups, sessionId, fusionJwt);

        Response.ResponseBuilder status;

        if (!isSaml) {
            status = getResponseStatus(isSaml, redirect, sessionId, 200);
        } else {
            status = getResponseStatus(isSaml, redirect, sessionId, 302);
        }

        // An empty cookie type sets no cookie, leaving the client to use the session id or token
        // from the body or, for SAML, from the redirect.
        if (!StringUtils.isEmpty(cookieType)) {
            // "persistent" in any letter case gives a cookie lasting the session age: 3600 seconds
            // gives Max-Age 3600 and an expiry one hour from now. Any other non-empty value gives
            // a browser-session cookie.
            if (cookieType.toLowerCase().equalsIgnoreCase("persistent")) {
                status.cookie(new NewCookie.Builder("fsid")
                        .value(response.sessionId)
                        .path(cookie_path)
                        .domain(COOKIE_DOMAIN)
                        .version(1)
                        .maxAge((int)sessionAge.getSeconds())
                        .expiry(Date.from(Instant.now().plus(sessionAge)))
                        .secure(this.secured)
                        .httpOnly(true)
                        .build()
                );
            } else {
                status.cookie(new NewCookie.Builder(COOKIE_NAME)
                        .value(response.sessionId)
                        .path(cookie_path)
                        .domain(COOKIE_DOMAIN)
                        .maxAge(SessionResource.SESSION_COOKIE_AGE)
                        .secure(this.secured)
                        .httpOnly(true)
                        .build()
                );
            }

        }

        // SAML replies are redirects, so they carry no body and the client relies on the fsid in
        // the redirect target.
        if (!isSaml) {
            status.entity(response);
        }

        return status.build();
    }

    /**
     * Delegates to AuthService; an AuthenticationException is logged through the failure tracker
     * and AuthLogger, then rethrown unchanged, so it never becomes the null-subject 401 path in
     * login().
     */
    private FusionSubject authenticate(final Credentials credentials) {
        try {
            return authService.authenticate(credentials);
        } catch (AuthenticationException e) {
            FusionSubjectLoginFailedTracker.LOGGER.debug(
                    FusionSubjectLoginFailedTracker.MessageStrings
                            .authenticationFailed(credentials.getWho()));
            AuthLogger.log(logger, credentials, e);

            throw e;
        }
    }

    /**
     * Uses the smaller of the requested duration and the configured session limit. With a limit of
     * 3600 seconds, a request for 7200 gives 3600 and a request for 600 gives 600; equal values
     * give the configured limit.
     */
    private Duration getSessionAge(Duration requestCookieDuration) {
        return (requestCookieDuration.getSeconds() < propertiesProvider.getFusionSessionExpirationSeconds())
                ? requestCookieDuration
                : Duration.ofSeconds(propertiesProvider.getFusionSessionExpirationSeconds());
    }

    /**
     * Localized message lookups for this resource; the methods with arguments fill the bundle
     * pattern with MessageFormat.
     */
    final static class MessageStrings {
        private MessageStrings() {
        }

        public static String invalidSessionIdFromFusionJwt() {
            return Messages.getString("jwt.sessionid.invalid");
        }

        /**
         * The provider appears in the message by its string form from get().
         */
        public static String deleteProvider(final AuthProvider authProvider) {
            return MessageFormat.format(Messages.getString("sessions.deleting.provider"), authProvider.get());
        }

        public static String numberOfSessionsRemoved(final int sessions) {
            return MessageFormat.format(Messages.getString("sessions.number.removed"), sessions);
        }

        public static String missingRequest() {
            return Messages.getString("request.missing");
        }

        public static String missingGoogleOAuthConfiguration() {
            return Messages.getString("google.oauth.config.missing");
        }

        public static String missingSamlProfile() {
            return Messages.getString("saml.profile.missing");
        }
    }
}
