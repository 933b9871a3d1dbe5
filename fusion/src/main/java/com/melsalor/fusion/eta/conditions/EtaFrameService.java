/*
 * Gives a camera frame as raw bytes, chosen by orchid UUID, integer camera id and a boxed Long
 * millisecond time.
 */
package com.melsalor.fusion.eta.conditions;

import java.util.UUID;

import org.springframework.stereotype.Service;

@Service
public class EtaFrameService {

    public byte[] getCameraFrame(final UUID orchidId, final int cameraId, final Long timeMs) {
        return null;
    }
}
