/*
 * Builds the Quartz scheduler used for motion event collection from configured property values,
 * wraps it in a MotionEventCollector bean, and keeps a reference so destroy() can shut that
 * scheduler down when the Spring context closes.
 */
package com.melsalor.fusion.notifications.motion.collection;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.Server;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.util.Properties;

import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

@Configuration
@Lazy
public class MotionCollectorSpringConfig implements DisposableBean {

    /**
     * Null until the bean method runs and null again after destroy(); volatile because the write
     * and the later read may happen on different threads.
     */
    private volatile Scheduler collectorScheduler;

    /**
     * Constructs a {@link MotionEventCollector} bean for use in other components,
     * with a custom misfire threshold and thread pool size.
     * Construction may fail on account of the scheduler throwing a SchedulerException under
     * {@link StdSchedulerFactory#getScheduler()}.
     */
    @Bean
    public MotionEventCollector motionEventCollector(
            final OrchidMotionEventApi api,
            final PropertiesProvider propertiesProvider) {
        final Scheduler scheduler = Server.Safely.create(() -> {
            final Properties properties = new Properties();
            // The misfire threshold is passed as milliseconds, and the thread count caps how many
            // pullers the scheduler runs at once.
            properties.setProperty("org.quartz.jobStore.misfireThreshold",
                    String.valueOf(propertiesProvider.getMotionEventCollectorMisfireThresholdDuration().toMillis()));
            properties.setProperty("org.quartz.threadPool.threadCount",
                    String.valueOf(propertiesProvider.getMotionEventCollectorThreadPoolSize()));
            // A distinct instance name stops getScheduler() from handing back another scheduler
            // already registered under the default name.
            properties.setProperty("org.quartz.scheduler.instanceName", "MotionEventCollectorScheduler");
            properties.setProperty("org.quartz.scheduler.threadName", "MotionEventCollectorScheduler_JobThread");
            final StdSchedulerFactory schedulerFactory = new StdSchedulerFactory(properties);
            return schedulerFactory.getScheduler();
        }, MotionCollectorSpringConfig.MessageStrings::schedulerCreateError);
        // Kept only for shutdown here; MotionEventCollector itself starts the scheduler after
        // construction.
        this.collectorScheduler = scheduler;
        return new MotionEventCollector(scheduler, api);
    }

    /**
     * Shuts down the collector's scheduler and its thread pool when the context closes.
     */
    @Override
    public void destroy() throws Exception {
        // Reading then clearing the field makes a second destroy() call a no-op.
        final Scheduler scheduler = this.collectorScheduler;
        this.collectorScheduler = null;
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    static final class MessageStrings {

        private MessageStrings() {

        }

        /**
         * Supplies the error message used when scheduler creation fails.
         */
        public static java.lang.String schedulerCreateError() {
            return Messages.getString("scheduler.create.error");
        }
    }
}
