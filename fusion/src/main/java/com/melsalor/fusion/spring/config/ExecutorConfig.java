/*
 * Spring configuration that lazily supplies the application's thread pools and scheduled
 * executors, each given a named thread factory. Ten of the twelve beans are prototypes, so every
 * injection point gets its own executor that its holder must shut down. The two preview pools are
 * singletons shared by all consumers. Pool sizes and queue bounds come from the injected
 * PropertiesProvider when each executor is built.
 */
package com.melsalor.fusion.spring.config;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.melsalor.fusion.utility.FusionExecutors;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;

/**
 * Lazy, so no executor or thread exists until something first asks for one of these beans.
 */
@Configuration
@Lazy
public class ExecutorConfig {
	/**
	 * Field-injected and read inside each bean method, so property values are fetched when an
	 * executor is built, not when this class is created.
	 */
	@Autowired
	PropertiesProvider propertiesProvider;
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public ScheduledExecutorService clockWatcherExecutorService() {
		// Prototype scope means Spring neither tracks nor shuts down these executors, so each
		// caller owns its instance; the threads are non-daemon, so an executor left running keeps
		// the JVM alive.
		return Executors.newSingleThreadScheduledExecutor(buildThreadFactory("Clock Watcher Worker (%d)"));		
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public ExecutorService eventExecutorService() {
		return Executors.newSingleThreadExecutor(buildThreadFactory("Event Service Worker (%d)"));		
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public ScheduledExecutorService layoutCleanerExecutorService() {
		return Executors.newSingleThreadScheduledExecutor(buildThreadFactory("Layout Cleaner Worker (%d)"));		
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
    public ExecutorService motionAlertEmailerExecutorService () {
        // Core and maximum size are equal with zero keep-alive, giving a fixed pool; a size of
        // zero or less makes the constructor throw IllegalArgumentException.
        final int threadPoolSize = propertiesProvider.getMotionAlertThreadPoolSize();
        // The bounded queue plus AbortPolicy refuses work beyond capacity: with 4 threads and 10
        // queue slots, 14 tasks can be held at once and the 15th execute throws
        // RejectedExecutionException; a queue capacity of zero or less throws
        // IllegalArgumentException.
        return new ThreadPoolExecutor (
            threadPoolSize,
            threadPoolSize,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<> (propertiesProvider.getMotionAlertMaxQueuedTasks()),
            new ThreadFactoryBuilder ()
                .setNameFormat ("Motion Alert Emailer Thread (%d)")
            .build(),
            new ThreadPoolExecutor.AbortPolicy()
        );
    }
    
	/**
	 * Singleton, so every consumer shares one pool, and at context close Spring's inferred destroy
	 * method calls shutdown on it.
	 */
	@Bean
	@Scope(BeanDefinition.SCOPE_SINGLETON)
    public ExecutorService previewImageRefreshExecutorService () {
        final int threadPoolSize = propertiesProvider.getMaxPreviewThreads();
        // Same bounded, rejecting shape as the motion alert pool, with its thread name format
        // built inline rather than through buildThreadFactory.
        return new ThreadPoolExecutor (
            threadPoolSize,
            threadPoolSize,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(propertiesProvider.getMaxPreviewQueuedTasks()),
            new ThreadFactoryBuilder().setNameFormat("Orchid Poller Preview Cache Thread (%d)").build(), 
            new ThreadPoolExecutor.AbortPolicy()
        );
    }

	@Bean
	@Scope(BeanDefinition.SCOPE_SINGLETON)
	public ExecutorService resourcePreviewCacheExecutorService() {
        final int threadPoolSize = propertiesProvider.getMaxPreviewCacheResourceThreads();
		// Sized independently of the preview image pool through its own thread and queue
		// properties, but rejects overflow the same way.
		return new ThreadPoolExecutor(
			threadPoolSize,
			threadPoolSize,
			0L,
			TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<>(propertiesProvider.getMaxPreviewCacheResourceQueuedTasks()),
			new ThreadFactoryBuilder().setNameFormat("Orchid Resource Preview Cache Thread (%d)").build(),
			new ThreadPoolExecutor.AbortPolicy()
		);
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public ScheduledExecutorService notificationExecutorService() {
		return Executors.newSingleThreadScheduledExecutor(buildThreadFactory("Notification Service Worker (%d)"));		
	}

	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public ExecutorService orchidExportExecutorService() {
		return FusionExecutors.newFixedThreadPool(
			propertiesProvider.getOrchidExportExecutorThreads(),
			buildThreadFactory("Orchid Export Executor (%d)")
		);
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public ScheduledExecutorService sessionCleanerExecutorService() {
		return Executors.newSingleThreadScheduledExecutor(buildThreadFactory("Session Cleaner Worker (%d)"));		
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public ExecutorService sessionIdExecutorService() {
		// Unlike the bounded pools above, Executors.newFixedThreadPool queues without a limit, so
		// excess tasks wait instead of being rejected.
		return Executors.newFixedThreadPool(
			propertiesProvider.getOrchidSessionIdThreads(),
			buildThreadFactory("Session Id Service (%d)")
		);		
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public ExecutorService sessionIdRefreshExecutorService() {
		return Executors.newSingleThreadExecutor(buildThreadFactory("Session Id Refresher Worker (%d)"));		
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public ScheduledExecutorService webSocketKeepAliveServiceExecutorService() {
		// This name format has no %d, so every thread this factory creates gets the same name.
		return Executors.newSingleThreadScheduledExecutor(buildThreadFactory("Events WebSocket Client Pinger"));		
	}
	
	/**
	 * Each call builds a fresh factory, so the %d counter starts at 0 for every executor, and two
	 * prototype copies both name their first thread with index 0.
	 */
	private static ThreadFactory buildThreadFactory(final String threadNameFormat) {
		return new ThreadFactoryBuilder().setNameFormat(threadNameFormat).build();
	}
}
