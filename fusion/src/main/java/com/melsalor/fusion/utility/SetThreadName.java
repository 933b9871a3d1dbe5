/*
 * Builds a Guava ThreadFactory whose threads are named from a format string, where %d is a
 * per-factory counter: "worker-%d" yields worker-0, worker-1.
 */
package com.melsalor.fusion.utility;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ThreadFactory;

public class SetThreadName
{
    private SetThreadName()
    {
    }

    public static ThreadFactory to(String threadNameFormat)
    {
        return new ThreadFactoryBuilder().setNameFormat(threadNameFormat).build();
    }
}
