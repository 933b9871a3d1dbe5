/*
 * Action set update request: name, description and the full list of actions.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;

public record PatchEtaActionSetRequest(String name, String description, List<EtaActionRequest> actions) {}
