/*
 * Each scheduled job is wrapped in a ScheduledJob, kept in a concurrent map under its id and
 * handed to the task scheduler with a Spring trigger built by toTrigger; every firing calls
 * execute, which dispatches on the definition's type. unscheduleJob drops the entry and cancels
 * its future, while runJob adds one immediate extra run of a job still in the map. The process
 * manager and application context must be set before their jobs fire; a task scheduler is made on
 * first use when none was injected.
 */
package pl.edu.sybeto.synat.api.services.scheduler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;

import pl.edu.sybeto.synat.api.services.process.ProcessManagerBase;

/**
 * Scheduler on Spring's TaskScheduler. A cron trigger runs the job at each cron time; a simple
 * trigger runs it after the start delay and then every repeat interval, repeat count more times
 * (-1: without end). A process job starts its flow on the process manager; a runnable job calls
 * the named bean: a process manager starts the flow named by the "flowId" parameter, a Runnable
 * is run.
 */
public class DefaultScheduler implements Scheduler, ApplicationContextAware {

	private static final Logger log = LoggerFactory.getLogger(DefaultScheduler.class);

	private final Map<String, ScheduledJob> jobs = new ConcurrentHashMap<String, ScheduledJob>();

	private TaskScheduler taskScheduler;

	private ProcessManagerBase processManager;

	private ApplicationContext applicationContext;

	@Override
	public void scheduleJob(JobDefinition jobDefinition, JobTrigger jobTrigger) {
		// Runnable jobs reuse their own id, so scheduling one again replaces the earlier one; any
		// other job gets a fresh UUID and never replaces anything.
		String id = jobDefinition instanceof ExecuteRunnableJobDefinition ? ((ExecuteRunnableJobDefinition) jobDefinition).getId() : UUID.randomUUID().toString();
		ScheduledJob job = new ScheduledJob(id, jobDefinition, jobTrigger);
		// Cancels the old schedule under this id before the new entry goes in.
		unscheduleJob(id);
		jobs.put(id, job);
		// The future is stored after scheduling so unscheduleJob can cancel later firings.
		job.future = getTaskScheduler().schedule(job, toTrigger(jobTrigger));
	}

	@Override
	public void unscheduleJob(String jobId) {
		ScheduledJob job = jobs.remove(jobId);
		if (job != null && job.future != null) {
			// false lets a run already in progress finish; only later firings stop.
			job.future.cancel(false);
		}
	}

	@Override
	public void runJob(String jobId) {
		ScheduledJob job = jobs.get(jobId);
		if (job == null) {
			throw new IllegalArgumentException("No scheduled job " + jobId);
		}
		// One-off run at the current time; its future is not kept, so unscheduleJob cannot cancel
		// it.
		getTaskScheduler().schedule(job, new Date());
	}

	@Override
	public List<RunnableDescription> listJobs() {
		List<RunnableDescription> result = new ArrayList<RunnableDescription>();
		for (ScheduledJob job : jobs.values()) {
			result.add(new RunnableDescription(job.id, job.definition.getDescription() + " (" + job.trigger + ")"));
		}
		return result;
	}

	private Trigger toTrigger(JobTrigger jobTrigger) {
		if (jobTrigger instanceof CronJobTrigger) {
			return new CronTrigger(((CronJobTrigger) jobTrigger).getCronExpression());
		}
		if (jobTrigger instanceof SimpleJobTrigger) {
			final SimpleJobTrigger simple = (SimpleJobTrigger) jobTrigger;
			return new Trigger() {
				private int runs;

				@Override
				public synchronized Date nextExecutionTime(TriggerContext context) {
					// Counts calls: with repeat count 2, calls one to three return times and the
					// fourth, with runs at 3, ends the trigger, giving three runs; repeat count 0
					// gives a single run and -1 never stops.
					if (runs > 0 && simple.getRepeatCount() >= 0 && runs > simple.getRepeatCount()) {
						return null;
					}
					// The first time is counted from now because the context has no last execution
					// yet; later ones add the interval to the last scheduled time, not to when the
					// run finished.
					Date next = runs == 0 ? new Date(System.currentTimeMillis() + simple.getStartDelay())
							: new Date(context.lastScheduledExecutionTime().getTime() + simple.getRepeatInterval());
					runs++;
					return next;
				}
			};
		}
		throw new IllegalArgumentException("Unsupported trigger " + jobTrigger);
	}

	private void execute(JobDefinition definition) {
		if (definition instanceof RunProcessJobDefinition) {
			RunProcessJobDefinition process = (RunProcessJobDefinition) definition;
			processManager.start(process.getFlowDefinitionId(), process.getAuxParams());
		} else if (definition instanceof ExecuteRunnableJobDefinition) {
			ExecuteRunnableJobDefinition runnable = (ExecuteRunnableJobDefinition) definition;
			Object bean = applicationContext.getBean(runnable.getRunnableBeanName());
			// A bean that is both a process manager and a Runnable is started as a process; it
			// gets a copy of the params, and their "flowId" entry names the flow.
			if (bean instanceof ProcessManagerBase) {
				((ProcessManagerBase) bean).start(runnable.getParams().get("flowId"), new HashMap<String, String>(runnable.getParams()));
			} else if (bean instanceof Runnable) {
				((Runnable) bean).run();
			} else {
				throw new IllegalStateException("Bean " + runnable.getRunnableBeanName() + " is neither a process manager nor a Runnable");
			}
		} else {
			throw new IllegalArgumentException("Unsupported job " + definition);
		}
	}

	private synchronized TaskScheduler getTaskScheduler() {
		// A lazily built scheduler must be initialized before it accepts tasks; one set through
		// setTaskScheduler before first use is kept instead.
		if (taskScheduler == null) {
			ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
			scheduler.setThreadNamePrefix("scheduler-");
			scheduler.initialize();
			taskScheduler = scheduler;
		}
		return taskScheduler;
	}

	public void setTaskScheduler(TaskScheduler taskScheduler) {
		this.taskScheduler = taskScheduler;
	}

	public void setProcessManager(ProcessManagerBase processManager) {
		this.processManager = processManager;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	private class ScheduledJob implements Runnable {
		private final String id;
		private final JobDefinition definition;
		private final JobTrigger trigger;
		private volatile ScheduledFuture<?> future;

		ScheduledJob(String id, JobDefinition definition, JobTrigger trigger) {
			this.id = id;
			this.definition = definition;
			this.trigger = trigger;
		}

		@Override
		public void run() {
			try {
				execute(definition);
			} catch (RuntimeException e) {
				log.error("Scheduled job " + id + " failed", e);
			}
		}
	}
}
