package pl.edu.sybeto.synat.services.process.flow.springbatch.withwrapperedoldapi.synchronized_version_tests;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.Assert;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContextAware;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.services.process.flow.FlowDefinitionInImpl;
import pl.edu.sybeto.synat.services.process.flow.FlowRegister;
import pl.edu.sybeto.synat.services.process.manager.springbatch.ProcessManagerWithoutFlowRegister;
import pl.edu.sybeto.synat.services.process.manager.springbatch.SpringBatchProcessManager;
import pl.edu.sybeto.synat.services.process.stats.ProcessingStatsException;

/**
 * test of SpringBatchProcessManager's synchronized methods and blocks whis synchronized
 * blocks
 */
@ContextConfiguration(locations = "classpath:pl/edu/sybeto/synat/services/process/springbatch/withwrapperedoldapi/process-with-flow-register-context.xml")
@Test(groups = "component_test")
public class ProcessChainTest extends AbstractTestNGSpringContextTests implements ApplicationContextAware {
    
	/**
     * my logger
     */
    protected final Logger log             = LoggerFactory.getLogger(getClass());
    
    private static final int executedValue = 100;
    
    /**
     * limit of polling iterations, prevents infinite loops
     */
    private static final int timeCounterLimit = 500;
    
    /**
     * id of the flow
     */
    protected static final String FLOW_ID = "testFlowId";
    
    /**
     * the identifier of the process
     */
    protected String processId;
    
    /**
     * Instance field that keeps counting across all invocations, unlike the local counter, which
     * restarts at 0 on each call.
     */
    private int gcounter = 0;
    
    /**
     * number of test invocations
     */
    protected static final int INVOCATION_COUNT = 9;
    
    /**
     * thread pool size
     */
    protected static final int THREAD_POOL_SIZE = 3;
    
    /**
     * test timeout in milliseconds
     */
    protected static final int TIME_OUT = 10000;
    
    private static final String flowId = "testFlowId";
    private static final String PROCESS_FLOW_PATH ="src/test/resources/pl/edu/sybeto/synat/services/process/springbatch/withwrapperedoldapi/flow/integer-to-string-process.xml";
    private static final String FILE_FLOW_REGISTER = "fileFlowRegister";
    
    protected static final String PROCESS_MANAGER_NAME = "processManager";
    
    /**
     * process manager
     */
    protected ProcessManagerWithoutFlowRegister pm;
    
    /**
     * Runs once per class: a single process is started here, and all nine test invocations poll
     * that same process.
     */
    @BeforeClass
    public void setUpClass() {
        // pm and processManager below are the same bean, so it must be castable to both
        // ProcessManagerWithoutFlowRegister and SpringBatchProcessManager.
        pm = (ProcessManagerWithoutFlowRegister) this.applicationContext.getBean(PROCESS_MANAGER_NAME);

        //push the flow xml configuration from (oryginal integer-to-string-process.xml) to register
        //with this ID
        FlowRegister flowRegister = applicationContext.getBean(FILE_FLOW_REGISTER, FlowRegister.class);
        // Empties the register, so FLOW_ID is the only flow defined when the process starts.
        for(String flowDefinition:flowRegister.listFlowDefinitions()){
			flowRegister.removeFlowDefinition(flowDefinition);
		}
        flowRegister.defineFlow(FLOW_ID, new FlowDefinitionInImpl(PROCESS_FLOW_PATH, new String[]{}));
        
        //make sure that there is an application context
        Assert.assertNotNull(applicationContext);
        //then get process manager from the context
        SpringBatchProcessManager processManager = (SpringBatchProcessManager) applicationContext.getBean("processManager");
        //there should be a process manager in the context
        Assert.assertNotNull( processManager );
        //create process parameters
        Map<String,Serializable> params = new HashMap<String,Serializable>();
        // Millis and UUID are joined with no separator, which gives each run a distinct id
        // parameter.
        params.put("id", System.currentTimeMillis() + UUID.randomUUID().toString());
        //then start the process
        this.processId = processManager.start(FLOW_ID, params);
	}
    
	/**
	 * Nine invocations share three threads, and each must finish within 10000 ms. A deadlock in
	 * the manager shows up as a timeout.
	 */
	@Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT,
			description = "Verification is possible deadlocking.")
	/**
	 * check if there isn't any deadlocks
	 * @throws Exception
	 */
	public void checkIfCorrectAndIncorrectCounterIsAssertedTest() throws Exception {
		
		// Set once in setUpClass; a null here means the process never started.
		Assert.assertNotNull(processId);
		
		assertSynchronizedBlockingInSpringBatchProcessManager(processId);
	}
	
	/**
     * polls the process stats until the process finishes or the iteration limit is reached
     * 
     * @param processId identifier of the process which we can wait for
     * @throws InterruptedException
     * @throws ProcessingStatsException
     */
    private void assertSynchronizedBlockingInSpringBatchProcessManager(String processId) throws InterruptedException, ProcessingStatsException{
        boolean finished = false;
        int counter = 0;
        // Polls at most 500 times with no pause between polls. Hitting the limit only ends the
        // loop; the method returns without asserting a final status.
        for (int time = 0; time < timeCounterLimit && !finished; time++) {

            // counter is per call and gcounter spans all invocations, so the log shows both the
            // local and the overall poll number.
            log.info("... waiting for process " + processId + " to finish ..." + (counter++) + " ... " + (gcounter++));

            try {
                ProcessStats processStats = pm.getProcessStats(processId);

                // Reads the process list and the stats from the manager while other threads make
                // the same calls, which exercises its locking.
                Set<String> set = pm.listProcesses();
                log.info(set.toString() + ", " 
                		+ processStats.getErrorsCount()        + ", " 
                		+ processStats.getPercentageProgress() + ", " 
                		+ processStats.getProcessId() );
                
                // Either terminal status ends the polling.
                if(processStats.getStatus() == StatusType.FINISHED
                		|| processStats.getStatus() == StatusType.INTERRUPTED){
                    finished = true;
                }
            } catch (ServiceException e) {
                // A stats error is logged, not thrown, and the failed attempt still counts toward
                // the limit.
                log.error("Error getting process stats " + e);
            }
        }
        log.info("Done " + processId);
    }
    
    @AfterClass
	public void tearDown() {
    	//delete the definition of FLOW_ID from register
    	FlowRegister flowRegister = applicationContext.getBean(FILE_FLOW_REGISTER, FlowRegister.class);
    	// Removes only FLOW_ID; other definitions were already cleared in setUpClass.
    	flowRegister.removeFlowDefinition(FLOW_ID);
	}
}
