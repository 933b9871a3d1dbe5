package com.melsalor.fusion.endpoints;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.time.Instant;

/**
 * Provides server time in milliseconds (epoch time). Unlike the other endpoints, this endpoint does not require
 * authentication.
 */
@Path("time")
public class TimeResource {
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public Long getTime() {
        return Instant.now().toEpochMilli();
    }
}
