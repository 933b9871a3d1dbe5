/*
 * Action set creation request, with the same fields as the patch request.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;

public record PostEtaActionSetRequest(String name, String description, List<EtaActionRequest> actions) {}
