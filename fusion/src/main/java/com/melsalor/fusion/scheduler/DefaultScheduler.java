/*
 * Wraps the Quartz scheduler bean qualified as defaultQuartzScheduler so that each named job runs
 * once a day. The container starts the scheduler after construction and shuts it down on
 * destruction. In between, addJob creates a durable job and a daily trigger that share one name,
 * and the update and remove methods look the job up by that name. Each public method returns false
 * instead of failing when the named job is absent, or, for addJob, when it is already present.
 */
package com.melsalor.fusion.scheduler;

import static org.quartz.CronScheduleBuilder.dailyAtHourAndMinute;
import static org.quartz.JobBuilder.newJob;
import static org.quartz.TriggerBuilder.newTrigger;

import com.melsalor.fusion.Server;
import com.melsalor.fusion.notifications.EmailDigestActionConfiguration;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import java.util.TimeZone;

import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class DefaultScheduler {

    private final Scheduler scheduler;

    /**
     * Key in each job's data map under which addJob stores the context object and
     * updateJobEmailOptions replaces it.
     */
    public static final String JOB_KEY = "context";

    DefaultScheduler(@Qualifier("defaultQuartzScheduler") final Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @PostConstruct
    private void start(){
        try {
            // Skips the start call when the injected scheduler is already running; a start failure
            // aborts the server with the Quartz cause attached.
            if (!scheduler.isStarted()) {
                scheduler.start();
            }
        } catch (SchedulerException e) {
            throw new Server.ServerAbortException("Unable to start the default Scheduler", e);
        }
    }

    @PreDestroy
    private void stop() throws SchedulerException {
        scheduler.shutdown();
    }

    public boolean addJob(final Class<? extends Job> className, final String name, final EmailDigestActionConfiguration actionConfiguration, final Object context) throws SchedulerException {
        // Job and trigger both take the name as identity in the default group, so
        // updateJobTriggerTime can find the trigger by the job's name. An existing job with that
        // name leaves everything unchanged and returns false.
        if (!scheduler.checkExists(new JobKey(name))) {
            // storeDurably keeps the job stored even when no trigger is left for it.
            JobDetail job = newJob(className).withIdentity(name).storeDurably().build();
            job.getJobDataMap().put(JOB_KEY, context);
            // For a digestAt of 08:30, the trigger fires every day at 08:30 in the configured time
            // zone, starting from the next such time after now.
            Trigger trigger = newTrigger()
                    .withIdentity(name)
                    .startNow()
                    .withSchedule(
                            dailyAtHourAndMinute(actionConfiguration.digestAt.getHour(), actionConfiguration.digestAt.getMinute())
                                    .inTimeZone(TimeZone.getTimeZone(actionConfiguration.timeZone)))
                    .build();

            scheduler.scheduleJob(job, trigger);
            return true;
        }
        return false;
    }

    public boolean updateJobEmailOptions(final String oldName, final Object context) throws SchedulerException {
        if (scheduler.checkExists(new JobKey(oldName))) {
            JobDetail job = scheduler.getJobDetail(new JobKey(oldName));
            // replace only overwrites an existing entry, and addJob always puts one under this
            // key, even a null context.
            job.getJobDataMap().replace(JOB_KEY, context);
            // Writing the detail back with replace set to true is what stores the changed data
            // map.
            scheduler.addJob(job, true);
            return true;
        }
        return false;
    }

    public boolean updateJobTriggerTime(String oldName, EmailDigestActionConfiguration actionConfiguration) throws SchedulerException {
        if (scheduler.checkExists(new JobKey(oldName))) {
            // Only the job's existence is checked; the trigger is then fetched under the same name
            // that addJob gave it.
            Trigger old = scheduler.getTrigger(TriggerKey.triggerKey(oldName));
            // Building from the old trigger's builder keeps its key and job, so rescheduleJob
            // swaps in the new daily time under the same trigger key.
            TriggerBuilder triggerBuilder = old.getTriggerBuilder();
            Trigger newTrigger = triggerBuilder.withSchedule(
                    dailyAtHourAndMinute(actionConfiguration.digestAt.getHour(), actionConfiguration.digestAt.getMinute())
                            .inTimeZone(TimeZone.getTimeZone(actionConfiguration.timeZone))).build();
            scheduler.rescheduleJob(old.getKey(), newTrigger);
            return true;
        }
        return false;
    }

    public boolean removeJob(String name) throws SchedulerException {
        if (scheduler.checkExists(new JobKey(name))) {
            // Quartz removes the job together with its triggers.
            scheduler.deleteJob(JobKey.jobKey(name));
            return true;
        }
        return false;
    }

}
