/*
 * Four states in which an import of licenses can be reported.
 */
package com.melsalor.fusion.license;

public enum LicenseImportStatus {
    SUCCESS,
    PENDING,
    CANCELED,
    FAILED
}
