/*
 * JAX-RS resource that lists, creates, reads and removes proxy whitelists kept in the shared
 * OrchidProxyWhiteListRegistry singleton. Every method reaches the registry through getInstance,
 * so all requests see and change the same state. The methods only convert between request bodies,
 * registry entries and response objects, and they key entries by the string form of a UUID orchid
 * id. Whitelists created here are always of type NON_DEFAULT.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.endpoints.requests.PostOrchidProxyWhiteList;
import com.melsalor.fusion.endpoints.responses.OrchidProxyWhiteListResponse;
import com.melsalor.fusion.orchid.proxy.OrchidProxyWhiteList;
import com.melsalor.fusion.orchid.proxy.OrchidProxyWhiteListRegistry;
import com.melsalor.fusion.utility.PURGE;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.ValidationErrorMessage;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("orchid-proxy-whitelist")
@Secured
public class OrchidProxyWhiteListResource {

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response getWhiteListIds(@Context UriInfo uriInfo) {
        // Each registry entry is turned into its response form with toResponse; an empty registry
        // yields 200 with an empty JSON array.
        Collection<OrchidProxyWhiteList> orchidProxyWhiteLists = OrchidProxyWhiteListRegistry.getInstance().getAll();
        List<OrchidProxyWhiteListResponse> orchidProxyWhiteListResponses = new ArrayList<>(orchidProxyWhiteLists.size());
        for (OrchidProxyWhiteList orchidProxyWhiteList : orchidProxyWhiteLists) {
            orchidProxyWhiteListResponses.add(orchidProxyWhiteList.toResponse());
        }
        return Response.status(Response.Status.OK).entity(orchidProxyWhiteListResponses).type(MediaType.APPLICATION_JSON_TYPE).build();
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    public Response postWhiteLists(List<PostOrchidProxyWhiteList> postOrchidProxyWhiteLists, @Context UriInfo uriInfo) {
        List<URI> whiteListUris = new ArrayList<>();
        for(PostOrchidProxyWhiteList postOrchidProxyWhiteList : postOrchidProxyWhiteLists) {
            // Each posted item needs a non-null orchidId, because toString is called on it; a null
            // id throws before that item is added, after any earlier items in the list were
            // already added.
            OrchidProxyWhiteList orchidProxyWhiteList = new OrchidProxyWhiteList(postOrchidProxyWhiteList.orchidId.toString(), OrchidProxyWhiteList.Type.NON_DEFAULT, postOrchidProxyWhiteList.routes);
            OrchidProxyWhiteListRegistry.getInstance().add(orchidProxyWhiteList);
            URI whiteListUri = uriInfo.getAbsolutePathBuilder().path(orchidProxyWhiteList.getOrchidId()).build();
            // Items that share an orchidId build the same URI, so each URI is listed once; for
            // example, posting ids A, A, B returns two URIs in first-seen order.
            if (!whiteListUris.contains(whiteListUri)) {
                whiteListUris.add(whiteListUri);
            }
        }
        return Response.status(Response.Status.CREATED).entity(whiteListUris).type(MediaType.APPLICATION_JSON).build();
    }

    @GET
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getWhiteList(@PathParam("id") UUID orchidId, @Context UriInfo uriInfo) {
        // An id with no entry answers 400 with no body rather than 404.
        OrchidProxyWhiteList orchidProxyWhiteList = OrchidProxyWhiteListRegistry.getInstance().get(orchidId.toString(), false);
        if (orchidProxyWhiteList != null) {
            return Response.status(Response.Status.OK).entity(orchidProxyWhiteList.toResponse()).build();
        }
        return Response.status(Response.Status.BAD_REQUEST).build();
    }

    @POST
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response postWhiteList(PostOrchidProxyWhiteList postOrchidProxyWhiteList, @PathParam("id") UUID orchidId, @Context UriInfo uriInfo) {
        // The path id must match the body's orchidId; a mismatch, including a null body id,
        // returns 400 with an "orchidId" field error before anything reaches the registry.
        if (!orchidId.equals(postOrchidProxyWhiteList.orchidId)) {
            ValidationErrorMessage validationErrors = new ValidationErrorMessage();
            validationErrors.setMessage("Validation errors");
            validationErrors.getFields().put("orchidId", "Does not match destination url.");
            return Response.status(Response.Status.BAD_REQUEST).entity(validationErrors).type(MediaType.APPLICATION_JSON).build();
        }
        OrchidProxyWhiteList orchidProxyWhiteList = new OrchidProxyWhiteList(postOrchidProxyWhiteList.orchidId.toString(), OrchidProxyWhiteList.Type.NON_DEFAULT, postOrchidProxyWhiteList.routes);
        OrchidProxyWhiteListRegistry.getInstance().add(orchidProxyWhiteList);
        // The Location header is the request's own absolute URL, which already ends in the id, and
        // the body echoes the stored whitelist.
        return Response.created(uriInfo.getAbsolutePath()).entity(orchidProxyWhiteList.toResponse()).build();
    }

    @PURGE
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response purgeWhiteList(@PathParam("id") UUID orchidId, @Context UriInfo uriInfo) {
        // The removed entry is returned in the response; an id that is not in the registry answers
        // 400 with no body.
        OrchidProxyWhiteList orchidProxyWhiteList = OrchidProxyWhiteListRegistry.getInstance().remove(orchidId.toString());
        if (orchidProxyWhiteList != null) {
            return Response.status(Response.Status.OK).entity(orchidProxyWhiteList.toResponse()).build();
        }
        return Response.status(Response.Status.BAD_REQUEST).build();
    }
}
