/*
 * Serves JAX-RS GET requests under tokens, and is marked @Secured with requiresAdmin true. Both
 * handlers first require the type query parameter to equal orchid in any letter case, and
 * otherwise reject the request with 400 and a localized message. getTokens reads every Orchid from
 * the repository and maps each id to an admin JWT from the TokenProvider. getToken does the same
 * for one id and returns 404 when that id is not found.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.Application;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.TokenProvider;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("tokens")
@Deprecated
@Secured(requiresAdmin = true)
public class TokenResource {
    private static final Logger logger = LoggerFactory.getLogger(TokenResource.class);
    private static final String ORCHID_TOKEN_TYPE = "orchid";

    private final IOrchidRepository orchidRepository;
    private final TokenProvider tokenProvider;

    /**
     * Builds the localized message for an unsupported type by filling the token.type message with
     * the accepted type name.
     */
    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String tokenType(String orchidTokenType) {
            return MessageFormat.format(Messages.getString("token.type"), orchidTokenType);
        }
    }

    /**
     * Builds its own repository, plus a provider from the application instance, for use when the
     * resource is created without injected dependencies.
     */
    public TokenResource() {
        orchidRepository = new OrchidRepository();
        tokenProvider = new TokenProvider(Application.getInstance());
    }

    /**
     * Takes both dependencies from the caller, so other implementations can be supplied.
     */
    public TokenResource(IOrchidRepository orchidRepository, TokenProvider tokenProvider) {
        this.orchidRepository = orchidRepository;
        this.tokenProvider = tokenProvider;
    }

    @GET
    @Produces("application/json")
    public HashMap<String, String> getTokens(@QueryParam("type") String tokenType) {

        // Compares case-insensitively, so orchid and ORCHID pass, while a missing parameter or jwt
        // throws BadRequestException.
        if (tokenType == null || !tokenType.toLowerCase().equals(ORCHID_TOKEN_TYPE)) {
            throw new BadRequestException(MessageStrings.tokenType(ORCHID_TOKEN_TYPE));
        }

        HashMap<String, String> tokens = new HashMap<String, String>();
        List<Orchid> orchids = orchidRepository.query();

        for (Orchid orchid : orchids) {
            // Wrapping each orchid separately means one failure only drops that orchid: with three
            // orchids and one failing, the map holds two entries.
            try {
                tokens.put(orchid.getId().toString(), tokenProvider.createAdminOrchidJwt(orchid).get());
            } catch (Exception ex) {
                logger.error(ex.toString());
            }
        }

        return tokens;
    }

    @GET
    @Path("/{id}")
    @Produces("application/json")
    public HashMap<String, String> getToken(@PathParam("id") UUID orchidId, @QueryParam("type") String tokenType) {
        if (tokenType == null || !tokenType.toLowerCase().equals(ORCHID_TOKEN_TYPE)) {
            throw new BadRequestException(MessageStrings.tokenType(ORCHID_TOKEN_TYPE));
        }

        HashMap<String, String> tokens = new HashMap<String, String>();
        Orchid orchid = orchidRepository.getOrchid(orchidId);

        // The id check comes after the type check, so a bad type gets 400 even when the id does
        // not exist.
        if (orchid == null) {
            throw new NotFoundException();
        }

        // Nothing catches errors here, so a failure while creating the token reaches the caller
        // instead of being logged and skipped.
        tokens.put(orchid.getId().toString(), tokenProvider.createAdminOrchidJwt(orchid).get());
        return tokens;
    }
}
