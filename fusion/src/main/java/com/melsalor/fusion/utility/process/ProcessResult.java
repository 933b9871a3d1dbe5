/*
 * Exit code and decoded output of a finished command; only exit code zero counts as success.
 */
package com.melsalor.fusion.utility.process;

public record ProcessResult(int exitCode, String standardOutput, String standardError) {
    public boolean succeeded() {
        return exitCode == 0;
    }
}
