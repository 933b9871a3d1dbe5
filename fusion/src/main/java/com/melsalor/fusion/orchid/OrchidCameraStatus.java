/*
 * Serializable holder of three public mutable fields, with no methods or validation.
 */
package com.melsalor.fusion.orchid;

import java.io.Serializable;
import java.util.Date;

public class OrchidCameraStatus implements Serializable {
    public Date lastArchiveWritten;
    public int retryCount;
    public String streamState;
}
