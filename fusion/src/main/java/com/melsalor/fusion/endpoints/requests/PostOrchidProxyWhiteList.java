/*
 * Request body pairing an orchid UUID with its list of OrchidRoute entries.
 */
package com.melsalor.fusion.endpoints.requests;

import com.melsalor.fusion.endpoints.responses.OrchidRoute;

import java.util.List;
import java.util.UUID;

public class PostOrchidProxyWhiteList {
    public UUID orchidId;
    public List<OrchidRoute> routes;
}
