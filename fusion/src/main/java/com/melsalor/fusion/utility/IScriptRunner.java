/*
 * Contract for a task that is run once and may throw any exception.
 */
package com.melsalor.fusion.utility;

public interface IScriptRunner
{
    public void Run()
            throws Exception;
}
