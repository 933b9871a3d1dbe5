/*
 * Builds thread pools whose core and maximum sizes are equal and whose queue is unbounded, so
 * extra tasks wait rather than adding threads.
 */
package com.melsalor.fusion.utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FusionExecutors {

	public static ExecutorService newFixedThreadPool(int maximumPoolSize, ThreadFactory threadFactory) {
		ThreadPoolExecutor threadPool= new ThreadPoolExecutor(
				maximumPoolSize, 
                maximumPoolSize, 
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), 
                threadFactory);
		// Lets core threads time out after 60 idle seconds, so an idle pool can shrink to zero
		// threads.
		threadPool.allowCoreThreadTimeOut(true);
		return threadPool;
	}
}
