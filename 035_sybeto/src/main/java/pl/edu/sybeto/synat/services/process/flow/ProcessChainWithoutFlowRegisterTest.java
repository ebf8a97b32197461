/*
 * Runs a flow straight from a FlowDefinition bean, with no flow register, and checks that the
 * output file at the "filePath" bean's path has 20 lines. setUp deletes stale output and fetches
 * the definition. The test passes that definition to ProcessRunner. tearDown removes the file
 * afterwards.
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

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.services.process.springbatch.ProcessRunner;

/**
 * test class responsible for testing process chain without usage of flow register
 *
 */
@ContextConfiguration(locations = "classpath:pl/edu/sybeto/synat/services/process/config/processContextPCWFRT.xml")
@Test(groups = "component_test")
public class ProcessChainWithoutFlowRegisterTest extends AbstractTestNGSpringContextTests{

	private FlowDefinition flowDefinition;

	private File testFile = null;

	@BeforeMethod
	 public void setUp() {
		String filePath =  applicationContext.getBean("filePath",String.class);
		AssertJUnit.assertNotNull(filePath);
		testFile = new File(filePath);
		if(testFile.exists()){
			testFile.delete();
		}
		// The definition is taken from the Spring context built from processContextPCWFRT.xml
		// rather than defined in code.
		flowDefinition = applicationContext.getBean("flowDefinition",FlowDefinition.class);
	}


	@Test
	/**
	 * test method responsible for running process based on FlowDefinition
	 * @throws Exception thrown when error occured during test
	 */
	public void runProcessTest() throws Exception {
		  AssertJUnit.assertNotNull(flowDefinition);
		  // Takes the definition object itself, where the register-based test passes a flow id.
		  ProcessRunner.runProcess(flowDefinition, applicationContext, null);
		  List<String> lines = IOUtils.readLines(new FileInputStream(testFile));
		  AssertJUnit.assertEquals(20,lines.size());
	}

	@AfterMethod
	public void tearDown() {
		testFile.delete();
	}

}
