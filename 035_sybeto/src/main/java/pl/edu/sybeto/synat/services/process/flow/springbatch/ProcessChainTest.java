/*
 * TestNG component test that registers five Spring Batch flow definitions from classpath XML, runs
 * them through ProcessRunner and checks the outcome with the shared helpers. setUp clears the
 * output file, the report state and every registered flow, then defines the flows and keeps the
 * ids the process manager returns. Tests that use the business service mock call a prepare method,
 * run the flow with a unique id, then call the matching verify method. tearDown unregisters flows
 * and removes the output file.
 */
package pl.edu.sybeto.synat.services.process.flow.springbatch;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import org.mockito.Mockito;
import org.springframework.batch.item.UnexpectedInputException;
import org.springframework.test.context.ContextConfiguration;
import org.testng.AssertJUnit;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.test.ProcessRunner;
import pl.edu.sybeto.synat.services.process.flow.FlowDefinitionImpl;
import pl.edu.sybeto.synat.services.process.flow.FlowRegister;
import pl.edu.sybeto.synat.services.process.flow.springbatch.complex.business.BusinessService;
import pl.edu.sybeto.synat.services.process.flow.springbatch.complex.tasklet.TaskletResultHolder;

@ContextConfiguration(locations = { "classpath:pl/edu/sybeto/synat/services/process/config/springbatch/process-with-flow-register-context.xml" })
@Test(groups = {"component_test"})
public class ProcessChainTest extends ProcessChainCommons{
		
	// The literal ids are replaced in setUp by whatever defineFlow returns, so each test runs the
	// id the manager actually assigned.
	private String flowIdSelfBreakableTasklet = "selfBreakableTasklet";
	private final String flowDefinitionPathSelfBreakableTasklet = "pl/edu/sybeto/synat/services/process/springbatch/self-breakable-process.xml";
	private String flowIdReadProcessWrite = "readProcessWrite";
	private final String flowDefinitionPathReadProcessWrite = "pl/edu/sybeto/synat/services/process/springbatch/integer-to-string-process.xml";
	private String flowIdComplex = "testFlowIdComplex";
	private final String flowDefinitionPathComplex = "pl/edu/sybeto/synat/services/process/springbatch/complex-process.xml";
	private String flowIdComplexWithSkipAndRetryListener = "testFlowIdComplexWithSkipListener";
	private final String flowDefinitionPathComplexWithSkipAndRetryListener = "pl/edu/sybeto/synat/services/process/springbatch/complex-with-skip-listener-process.xml";
	private String flowIdComplexWithSkipPolicy = "testFlowIdComplexWithSkipPolicy";
	private final String flowDefinitionPathComplexWithSkipPolicy = "pl/edu/sybeto/synat/services/process/springbatch/complex-with-skip-policy-process.xml";
	
	@BeforeMethod
	public void setUp() throws Exception {
		setupResources();
		// The output file path comes from a String bean in the context.
		testFilePath = applicationContext.getBean("filePath",String.class);
		
		AssertJUnit.assertNotNull(testFilePath);
		deleteTestFileIfExists(new File(testFilePath));
		// Cleared so that assertSentRaport can only pass on lines produced by this test's run.
		TaskletResultHolder.sentRaportLines = null;
		
		// Removes every existing definition first, so each test starts with only the five flows
		// defined below.
		for (String flowDefinition : processManager.listFlowDefinitions()) {
            processManager.removeFlowDefinition(flowDefinition);
        }
		
		flowIdSelfBreakableTasklet = processManager.defineFlow(new FlowDefinitionImpl(this.getClass().getClassLoader().getResourceAsStream(flowDefinitionPathSelfBreakableTasklet)));
		flowIdReadProcessWrite = processManager.defineFlow(new FlowDefinitionImpl(this.getClass().getClassLoader().getResourceAsStream(flowDefinitionPathReadProcessWrite)));
		flowIdComplex = processManager.defineFlow(new FlowDefinitionImpl(this.getClass().getClassLoader().getResourceAsStream(flowDefinitionPathComplex)));
		flowIdComplexWithSkipAndRetryListener = processManager.defineFlow(new FlowDefinitionImpl(this.getClass().getClassLoader().getResourceAsStream(flowDefinitionPathComplexWithSkipAndRetryListener)));
		flowIdComplexWithSkipPolicy = processManager.defineFlow(new FlowDefinitionImpl(this.getClass().getClassLoader().getResourceAsStream(flowDefinitionPathComplexWithSkipPolicy)));
	}
	
