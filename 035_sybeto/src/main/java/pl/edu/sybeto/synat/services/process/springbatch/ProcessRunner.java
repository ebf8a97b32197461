/*
 * Starts a batch process through a process manager and blocks the calling thread until that
 * process reaches a terminal state or a fixed number of polls runs out. Each runProcess overload
 * takes either a flow definition or a process name, plus a manager or an application context to
 * fetch one from. It starts the process, then hands the returned process id to a waiter. The
 * waiters poll the manager once a second. Only the ByStatusType waiters also log the per-key error
 * entries recorded for the finished process.
 */
package pl.edu.sybeto.synat.services.process.springbatch;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.ProcessManagerWithoutFlowRegisteration;
import pl.edu.sybeto.synat.api.services.process.stats.SimplifiedErrorAwareProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.SimplifiedErrorEntry;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * Static helpers only; the shared logger is the only state.
 */
public class ProcessRunner {
    
    protected static final Logger log = LoggerFactory.getLogger(ProcessRunner.class);

    /**
     * The flow id is used only as the name in log messages. This overload uses the waiter that
     * also logs recorded errors.
     */
    public static void runProcess(FlowDefinition flowDefinition, ProcessManagerWithoutFlowRegisteration pm, Map<String, Serializable> auxParams) throws InterruptedException {

        String processName = flowDefinition.getFlowId();
        // A null auxParams becomes a new empty HashMap, so start never receives null. A non-null
        // map is passed to start as given.
        Map<String, Serializable> params = (auxParams != null ? auxParams : new HashMap<String, Serializable>());

        String processId = pm.start(flowDefinition, params);
        runProcessWaiterByStatusType(processName, pm, processId);

    }    
    
    /**
     * Same as the flow-definition overload, but the manager starts the process by name. The waiter
     * also logs errors.
     */
    public static void runProcess(String processName, ProcessManager pm, Map<String, Serializable> auxParams) throws InterruptedException {

        // arrange params for process
        Map<String, Serializable> params = (auxParams != null ? auxParams : new HashMap<String, Serializable>());

        // run the process
        String processId = pm.start(processName, params);

        // Blocks for up to 500 polls about one second apart, so roughly 500 seconds, before
        // returning.
        runProcessWaiterByStatusType(processName, pm, processId);

    }

    /**
     * The manager comes from the context, so that context must hold a bean named processManager of
     * this type. This overload's waiter logs timing but not error entries.
     */
    public static void runProcess(FlowDefinition flowDefinition, ApplicationContext pctx, Map<String, Serializable> auxParams) throws Exception {

        // arrange params for process
        Map<String, Serializable> params = (auxParams != null ? auxParams : new HashMap<String, Serializable>());

        // obtain process manager
        String processName = flowDefinition.getFlowId();
        // Spring's getBean fails with an exception when no bean has this name or the bean is not
        // of the requested type.
        final ProcessManagerWithoutFlowRegisteration pm = pctx
                .getBean("processManager", ProcessManagerWithoutFlowRegisteration.class);

        // run the process
        String processId = pm.start(flowDefinition, params);
        runProcessWaiter(processName, pm, processId);

    }    
    
    /**
     * Same lookup as the flow-definition variant, but the process is started by name with the
     * ProcessManager type.
     */
    public static void runProcess(String processName, ApplicationContext pctx, Map<String, Serializable> auxParams) throws Exception {

        // obtain process manager
        final ProcessManager pm = pctx.getBean("processManager", ProcessManager.class);

        // arrange params for process
        Map<String, Serializable> params = (auxParams != null ? auxParams : new HashMap<String, Serializable>());

        // run the process
        String processId = pm.start(processName, params);
        runProcessWaiter(processName, pm, processId);

    }

