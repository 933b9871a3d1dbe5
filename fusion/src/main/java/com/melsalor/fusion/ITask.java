/*
 * Defines a unit of work that reports its success from execute.
 */
package com.melsalor.fusion;

public interface ITask
{
    boolean execute();
}
