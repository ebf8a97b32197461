/*
 * Starts flows as Spring Batch jobs and tracks each run in memory under a generated process id.
 * start builds a child context from the flow's configuration, with the item list and a skip
 * recorder. It takes the context's single Job, attaches a logging listener, builds string job
 * parameters, stores a RunningProcess and launches it through the task executor. Statistics are
 * brought up to date only when queried: refresh maps the batch status to a StatusType and, once
 * the job has ended, copies write counts, failures and the end time into the entry. Runs stay in
 * the map after they end.
 */
package pl.edu.sybeto.synat.services.process.manager.springbatch;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.SkipListener;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.configuration.xml.StepParserStepFactoryBean;
import org.springframework.batch.core.job.AbstractJob;
import org.springframework.batch.core.listener.JobExecutionListenerSupport;
import org.springframework.batch.core.launch.support.SimpleJobLauncher;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.repository.support.MapJobRepositoryFactoryBean;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.core.task.TaskExecutor;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.stats.BasicProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.ErrorAwareProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.SimpleProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.SimplifiedErrorAwareProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.process.stats.ProcessingStatsEntry;
import pl.edu.sybeto.synat.services.process.stats.factory.BasicProcessStatsFactory;
import pl.edu.sybeto.synat.services.process.stats.factory.ErrorAwareProcessStatsFactory;
import pl.edu.sybeto.synat.services.process.stats.factory.SimplifiedErrorAwareProcessStatsFactory;

/**
 * Runs flows on Spring Batch. The processing configuration of a flow is a Spring context holding
 * one Job; it is loaded as a child of this manager's context, with the items handed in (if any) as
 * the bean "items", and the job is launched asynchronously with the start parameters (as strings)
 * and the process id. The process statistics follow the job execution; the exception of each item a step skips is
 * recorded in them too.
 */
