/*
 * Liveness endpoint: GET ping always answers 200 with the plain-text body "pong!" and reads no
 * other state.
 */
package com.melsalor.fusion.endpoints;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

@Path("ping")
public class PingResource {


    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public Response getPing() {
        return Response.ok().entity("pong!").build();
    }
}
