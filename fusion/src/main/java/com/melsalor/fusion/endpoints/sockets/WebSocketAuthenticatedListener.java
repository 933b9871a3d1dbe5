package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.utility.authentication.FusionPrincipal;

/**
 * Notification of WebSocket received authentication with associated
 * FusionPrincipal
 */
public interface WebSocketAuthenticatedListener {
    /**
     * Notification of successful authentication.
     * @param fusionPrincipal Instance of FusionPrincipal if authentication is successful
     *
     */
    void onAuthenticated(FusionPrincipal fusionPrincipal);
}
