/*
 * Declares one run operation taking no arguments and returning nothing.
 */
package com.melsalor.fusion.utility;

public interface IRunnable {
    void run();
}
