package pl.edu.sybeto.synat.services.process.flow.synchronized_version_tests;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

import org.springframework.test.context.ContextConfiguration;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.services.process.flow.FlowDefinitionInImpl;
import pl.edu.sybeto.synat.services.process.flow.FlowRegister;
import pl.edu.sybeto.synat.services.process.manager.ProcessManagerWithoutFlowRegister;

/**
 * test of the process manager's synchronized methods and blocks without synchronized
 * blocks
 */
@ContextConfiguration(locations = "classpath:pl/edu/sybeto/synat/services/process/config/processContext.xml")
@Test(groups = "component_test")
public class ProcessChainWithoutLocksUnlocksTest extends withoutLockUnlockLessTestBase{
	
	/**
	 * Flow file registered below under "testFlowId".
	 */
	private static final String PROCESS_FLOW_PATH ="src/test/resources/pl/edu/sybeto/synat/services/process/flow/integer-to-string-flow-for-oryginal-process.xml";
	private static final String FILE_FLOW_REGISTER = "fileFlowRegister";

	@BeforeClass
	public void setUpClass(){
		// pm and processManager below are both the bean "processManager3"; pm is the field the
		// inherited polling helper uses.
		this.pm = (ProcessManagerWithoutFlowRegister) applicationContext.getBean("processManager3");
		FlowRegister flowRegister = applicationContext.getBean(FILE_FLOW_REGISTER, FlowRegister.class);

		// Clears the shared register, so "testFlowId" is the only flow defined.
		for(String flowDefinition:flowRegister.listFlowDefinitions()){
			flowRegister.removeFlowDefinition(flowDefinition);
		}
		// The id must match the literal passed to start below, or the process cannot find its
		// flow.
		flowRegister.defineFlow("testFlowId", new FlowDefinitionInImpl(PROCESS_FLOW_PATH, new String[]{}));

		//make sure that there is an application context
		Assert.assertNotNull(applicationContext);
		//then get process manager from the context
		ProcessManager processManager = (ProcessManager) applicationContext.getBean("processManager3");
		//there should be a process manager in the context
		Assert.assertNotNull( processManager );
		//create process parameters
		Map<String,Serializable> params = new HashMap<String,Serializable>();
		//then start the process
		this.processId = processManager.start("testFlowId", params);

	}
	
	/**
	 * Three threads share nine invocations, each limited to 10000 ms. A deadlock in the manager
	 * shows up as a timeout.
	 */
	@Test(threadPoolSize        = 3, 
			invocationCount     = 9, 
			timeOut             = 10000L,
			description         = "Verification is possible deadlocking.")
	/**
	 * check if there isn't any deadlocks
	 * @throws Exception
	 */
	public void checkIfCorrectAndIncorrectCounterIsAssertedTest() throws Exception {
		// Every concurrent invocation polls the one process started in setUpClass.
		assertSynchronizedBlockingInProcessManagerImpl(processId);
	}
	

}
