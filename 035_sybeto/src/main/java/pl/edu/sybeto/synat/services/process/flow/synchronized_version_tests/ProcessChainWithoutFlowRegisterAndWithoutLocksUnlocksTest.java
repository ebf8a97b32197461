package pl.edu.sybeto.synat.services.process.flow.synchronized_version_tests;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

import org.springframework.test.context.ContextConfiguration;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.services.process.manager.ProcessManagerWithoutFlowRegister;

/**
 * Uses the same context as ProcessChainWithoutFlowRegisterTest, which supplies the flowDefinition
 * bean.
 */
@ContextConfiguration(locations = "classpath:pl/edu/sybeto/synat/services/process/config/processContextPCWFRT.xml")
@Test(groups = "component_test")
public class ProcessChainWithoutFlowRegisterAndWithoutLocksUnlocksTest extends withoutLockUnlockLessTestBase{
	
	private static final String FLOW_DEFINITION_NAME = "flowDefinition";
	
	private FlowDefinition flowDefinition;

	@BeforeClass
	public void setUpClass(){
		// pm and processManager below are both the bean "processManager3"; pm is the field the
		// inherited polling helper uses.
		this.pm = (ProcessManagerWithoutFlowRegister) applicationContext.getBean("processManager3");
		//make sure that there is an application context
        Assert.assertNotNull(applicationContext);
        flowDefinition = applicationContext.getBean(FLOW_DEFINITION_NAME,FlowDefinition.class);
        // Start below needs a definition, so fail early if the bean is missing.
        Assert.assertNotNull(flowDefinition);
		//then get process manager from the context
        ProcessManagerWithoutFlowRegister processManager = (ProcessManagerWithoutFlowRegister) applicationContext.getBean("processManager3");
        //there should be a process manager in the context
        Assert.assertNotNull( processManager );
        //create process parameters
        Map<String,Serializable> params = new HashMap<String,Serializable>();
        //then start the process
        this.processId = processManager.start(flowDefinition, params);
	}
	
	/**
	 * Three threads share nine invocations, each limited to 10000 ms. All of them poll the single
	 * process started in setUpClass.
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
		// processId was assigned once in setUpClass and is shared by every concurrent invocation.
		assertSynchronizedBlockingInProcessManagerImpl(processId);
	}
	

}