    /**
     * Polls the process stats for the given id until the status is terminal, then logs timing and
     * every recorded error.
     */
    public static void runProcessWaiterByStatusType(String processName, ProcessManager pm, String processId)
            throws InterruptedException {
        boolean finished = false;
        // The loop ends on the first poll that sees a terminal status, or after 500 polls,
        // whichever comes first.
        for (int time = 0; time < 500 && !finished; time++) {

            log.info("... waiting for process " + processName + " to finish ...");
            try {

                final SimplifiedErrorAwareProcessStats ps = pm.getSimplifiedErrorAwareProcessStats(processId);
                // Only FINISHED and INTERRUPTED count as terminal. Any other status leaves
                // finished false, so polling continues.
                if (ps.getStatus() == StatusType.FINISHED || ps.getStatus() == StatusType.INTERRUPTED) {
                    long st = ps.getStartTime();
                    long et = ps.getEndTime();
                    // The end time minus the start time is logged as milliseconds. For example, a
                    // start of 1000 and an end of 4500 give 3500.
                    long duration = et - st;
                    log.info("Start time: " + st);
                    log.info("End time: " + et);
                    log.info("Duration: " + duration + " ms");
                    finished = true;
                    
                    // Each error key produces one header line and then one line per entry in its
                    // set. An empty error map logs nothing.
                    for(Map.Entry<String, Set<SimplifiedErrorEntry>> entry:ps.getErrors().entrySet()){
                        log.error("Errors occurred ({})",entry.getKey());
                        for(SimplifiedErrorEntry e:entry.getValue()){
                            log.error("Error detauls: {}",e);
                        }
                        
                    }
                }

            } catch (ServiceException e) {
                // A failed stats lookup is logged and polling goes on. The failed poll still
                // counts toward the 500.
                log.error("Error getting process stats ", e);
            }

            // The sleep also runs on the poll that saw the end state, so the method returns about
            // one second after detecting it.
            Thread.sleep(1000);
        }
        // This is logged whether the loop ended on a terminal status or after all 500 polls.
        log.info("Done " + processName);
    }
    
    /**
     * The same polling and error logging as the ProcessManager variant, for the manager type
     * without flow registration.
     */
    public static void runProcessWaiterByStatusType(String processName, ProcessManagerWithoutFlowRegisteration pm, String processId)
            throws InterruptedException {
        boolean finished = false;
        for (int time = 0; time < 500 && !finished; time++) {

            log.info("... waiting for process " + processName + " to finish ...");
            try {

                final SimplifiedErrorAwareProcessStats ps = pm.getSimplifiedErrorAwareProcessStats(processId);
                if (ps.getStatus() == StatusType.FINISHED || ps.getStatus() == StatusType.INTERRUPTED) {
                    long st = ps.getStartTime();
                    long et = ps.getEndTime();
                    long duration = et - st;
                    log.info("Start time: " + st);
                    log.info("End time: " + et);
                    log.info("Duration: " + duration + " ms");
                    finished = true;
                    
                    for(Map.Entry<String, Set<SimplifiedErrorEntry>> entry:ps.getErrors().entrySet()){
                        log.error("Errors occurred ({})",entry.getKey());
                        for(SimplifiedErrorEntry e:entry.getValue()){
                            log.error("Error detauls: {}",e);
                        }
                        
                    }
                }

            } catch (ServiceException e) {
                log.error("Error getting process stats ", e);
            }

            Thread.sleep(1000);
        }
        log.info("Done " + processName);
    }    
    
    /**
     * Polls like the ByStatusType waiter, but on completion it logs only start time, end time and
     * duration. Recorded errors are not read.
     */
    public static void runProcessWaiter(String processName, ProcessManager pm, String processId)
            throws Exception {
        boolean finished = false;
        for (int time = 0; time < 500 && !finished; time++) {

            log.info("... waiting for process " + processName + " to finish ...");
            try {

                final SimplifiedErrorAwareProcessStats ps = pm.getSimplifiedErrorAwareProcessStats(processId);
                if (ps.getStatus() == StatusType.FINISHED || ps.getStatus() == StatusType.INTERRUPTED) {
                    long st = ps.getStartTime();
                    long et = ps.getEndTime();
                    long duration = et - st;
                    log.info("Start time: " + st);
                    log.info("End time: " + et);
                    log.info("Duration: " + duration + " ms");
                    finished = true;
                    
                    
                }

            } catch (ServiceException e) {
                log.error("Error getting process stats ", e);
            }

            Thread.sleep(1000);
        }
        log.info("Done " + processName);
    }
    
    /**
     * Counterpart of the waiter above, taking the manager type that has no flow registration. It
     * uses the same 500-poll limit and one-second interval.
     */
    public static void runProcessWaiter(String processName, ProcessManagerWithoutFlowRegisteration pm, String processId)
            throws Exception {
        boolean finished = false;
        for (int time = 0; time < 500 && !finished; time++) {

            log.info("... waiting for process " + processName + " to finish ...");
            try {

                final SimplifiedErrorAwareProcessStats ps = pm.getSimplifiedErrorAwareProcessStats(processId);
                if (ps.getStatus() == StatusType.FINISHED || ps.getStatus() == StatusType.INTERRUPTED) {
                    long st = ps.getStartTime();
                    long et = ps.getEndTime();
                    long duration = et - st;
                    log.info("Start time: " + st);
                    log.info("End time: " + et);
                    log.info("Duration: " + duration + " ms");
                    finished = true;
                    
                    
                }

            } catch (ServiceException e) {
                log.error("Error getting process stats ", e);
            }

            Thread.sleep(1000);
        }
        log.info("Done " + processName);
    }    
    
    
}
