/*
 * Runs one flow by id through ProcessRunner after registering it in a file-backed flow register,
 * then checks that the output file holds 20 lines. The output path comes from the "filePath" bean.
 * setUp deletes any earlier output and defines the flow, so each run starts from an empty file and
 * a register holding only this id. tearDown deletes the file again.
 */
package pl.edu.sybeto.synat.services.process.flow;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.AssertJUnit;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.services.process.springbatch.ProcessRunner;

/**
 * test class responsible for testing process chain 
 *
 */
@ContextConfiguration(locations = "classpath:pl/edu/sybeto/synat/services/process/config/processContext.xml")
@Test(groups = "component_test")
public class ProcessChainTest extends AbstractTestNGSpringContextTests{

	private File testFile = null;

	private String flowId = "testFlowId";

	@BeforeMethod
	 public void setUp() {
		String filePath =  applicationContext.getBean("filePath",String.class);
		AssertJUnit.assertNotNull(filePath);
		testFile = new File(filePath);
		if(testFile.exists()){
			testFile.delete();
		}

		FlowRegister flowRegister = applicationContext.getBean("fileFlowRegister", FlowRegister.class);

		// Every existing definition is removed first, so leftovers from other tests cannot sit
		// beside testFlowId in the register.
		for(String flowDefinition:flowRegister.listFlowDefinitions()){
			flowRegister.removeFlowDefinition(flowDefinition);
		}
		flowRegister.defineFlow(flowId, new FlowDefinitionInImpl("src/test/resources/pl/edu/sybeto/synat/services/process/flow/integer-to-string-flow-for-oryginal-process.xml", new String[]{}));


	}


	@Test
	/**
	 * test method responsible for running process based on FlowRegister
	 * @throws Exception thrown when error occured during test
	 */
	public void runProcessTest() throws Exception {

		// The process must write testFile here, because the next line opens it and would throw if
		// the file were missing.
		ProcessRunner.runProcess(flowId, applicationContext, null);

		List<String> lines = IOUtils.readLines(new FileInputStream(testFile));
		// Twenty lines pass only because setUp removed older output, so the file holds lines from
		// this run alone.
		AssertJUnit.assertEquals(20,lines.size());
	}

	@AfterMethod
	public void tearDown() {
		testFile.delete();
	}

}