public class ProcessManagerWithoutFlowRegister extends ServiceBase implements pl.edu.sybeto.synat.services.process.manager.ProcessManagerWithoutFlowRegister,
        ApplicationContextAware {

    /**
     * The job parameter name under which the generated id travels; ProcessIdentifierHolder reads
     * the same name in its step listener.
     */
    public static final String PROCESS_ID_PARAMETER = "processId";

    /**
     * Flow contexts can refer to the caller's items by this bean name; it exists only when items
     * were passed.
     */
    public static final String ITEMS_BEAN = "items";

    /** One run of a flow. */
    protected static class RunningProcess {
        final String flowId;
        final Map<String, String> parameters;
        final ProcessingStatsEntry stats;
        final Job job;
        final JobParameters jobParameters;
        final GenericXmlApplicationContext context;
        JobRepository repository;
        /**
         * Written by launch on the starting thread and read by query threads, so it is volatile;
         * it stays null until a launch succeeds.
         */
        volatile JobExecution execution;

        RunningProcess(String processId, String flowId, Map<String, String> parameters, Job job, JobParameters jobParameters,
                GenericXmlApplicationContext context) {
            this.flowId = flowId;
            this.parameters = parameters;
            this.stats = new ProcessingStatsEntry(processId);
            this.job = job;
            this.jobParameters = jobParameters;
            this.context = context;
        }
    }

    /**
     * Keyed by process id and shared by starting, querying and the skip recorder on job threads,
     * so it is concurrent. No method here removes entries.
     */
    protected final Map<String, RunningProcess> processes = new ConcurrentHashMap<String, RunningProcess>();

    private ApplicationContext parentContext;

    private JobRepository jobRepository;

    /**
     * The default starts a new thread, named with the "process-" prefix, for each launch, so
     * launcher.run returns without waiting for the job.
     */
    private TaskExecutor taskExecutor = new SimpleAsyncTaskExecutor("process-");

    /** A service of the container, of the type "ProcessManager" that the console's screens pick it by. */
    public ProcessManagerWithoutFlowRegister() {
        super("ProcessManager", SERVICE_VERSION);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.parentContext = applicationContext;
    }

    public void setJobRepository(JobRepository jobRepository) {
        this.jobRepository = jobRepository;
    }

    public void setTaskExecutor(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    /**
     * The job repository of the flow context (the one its job records to), or else the manager's
     * own, kept in memory unless one is set.
     */
    protected synchronized JobRepository repository(GenericXmlApplicationContext context) {
        // Only the flow context's own bean definitions count here.
        Map<String, JobRepository> flowRepositories = context.getBeansOfType(JobRepository.class);
        // Exactly one repository is taken as the flow's; with none or several, the manager's own
        // repository is used.
        if (flowRepositories.size() == 1) {
            return flowRepositories.values().iterator().next();
        }
        if (jobRepository == null) {
            try {
                MapJobRepositoryFactoryBean factory = new MapJobRepositoryFactoryBean();
                // afterPropertiesSet must run before getObject. Being synchronized, concurrent
                // starts create only one in-memory repository.
                factory.afterPropertiesSet();
                jobRepository = factory.getObject();
            } catch (Exception e) {
                throw new GeneralServiceException(e, "Cannot set up the job repository");
            }
        }
        return jobRepository;
    }

    @Override
    public String start(FlowDefinition flowRef, Map<String, ? extends Serializable> paramMap) {
        return start(flowRef, paramMap, null);
    }

    @Override
    public <I> String start(FlowDefinition flowRef, Map<String, ? extends Serializable> paramMap, Collection<I> items) {
        // A random UUID per start, so repeated starts of the same flow get separate entries.
        String processId = UUID.randomUUID().toString();
        GenericXmlApplicationContext context = new GenericXmlApplicationContext();
        // As a child context, flow beans can refer to beans of the manager's context.
        context.setParent(parentContext);
        try {
            // The configuration is read fully into memory. The flow id becomes the resource
            // description that Spring uses in its error messages.
            context.load(new ByteArrayResource(IOUtils.toByteArray(flowRef.getProcessingConfiguration()), flowRef.getFlowId()));
        } catch (IOException e) {
            throw new GeneralServiceException(e, "Cannot read the flow {}", flowRef.getFlowId());
        }
        if (items != null) {
            // The items are copied into a new list. Registration has to happen before refresh so
            // that flow beans can be wired to them.
            context.getBeanFactory().registerSingleton(ITEMS_BEAN, new ArrayList<I>(items));
        }
        // Added before refresh so it sees each step factory bean while the context creates it.
        context.getBeanFactory().addBeanPostProcessor(new SkipRecorder(processId));
        context.refresh();
        // Needs exactly one Job bean; Spring throws when the context has none or several.
        Job job = context.getBean(Job.class);
        // Only AbstractJob jobs accept the listener; other jobs run without the process log lines.
        if (job instanceof AbstractJob) {
            ((AbstractJob) job).registerJobExecutionListener(new ProcessLoggingListener(processId, flowRef.getFlowId(), flowRef.getFlowName()));
        }
        Map<String, String> parameters = new HashMap<String, String>();
        JobParametersBuilder builder = new JobParametersBuilder();
        if (paramMap != null) {
            for (Map.Entry<String, ? extends Serializable> param : paramMap.entrySet()) {
                // Values become text through String.valueOf: Integer 5 gives "5" and a null value
                // gives "null". The same text is kept for reporting and sent as a job parameter.
                parameters.put(param.getKey(), String.valueOf(param.getValue()));
                builder.addString(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        // Added after the caller's parameters, so a caller parameter named "processId" is replaced
        // in the job parameters, while the reported parameters keep the caller's value.
        builder.addString(PROCESS_ID_PARAMETER, processId);
        RunningProcess process = new RunningProcess(processId, flowRef.getFlowId(), parameters, job, builder.toJobParameters(), context);
        process.repository = repository(context);
        process.stats.setStatus(StatusType.STARTING);
        process.stats.setStartTime(System.currentTimeMillis());
        // The entry is stored before launching because the job may already be running on another
        // thread, and the skip recorder and queries look it up by id.
        processes.put(processId, process);
        launch(process);
        return processId;
    }

    /**
     * Builds a new launcher for each run. A launch that throws, for example because Spring Batch
     * refuses the run, is recorded as an error: the run is marked FAILED with an end time, its
     * context is closed, and the earlier execution, if any, is kept.
     */
    private void launch(RunningProcess process) {
        try {
            SimpleJobLauncher launcher = new SimpleJobLauncher();
            launcher.setJobRepository(process.repository);
            launcher.setTaskExecutor(taskExecutor);
            launcher.afterPropertiesSet();
            process.execution = launcher.run(process.job, process.jobParameters);
        } catch (Exception e) {
            process.stats.getErrorHandlerEntry().putOtherErrorEntry(e);
            process.stats.setStatus(StatusType.FAILED);
            process.stats.setEndTime(System.currentTimeMillis());
            process.context.close();
        }
    }

    @Override
    public void interrupt(String processId) {
        RunningProcess process = processes.get(processId);
        // Unknown ids, runs not yet launched and runs no longer running are silently ignored.
        if (process != null && process.execution != null && process.execution.isRunning()) {
            process.execution.stop();
            // After stop() sets the stopping status, the execution is written to the run's
            // repository.
            process.repository.update(process.execution);
        }
    }

    /**
     * Runs an interrupted (or failed) process again with the same parameters; Spring Batch goes on
     * from where it stopped.
     */
    public void resumeInterrupted(String processId) {
        RunningProcess process = processes.get(processId);
        // Each refresh call updates the statistics. Only an ended run whose status is not FINISHED
        // is launched again.
        if (process != null && refresh(process).getStatus() != null && refresh(process).getStatus().isEnded()
                && refresh(process).getStatus() != StatusType.FINISHED) {
            process.stats.setStatus(StatusType.STARTING);
            // Clearing the end time and leaving the ended status makes refresh read the new
            // execution instead of returning the final statistics unchanged.
            process.stats.setEndTime(null);
            // The job parameters are the same as before, so Spring Batch treats this as a restart
            // of the same job instance.
            launch(process);
        }
    }

    /**
     * The statistics of the process brought up to date with its job execution.
     */
    protected ProcessingStatsEntry refresh(RunningProcess process) {
        JobExecution execution = process.execution;
        ProcessingStatsEntry stats = process.stats;
        // Returns unchanged when nothing has launched yet, or when the statistics are already
        // final, so totals and failures are not added a second time.
        if (execution == null || stats.getStatus() != null && stats.getStatus().isEnded() && stats.getEndTime() != null) {
            return stats;
        }
        StatusType status = toStatus(execution.getStatus());
        if (status.isEnded()) {
            long processed = 0;
            for (StepExecution step : execution.getStepExecutions()) {
                // The processed count is the sum of all steps' write counts; while the job runs,
                // the count is left as it was.
                processed += step.getWriteCount();
            }
            // Raises the count only up to the new total, one increment at a time: count 3 and
            // steps writing 5 and 4 give six increments, to 9. A smaller total leaves the count
            // unchanged.
            for (long i = stats.getProcessedCount(); i < processed; i++) {
                stats.increaseProcessedCount();
            }
            for (Throwable failure : execution.getAllFailureExceptions()) {
                stats.getErrorHandlerEntry().putOtherErrorEntry(failure instanceof Exception ? (Exception) failure : new Exception(failure));
            }
            // Uses the execution's end time, or the current time when Spring Batch has not set
            // one.
            stats.setEndTime(execution.getEndTime() != null ? execution.getEndTime().getTime() : System.currentTimeMillis());
            if (status == StatusType.FINISHED) {
                // an interrupted or failed process keeps its context, to be resumed
                process.context.close();
            }
        }
        stats.setStatus(status);
        return stats;
    }

    private static StatusType toStatus(BatchStatus status) {
        // STOPPING still counts as running because the job is winding down. FAILED, ABANDONED and
        // UNKNOWN all become FAILED.
        switch (status) {
        case STARTING:
            return StatusType.STARTING;
        case STARTED:
        case STOPPING:
            return StatusType.RUNNING;
        case COMPLETED:
            return StatusType.FINISHED;
        case STOPPED:
            return StatusType.INTERRUPTED;
        default:
            return StatusType.FAILED;
        }
    }

    /**
     * Gives null for an unknown id, otherwise the refreshed statistics that every stats getter
     * builds on.
     */
    private ProcessingStatsEntry stats(String processId) {
        RunningProcess process = processes.get(processId);
        return process == null ? null : refresh(process);
    }

    @Override
    public BasicProcessStats getBasicStats(String executionId) {
        ProcessingStatsEntry stats = stats(executionId);
        return stats == null ? null : new BasicProcessStatsFactory().createProcessStats(stats);
    }

    @Override
    public ErrorAwareProcessStats getErrorAwareProcessStats(String executionId) {
        ProcessingStatsEntry stats = stats(executionId);
        return stats == null ? null : (ErrorAwareProcessStats) new ErrorAwareProcessStatsFactory().createProcessStats(stats);
    }

    @Override
    public SimplifiedErrorAwareProcessStats getSimplifiedErrorAwareProcessStats(String executionId) {
        ProcessingStatsEntry stats = stats(executionId);
        return stats == null ? null : (SimplifiedErrorAwareProcessStats) new SimplifiedErrorAwareProcessStatsFactory().createProcessStats(stats);
    }

    @Override
    public ProcessStats getProcessStats(String processId) {
        return fill(processId, new SimpleProcessStats());
    }

    /**
     * Fills any subtype of SimpleProcessStats, so other methods can reuse it with a richer result;
     * it gives null for an unknown id.
     */
    protected <S extends SimpleProcessStats> S fill(String processId, S result) {
        RunningProcess process = processes.get(processId);
        if (process == null) {
            return null;
        }
        ProcessingStatsEntry stats = refresh(process);
        result.setProcessId(processId);
        result.setFlowId(process.flowId);
        result.setStatus(stats.getStatus());
        result.setStartTime(stats.getStartTime());
        result.setEndTime(stats.getEndTime());
        // The long count is narrowed to int, so counts above Integer.MAX_VALUE wrap.
        result.setProcessedElements((int) stats.getProcessedCount());
        result.setErrorsCount(stats.getErrorsCount());
        List<String> exceptions = new ArrayList<String>();
        for (Exception e : stats.getErrorHandlerEntry().getOtherErrorEntries()) {
            // Each recorded exception becomes its toString text, class name and message.
            exceptions.add(String.valueOf(e));
        }
        result.setExceptions(exceptions.toArray(new String[exceptions.size()]));
        result.setParameters(process.parameters);
        return result;
    }

    @Override
    public Set<String> listProcesses() {
        Set<String> running = new HashSet<String>();
        for (Map.Entry<String, RunningProcess> process : processes.entrySet()) {
            // Refreshes every run and keeps only the ids whose status has not ended.
            if (!refresh(process.getValue()).getStatus().isEnded()) {
                running.add(process.getKey());
            }
        }
        return running;
    }

    @Override
    public Set<String> listStatistics() {
        // Every known id, ended or not, as a copy the caller may change.
        return new HashSet<String>(processes.keySet());
    }

    /**
     * Listens to each step of the flow (a step factory bean of its context) and records the exception of each item
     * that a step skips in the statistics of the process.
     */
    private class SkipRecorder implements BeanPostProcessor, SkipListener<Object, Object> {
        private final String processId;

        SkipRecorder(String processId) {
            this.processId = processId;
        }

        @Override
        public Object postProcessBeforeInitialization(Object bean, String beanName) {
            // Runs after the bean's properties are set and before it builds its step, so the step
            // is created with this recorder as its listener.
            if (bean instanceof StepParserStepFactoryBean) {
                ((StepParserStepFactoryBean<?, ?>) bean).setListeners(new Object[] { this });
            }
            return bean;
        }

        @Override
        public Object postProcessAfterInitialization(Object bean, String beanName) {
            return bean;
        }

        @Override
        public void onSkipInRead(Throwable t) {
            record(t);
        }

        @Override
        public void onSkipInWrite(Object item, Throwable t) {
            record(t);
        }

        @Override
        public void onSkipInProcess(Object item, Throwable t) {
            record(t);
        }

        /**
         * Runs on the job's thread. It logs the skip with its cause, then adds the cause to the
         * run's statistics, wrapping a Throwable that is not an Exception; a run no longer in the
         * map is only logged.
         */
        private void record(Throwable t) {
            LoggerFactory.getLogger(ProcessManagerWithoutFlowRegister.class).warn("Process {} skipped an item", processId, t);
            RunningProcess process = processes.get(processId);
            if (process != null) {
                process.stats.getErrorHandlerEntry().putOtherErrorEntry(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        }
    }

    /**
     * Logs the start and the summary of a process to the "process" logger, with the process (flow id, flow name,
     * process id) in the MDC of the thread that runs it.
     */
    private static class ProcessLoggingListener extends JobExecutionListenerSupport {
        private static final Logger log = LoggerFactory.getLogger("process");
        private final String processId;
        private final String flowId;
        private final String flowName;

        ProcessLoggingListener(String processId, String flowId, String flowName) {
            this.processId = processId;
            this.flowId = flowId;
            this.flowName = flowName;
        }

        @Override
        public void beforeJob(JobExecution execution) {
            // beforeJob runs on the executor thread that runs the job, so the values reach that
            // thread's log lines. A null flow name is stored as the text "null".
            MDC.put("pm.flowId", flowId);
            MDC.put("pm.flowName", String.valueOf(flowName));
            MDC.put("pm.jobExecutionId", processId);
            log.info("Process based on definition {} ({}) started with pid {}.", flowId, flowName, processId);
        }

        @Override
        public void afterJob(JobExecution execution) {
            long processed = 0;
            long skipped = 0;
            for (StepExecution step : execution.getStepExecutions()) {
                processed += step.getWriteCount();
                skipped += step.getSkipCount();
            }
            // The duration starts at the job's start time and ends now, in milliseconds.
            long duration = System.currentTimeMillis() - execution.getStartTime().getTime();
            log.info("Process finished with status {}", execution.getStatus());
            log.info("Duration: {} ms", duration);
            log.info("Processed elements: {}", processed);
            // With 500 elements in 2000 ms this logs 250.0; a zero duration logs the processed
            // count itself.
            log.info("Average throughput (el/s): {}", duration > 0 ? processed * 1000.0 / duration : processed);
            // The summary has one of three messages: a FAILED status gives the fatal message;
            // otherwise skipped items give the non-fatal count; otherwise no errors.
            if (execution.getStatus() == BatchStatus.FAILED) {
                log.info("Fatal errors occurred during processing.");
            } else if (skipped > 0) {
                log.info("{} non-fatal errors occurred during processing.", skipped);
            } else {
                log.info("No errors occurred during processing.");
            }
            // Removed so that a thread the executor reuses does not carry this run's values into
            // later log lines.
            MDC.remove("pm.flowId");
            MDC.remove("pm.flowName");
            MDC.remove("pm.jobExecutionId");
        }
    }
}