	@Test
	public void runProcessSelfBreakableTaskletTestWithMethodSetTerminateOnly() throws Exception {
		businessService = applicationContext.getBean("businessService", BusinessService.class);
		Mockito.reset(businessService);
        
		// Finished limit 200, terminate limit 101: the expected count of 103 processing calls
		// shows that the lower, terminate-only limit governs this run.
		Map<String, String> jobParameters = prepareProcessSelfBreakableTaskletTestWithMethodSetTerminateOnly(200, 101);
		
		ProcessRunner.runProcess(flowIdSelfBreakableTasklet, processManager, jobParameters);
	
		Mockito.verify(businessService, Mockito.times(103)).processing();
	}
	
	@Test
	public void runProcessSelfBreakableTaskletTestWithMethodRepeatStatus_FINISHED() throws Exception {
		businessService = applicationContext.getBean("businessService", BusinessService.class);
		Mockito.reset(businessService);
		
		// Here the finished limit, 102, is the lower one, and the expected processing count equals
		// it.
		Map<String, String> jobParameters = prepareProcessSelfBreakableTaskletTestWithMethodSetTerminateOnly(102, 200);
		
		ProcessRunner.runProcess(flowIdSelfBreakableTasklet, processManager, jobParameters);
	
		Mockito.verify(businessService, Mockito.times(102)).processing();
	}
	
	@Test
	public void runProcessReadProcessWriteTest() throws Exception {
		// Runs with null parameters, then checks the output file written at testFilePath.
		ProcessRunner.runProcess(flowIdReadProcessWrite, processManager, null);
		assertReadProcessWriteTest();
	}
	
	@Test
	public void runProcessComplexTest() throws Exception {
		// The complex flow must produce both the output file and the four report lines.
		ProcessRunner.runProcess(flowIdComplex, processManager, null);
		assertReadProcessWriteTest();
		assertSentRaport();
	}
	
	@Test
	public void jobWithNoSkipRetry() throws Exception {
		prepareJobWithNoSkipRetry();
		
		// Millis plus a random UUID gives each run a distinct id parameter, so Spring Batch starts
		// a new job instance instead of finding a completed one with the same parameters.
		runProcessWithGeneratedParameters(flowIdComplexWithSkipAndRetryListener, processManager, System.currentTimeMillis()+UUID.randomUUID().toString());
		
		mockitoVerifyJobWithNoSkipRetry();
	}
	
	@Test
	public void jobWithASkip() throws Exception {
		// The same exception object is stubbed and later verified by equality, so it is created
		// here and passed to both.
		UnexpectedInputException unexpectedInputException = new UnexpectedInputException(READING_DATA_FILE_PATH);     
		prepareJobWithASkip(unexpectedInputException);
		
		runProcessWithGeneratedParameters(flowIdComplexWithSkipAndRetryListener, processManager, System.currentTimeMillis()+UUID.randomUUID().toString());
		
		mockitoVerifyJobWithASkip(unexpectedInputException);
	}
	
	@Test
	public void jobWithTooManySkips() throws Exception {
		prepareJobWithTooManySkips();
		
		runProcessWithGeneratedParameters(flowIdComplexWithSkipAndRetryListener, processManager, System.currentTimeMillis()+UUID.randomUUID().toString());	
		
		mockitoVerifyJobWithTooManySkips();
	}
	
	@Test
	public void jobWithThreeRetrys() throws Exception {
		prepareJobWithThreeRetrys();
		
		runProcessWithGeneratedParameters(flowIdComplexWithSkipAndRetryListener, processManager, System.currentTimeMillis()+UUID.randomUUID().toString());
		
		mockitoVerifyJobWithThreeRetrys();
	}

	@Test
	public void jobWithSkipPolicy() throws Exception {
		prepareJobWithSkipPolicy();
		
		// Only this test uses the skip-policy flow; the other mock-driven tests share the
		// skip-and-retry-listener flow.
		runProcessWithGeneratedParameters(flowIdComplexWithSkipPolicy, processManager, System.currentTimeMillis()+UUID.randomUUID().toString());
		
		mockitoVerifyJobWithSkipPolicy();
	}

	@AfterMethod
	public void tearDown() {
		// Unregisters through the FlowRegister bean rather than the process manager; setUp's loop
		// removes whatever is still registered before the next test.
		FlowRegister flowRegister = applicationContext.getBean(FlowRegister.class);
		flowRegister.removeFlowDefinition(flowIdSelfBreakableTasklet);
		flowRegister.removeFlowDefinition(flowIdReadProcessWrite);
		flowRegister.removeFlowDefinition(flowIdComplex);
		deleteTestFileIfExists(new File(testFilePath));
	}

	
}
