/*
 * Runs the orchid repository's bulk lookup of orchids and cameras once at startup, with a debug
 * log line before and after. The returned value is discarded, so the call is made only for its
 * side effects.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.orchid.IOrchidRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init10OrchidCameraCache implements Initializer {

    private static final Logger logger = LoggerFactory.getLogger(Init10OrchidCameraCache.class);

    private final IOrchidRepository orchidRepository;

    Init10OrchidCameraCache(final IOrchidRepository orchidRepository) {
        this.orchidRepository = orchidRepository;
    }

    @Override
    public void execute() {
        logger.debug("Retrieve Orchids and Cameras from the repository and initialize the OrchidCameraCache");
        orchidRepository.getAllOrchidsAndCameras(true);
        logger.debug("OrchidCameraCache Initialized!");
    }
}
